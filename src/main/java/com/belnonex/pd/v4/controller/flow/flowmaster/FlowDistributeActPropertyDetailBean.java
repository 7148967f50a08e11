/*
 * Exposes the property row of a class-30 action as typed string values, each getter passing a key
 * to the inherited getValueString.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * 配信アクションプロパティ詳細Beanクラス
 *
 */
public class FlowDistributeActPropertyDetailBean extends AbstractBaseFlowActPropertyDetailBean {

    private static final long serialVersionUID = 1L;

    public FlowDistributeActPropertyDetailBean(DocDbRowData argDbRowData) {
        super(argDbRowData);
    }

    /**
     * 配信分類
     * @return 配信分類
     */
    public final ValueString getDisClas() {
        return getValueString("DIS_CLAS");
    }

    /**
     * 関連情報コード
     * @return 関連情報コード
     */
    public final ValueString getComUcd(int argNumb) {
        // The key is the prefix plus the number: argNumb 2 requests COM_UCD2, and getComUmm with 2
        // requests COM_UMM2.
        return getValueString("COM_UCD" + argNumb);
    }

    /**
     * 応答名称
     * @return 応答名称
     */
    public final ValueString getComUmm(int argNumb) {
        return getValueString("COM_UMM" + argNumb);
    }

}
