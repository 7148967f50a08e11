/*
 * Wraps one attached-document row and exposes its document code, edition and name. FlowBean builds
 * these per bind row when it lists a flow's attachments.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * 添付文書Bean（本体）
 *
 */
public class FlowBindDocumentBean
extends AbstractBean<FlowBindDocumentBean> {

    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     * @param argDbRowData DB集合データ
     */
    public FlowBindDocumentBean(final DocDbRowData argDbRowData) {
        super(argDbRowData);
    }

    /**
     * 添付文書の同等判定
     * @param bean 添付文書データ
     * @return 同等判定結果
     */
    @Override
    protected final boolean equalsImpl(final FlowBindDocumentBean bean) {
        // Two attachments are equal only when both document code and edition match; the name is
        // not compared. For example, code A at edition 2 differs from code A at edition 3.
        if (this.getDocCode().equals(bean.getDocCode())
                    && this.getComEdin().equals(bean.getComEdin())) {
            return true;
        }
        return false;
    }

    /**
     * 取得処理(文章コード)
     * @return 文章コード
     */
    public final ValueString getDocCode() {
        return getValueString("DOC_CODE");
    }

    /**
     * 取得処理(外部用 改版番号)
     * @return 外部用 改版番号
     */
    public final ValueInteger getComEdin() {
        return getValueInteger("COM_EDIN");
    }

    /**
     * 取得処理(文章名)
     * @return 文章名
     */
    public final ValueString getComNamm() {
        return getValueString("COM_NAMM");
    }
}
