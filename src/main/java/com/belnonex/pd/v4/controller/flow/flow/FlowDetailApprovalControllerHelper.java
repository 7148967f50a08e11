/*
 * Gives callers approval-step operations without keeping a controller around. Each operation
 * creates a new FlowDetailApprovalController, calls the matching controller method, and destroys
 * that controller in a finally block, so no controller state carries over from one call to the
 * next.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.v4.basic.DocumalException;

import java.util.List;

/**
 * 051（承認）詳細コントローラHelper。
 *
 */
public class FlowDetailApprovalControllerHelper extends
        AbstractFlowDetailControllerHelper<FlowApprovalAcbBean, FlowApprovalActBean, FlowDetailApprovalController> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * Returns a new instance on every call; nothing is cached, so each use starts with no
     * registered service.
     */
    @Override
    protected final FlowDetailApprovalController createFlowDetailController() {

        // 承認フロー詳細コントローラをインスタンス化し、返却。
        return new FlowDetailApprovalController();
    }

    /**
     * ユーザ・グループ情報選択後処理
     *
     * 画面で選択したユーザ・グループの情報を設定する。
     *
     * @param argAcbBean
     *            アクションボックスBean(CTL)
     * @param argActBean
     *            アクションBean(CTL)
     * @param argActIndex
     *            アクション（実行）のインデックス。
     * @param codeList
     *            選択したユーザ・グループのコードリスト
     * @param nameList
     *            選択したユーザ・グループのネームリスト
     * @throws DocumalException
     *             Documal固有例外
     */
    public final void doSelectedUserGroup(final FlowApprovalAcbBean argAcbBean,
            final FlowApprovalActBean argActBean, final int argActIndex, final List<String> codeList,
            final List<String> nameList) throws DocumalException {
        // This controller exists only for this call, and the service it registers goes away with
        // it.
        FlowDetailApprovalController controller = createFlowDetailController();
        try {
            // A DocumalException from the controller propagates unchanged. The helper adds no
            // conversion of its own.
            controller.doSelectedUserGroup(argAcbBean, argActBean, argActIndex, codeList, nameList);
        } finally {
            // The controller is destroyed even when the call throws, so it is never left alive
            // after this method returns.
            controller.destroy();
        }
    }


    /**
     * 選択ユーザサービス退避
     *
     * アクションに紐付く選択ユーザサービスをアクションBoxBeanに退避する。
     *
     * @param argAcbBean
     *            アクションボックスBean(CTL)
     * @param argActBean
     *            アクションBean(CTL)
     * @param argActIndex
     *            アクション（実行）選択ユーザサービスに紐づくアクションインデックス
     * @throws DocumalException
     *             Documal固有例外
     */
    public final void deleteSelectUserAction(final FlowApprovalAcbBean argAcbBean,
            final FlowApprovalActBean argActBean, final int argActIndex) throws DocumalException {
        // A new controller again, with the same create, call and destroy pattern as
        // doSelectedUserGroup.
        FlowDetailApprovalController controller = createFlowDetailController();
        try {
            // The arguments, including a possibly null action bean, go through unchanged.
            controller.deleteSelectUserAction(argAcbBean, argActBean, argActIndex);
        } finally {
            // The controller is destroyed on every path out of this method.
            controller.destroy();
        }
    }

}
