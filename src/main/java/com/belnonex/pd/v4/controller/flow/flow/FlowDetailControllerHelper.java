package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper;
import com.belnonex.pd.v4.model.key.KeyFlow;
import com.belnonex.pd.v4.model.params.ParamsFlow;

/**
 * 申請詳細ヘルパ。
 */
public class FlowDetailControllerHelper extends AbstractDetailControllerHelper<
    FlowBean,
    ParamsFlow,
    KeyFlow,
    FlowDetailController> {

    /** SerialID. */
    private static final long serialVersionUID = 1L;

    /**
     * Factory for the per-call controller. Every public method below makes a fresh instance
     * through this and destroys it in finally, so no controller outlives one call and nothing one
     * call leaves in a controller is seen by the next. No argument is checked here; nulls reach
     * the controller as given.
     */
    @Override
    protected final FlowDetailController createDetailController() {
        return new FlowDetailController();
    }

    /**
     * アクション取得。
     * @param argAcb アクションボックス
     * @return アクション
     */
    public final AbstractFlowActBean<?> getAction(AbstractFlowAcbBean<?> argAcb) {
        // Declares no checked exception, so only unchecked failures from the controller reach the
        // caller. The return expression is evaluated before the finally block, so the action is
        // obtained while the controller is still live.
        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.getAction(argAcb);
        } finally {
            // Runs on normal return and on exception alike. If destroy itself throws, that
            // exception replaces whatever the call threw.
            ctrl.destroy();
        }
    }

    /**
     * フロー展開処理。
     * @param argTarget フロー明細
     * @throws DocumalException 業務例外
     */
    public final void deploy(FlowBean argTarget) throws DocumalException {
        // Returns nothing; success is signalled only by the absence of DocumalException.
        FlowDetailController ctrl = createDetailController();
        try {
            ctrl.deploy(argTarget);
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * 編集中文書チェック処理。
     * @param argTarget フロー明細
     * @param argApprovalName 承認者名
     * @param argAction アクティブなアクション
     * @return チェック結果
     * @throws DocumalException 業務例外
     */
    public final boolean checkEditingDocuments(
        FlowBean argTarget, String argApprovalName, AbstractFlowActBean<?> argAction)
            throws DocumalException {

        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.checkEditingDocuments(argTarget, argApprovalName, argAction);
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * 複数配布検証処理。
     * @param argTarget 明細
     * @return 検証結果
     * @throws DocumalException 業務例外
     */
    public final boolean checkManyDistribute(FlowBean argTarget) throws DocumalException {

        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.checkManyDistribute(argTarget);
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * 承認確認要否判定。
     * @return 判定結果
     */
    public final boolean isApprovalConfirm() {

        // Takes no argument, yet still builds and tears down a full controller for this one check.
        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.isApprovalConfirm();
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * パスワードチェック要否判定。
     * @param argAction アクション。
     * @return パスワードチェックが必要な場合はtrue、必要ない場合はfalse。
     */
    public final boolean isCheckPasswordRequired(AbstractFlowActBean<?> argAction) {

        // Declares no checked exception, unlike checkPassword below.
        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.isCheckPasswordRequired(argAction);
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * パスワードチェック。
     * @param argAction アクション。
     * @param argPassword パスワード。
     * @return チェック結果
     * @throws DocumalException 業務例外
     */
    public final boolean checkPassword(AbstractFlowActBean<?> argAction, String argPassword)
            throws DocumalException {

        // The password is passed on as given; this class keeps no field, so nothing of it stays
        // here after the call.
        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.checkPassword(argAction, argPassword);
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * 取消判定。
     * @param argAction 取消先アクション
     * @return 判定結果
     * @throws DocumalException 業務例外
     */
    public final boolean checkCancel(AbstractFlowActBean<?> argAction) throws DocumalException {

        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.checkCancel(argAction);
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * 配布追加申請。
     * @param argTarget 明細
     * @param argComment コメント
     * @param argRequestName 申請者名
     * @return 処理結果
     * @throws DocumalException 業務例外
     */
    public final boolean requestAddDistribute(
        FlowBean argTarget, String argComment, String argRequestName) throws DocumalException {

        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.requestAddDistribute(argTarget, argComment, argRequestName);
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * 承認処理実行。
     * @param argFlwCode フローコード
     * @param argAcbNumb アクションボックス番号
     * @param argActNumb アクション番号
     * @param argComment コメント
     * @param argApprovalName 承認者名
     * @param argDocumentName 文書名
     * @return 処理結果
     * @throws DocumalException 業務例外
     */
    public final boolean approval(String argFlwCode, int argAcbNumb, int argActNumb,
            String argComment, String argApprovalName, String argDocumentName) throws DocumalException {

        // This overload names the action by flow code plus action box and action numbers; the
        // overload below takes the action bean itself.
        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.approval(argFlwCode, argAcbNumb, argActNumb, argComment, argApprovalName, argDocumentName);
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * 承認処理実行。
     * @param argAction アクション
     * @param argComment コメント
     * @param argApprovalName 承認者名
     * @return 処理結果
     * @throws DocumalException 業務例外
     */
    public final boolean approval(
        AbstractFlowActBean<?> argAction, String argComment, String argApprovalName) throws DocumalException {

        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.approval(argAction, argComment, argApprovalName);
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * 通知承認処理実行。
     * @param argAction アクション
     * @param argComment コメント
     * @param argApprovalName 承認者名
     * @return 処理結果
     * @throws DocumalException 業務例外
     */
    public final boolean noticeApproval(
        AbstractFlowActBean<?> argAction, String argComment, String argApprovalName) throws DocumalException {

        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.noticeApproval(argAction, argComment, argApprovalName);
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * 差戻処理実行。
     * @param argFrom 差戻元アクション
     * @param argTo 差戻先アクション
     * @param argComment コメント
     * @param argRejectApcl 差戻区分
     * @param argRejectName 差戻者名
     * @return 処理結果
     * @throws DocumalException 業務例外
     */
    public final boolean reject(AbstractFlowActBean<?> argFrom,
                                AbstractFlowActBean<?> argTo,
                                String argComment,
                                String argRejectApcl, String argRejectName) throws DocumalException {

        // The reject target here is a single action; the overload below targets a whole action
        // box. Both take the same source action, comment, reject class and name.
        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.reject(argFrom, argTo, argComment, argRejectApcl, argRejectName);
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * 差戻処理実行。
     * @param argFrom 差戻元アクション
     * @param argTo 差戻先アクションボックス
     * @param argComment コメント
     * @param argRejectApcl 差戻区分
     * @param argRejectName 差戻者名
     * @return 処理結果
     * @throws DocumalException 業務例外
     */
    public final boolean reject(AbstractFlowActBean<?> argFrom,
                                AbstractFlowAcbBean<?> argTo,
                                String argComment,
                                String argRejectApcl, String argRejectName) throws DocumalException {

        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.reject(argFrom, argTo, argComment, argRejectApcl, argRejectName);
        } finally {
            ctrl.destroy();
        }
    }


    /**
     * 申請取下処理実行。
     * @param argAction 取下先アクション
     * @param argComment コメント
     * @param argEditing 編集中フラグ
     * @param argCancelName 取下者名
     * @return 処理結果
     * @throws DocumalException 業務例外
     */
    public final boolean cancel(
        AbstractFlowActBean<?> argAction, String argComment, boolean argEditing, String argCancelName)
            throws DocumalException {

        // argEditing is a primitive, so unlike the other arguments it can never be null.
        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.cancel(argAction, argComment, argEditing, argCancelName);
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * 空文書作成処理。
     * @param argAction アクション
     * @return 処理結果
     * @throws DocumalException 業務例外
     */
    public final boolean createEmptyDocument(FlowCreateActBean argAction) throws DocumalException {

        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.createEmptyDocument(argAction);
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * 改訂フロー作成。
     * @param argCatCode カテゴリコード
     * @param argFlwCode フローコード
     * @param argFlmCode FLMコード
     * @return 改訂フロー
     * @throws DocumalException 業務例外
     */
    public final FlowBean revisionFlow(String argCatCode, String argFlwCode, String argFlmCode)
            throws DocumalException {

        // revisionFlow and abolitionFlow take the same three codes and return the created flow;
        // replaceFlow takes only two and returns just a boolean.
        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.revisionFlow(argCatCode, argFlwCode, argFlmCode);
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * 廃止フロー作成。
     * @param argCatCode カテゴリコード
     * @param argFlwCode フローコード
     * @param argFlmCode FLMコード
     * @return 廃止フロー
     * @throws DocumalException 業務例外
     */
    public final FlowBean abolitionFlow(String argCatCode, String argFlwCode, String argFlmCode)
            throws DocumalException {

        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.abolitionFlow(argCatCode, argFlwCode, argFlmCode);
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * 差替フロー作成。
     * @param argCatCode カテゴリコード
     * @param argFlwCode フローコード
     * @return 処理結果
     * @throws DocumalException 業務例外
     */
    public final boolean replaceFlow(String argCatCode, String argFlwCode) throws DocumalException {

        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.replaceFlow(argCatCode, argFlwCode);
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * 複数承認検証処理。
     * @param argTarget 明細
     * @return 検証結果
     * @throws DocumalException 業務例外
     */
    public final boolean checkManyApproval(FlowBean argTarget) throws DocumalException {

        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.checkManyApproval(argTarget);
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * 全アクションユーザグループ検証処理。
     * @param argTarget 明細
     * @return 検証結果
     * @throws DocumalException 業務例外
     */
    public final boolean checkAllActionUserGroup(FlowBean argTarget) throws DocumalException {

        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.checkAllActionUserGroup(argTarget);
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * フロー明細再読込処理。
     * @param argFlowCode フローコード
     * @return フロー明細
     * @throws DocumalException 業務例外
     */
    public final FlowBean reloadDetailBean(String argFlowCode) throws DocumalException {

        // Loads by flow code alone. A bean the caller already holds is not passed in, so only the
        // returned bean reflects the reload.
        FlowDetailController ctrl = createDetailController();
        try {
            return ctrl.reloadDetailBean(argFlowCode);
        } finally {
            ctrl.destroy();
        }
    }
}
