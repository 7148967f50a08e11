/*
 * Binds the shared settings helper to the create-stage beans and controller; its factory below
 * returns a new FlowMasterSettingCreateController each time it is called.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

/**
 * 文書転送マスタ 設定(作成) コントローラーヘルパー
 */
public class FlowMasterSettingCreateControllerHelper extends
    AbstractFlowMasterSettingControllerHelper<FlowCreateAcbDetailBean, FlowCreateActDetailBean, FlowMasterSettingCreateController> {

    /**
     * 直列化ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * コントローラーを作成する
     */
    @Override
    protected final FlowMasterSettingCreateController createFlowMasterSettingController() {
        return new FlowMasterSettingCreateController();
    }
    
}
