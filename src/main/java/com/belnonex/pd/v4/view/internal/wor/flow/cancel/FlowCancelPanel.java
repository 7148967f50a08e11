/*
 * Shows an approval flow step and lets the user cancel it, either on its own or followed by a move
 * to the approval page for the same request and act. initSubPanel pre-fills cancelComment from the
 * active act's memo and builds CancelForm. checkAuthority sets cancelEnable, and the form reads
 * that flag whenever it creates the two buttons and the comment field, so its value at build or
 * re-render time decides what is shown. A button submit first saves the tab data, then calls
 * cancel(). cancel() checks authority again, calls flowHelper.cancel and records Output(true) in
 * the panel's FlowCancelInOut before the button navigates away.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.cancel;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateActPropertyBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowCancelApprovalButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowCancelOnlyButton;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentStatusPanel;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalWebPage;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.AbstractFlowBasicInput;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.AbstractFlowBasicPanel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フロー取り消しパネル.
 * 
 */
public final class FlowCancelPanel extends AbstractFlowBasicPanel<FlowCancelInOut> {
    /**
     * シリアルバージョンUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowCancelPanel.class);
    
    /**
     * フローコントローラ ヘルパー（フロー取り消し用）.
     */
    private final FlowDetailControllerHelper flowHelper = new FlowDetailControllerHelper();
    
    /**
     * 取消コメント.
     */
    private ValLocalValueString cancelComment = null;

    /**
     * 取り消しボタンが有効かどうか.
     */
    private boolean cancelEnable = false;
    
    /**
     * 取り消しフォーム.
     */
    private CancelForm cancelForm = null;
    
    /**
     * コンストラクタ.
     * @param id ID
     * @param argInOut 入出力データ
     */
    public FlowCancelPanel(String id, IModel<FlowCancelInOut> argInOut) {
        super(id, argInOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public String getFunctionCode() {
        return "RDOCF430";
    }
    
    @Override
    protected void initSubPanel() throws DocumalException {
        AbstractFlowActBean<?> activeActBean = getActiveActBean();

        // The comment starts with the active act's memo text, so an existing memo appears in the
        // text area and is sent unless the user edits it.
        cancelComment = ValLocalValueCreator.createValueString("LOCAL_APPROVAL_COMMENT_STRING");
        cancelComment.setValue(activeActBean.getActMemm().getValue());
        
        // The form's constructor builds the text area around the current cancelComment object, so
        // cancelComment must be assigned before the form is created.
        cancelForm = new CancelForm("cancelForm");
        add(cancelForm);
    }

    @Override
    protected void initPanelOther() {
    }
    
    @Override
    protected List<Component> renderComponents() {
        // Returns the rebuilt command panel every time, plus the comment panel only when its
        // field's visibility actually changed.
        return cancelForm.renderComponents();
    }

    @Override
    protected boolean isEnableTab(AbstractFlowBasicInput.TabID tabID) {
        // Only the document-operation tab is disabled; every other tab ID is enabled.
        if (tabID == AbstractFlowBasicInput.TabID.DOCUMENT_OPERATION) {
            return false;
        }
        
        return true;
    }
    
    @Override
    protected boolean isAddDistributeEnable() {
        return false;
    }
    
    @Override
    protected KeyDocument getInitialDocumentKey() {
        // The initial document is taken from request number 1 of the flow and its act number 1.
        // The cast assumes that request is a FlowCreateAcbBean, and its property bean supplies the
        // document code and comEdin that form the key.
        FlowBean activeFlowBean = getActiveFlowBean();
        
        // 承認依頼データ取得
        FlowCreateAcbBean creAcbBean = (FlowCreateAcbBean) activeFlowBean.getAcbBeanByNum(1);
        
        // 依頼者 属性、文書取得
        FlowCreateActBean creActBean = creAcbBean.getActBeanByNum(1);
        FlowCreateActPropertyBean creActPropertyBean = creActBean.getPropertyBean();
        String docCode = creActPropertyBean.getDocCode().getValue();
        int comEdin = creActPropertyBean.getComEdin().getValue();
        
        return new KeyDocument(docCode, comEdin);
    }
    
    // 権限チェック
    @Override
    protected EnumDocumalProcessingMode checkAuthority(FlowSecurityController.FlowAuthority argAuthority) throws DocumalException {
        // Three checks run in order, and each failure throws: the flow must exist (SVC111-E with
        // the flow code), the user needs reference authority (APP410-E), and the active act must
        // pass flowHelper.checkCancel (APP220-E with the document name).
        if (!argAuthority.isExists()) {
            throw new DocumalException(new Message("SVC111-E", new Object[]{getActiveFlowBean().getFlwCode().getValue()}));
        }
        
        if (!argAuthority.isReferenceAuthority()) {
            throw new DocumalException(new Message("APP410-E"));
        }
        
        AbstractFlowActBean<?> activeActBean = getActiveActBean();
        if (!flowHelper.checkCancel(activeActBean)) {
            FlowBean activeFlowBean = getActiveFlowBean();
            // cancelEnable is cleared before throwing, so a later re-render hides both buttons and
            // the comment field.
            cancelEnable = false;
            throw new DocumalException(new Message("APP220-E", new Object[]{activeFlowBean.getDocumentName()}).getMessage());
        }
        cancelEnable = true;
        // Only this path enables cancelling; the mode stays REFERENCE because the cancel runs
        // through the buttons, not through document editing.
        return EnumDocumalProcessingMode.REFERENCE;
    }
    
    @Override
    protected boolean createDocument(FlowCreateActBean creActBean) throws DocumalException {
        // This panel never creates a document, and deployFlow below does nothing, because
        // cancelling does not deploy a flow.
        return false;
    }
    
    @Override
    protected void deployFlow(FlowBean flowBean) throws DocumalException {
    }

    
    /**
     * 取り消しフォームクラス.<br />
     *
     */
    private class CancelForm extends CmpForm<Void> {
        /**
         * シリアルバージョンUID
         */
        private static final long serialVersionUID = 1L;

        /**
         * コマンドパネル.
         */
        private WebMarkupContainer commandPanel = null;
        
        /**
         * コメントパネル.
         */
        private WebMarkupContainer commentPanel = null;

        /**
         * コンストラクタ.
         * @param id ID
         */
        public CancelForm(String id) {
            super(id);
            // Builds the command panel and then the comment panel; because these use add, init
            // must run only once per form.
            init();
        }

        /**
         * コンポーネントを再作成または更新する.
         * 更新対象となるコンポーネントの一覧を応答する.
         *
         * @return 更新対象となるコンポーネントの一覧
         */
        public final List<Component> renderComponents() {
            List<Component> changes = new ArrayList<>();

            // 再生成したコンポーネントはAjaxRequestTargetで更新するように設定すること.
            commandPanel = createCommandPanel();
            // addOrReplace swaps out the existing "commandPanel" child, so the buttons pick up the
            // current cancelEnable and beans while the comment panel and its typed text are kept.
            addOrReplace(commandPanel);
            changes.add(commandPanel);

            // コメント欄の表示状態が変わった場合は更新対象に追加する。
            if (renderCommentPanel(commentPanel)) {
                changes.add(commentPanel);
            }

            return changes;
        }
        
        /**
         * 初期化する.
         */
        private void init() {
            commandPanel = createCommandPanel();
            add(commandPanel);
            commentPanel = createCommentPanel();
            add(commentPanel);
        }

        /**
         * コマンドパネルコンポーネント作成.
         * @return コマンドコンポーネント
         */
        @SuppressWarnings({})
        private WebMarkupContainer createCommandPanel() {
            // These beans are captured when the panel is built, so the approval button later uses
            // the flow code and request and act numbers from that moment.
            final FlowBean activeFlowBean = getActiveFlowBean();
            final AbstractFlowActBean<?> activeActBean = getActiveActBean();
            final DocumentDocDetailBean activeDocDtlBean = getActiveDocDtlBean();
            
            WebMarkupContainer panel = new WebMarkupContainer("commandPanel");
            panel.setRenderBodyOnly(false);
            // A markup id is required so the AjaxRequestTarget can replace this container in the
            // browser after re-rendering.
            panel.setOutputMarkupId(true);

            CmpAjaxFlowCancelOnlyButton cancelOnlyButton = new CmpAjaxFlowCancelOnlyButton("cancelOnlyButton") {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(final AjaxRequestTarget target, Form<?> form) {
                    // The cancel runs only if the tab data was saved; when saving fails, nothing
                    // is cancelled and the page does not navigate.
                    if (!registTabData(target)) {
                        return;
                    }
                    
                    // The localised label is passed to flowHelper.cancel and appears in the
                    // success message.
                    String cancelName = UtilStringResource.createString("cancelonly.execute", FlowCancelPanel.this).getString();
                    // editing=false means the cancel is not followed by approval, so on success
                    // the user is redirected back to the previous page.
                    if (cancel(target, false, cancelName)) {
                        returnRedirectPrevPage();
                    }
                }
            };
            // Visibility follows cancelEnable as it was when this panel was built.
            cancelOnlyButton.setVisible(cancelEnable);
            panel.add(cancelOnlyButton);

            CmpAjaxFlowCancelApprovalButton cancelApprovalButton = new CmpAjaxFlowCancelApprovalButton("cancelApprovalButton") {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(final AjaxRequestTarget target, Form<?> form) {
                    if (!registTabData(target)) {
                        return;
                    }
                    
                    String cancelName = UtilStringResource.createString("cancelapproval.execute", FlowCancelPanel.this).getString();
                    // editing=true. On success, an approval input is built for the same flow code,
                    // request number and act number, so the approval page opens on the act that
                    // was just cancelled.
                    if (cancel(target, true, cancelName)) {
                        FlowApprovalInOut flowInOut = FlowApprovalInOut.create(activeFlowBean.getFlwCode().getValue(),
                                                                               activeActBean.getAcbNumb().getValue(),
                                                                               activeActBean.getActNumb().getValue());
                        // This relies on the panel sitting in a FlowCancelWebPage, whose previous
                        // page is passed on so the approval page can return to it.
                        FlowApprovalWebPage flowPage = new FlowApprovalWebPage(new Model(flowInOut), ((FlowCancelWebPage) getWebPage()).getPrevPage());
                        // Wicket stops processing the current request and renders flowPage
                        // instead.
                        throw new RestartResponseException(flowPage);
                    }
                }
            };
            cancelApprovalButton.setVisible(cancelEnable);
            panel.add(cancelApprovalButton);
            
            // The document status panel is shown whether or not cancelling is allowed.
            panel.add(new ParDocumentStatusPanel("documentStatusPanel", activeFlowBean, activeDocDtlBean));
            
            return panel;
        }

        /**
         * コメントパネルコンポーネント作成.
         * @return コメントコンポーネント
         */
        @SuppressWarnings({})
        private WebMarkupContainer createCommentPanel() {
            WebMarkupContainer panel = new WebMarkupContainer("commentPanel");
            panel.setRenderBodyOnly(false);
            panel.setOutputMarkupId(true);
            
            WebMarkupContainer commentField = new WebMarkupContainer("commentField");
            // The text area gets cancelComment wrapped in a model, and cancel() later reads
            // cancelComment.getValue(); the field is hidden when cancelling is not allowed.
            commentField.setVisible(cancelEnable);
            CmpFeedbackTextArea comment = new CmpFeedbackTextArea("comment", new Model(cancelComment));            
            commentField.add(comment);
            panel.add(commentField);
            
            return panel;
        }

        /**
         * コメントコンポーネントを変更する.<br />
         * @param panel コメントパネル
         * @return 再レンダリング対象ならTrue
         */
        private boolean renderCommentPanel(WebMarkupContainer panel) {
            boolean isRender = false;
            WebMarkupContainer commentField = (WebMarkupContainer) panel.get("commentField");
            // If visibility already matches cancelEnable, nothing changes and false is returned.
            // For example, a visible field with cancelEnable false is hidden and true is returned,
            // so the caller adds the panel to the Ajax update.
            if (commentField.isVisible() == cancelEnable) {
                return isRender;
            }
            commentField.setVisible(cancelEnable);
            isRender = true;
            return isRender;
        }
        
        /**
         * 取り消し実行.
         * @param target AJAXリクエストターゲット
         * @param editing 取り消し後に承認処理を行う場合はTrue
         * @param cancelName 取り消し名
         * @return 処理の完了ならTrue
         */
        private boolean cancel(AjaxRequestTarget target, boolean editing, String cancelName) {
            FlowBean activeFlowBean = getActiveFlowBean();
            AbstractFlowActBean<?> activeActBean = getActiveActBean();
            
            // セキュリティーチェック
            try {
                // The authority check runs again at submit time. On a DocumalException, the error
                // is shown, no cancel is attempted and the user goes back to the previous page.
                checkAuthority();
            } catch (DocumalException e) {
                DocumalErrorHandler.error(e, FlowCancelPanel.this);
                returnPrevPage();
                return false;
            }
            
            try {
                // When the helper reports that it could not cancel, the data is reloaded to
                // redisplay the page, and false stops the button from navigating.
                boolean result = flowHelper.cancel(activeActBean, cancelComment.getValue(), editing, cancelName);
                if (!result) {
                    // 取り消しできなかった場合はページを再表示する。
                    reloadData(target);
                    return false;
                }

                // Replaces the Output(false) set when the FlowCancelInOut was created, so the
                // model reports a successful cancel; an APP210-I info message then names the
                // cancel type and the document.
                FlowCancelInOut.Output output = new FlowCancelInOut.Output(true);
                FlowCancelPanel.this.getModelObject().setOutput(output);
                Message message = new Message("APP210-I", new Object[]{cancelName, activeFlowBean.getDocumentName()});
                info(message.toString());
                return true;
            } catch(DocumalException e) {
                DocumalErrorHandler.error(e, FlowCancelPanel.this);
                // The error is shown first; the page is redisplayed when reloadData succeeds, and
                // otherwise the user returns to the previous page. Both cases return false.
                if (!reloadData(target, e)) {
                    // 再表示できなかった場合は前ページに戻る。
                    returnPrevPage();
                }
                return false;
            }
        }
    }
}
