/*
 * Row bean for one document security entry. The document code, edition, user group code and
 * permission flag are read and written through named columns of the underlying row data, while the
 * user group name is kept in a separate field. Two beans count as equal when document code,
 * edition and user group code match, so the flag and the name play no part in equality.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * Documal セキュリティドキュメント 一覧情報 Bean のクラスです.<br>
 * 一覧情報を保持します.<br>
 * <br>
 */
public class DocumentDseDetailListBean
    extends AbstractReasonBean<DocumentDseDetailListBean>
{

	/** Serial Version UID. */
	private static final long serialVersionUID = 1L;

    /**  権限グループ・ユーザーグループ名称. */
    private String comUgnm = null;

    /**
     * コンストラクタです.<br>
     * <br>
     *
     * @param argDbRowData 行データ
     */
    public DocumentDseDetailListBean(DocDbRowData argDbRowData)
    {
        super(argDbRowData);
        // The name starts as an empty string, so getComUgnm returns "" rather than null until
        // setComUgnm is called.
        this.comUgnm = "";
    }

    /**
     * 比較します.
     */
    @Override
    protected final boolean equalsImpl(DocumentDseDetailListBean argBean)
    {
        //ドキュメントコード、版数、ユーザーグループコードが同一であればtrue
        if(this.getDocCode().equals(argBean.getDocCode())
                && this.getComEdin().equals(argBean.getComEdin())
                && this.getComUgcd().equals(argBean.getComUgcd()))
        {
            // For example, document A, edition 2, group G on both sides gives true even if the
            // permission flags differ.
            return true;
        }

        // A mismatch in any one of the three keys makes the beans unequal.
        return false;
    }

/*** getter/setter ***/
    /**
     * ドキュメントコードのValueStringを取得します.
     *
     * @return ドキュメントコード
     */
    public final ValueString getDocCode()
    {
        // The key DOC_CODE is shared with setDocCode; both must spell it the same to address the
        // same column.
        return this.getValueString("DOC_CODE");
    }

    /**
     * 版数のValueIntegerを取得します.
     *
     * @return 版数
     */
    public final ValueInteger getComEdin()
    {
        // COM_EDIN is read as an integer value, matching the int taken by setComEdin.
        return this.getValueInteger("COM_EDIN");
    }

    /**
     * 権限グループ・ユーザーグループコードのValueStringを取得します.
     *
     * @return 権限グループ・ユーザーグループコード
     */
    public final ValueString getComUgcd()
    {
        return this.getValueString("COM_UGCD");
    }

    /**
     * 権限設定フラグのValueStringを取得します.
     *
     * @return 権限設定フラグ
     */
    public final ValueString getConFlag()
    {
        return this.getValueString("CON_FLAG");
    }

    /**
     * ユーザーグループ名称を取得します.
     *
     * @return ユーザーグループ名称
     */
    public final String getComUgnm()
    {
        // Comes from the plain field, not from the row data, so it is independent of the column
        // values.
        return this.comUgnm;
    }

    /**
     * ドキュメントコードをセットします.
     *
     * @param argDocCode ドキュメントコード
     */
    public final void setDocCode(String argDocCode)
    {
        // Writes through the value object for the same DOC_CODE key that getDocCode reads.
        this.getValueString("DOC_CODE").setString(argDocCode);
    }

    /**
     * 版数をセットします.
     *
     * @param argComEdin 版数
     */
    public final void setComEdin(int argComEdin)
    {
        this.getValueInteger("COM_EDIN").setValue(argComEdin);
    }

    /**
     * 権限グループ・ユーザーグループコードをセットします.
     *
     * @param argComUgcd 権限グループ・ユーザーグループコード
     */
    public final void setComUgcd(String argComUgcd)
    {
        this.getValueString("COM_UGCD").setString(argComUgcd);
    }

    /**
     * 権限設定フラグをセットします.
     * @param argConFlag 権限設定フラグ
     */
    public final void setConFlag(String argConFlag)
    {
        this.getValueString("CON_FLAG").setString(argConFlag);
    }

    /**
     * ユーザーグループ名称をセットします.
     * @param argComUgnm ユーザーグループ名称
     */
    public final void setComUgnm(String argComUgnm)
    {
        // Changes only this field; the row data is untouched and equalsImpl ignores it.
        this.comUgnm = argComUgnm;
    }

}
