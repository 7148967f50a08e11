/*
 * Binds the shared settings helper to the distribution-stage beans and controller; its factory
 * below returns a new FlowMasterSettingDistributeController on every call.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

/**
 * 文書転送マスタ 設定(配布) コントローラーヘルパー
 */
public class FlowMasterSettingDistributeControllerHelper extends
    AbstractFlowMasterSettingControllerHelper<FlowDistributeAcbDetailBean, FlowDistributeActDetailBean, FlowMasterSettingDistributeController> {

    /**
     * 直列化ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * コントローラーを取得する
     */
    @Override
    protected final FlowMasterSettingDistributeController createFlowMasterSettingController() {
        return new FlowMasterSettingDistributeController();
    }
}
