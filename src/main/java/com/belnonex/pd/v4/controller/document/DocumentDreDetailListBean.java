/*
 * Wraps one DocDbRowData row as a bean with typed access to its DOC_CODE, DOC_CODR, COM_EDIN and
 * CDD_NAMM columns. Getters and setters read and write the same column value objects, so a
 * setter's change shows up in the next getter call. Equality takes only the two code columns into
 * account.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

public class DocumentDreDetailListBean extends AbstractReasonBean<DocumentDreDetailListBean> {

    private static final long serialVersionUID = 1L;

    /**
     * 
     * @param argDbRowData DbRowData
     */
    public DocumentDreDetailListBean(DocDbRowData argDbRowData) {
        super(argDbRowData);
    }

    /**
     * Two beans match when both DOC_CODE and DOC_CODR are equal. Beans that differ only in
     * COM_EDIN or CDD_NAMM still match.
     */
    @Override
    protected final boolean equalsImpl(DocumentDreDetailListBean bean) {
        if (this.getDocCode().equals(bean.getDocCode())
                && this.getDocCodr().equals(bean.getDocCodr())) {
            return true;
        }
        return false;
    }

    /**
     * 文書コードを取得します。
     * @return MBを取得
     */
    public final ValueString getDocCode() {
        return getValueString("DOC_CODE");
    }

    /**
     * 文書目コードを取得します。
     * @return MBを取得
     */
    public final ValueString getDocCodr() {
        return getValueString("DOC_CODR");
    }

    /**
     * 版を取得します。
     * @return MBを取得
     */
    public final ValueInteger getComEdin() {
        return getValueInteger("COM_EDIN");
    }

    /**
     * 更新者を取得します。
     * @return MBを取得
     */
    public final ValueString getCddNamm() {
        return getValueString("CDD_NAMM");
    }

    /**
     * docCodeをセット
     * @param docCode
     */
    public final void setDocCode(String docCode) {
        // Writes through the value object returned for DOC_CODE, so the change goes into the
        // wrapped row data.
        this.getValueString("DOC_CODE").setString(docCode);
    }

    /**
     * docCodrをセット
     * @param docCodr
     */
    public final void setDocCodr(String docCodr) {
        this.getValueString("DOC_CODR").setString(docCodr);
    }

    /**
     * cddNammをセット
     * @param cddNamm
     */
    public final void setCddNamm(String cddNamm) {
        this.getValueString("CDD_NAMM").setString(cddNamm);
    }
}
