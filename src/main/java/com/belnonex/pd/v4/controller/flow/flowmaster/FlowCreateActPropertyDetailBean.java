/*
 * Exposes the property row of a class-10 action as typed string values, each getter passing one
 * fixed key, such as CRE_CLAS or DOC_CODE, to the inherited getValueString. The controller builds
 * it from each service action's property row. When the screen beans are turned back into service
 * beans, the controller casts it to AbstractBean and passes it to getRowData.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * 入力アクションプロパティ詳細Beanクラス
 *
 */
public class FlowCreateActPropertyDetailBean extends AbstractBaseFlowActPropertyDetailBean {

    private static final long serialVersionUID = 1L;

    /**
     * The row given here is the action's property row, taken from SvcFlmActBean.getPrpData in the
     * controller.
     */
    public FlowCreateActPropertyDetailBean(DocDbRowData argDbRowData) {
        super(argDbRowData);
    }

    /**
     * 作成分類
     * @return 作成分類
     */
    public final ValueString getCreClas() {
        return getValueString("CRE_CLAS");
    }

    /**
     * ユーザコード
     * @return ユーザコード
     */
    public final ValueString getUsrCode() {
        return getValueString("USR_CODE");
    }

    /**
     * 文書マスコード
     * @return 文書マスコード
     */
    public final ValueString getDocMcod() {
        return getValueString("DOC_MCOD");
    }

    /**
     * 文書コード
     * @return 文書コード
     */
    public final ValueString getDocCode() {
        return getValueString("DOC_CODE");
    }

    /**
     * 企業略称
     * @return 企業略称
     */
    public final ValueString getComEdin() {
        return getValueString("COM_EDIN");
    }

    /**
     * 企業別名称
     * @return 企業別名称
     */
    public final ValueString getComNamm() {
        return getValueString("COM_NAMM");
    }

    /**
     * ユーザ別名称
     * @return ユーザ別名称
     */
    public final ValueString getUsrNamm() {
        return getValueString("USR_NAMM");
    }

    /**
     * ユーザ識別名
     * @return ユーザ識別名
     */
    public final ValueString getUsrNams() {
        return getValueString("USR_NAMS");
    }

}
