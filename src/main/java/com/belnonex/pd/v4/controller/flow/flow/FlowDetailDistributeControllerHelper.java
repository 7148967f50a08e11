/*
 * Gives callers one-shot access to the distribution-flow controller. Each public method builds a
 * fresh controller through the factory, forwards its arguments unchanged and destroys the
 * controller in a finally block. A controller therefore never outlives one call, including calls
 * that throw, and exceptions from the controller propagate to the caller untouched.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.v4.basic.DocumalException;

import java.util.List;

/**
 * 申請詳細(配布)ヘルパ。
 */
public class FlowDetailDistributeControllerHelper extends AbstractFlowDetailControllerHelper<
    FlowDistributeAcbBean,
    FlowDistributeActBean,
    FlowDetailDistributeController> {

    /** SerialID. */
    private static final long serialVersionUID = 1L;

    /**
     * Factory used by both methods here; a new instance per call keeps one call's destroy from
     * affecting another call.
     */
    @Override
    protected final FlowDetailDistributeController createFlowDetailController() {
        return new FlowDetailDistributeController();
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
    public final void doSelectedUserGroup(
        FlowDistributeAcbBean argAcbBean, FlowDistributeActBean argActBean, int argActIndex,
        List<String> argFlmUnitIdList, List<String> argFlmUnitNameList) throws DocumalException {

        FlowDetailDistributeController ctrl = createFlowDetailController();
        try {
            ctrl.doSelectedUserGroup(argAcbBean, argActBean, argActIndex, argFlmUnitIdList, argFlmUnitNameList);
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * 選択されたユーザグループ削除用イベント処理。
     * @param argAcbBean アクションボックス
     * @param argActBean アクション
     * @param argActIndex アクションリストINDEX
     * @throws DocumalException 業務例外
     */
    public final void deleteSelectUserAction(
        FlowDistributeAcbBean argAcbBean, FlowDistributeActBean argActBean, int argActIndex)
            throws DocumalException {

        // Same create, forward and destroy order as the selection method; the index is passed
        // through here without any range check.
        FlowDetailDistributeController ctrl = createFlowDetailController();
        try {
            ctrl.deleteSelectUserAction(argAcbBean, argActBean, argActIndex);
        } finally {
            ctrl.destroy();
        }
    }
}
