/*
 * Row-backed bean for one group's company settings: getters read typed values from the
 * DocDbRowData given to the constructor by column key, and setters write strings into the same
 * keys. equalsImpl treats beans as the same record when GRP_CODE matches, while compare checks
 * every column that has a getter. Callers can therefore tell a match on the record from a record
 * whose contents are unchanged.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * グループの業務で扱うデータ保持に特化した、一覧用に特化されたBeanクラスです.<br/>
 */
public class GroupCompanyBean extends AbstractReasonBean<GroupCompanyBean>
{
    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.<br/>
     * Beanクラス用のコンストラクタ
     * @param argDbRowData データ検索結果1レコード
     */
    public GroupCompanyBean(DocDbRowData argDbRowData)
    {
        // Every getter and setter below addresses this row by the same column keys.
        super(argDbRowData);
    }

    /**
     * 等価チェック
     * @param bean 対象の<code>Bean</code>
     * @return 自身の<code>grpCode</code>と引数の<code>grpCode</code>が等しいかどうか
     */
    @Override
    protected final boolean equalsImpl(GroupCompanyBean bean)
    {
        // This is an identity check only: beans with the same GRP_CODE are equal even if any
        // company column differs, and compare is the full check.
        return (this.getGrpCode().equals(bean.getGrpCode()));
    }

    /**
     * グループコードを取得します.<br/>
     * @return グループコード
     */
    public final ValueString getGrpCode()
    {
        return getValueString("GRP_CODE");
    }

    /**
     * API URLを取得します.<br/>
     * @return API URL
     */
    public final ValueString getCmpAurl()
    {
        return getValueString("CMP_AURL");
    }

    /**
     * 企業略称を取得します.<br/>
     * @return 企業略称
     */
    public final ValueString getCmpSysn()
    {
        return getValueString("CMP_SYSN");
    }

    /**
     * 企業和名略称を取得します.<br/>
     * @return 企業和名略称
     */
    public final ValueString getCmpShon()
    {
        return getValueString("CMP_SHON");
    }

    /**
     * メッセージの署名を取得します.<br/>
     * @return メッセージの署名
     */
    public final ValueString getCmpMsig()
    {
        return getValueString("CMP_MSIG");
    }

    /**
     * From電子メールアドレスを取得します.<br/>
     * @return From電子メールアドレス
     */
    public final ValueString getCmpMail()
    {
        return getValueString("CMP_MAIL");
    }

    /**
     * オプション情報を取得します.<br/>
     * @return オプション情報
     */
    public final ValueString getCmpOpti()
    {
        return getValueString("CMP_OPTI");
    }

    /**
     * ユーザ登録数を取得します.<br/>
     * @return ユーザ登録数
     */
    public final ValueLong getCmpUsrn()
    {
        // CMP_USRN and CMP_DISN are the only two columns here read as ValueLong.
        return getValueLong("CMP_USRN");
    }

    /**
     * ディスク容量(MB)を取得します.<br/>
     * @return ディスク容量(MB)
     */
    public final ValueLong getCmpDisn()
    {
        return getValueLong("CMP_DISN");
    }

    /**
     * 企業IDを取得します.<br/>
     * @return 企業ID
     */
    public final ValueString getCmpEnid()
    {
        return getValueString("CMP_ENID");
    }

    /**
     * グループコードを設定します.<br/>
     * @param grpCode グループコード
     */
    public final void setGrpCode(String grpCode)
    {
        this.getValueString("GRP_CODE").setString(grpCode);
    }

    /**
     * API URLを設定します.<br/>
     * @param cmpAurl API URL
     */
    public final void setCmpAurl(String cmpAurl)
    {
        this.getValueString("CMP_AURL").setString(cmpAurl);
    }

    /**
     * 企業略称を設定します.<br/>
     * @param cmpSysn 企業略称
     */
    public final void setCmpSysn(String cmpSysn)
    {
        this.getValueString("CMP_SYSN").setString(cmpSysn);
    }

    /**
     * 企業和名略称を設定します.<br/>
     * @param cmpShon 企業和名略称
     */
    public final void setCmpShon(String cmpShon)
    {
        this.getValueString("CMP_SHON").setString(cmpShon);
    }

    /**
     * メッセージの署名を設定します.<br/>
     * @param cmpMsig メッセージの署名
     */
    public final void setCmpMsig(String cmpMsig)
    {
        this.getValueString("CMP_MSIG").setString(cmpMsig);
    }

    /**
     * From電子メールアドレスを設定します.<br/>
     * @param cmpMail From電子メールアドレス
     */
    public final void setCmpMail(String cmpMail)
    {
        this.getValueString("CMP_MAIL").setString(cmpMail);
    }

    /**
     * オプション情報を設定します.<br/>
     * @param cmpOpti オプション情報
     */
    public final void setCmpOpti(String cmpOpti)
    {
        this.getValueString("CMP_OPTI").setString(cmpOpti);
    }

    /**
     * ユーザ登録数を設定します.<br/>
     * @param cmpUsrn ユーザ登録数
     */
    public final void setCmpUsrn(String cmpUsrn)
    {
        // The count is passed as text and written through the string accessor for CMP_USRN, while
        // getCmpUsrn reads that key through the long accessor.
        this.getValueString("CMP_USRN").setString(cmpUsrn);
    }

    /**
     * ディスク容量(MB)を設定します.<br/>
     * @param cmpDisn ディスク容量(MB)
     */
    public final void setCmpDisn(String cmpDisn)
    {
        // As in setCmpUsrn, the disk size arrives as text and goes through the string accessor for
        // CMP_DISN.
        this.getValueString("CMP_DISN").setString(cmpDisn);
    }

    /**
     * 企業IDを設定します.<br/>
     * @param cmpEnid 企業ID
     */
    public final void setCmpEnid(String cmpEnid)
    {
        this.getValueString("CMP_ENID").setString(cmpEnid);
    }

    /**
     * 属性値を比較します.<br/>
     * 同じインスタンスやnull値の場合ではなく、属性値の比較で行います。
     * @param bean 対象の<code>Bean</code>
     * @return 属性値が完全一致した場合<code>true</code>、それ以外の場合<code>false</code>
     */
    public final boolean compare(GroupCompanyBean bean)
    {
        // All ten columns that have getters are compared, joined by &&, so the first mismatch
        // stops the check and returns false. For example, two beans with equal GRP_CODE but
        // different CMP_MAIL fail at the fifth comparison. A null argument throws
        // NullPointerException at bean.getGrpCode() instead of returning false, and each step
        // depends on the value objects' own equals.
        if (this.getGrpCode().equals(bean.getGrpCode())
            && this.getCmpSysn().equals(bean.getCmpSysn())
            && this.getCmpShon().equals(bean.getCmpShon())
            && this.getCmpMsig().equals(bean.getCmpMsig())
            && this.getCmpMail().equals(bean.getCmpMail())
            && this.getCmpOpti().equals(bean.getCmpOpti())
            && this.getCmpUsrn().equals(bean.getCmpUsrn())
            && this.getCmpDisn().equals(bean.getCmpDisn())
            && this.getCmpEnid().equals(bean.getCmpEnid())
            && this.getCmpAurl().equals(bean.getCmpAurl()))
        {
            return true;
        }
        return false;
    }
}
