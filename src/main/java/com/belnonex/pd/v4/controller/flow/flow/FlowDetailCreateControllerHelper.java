/*
 * Gives callers a one-shot entry to the create-flow controller. Each call builds a new controller
 * through the factory method, forwards the user-group selection and destroys the controller in a
 * finally block, so no controller outlives a single call, even one that throws.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.v4.basic.DocumalException;

import java.util.List;

/**
 * 申請詳細(新規)ヘルパ。
 */
public class FlowDetailCreateControllerHelper extends AbstractFlowDetailControllerHelper<
    FlowCreateAcbBean,
    FlowCreateActBean,
    FlowDetailCreateController> {

    /** SerialID. */
    private static final long serialVersionUID = 1L;

    /**
     * Factory used by the method below; a fresh instance per call keeps one call's destroy from
     * affecting another call.
     */
    @Override
    protected final FlowDetailCreateController createFlowDetailController() {
        return new FlowDetailCreateController();
    }

    /**
     * アクション選択ユーザグループSETイベント処理。
     * @param argAcbBean アクションボックス
     * @param argActBean アクション
     * @param argActIndex アクションリストINDEX
     * @param argFlmUnitIdList フロー単位ID
     * @param argFlmUnitNameList フロー単位名
     * @throws DocumalException 業務例外
     */
    public final void doSelectedUserGroup(FlowCreateAcbBean argAcbBean,
                                          FlowCreateActBean argActBean, int argActIndex,
                                          List<String> argFlmUnitIdList,
                                          List<String> argFlmUnitNameList) throws DocumalException {

        FlowDetailCreateController ctrl = createFlowDetailController();
        try {
            ctrl.doSelectedUserGroup(argAcbBean, argActBean, argActIndex, argFlmUnitIdList, argFlmUnitNameList);
        } finally {
            ctrl.destroy();
        }
    }
}
