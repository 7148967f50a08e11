/*
 * Exposes fixed columns of a creation action's property row as typed values. Each getter reads one
 * constant key through the inherited string or integer lookup, so adding a field means adding a
 * getter with its key.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * 1A0（申請書作成）アクションプロパティBean(FLOW)。
 *
 */
public class FlowCreateActPropertyBean extends AbstractFlowActPropertyBean {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ。
     *
     * @param argActBean
     *            アクションBean
     * @param argDbRowData
     *            アクションプロパティDBRowデータ
     */
    FlowCreateActPropertyBean(final SvcFloActBean argActBean, final DocDbRowData argDbRowData) {
        // Both the owning service action bean and the row are passed to the parent, which performs
        // every key lookup below.
        super(argActBean, argDbRowData);
    }

    /**
     * @return 作成区分。<br />
     *         プロパティのキー（古、新）：CRE_CLAS
     */
    public final ValueString getCreClas() {
        // Reads the CRE_CLAS key as a string value.
        return getValueString("CRE_CLAS");
    }

    /**
     * @return 申請者。<br />
     *         プロパティのキー（古、新）：USR_CODE
     */
    public final ValueString getUsrCode() {
        // Reads the USR_CODE key as a string value.
        return getValueString("USR_CODE");
    }

    /**
     * @return 申請ドメインコード。<br />
     *         プロパティのキー（古、新）：DOC_MCOD
     */
    public final ValueString getDocMcod() {
        // Reads the DOC_MCOD key.
        return getValueString("DOC_MCOD");
    }

    /**
     * @return 申請書コード。<br />
     *         プロパティのキー（古、新）：DOC_CODE
     */
    public final ValueString getDocCode() {
        // Reads the DOC_CODE key.
        return getValueString("DOC_CODE");
    }

    /**
     * @return エンコーディング。<br />
     *         キー：COM_EDIN
     */
    public final ValueInteger getComEdin() {
        // This is the only getter that reads its key as an integer value rather than a string.
        return getValueInteger("COM_EDIN");
    }


    /**
     * @return 申請者ネームを返します。
     */
    public final ValueString getUsrNamm() {
        // Reads the USR_NAMM key.
        return getValueString("USR_NAMM");
    }


    /**
     * @return 申請ドメインネームを返します。
     */
    public final ValueString getDomMnmm() {
        // The key read here is DOM_NAMM, so the key text is not the same as the getter name.
        return getValueString("DOM_NAMM");
    }


    /**
     * @return 申請書ネームを返します。
     */
    public final ValueString getDocMnmm() {
        // Reads the DOC_NAMM key.
        return getValueString("DOC_NAMM");
    }


    /**
     * @return 状態区分を返します。
     */
    public final ValueString getDocStaClas() {
        // Reads the STA_CLAS key as a string value.
        return getValueString("STA_CLAS");
    }


    /**
     * @return 完了処理エンコーディングを返します。
     */
    public final ValueString getComEumm() {
        // COM_EUMM is read as a string value, unlike COM_EDIN above.
        return getValueString("COM_EUMM");
    }

}
