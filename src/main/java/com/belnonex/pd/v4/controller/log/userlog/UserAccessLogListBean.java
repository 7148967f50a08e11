package com.belnonex.pd.v4.controller.log.userlog;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * アクセスログ一覧Bean
 */
public class UserAccessLogListBean extends AbstractBean<UserAccessLogListBean> {

    /**
     * シリアルVersion UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     *
     * @param argDbRowData DocRowDataオブジェクト
     */
    public UserAccessLogListBean(DocDbRowData argDbRowData) {
        // This class declares no column fields; every getter reads from the row data given here.
        super(argDbRowData);
    }


    /**
     * 同一性のを確認する.
     *
     * @param bean ListBean
     * @return true:同一 false:異なる
     */
    @Override
    protected final boolean equalsImpl(UserAccessLogListBean bean) {

        // Equality rests on COM_NAMM together with the user and the access date, so rows with the
        // same document name by different users or on different dates are separate items.
        return getComNamm().equals(bean.getComNamm())
                && getUsrCode().equals(bean.getUsrCode())
                && getValueDateTime("UAL_AYMD").equals(bean.getValueDateTime("UAL_AYMD"));
    }

    /** ファイルを開いた日付
     * @return Bean.User.MemberBean.ファイルを開いた日付
     */
    public final ValueString getUalAymd() {
        // Column keys must match the labels in the service result exactly; a typo here is not
        // caught at compile time.
        return getValueString("UAL_AYMD");
    }

    /** 区分
     * @return Bean.User.MemberBean.区分
     */
    public final ValueString getUalClas() {
        return getValueString("UAL_CLAS");
    }

    /**
     * ユーザーコード(USR_CODE)の取得<br>
     *
     * @return Bean.User.MemberBean.ユーザーコード(USR_CODE)
     */
    public final ValueString getUsrCode() {
        return getValueString("USR_CODE");
    }

    /**
     * ログインID(USR_LGCD)の取得<br>
     *
     * @return Bean.User.MemberBean.ログインID(USR_LGCD)
     */
    public final ValueString getUsrLgcd() {
        return getValueString("USR_LGCD");
    }

    /**
     * ユーザー名称(USR_NAMM)の取得<br>
     *
     * @return Bean.User.MemberBean.ユーザー名称(USR_NAMM)
     */
    public final ValueString getUsrNamm() {
        return getValueString("USR_NAMM");
    }

    /**
     * グループコード(GRP_CODE)の取得<br>
     *
     * @return Bean.User.MemberBean.グループコード(GRP_CODE)
     */
    public final ValueString getGrpCode() {
        return getValueString("GRP_CODE");
    }

    /**
     * グループ名称(GRP_NAMM)の取得<br>
     *
     * @return Bean.User.MemberBean.グループ名称(GRP_NAMM)
     */
    public final ValueString getGrpNamm() {
        return getValueString("GRP_NAMM");
    }

    /** ユーザのメールアドレス(USR_MAIL)の取得<br>
     * @return Bean.User.MemberBean.ユーザのメールアドレス(USR_MAIL)
     */
    public final ValueString getUsrMail() {
        return getValueString("USR_MAIL");
    }

   /** 文書名
    * @return Bean.User.MemberBean.文書名
    */
    public final ValueString getComNamm() {
        return getValueString("COM_NAMM");
    }

    /** 文書コード
     * @return Bean.User.MemberBean.文書コード
     */
    public final ValueString getDocCode() {
        return getValueString("DOC_CODE");
    }

    /** Editionを取得する
     * @return Bean.User.MemberBean.Edition
     */
    public final ValueString getComEdin() {
        return getValueString("COM_EDIN");
    }

    /** ファイル名
     * @return Bean.User.MemberBean.ファイル名
     */
    public final ValueString getAttFnam() {
        return getValueString("ATT_FNAM");
    }

    /** 添付番号(ATT_NUMB)
     * @return Bean.User.MemberBean.添付番号(ATT_NUMB)
     */
    public final ValueString getAttNumb() {
        // Columns that hold numbers, such as ATT_NUMB, ACB_NUMB and ACT_NUMB, are still exposed as
        // ValueString, so callers must convert them themselves.
        return getValueString("ATT_NUMB");
    }

    /** IPアドレス
     * @return Bean.User.MemberBean.IPアドレス
     */
    public final ValueString getLogIpad() {
        return getValueString("LOG_IPAD");
    }

    /**
     * 検索語句
     * @return Bean.User.MemberBean.検索語句
     */
    public final ValueString getSerWord() {
        return getValueString("SER_WORD");
    }

    /** 更新日時(REC_UYMD)の取得<br>
     * @return Bean.User.MemberBean.更新日時(REC_UYMD)
     */
    public final ValueString getRecUymd() {
        // REC_UYMD, like UAL_AYMD, comes back as ValueString rather than a date type.
        return getValueString("REC_UYMD");
    }

    /** 更新ユーザ名(REC_USNM)の取得<br>
     * @return Bean.User.MemberBean.更新ユーザ名(REC_USNM)
     */
    public final ValueString getRecUsnm() {
        return getValueString("REC_USNM");
    }

    /** ワークフローコード(FLW_CODE)の取得<br>
     * @return Bean.User.MemberBean.ワークフローコード(FLW_CODE)
     */
    public final ValueString getFlwCode() {
        return getValueString("FLW_CODE");
    }

    /** ACB_NUMBの取得<br>
     * @return Bean.User.MemberBean.ACB_NUMB
     */
    public final ValueString getAcbNumb() {
        return getValueString("ACB_NUMB");
    }

    /** ACT_NUMBの取得<br>
     * @return Bean.User.MemberBean.ACT_NUMB
     */
    public final ValueString getActNumb() {
        return getValueString("ACT_NUMB");
    }

    /** ACB_NAMMの取得<br>
     * @return Bean.User.MemberBean.ACB_NAMM
     */
    public final ValueString getAcbNamm() {
        return getValueString("ACB_NAMM");
    }

}
