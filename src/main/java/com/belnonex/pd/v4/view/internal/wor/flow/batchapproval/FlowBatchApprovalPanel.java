/*
 * Shows the list of matters to approve together with one shared comment box, and approves each one
 * when the approve button is pressed. The form copies the input list into its own list, which the
 * list view displays. After each press, that list is refilled with only the entries that failed.
 * If every attempt succeeds, the window closes; otherwise only the list container is repainted.
 * Closing, whether by cancel or after full success, saves feedback messages on the caller's page
 * if that page is an ExtAbstractWebPage. It then sets return code 0 if any approval succeeded over
 * the form's lifetime, or 1 otherwise, and notifies the selected listener.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.batchapproval;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailControllerHelper;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowBatchApprovalExecuteButton;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.internal.wor.flow.batchapproval.FlowBatchApprovalInOut.ApprovalInfo;
import com.belnonex.pd.v4.view.markup.html.indicator.ExtIndicator;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 経路一括承認処理のコンテンツパネルクラスです.<br>
 *
 */
public final class FlowBatchApprovalPanel
        extends AbstractInternalSelectableContentPanel<FlowBatchApprovalInOut> {

    /*
     * <pre>
     * <定数部>
     * </pre>
     */

    /** シリアルID. */
    private static final long serialVersionUID = 1L;

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowBatchApprovalPanel.class);

    /*
     * <pre>
     * <フィールド部>
     * </pre>
     */

    /** 経路詳細関連のヘルパクラス. */
    private final FlowDetailControllerHelper controllerHelper = new FlowDetailControllerHelper();

    /*
     * <pre>
     * <コンストラクタ部>
     * </pre>
     */

    /**
     * コンストラクタです.<br>
     *
     * @param argId コンポーネントID
     * @param argModel モデル
     * @param argSelectedListener 呼び出し元のパネルへの通知インターフェース
     */
    public FlowBatchApprovalPanel(final String argId,
            final IModel<FlowBatchApprovalInOut> argModel,
            final IInternalSelectedListener<FlowBatchApprovalInOut> argSelectedListener) {
        super(argId, argModel, argSelectedListener);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /*
     * <pre>
     * <protected override メソッド部>
     * </pre>
     */

    /* (非 Javadoc)
     * @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel#initPanel()
     */
    @Override
    public void initPanel() {
        // 進捗マーク
        add(new ExtIndicator("indicatorModal"));

        // 経路一括承認フォーム
        ApprovalForm approvalForm = new ApprovalForm("approvalForm", getModel());
        // The form receives the panel's model, so it reads and updates the same
        // FlowBatchApprovalInOut that the modal window holds.
        add(approvalForm);
    }

    /*
     * <pre>
     * <override メソッド部>
     * </pre>
     */

    /* (非 Javadoc)
     * @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel#getFunctionCode()
     */
    @Override
    public String getFunctionCode() {
        // Constant function code handed to the base content panel for this screen.
        return "RWORF420";
    }

    /*
     * <pre>
     * <private クラス部>
     * </pre>
     */

    /**
     * 経路一括承認フォームクラスです.<br>
     *
     */
    private final class ApprovalForm extends CmpForm<FlowBatchApprovalInOut> {

        /** シリアルID. */
        private static final long serialVersionUID = 1L;

        /** 承認情報の一覧. */
        private List<ApprovalInfo> approvalInfos = new ArrayList<ApprovalInfo>();

        /** コメント. */
        private ValLocalValueString approvalComment = null;

        /** 承認に成功した件数. */
        private int approvedCount = 0;

        /**
         * コンストラクタです.<br>
         *
         * @param argId コンポーネントID
         * @param argModel モデル
         */
        public ApprovalForm(final String argId, final IModel<FlowBatchApprovalInOut> argModel) {
            super(argId, argModel);
            init();
        }

        /**
         * 初期化処理です.<br>
         *
         */
        private void init() {
            FlowBatchApprovalInOut inOut = getModelObject();
            // The entries are copied into the form's own list, so trimming that list later does
            // not change the list object held by the input.
            this.approvalInfos.addAll(inOut.getInput().getApprovalInfos());
            final WebMarkupContainer approvalListContainer = new WebMarkupContainer("approvalListContainer");
            // An output markup id is needed so that the container alone can be repainted through
            // Ajax after a partial failure.
            approvalListContainer.setOutputMarkupId(true);
            this.add(approvalListContainer);
            // The list view gets this same list object. batchApproval later clears and refills it
            // in place rather than replacing it.
            ApprovalListView approvalListView = new ApprovalListView("approvalList", this.approvalInfos);
            approvalListContainer.add(approvalListView);
            // A single comment value is created, and every approval in a batch sends it.
            this.approvalComment = ValLocalValueCreator.createValueString(
                    "LOCAL_APPROVAL_COMMENT_STRING");
            CmpFeedbackTextArea comment = new CmpFeedbackTextArea(
                    "comment", new Model<IValue>(this.approvalComment));
            this.add(comment);
            // [キャンセル]ボタン
            CmpAjaxCancelLinkButton cancelButton = new CmpAjaxCancelLinkButton("cancelButton") {
                private static final long serialVersionUID = 1L;
                @Override
                public void onClick(final AjaxRequestTarget argTarget) {
                    // Cancel still goes through closeWindow, so the return code reflects earlier
                    // presses. For example, if 2 of 3 were approved before, cancelling returns 0.
                    closeWindow(argTarget);
                }
            };
            this.add(cancelButton);
            // [承認]ボタン
            CmpAjaxFlowBatchApprovalExecuteButton approvalButton =
                    new CmpAjaxFlowBatchApprovalExecuteButton("approvalButton") {
                        private static final long serialVersionUID = 1L;
                        @Override
                        protected void onSubmit(final AjaxRequestTarget argTarget, final Form<?> argForm) {
                            // 経路の一括承認を実施します
                            if (batchApproval()) {
                                // Reached only when every remaining entry was approved on this
                                // press.
                                closeWindow(argTarget);
                            } else {
                                // 表示している承認候補一覧（承認できなかった案件が抜かれている）を更新する
                                argTarget.addComponent(approvalListContainer);
                            }
                        }
                    };
            this.add(approvalButton);
        }

        /**
         * 処理を終了しウィンドウを閉じます.<br>
         *
         * @param argTarget Ajaxリクエストターゲット
         */
        private void closeWindow(final AjaxRequestTarget argTarget) {
            FlowBatchApprovalInOut inOut = getModelObject();
            // The caller's page is reached through the component stored in the input, so that
            // component is expected to be set and attached to a page.
            Component c = inOut.getInput().getComponent().getPage();
            if (c instanceof ExtAbstractWebPage) {
                ExtAbstractWebPage<?> page = (ExtAbstractWebPage<?>) c;
                // Feedback messages are saved only when the caller's page is an
                // ExtAbstractWebPage; any other page type skips this step.
                page.saveFeedbackMessages();
            }
            // -------------------------
            // Return Code
            // -------------------------
            if (this.approvedCount > 0) {
                inOut.setReturnCode(0);
            } else {
                inOut.setReturnCode(1);
            }
            // -------------------------
            // Close
            // -------------------------
            FlowBatchApprovalPanel.this.selected(inOut, argTarget);
        }

        /**
         * 一括承認処理を実施します.<br>
         *
         * 一括承認における帳票単位の承認処理を実施します.
         * すべての承認処理に成功した場合は、trueを返します
         * 何れかの処理に失敗した場合はfalseを返し、失敗した帳票のみを一覧に残します.
         *
         * @return 成否
         */
        private boolean batchApproval() {
            // 承認成功フラグを保持
            boolean result = true;
            // Collects the failures of this press; it replaces the displayed list once the loop
            // ends.
            List<ApprovalInfo> failedInfos = new ArrayList<ApprovalInfo>();
            // Every entry is attempted, even after a failure, so a single press tries the whole
            // list.
            for (ApprovalInfo approvalInfo : this.approvalInfos) {
                if (approval(approvalInfo)) {
                    // The counter is never reset, so it accumulates over every press while the
                    // form exists.
                    this.approvedCount++;
                } else {
                    result = false;
                    failedInfos.add(approvalInfo);
                }
            }
            // 表示中の一覧を修正
            this.approvalInfos.clear();
            this.approvalInfos.addAll(failedInfos);
            return result;
        }

        /**
         * 帳票単位での承認処理を実施します.<br>
         *
         * @param approvalInfo 承認する経路情報
         * @return 承認処理成功可否
         */
        private boolean approval(final ApprovalInfo approvalInfo) {
            try {
                // 実施する処理名をリソースから取得
                String myFunctionName = UtilStringResource.createString(
                        "batchapproval.execute", FlowBatchApprovalPanel.this).getString();
                // The entry's three route values, the shared comment, the function name and the
                // subject are passed to the helper; its boolean result decides success.
                boolean result = controllerHelper.approval(
                        approvalInfo.getFlwCode(),
                        approvalInfo.getAcbNumb(),
                        approvalInfo.getActNumb(),
                        this.approvalComment.getValue(),
                        myFunctionName,
                        approvalInfo.getSubject());
                if (result) {
                    // A message is added only on success. A false result without an exception
                    // fails silently here.
                    Message message = new Message("APP210-I",
                            new Object[] {myFunctionName, approvalInfo.getSubject()});
                    this.info(message.toString());
                }
                return result;
            } catch (DocumalException e) {
                // The exception is reported against the panel and counted as a failure, so
                // batchApproval moves on to the next entry.
                DocumalErrorHandler.error(e, FlowBatchApprovalPanel.this);
                return false;
            }
        }
    }

    /**
     * 一括承認対象を表示するリストビューです.<br>
     *
     */
    private static class ApprovalListView extends ExtAbstractListView<ApprovalInfo> {

        /** シリアルID. */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタです.<br>
         *
         * @param argId コンポーネントID
         * @param argModel 表示するリスト
         */
        public ApprovalListView(final String argId, final List<ApprovalInfo> argModel) {
            // The list passed in is the form's working list, which batchApproval refills.
            super(argId, argModel);
        }

        /* (非 Javadoc)
         * @see com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView#populateItem(org.apache.wicket.markup.html.list.ListItem)
         */
        @Override
        protected void populateItem(final ListItem<ApprovalInfo> item) {
            // Each row shows only the entry's subject.
            ApprovalInfo approvalInfo = item.getModelObject();
            // 件名ラベル
            item.add(new ExtLabel("approvalItem", approvalInfo.getSubject()));
        }
    }
}
