/*
 * Exposes the property row of an approval action as typed string values, built from one
 * DocDbRowData handed to the inherited constructor. Each getter passes a fixed key to the
 * inherited getValueString. The two numbered getters build their key from a prefix and a number
 * supplied by the caller.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * 承認アクションプロパティ詳細Beanクラス
 *
 */
public class FlowApprovalActPropertyDetailBean extends AbstractBaseFlowActPropertyDetailBean {

    private static final long serialVersionUID = 1L;

    public FlowApprovalActPropertyDetailBean(DocDbRowData argDbRowData) {
        super(argDbRowData);
    }

    /**
     * 応答分類
     * @return 応答分類
     */
    public final ValueString getRouClas() {
        return getValueString("ROU_CLAS");
    }

    /**
     * 関連情報コード
     * @return 関連情報コード
     */
    public final ValueString getComUcd(int argNumb) {
        // The key is the prefix followed by the number in decimal, so argNumb 3 requests COM_UCD3;
        // no range is checked here.
        return getValueString("COM_UCD" + argNumb);
    }

    /**
     * 「すべて承認」フラグ
     * @return 「すべて承認」フラグ
     */
    public final ValueString getAapFlag() {
        return getValueString("AAP_FLAG");
    }

    /**
     * 選択肢マスタコード
     * @return 選択肢マスタコード
     */
    public final ValueString getFlwMcod() {
        return getValueString("FLW_MCOD");
    }

    /**
     * 選択肢コード
     * @return 選択肢コード
     */
    public final ValueString getSufCode() {
        return getValueString("SUF_CODE");
    }

    /**
     * 選択肢文字列
     * @return 選択肢文字列
     */
    public final ValueString getSufMnmm() {
        return getValueString("SUF_MNMM");
    }

    /**
     * 選択肢別名称
     * @return 選択肢別名称
     */
    public final ValueString getSufNamm() {
        return getValueString("SUF_NAMM");
    }

    /**
     * 応答名称
     * @return 応答名称
     */
    public final ValueString getComUmm(int argNumb) {
        // Numbered the same way as getComUcd: argNumb 1 requests COM_UMM1.
        return getValueString("COM_UMM" + argNumb);
    }

}
