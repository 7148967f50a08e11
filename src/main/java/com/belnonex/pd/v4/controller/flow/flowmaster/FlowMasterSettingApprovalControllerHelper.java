/*
 * Binds the shared settings helper to the approval-stage beans and controller; its only own
 * behaviour is the factory below, which returns a new FlowMasterSettingApprovalController on each
 * call.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

/**
 * 文書転送マスタ 設定(承認) コントローラーヘルパー
 */
public class FlowMasterSettingApprovalControllerHelper extends
    AbstractFlowMasterSettingControllerHelper<FlowApprovalAcbDetailBean, FlowApprovalActDetailBean, FlowMasterSettingApprovalController> {

    /**
     * 直列化ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * コントローラーを取得する
     */
    @Override
    protected final FlowMasterSettingApprovalController createFlowMasterSettingController() {
        return new FlowMasterSettingApprovalController();
    }
}
