/*
 * Drives a workflow's approval step on a mobile screen. It decides whether the current user may
 * act on the active activity (EDIT) or only view it (REFERENCE), picks the document to show first,
 * and builds a form with a command panel and a comment panel. Approval runs as a chain: a button
 * handler calls checkApproval, then approvalConfirm, then approvalPassword, then approval. Each
 * link can stop to open a modal window, whose close handler resumes the chain in a later Ajax
 * request. The chain reads shared state between requests: the panel's approvalComment and the
 * form's approvalName and noticeApproval. Rejection runs through the reject button's selection
 * window into one of the two reject overloads.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.approval;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.DocumalStrings;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewActBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowApprovalAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateActPropertyBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowDistributeAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowApprovalButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowNoticeApprovalButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowSelectMobileSubmitButton;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentStatusPanel;
import com.belnonex.pd.v4.view.basic.parts.flow.ParFlowApprovalStatusPanel;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;
import com.belnonex.pd.v4.view.internal.oth.confirm.ConfirmInOut;
import com.belnonex.pd.v4.view.internal.oth.confirm.ConfirmModalWindow;
import com.belnonex.pd.v4.view.internal.sel.selflow.EnumFlowSelectSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.selflow.FlowSelectInOut;
import com.belnonex.pd.v4.view.internal.sel.selflow.FlowSelectMobileModalWindow;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.password.FlowApprovalPasswordInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.password.FlowApprovalPasswordModalWindow;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.AbstractFlowBasicInput;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.AbstractFlowBasicMobilePanel;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FlowApprovalMobilePanelクラス.
 * 
 */
public final class FlowApprovalMobilePanel extends
        AbstractFlowBasicMobilePanel<FlowApprovalInOut> {

    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The logger.
     */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(FlowApprovalMobilePanel.class);

    /**
     * The flowHelper.
     */
    private final FlowDetailControllerHelper flowHelper = new FlowDetailControllerHelper();

    /** 承認コメント. */
    private ValLocalValueString approvalComment = null;

    /**
     * The approvalForm.
     */
    private ApprovalForm approvalForm = null;
    
    /**
     * コンストラクタ.
     * 
     * @param argId ID
     * @param argInOut 入出力クラス
     */
    public FlowApprovalMobilePanel(final String argId,
            final IModel<FlowApprovalInOut> argInOut) {
        super(argId, argInOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

    }

    @Override
    public String getFunctionCode() {
        // Fixed function code for this panel, returned as a constant whatever the flow or mode.
        return "RMOBF050";
    }
    
    @Override
    public String getFullPanelName() {
        // Starts empty so that, when no document name is available, the title is just the parent's
        // name with no " - " separator.
        String documentName = "";
        DocumentDocDetailBean activeDocDtlBean = this.getActiveDocDtlBean();
        // Each link of the chain is null-checked because any of them may be missing. For example,
        // a document named "Spec" and a parent name "Approval" give "Spec - Approval".
        if (activeDocDtlBean != null
                && activeDocDtlBean.getComNamm() != null
                && activeDocDtlBean.getComNamm().getString() != null) {
            documentName = activeDocDtlBean.getComNamm().getString() + " - ";
        }   
        // As a side effect, the caption label's model is replaced so the visible caption matches
        // the returned title. This only happens once the caption panel and its "panelCaption"
        // child exist.
        if (this.getCaptionPanel() != null
                && this.getCaptionPanel().get("panelCaption") != null) {
            this.getCaptionPanel().get("panelCaption")
                    .setDefaultModel(new Model(
                            documentName + super.getFullPanelName()));
        }
        return documentName + super.getFullPanelName();
    }

    @Override
    protected void initSubPanel() throws DocumalException {

        // 選択中のActivity
        AbstractFlowActBean<?> activeActBean = getActiveActBean();

        // 申請コメント
        this.approvalComment = ValLocalValueCreator
                .createValueString("LOCAL_APPROVAL_COMMENT_STRING");
        // Prefills the comment with the active act's stored memo. This dereferences
        // getActiveActBean() directly, so a non-null active act is required here.
        this.approvalComment.setValue(activeActBean.getActMemm().getValue());

        // The form is built only after approvalComment is assigned. createCommentPanel, run from
        // the form's constructor, wraps the approvalComment object in a Model, so building the
        // form earlier would bind the text area to null.
        this.approvalForm = new ApprovalForm("approvalForm");
        this.add(this.approvalForm);

    }

    @Override
    protected void initPanelOther() {
        //何もしない
    }

    @Override
    protected List<Component> renderComponents() {

        // Each call delegates to the form, which rebuilds the command panel and only toggles the
        // existing comment panel.
        return this.approvalForm.renderComponents();
    }

    @Override
    protected boolean isEnableTab(final AbstractFlowBasicInput.TabID argTabPanelID) {
        // Every tab is enabled, whatever tab id is passed.
        return true;
    }

    @Override
    protected boolean isAddDistributeEnable() {

        // Adding distributions is switched off for this panel in all cases.
        return false;
    }

    /**
     * getInitialDocumentKey.
     * 
     * @return getInitialDocumentKey
     */
    @Override
    protected KeyDocument getInitialDocumentKey() {

        FlowSecurityController.FlowAuthority authority = getAuthority();
        FlowBean activeFlowBean = getActiveFlowBean();
        // 選択中のActivity
        AbstractFlowActBean<?> activeActBean = getActiveActBean();
        // Stage one applies only when the user can edit and the active act is a create act. In
        // that case its own document is preferred.
        if (getProcessingMode() == EnumDocumalProcessingMode.EDIT
                && activeActBean instanceof FlowCreateActBean) {
            // 差戻作業の場合は、
            // 修正対象の文書を選択する
            FlowCreateActBean creActBean = (FlowCreateActBean) activeActBean;
            FlowCreateActPropertyBean creActPropertyBean = creActBean
                    .getPropertyBean();
            // A status value of "10" chooses this act's document. That document is still returned
            // only when the user holds reference authority for that docCode and comEdin; otherwise
            // control falls through to the search below.
            if ("10".equals(creActPropertyBean.getDocStaClas().getValue())) {
                // 差戻文書の場合

                String docCode = creActPropertyBean.getDocCode().getValue();
                int comEdin = creActPropertyBean.getComEdin().getValue();

                FlowSecurityController.DocumentAuthority documentAuthority = authority
                        .getDocumentAuthority(docCode, comEdin);

                if (documentAuthority != null
                        && documentAuthority.isReferenceAuthority()) {
                    // 参照権限
                    return new KeyDocument(docCode, comEdin);
                }
            }
        }

        // アクション登録アクションのうち、
        // 参照権限のある最初の文書を選択する
        for (IFlowViewAcbBean acbBean : activeFlowBean.getViewAcbList()) {
            // Stage two walks every acb in view order, and every act inside it. It returns the
            // first create act whose document exists and is viewable. For example, if acb 1 holds
            // document A with no reference authority and acb 2 holds document B with authority,
            // the key for B is returned.
            for (IFlowViewActBean actBean : acbBean.getViewActList()) {
                if (actBean instanceof FlowCreateActBean) {
                    FlowCreateActBean creActBean = (FlowCreateActBean) actBean;
                    FlowCreateActPropertyBean creActPropertyBean = creActBean
                            .getPropertyBean();

                    String docCode = creActPropertyBean.getDocCode().getValue();

                    // Create acts with a null docCode have no document to show, so they are
                    // skipped before comEdin is read.
                    if (docCode != null) {
                        int comEdin = creActPropertyBean.getComEdin().getValue();

                        FlowSecurityController.DocumentAuthority documentAuthority = authority
                                .getDocumentAuthority(docCode, comEdin);

                        if (documentAuthority != null
                                && documentAuthority.isReferenceAuthority()) {
                            // 参照権限
                            return new KeyDocument(docCode, comEdin);
                        }
                    }
                }
            }
        }

        // アクション登録アクションに登録した文書を選択する
        FlowCreateAcbBean creAcbBean = (FlowCreateAcbBean) activeFlowBean
                .getAcbBeanByNum(1);

        // Stage three is the fallback. The acb fetched above by number 1 must be a
        // FlowCreateAcbBean for the cast to succeed. Its act number 1 supplies the key, and no
        // reference-authority check is made here.
        FlowCreateActBean creActBean = creAcbBean.getActBeanByNum(1);
        FlowCreateActPropertyBean creActPropertyBean = creActBean
                .getPropertyBean();

        String docCode = creActPropertyBean.getDocCode().getValue();
        int comEdin = creActPropertyBean.getComEdin().getValue();

        return new KeyDocument(docCode, comEdin);
    }

    /**
     * Checks run in a fixed order: flow existence first, then reference authority, each failing
     * with a DocumalException. Only after both pass is the mode chosen.
     */
    @Override
    protected EnumDocumalProcessingMode checkAuthority(
            final FlowSecurityController.FlowAuthority argAuthority) throws DocumalException {

        // フロー存在チェック
        if (!argAuthority.isExists()) {
            // The missing flow's code is passed as the single message argument of SVC111-E.
            throw new DocumalException(new Message("SVC111-E",
                    new Object[] { this.getActiveFlowBean().getFlwCode()
                            .getValue() }));
        }

        // 参照権限を持っているか
        if (!argAuthority.isReferenceAuthority()) {
            throw new DocumalException(new Message("APP410-E"));
        }
        // 選択中のActivity
        AbstractFlowActBean<?> activeActBean = getActiveActBean();

        // アクションユーザがこれから承認を行おうとしているユーザと同じなら
        // 編集モードとする
        if (activeActBean.getStatus() == DocConsts.ACT_STA_RUN
                && argAuthority.isApprovalAuthority()) {
            // 編集権限
            return EnumDocumalProcessingMode.EDIT;
        }

        // Any user who can view but does not hold approval authority, or any act whose status is
        // not ACT_STA_RUN, ends up read-only. For example, a finished act viewed by its approver
        // still returns REFERENCE.
        return EnumDocumalProcessingMode.REFERENCE;
    }

    @Override
    protected boolean createDocument(final FlowCreateActBean argCreActBean)
            throws DocumalException {

        // Document creation is delegated to the helper. Its boolean result is passed straight back
        // to the caller.
        return flowHelper.createEmptyDocument(argCreActBean);
    }

    @Override
    protected void deployFlow(final FlowBean argFlowBean)
            throws DocumalException {

        // Deployment is skipped in REFERENCE mode, so viewers never trigger it.
        if (this.getProcessingMode() == EnumDocumalProcessingMode.EDIT) {
            this.flowHelper.deploy(argFlowBean);
        }
    }

    /**
     * ApprovalFormクラス.
     * 
     */
    private class ApprovalForm extends CmpForm<Void> {
        /**
         * serialVersionUID.
         */
        private static final long serialVersionUID = 1L;

        /** 承認種類 */
        private String approvalName = "";

        /** 保留承認フラグ */
        private boolean noticeApproval = false;

        /** モーダルウィンドウ：複数分配確認. */
        private ManyDistConfirmWindow manyDistConfirmWindow = null;

        /** モーダルウィンドウ：承認確認. */
        private ConfirmModalWindow approvalConfirmWindow = null;
        
        /**
         * モーダルウィンドウ：承認パスワードチェック.
         */
        private FlowApprovalPasswordModalWindow checkPasswordWindow = null;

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
         * 
         * @param argId ID
         */
        public ApprovalForm(final String argId) {
            // init runs once, here. The form's approvalName and noticeApproval are set by button
            // handlers before the chain starts. They are read again later, after a modal window
            // closes in a separate Ajax request, by approvalPassword and approval.
            super(argId);
            init();
        }

        /**
         * 差分更新する部品のリストの取得.
         * 
         * @return 差分更新する部品のリスト.
         */
        public final List<Component> renderComponents() {
            // Each call builds a fresh command panel, so button visibility and labels reflect the
            // current mode and flow state. The command panel is always in the returned list; the
            // comment panel is added only when its visibility actually changed.
            List<Component> changes = new ArrayList<Component>();
            this.commandPanel = createCommandPanel();
            // addOrReplace is needed because a component with id "commandPanel" already exists
            // from init. Wicket rejects a second child with the same id when using add.
            this.addOrReplace(this.commandPanel);
            changes.add(this.commandPanel);
            // The existing comment panel is passed rather than rebuilt, so any text already
            // entered stays bound to approvalComment.
            if (renderCommentPanel(this.commentPanel)) {
                changes.add(this.commentPanel);
            }
            return changes;
        }

        /**
         * 画面オブジェクト作成.
         */
        private void init() {

            // コマンドパネル
            this.commandPanel = createCommandPanel();
            // init creates both panels once. Later refreshes replace the command panel but never
            // recreate the comment panel.
            this.add(this.commandPanel);

            // コメントパネル
            this.commentPanel = createCommentPanel();
            this.add(this.commentPanel);
        }
        /**
         * コマンドパネルの作成.
         * 
         * @return パネル
         */
        @SuppressWarnings({ "serial", "unchecked", "rawtypes" })
        private WebMarkupContainer createCommandPanel() {

            // モード
            EnumDocumalProcessingMode processingMode = getProcessingMode();

            // Flow権限
            FlowSecurityController.FlowAuthority authority = getAuthority();

            // 選択中のフロー情報
            FlowBean activeFlowBean = getActiveFlowBean();

            // 文書情報
            DocumentDocDetailBean activeDocDtlBean = getActiveDocDtlBean();

            // 承認可能
            boolean approvalEnable = isApprovalEnable();

            // 承認種類
            String name = this.getApprovalName();

            // コマンドパーツ
            WebMarkupContainer panel = new WebMarkupContainer("commandPanel");
            // The panel keeps its own tag and outputs a markup id so an Ajax response can replace
            // it in place.
            panel.setRenderBodyOnly(false);
            panel.setOutputMarkupId(true);

            // 複数分配確認モーダルウィンドウ
            this.manyDistConfirmWindow = new ManyDistConfirmWindow(
                    "manyDistConfirmWindow");
            // The three windows are recreated with each command panel. The form fields then point
            // at the new instances, so later calls show the windows that are actually on the page.
            panel.add(this.manyDistConfirmWindow);

            // 承認確認モーダルウィンドウ
            this.approvalConfirmWindow = new ApprovalConfirmWindow(
                    "approvalConfirmWindow");
            panel.add(this.approvalConfirmWindow);

            // チェックパスワードモーダルウィンドウ
            this.checkPasswordWindow = new CheckPasswordWindow(
                    "checkPasswordWindow");
            panel.add(this.checkPasswordWindow);

            // 承認ボタン
            CmpAjaxFlowApprovalButton approvalButton = new CmpAjaxFlowApprovalButton(
                    "approvalButton", name) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(final AjaxRequestTarget target,
                        final Form<?> form) {

                    // 表示中のタブの内容をモデルに登録
                    if (!registTabData(target)) {
                        // If the tab contents cannot be stored into the model, the approval chain
                        // never starts.
                        return;
                    }

                    // 承認処理
                    ApprovalForm.this.approvalName = this.getName();
                    // The name comes from the pressed button. The flag is reset to false so a
                    // previous notice-approval attempt does not carry over into a normal approval.
                    ApprovalForm.this.noticeApproval = false;
                    ApprovalForm.this.checkApproval(target);
                }

            };
            // The button needs both the panel-level check and the authority's approval permission;
            // failing either hides it.
            approvalButton.setVisible(approvalEnable
                    && authority.isApprovalEnable());
            panel.add(approvalButton);

            // 保留承認ボタン
            CmpAjaxFlowNoticeApprovalButton noticeApprovalButton = 
                    new CmpAjaxFlowNoticeApprovalButton("noticeApprovalButton", name) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(final AjaxRequestTarget target,
                        final Form<?> form) {

                    // 入力チェック
                    boolean value = approvalComment.getType().isTypeNotNull();
                    // For notice approval the comment is made mandatory for this one validation
                    // run only. The original required flag is saved first and restored in finally,
                    // even on the early return, so normal approval keeps its own setting.
                    try {
                        approvalComment.getType().setTypeNotNull(true);
                        ApprovalForm.this.validateComponents();
                        // Any validation error recorded on the form stops the handler before the
                        // comment is modified.
                        if (ApprovalForm.this.hasError()) {
                            return;
                        }
                    } finally {
                        approvalComment.getType().setTypeNotNull(value);
                    }

                    String prefix = DocumalStrings.getInstance().getString("/str/tflof130/exe/commprefix");

                    String temp = approvalComment.getValue();
                    temp = UtilString.n2s(temp);
                    // The prefix is prepended unless the comment already starts with it. indexOf
                    // != 0 covers both an absent prefix and one that appears later. For example,
                    // with prefix "P:", "ok" becomes "P:ok", "P:ok" stays the same, and "xP:"
                    // becomes "P:xP:".
                    if (temp.indexOf(prefix) != 0) {
                        temp = prefix + temp;
                        // The prefixed text is written back into approvalComment before the length
                        // check. It therefore stays prefixed even if the check below fails.
                        approvalComment.setValue(temp);
                    }

                    // コメントの文字数制限
                    if (approvalComment.getType().getLength() > 0
                            &&
                            // 制限文字数が設定されているか
                            approvalComment.getValue() != null
                            && approvalComment.getValue().length() > approvalComment.getType()
                                    .getLength()) {
                        // 制限文字数を超える場合、制限文字数を超える旨のエラーを出す。
                        ApprovalForm.this.commentPanel
                                .get(
                                        "commentField:comment:textArea:textArea")
                                .error(new Message(
                                        "VAL020-E",
                                        new Object[] { approvalComment.getName() }));

                        // Reached when a limit is set (length above 0) and the comment, prefix
                        // included, exceeds it. For example, with a 10-character limit and a
                        // 2-character prefix, a 9-character comment becomes 11 characters and is
                        // rejected. The error is attached to the nested text area by its component
                        // path.
                        return;
                    }

                    // 表示中のタブの内容をモデルに登録
                    if (!registTabData(target)) {
                        // Tab data is stored only after the comment checks pass, so a rejected
                        // comment leaves the model untouched.
                        return;
                    }

                    // 承認処理
                    ApprovalForm.this.approvalName = this.getName();
                    // Setting true routes approval() to flowHelper.noticeApproval instead of
                    // flowHelper.approval.
                    ApprovalForm.this.noticeApproval = true;
                    ApprovalForm.this.checkApproval(target);
                }

            };
            // Uses the authority's notice-approval permission rather than the normal approval
            // permission.
            noticeApprovalButton.setVisible(approvalEnable
                    && authority.isNoticeApprovalEnable());
            panel.add(noticeApprovalButton);

            // 差戻ボタン
            RejectButton rejectButton = new RejectButton("rejectButton",
                    new Model(activeFlowBean));
            // The reject button's model wraps the active flow bean. Its selection window reads
            // from that model when offering rejection targets.
            rejectButton.setVisible(approvalEnable
                    && authority.isRejectEnable());
            panel.add(rejectButton);

            // 承認状況パーツ
            ParFlowApprovalStatusPanel flowApprovalStatusPanel = new ParFlowApprovalStatusPanel(
                    "approvalStatusPanel", authority.isAgentApproval());
            // The approval status part is shown only in EDIT mode. The document status part added
            // below is always visible.
            flowApprovalStatusPanel.setVisible(processingMode == 
                    EnumDocumalProcessingMode.EDIT);
            panel.add(flowApprovalStatusPanel);

            // 文書状況パーツ
            ParDocumentStatusPanel documentStatusPanel = 
                    new ParDocumentStatusPanel("documentStatusPanel",
                            activeFlowBean, activeDocDtlBean);
            panel.add(documentStatusPanel);

            return panel;
        }

        /**
         * コメントパネルの作成.
         * 
         * @return パネル
         */
        private WebMarkupContainer createCommentPanel() {

            // 申請可能
            boolean approvalEnable = isApprovalEnable();

            // コメントパーツ
            WebMarkupContainer panel = new WebMarkupContainer("commentPanel");
            panel.setRenderBodyOnly(false);
            // Keeps its own tag and markup id so renderComponents can return it for Ajax
            // re-rendering.
            panel.setOutputMarkupId(true);

            // コメント
            WebMarkupContainer commentField = new WebMarkupContainer(
                    "commentField");
            // Initial visibility follows isApprovalEnable. renderCommentPanel later flips it when
            // that result changes.
            commentField.setVisible(approvalEnable);

            // The text area edits the shared approvalComment object. Approval and rejection read
            // that value directly, so whatever was typed here is what gets sent.
            CmpFeedbackTextArea comment = new CmpFeedbackTextArea("comment",
                    new Model(FlowApprovalMobilePanel.this.approvalComment));

            commentField.add(comment);

            panel.add(commentField);

            return panel;
        }

        /**
         * コメントパーツを更新する.
         * 
         * @param argPanel
         *            コメントパーツ
         * @return 表示が更新された場合はtrue
         */
        private boolean renderCommentPanel(final WebMarkupContainer argPanel) {

            // 申請可能
            boolean approvalEnable = isApprovalEnable();

            // コメント
            WebMarkupContainer commentField = (WebMarkupContainer) argPanel
                    .get("commentField");

            // Returns false when visibility already matches, so the caller does not re-render an
            // unchanged panel. For example, once approval becomes impossible, a visible field is
            // hidden and true is returned.
            if (commentField.isVisible() == approvalEnable) {
                return false;
            }
            commentField.setVisible(approvalEnable);

            return true;
        }

        /**
         * 承認前のチェック処理.
         * @param target AjaxRequestTarget
         */
        private void checkApproval(final AjaxRequestTarget target) {

            // 選択中のフロー情報
            FlowBean activeFlowBean = getActiveFlowBean();
            // Checks run in order, and the first failure stops the chain. A check that opens a
            // window resumes elsewhere on "yes": the many-distribution window continues at
            // approvalConfirm, and the many-approval window continues at approvalPassword. The
            // later checks in this method are therefore not rerun after those windows.
            try {
                // 選択中のActivity
                AbstractFlowActBean<?> activeActBean = getActiveActBean();

                // 編集中の文書のチェック
                if (!flowHelper.checkEditingDocuments(activeFlowBean,
                        this.approvalName, activeActBean)) {
                    // A false result ends the chain here without opening any window.
                    return;
                }

                // 複数分配の承認チェック
                if (!flowHelper.checkManyDistribute(activeFlowBean)) {
                    // 確認メッセージの表示
                    this.manyDistConfirmWindow
                            .setModel(new Model(ConfirmInOut
                                    .create("APP120-Q", null)));
                    // APP120-Q is shown in the many-distribution window. Its close handler decides
                    // whether approval continues.
                    this.manyDistConfirmWindow.show(target);
                    return;
                }

                // 複数承認のチェック
                if (!flowHelper.checkManyApproval(activeFlowBean)) {
                    // 確認メッセージの表示
                    this.approvalConfirmWindow
                            .setModel(new Model(ConfirmInOut
                                    .create("APP122-Q", null)));
                    // APP122-Q reuses approvalConfirmWindow. The same "yes" leads to the password
                    // step, skipping the APP100-Q question in approvalConfirm.
                    this.approvalConfirmWindow.show(target);
                    return;
                }

                // 同一アクションユーザ内にユーザグループが存在する場合は、
                // ユーザグループに設定されたユーザが全員承認にあるかのチェックをおこなう
                // (複数承認の場合のみ)

                if ("3".equals(activeFlowBean.getFlwCflg().getString())
                        || "2".equals(activeFlowBean.getFlwCflg().getString())) {
                    // 複数承認フロー
                    if (activeFlowBean.getExecutingActBox() == 0) {
                        // The user-group check runs only for flows whose FlwCflg string is "3" or
                        // "2", and only when getExecutingActBox() returns 0. A false result stops
                        // without reaching approvalConfirm.
                        if (!flowHelper
                                .checkAllActionUserGroup(activeFlowBean)) {
                            return;
                        }
                    }
                }

            } catch (DocumalException e) {
                // エラーが発生した場合、エラー画面を表示します。
                DocumalErrorHandler.error(e, FlowApprovalMobilePanel.this);
                // Any DocumalException from the checks shows the error and leaves the panel. The
                // chain does not continue.
                returnPrevPage();
                return;
            }

            // 承認の確認をおこない、承認処理をおこなう
            approvalConfirm(target);
        }

        /**
         * 承認処理可能かチェックする.
         * 
         * @return 承認処理可能な場合はtrue
         */
        private boolean isApprovalEnable() {

            // モード
            EnumDocumalProcessingMode processingMode = getProcessingMode();

            // The gates are checked in order. In REFERENCE mode the document and flow beans are
            // never read.
            if (processingMode != EnumDocumalProcessingMode.EDIT) {
                return false;
            }

            // 文書情報
            DocumentDocDetailBean activeDocDtlBean = getActiveDocDtlBean();
            // In EDIT mode the active document detail bean is dereferenced without a null check,
            // so it must be set.
            String staClas = activeDocDtlBean.getStaClas().getValue();

            if ("10".equals(staClas)) {
                // 差戻文書の場合は承認不可
                return false;
            }

            // 選択中のフロー情報
            FlowBean activeFlowBean = getActiveFlowBean();

            // While the flow itself is being edited, approving is blocked even in EDIT mode.
            if (activeFlowBean.isFlowEdit()) {
                // フロー編集中の場合は、承認不可
                return false;
            }

            return true;

        }

        /**
         * 承認の確認をおこなう.
         * 
         * @param argTarget
         *            Ajaxターゲット
         */
        private void approvalConfirm(final AjaxRequestTarget argTarget) {

            // When the helper asks for confirmation, APP100-Q is shown in the shared
            // approvalConfirmWindow. A "yes" there continues at approvalPassword, the same step
            // this method otherwise calls directly.
            if (flowHelper.isApprovalConfirm()) {
                // 承認確認

                // 確認メッセージの表示
                this.approvalConfirmWindow
                        .setModel(
                                new Model(ConfirmInOut.create("APP100-Q", null)));
                this.approvalConfirmWindow.show(argTarget);
                return;
            }

            // 承認パスワードチェック
            approvalPassword(argTarget);
        }
        
        /**
         * 承認パスワードのチェックをおこなう.
         * @param argTarget Ajaxターゲット
         */
        private void approvalPassword(final AjaxRequestTarget argTarget) {
        	// 選択中のActivity
            AbstractFlowActBean<?> activeActBean = getActiveActBean();
        	// When a password is required, the window model carries the active act, the name
        	// recomputed by getApprovalName(), and the notice flag. A successful close then
        	// continues at approval.
        	if (flowHelper.isCheckPasswordRequired(activeActBean)) {
        		// チェックパスワードのモーダルウィンドウを開く
                this.checkPasswordWindow
                        .setModel(
                                new Model(
                                		FlowApprovalPasswordInOut.create(activeActBean, this.getApprovalName(), this.noticeApproval)
                                )
                        );
                this.checkPasswordWindow.show(argTarget);
                return;
        	}
        	// Without a password requirement, processing goes straight to approval in the same
        	// request.
        	approval(argTarget);
        }
        
        /**
         * 承認処理をおこなう.
         * @param target Ajaxターゲット
         */
        private void approval(final AjaxRequestTarget target) {
        	// 選択中のフロー
            FlowBean activeFlowBean = getActiveFlowBean();

            // 選択中のActivity
            AbstractFlowActBean<?> activeActBean = getActiveActBean();

            // 権限のチェック
            try {
                // Authority is checked again, via the inherited no-argument checkAuthority,
                // immediately before the state-changing call. This happens because the chain may
                // have crossed several Ajax requests.
                checkAuthority();
            } catch (DocumalException e) {
                // エラーが発生した場合、エラー画面を表示します。
                DocumalErrorHandler.error(e, FlowApprovalMobilePanel.this);
                returnPrevPage();
                return;
            }

            try {
                // 承認処理
            	boolean result; 
                // The notice flag chooses which helper method runs. Both receive the current
                // comment text and the stored approvalName.
                if (this.noticeApproval) {
                	// 保留承認
                    result = flowHelper.noticeApproval(activeActBean,
                            FlowApprovalMobilePanel.this.approvalComment
                                    .getValue(), this.approvalName);
                } else {
                	// 承認
                    result = flowHelper.approval(activeActBean,
                            FlowApprovalMobilePanel.this.approvalComment
                                    .getValue(), this.approvalName);
                }

                // A false helper result reloads the current data instead of redirecting, and no
                // success message is queued.
                if (!result) {
                    // 状況再取得
                    reloadData(target);
                    return;
                }

                // 承認実行メッセージ を表示する。
                Message message = new Message("APP210-I",
                        new Object[] { this.approvalName,
                                activeFlowBean.getDocumentName() });
                // The APP210-I text, carrying the approval name and document name, is queued as
                // info feedback before the redirect.
                this.info(message.toString());

                // 前ページにリダイレクトする。
                returnRedirectPrevPage();

            } catch (DocumalException e) {
                // エラーが発生した場合、エラー画面を表示します。
                DocumalErrorHandler.error(e, FlowApprovalMobilePanel.this);
                // If reloading after the error is not possible, the panel falls back to returning
                // to the previous page.
                if (!reloadData(target, e)) {
                    returnPrevPage();
                }
            }

        }

        /**
         * 差戻処理をおこなう.
         * @param target AjaxRequestTarget
         * @param toActBean 差戻先 Act
         * @param rejectApcl 差戻区分
         */
        private void reject(final AjaxRequestTarget target,
                final AbstractFlowActBean<?> toActBean, final String rejectApcl) {

            // 選択中のフロー
            FlowBean activeFlowBean = getActiveFlowBean();

            // 選択中のActivity
            AbstractFlowActBean<?> activeActBean = getActiveActBean();

            // 権限のチェック
            try {
                // Same authority re-check and exit path as approval. No helper call is made if it
                // throws.
                checkAuthority();
            } catch (DocumalException e) {
                // エラーが発生した場合、エラー画面を表示します。
                DocumalErrorHandler.error(e, FlowApprovalMobilePanel.this);
                returnPrevPage();
                return;
            }

            // This overload rejects back to a specific act. rejectApcl comes unchanged from the
            // selection window's output.
            try {
                // 差戻処理

                boolean result = flowHelper.reject(activeActBean, toActBean,
                        FlowApprovalMobilePanel.this.approvalComment
                                .getValue(), rejectApcl, this.approvalName);

                if (!result) {
                    // 状況再取得
                    reloadData(target);
                    return;
                }

                // 承認実行メッセージ を表示する。
                Message message = new Message("APP210-I",
                        new Object[] { this.approvalName,
                                activeFlowBean.getDocumentName() });
                // Success reuses the APP210-I message with the button's name, then redirects just
                // as approval does.
                this.info(message.toString());

                // 前ページにリダイレクトする。
                returnRedirectPrevPage();

            } catch (DocumalException e) {
                // エラーが発生した場合、エラー画面を表示します。
                DocumalErrorHandler.error(e, FlowApprovalMobilePanel.this);
                // On helper failure the error is shown first; the previous page is used only if
                // reloadData(target, e) returns false.
                if (!reloadData(target, e)) {
                    returnPrevPage();
                }
            }

        }

        /**
         * 差戻処理をおこなう.
         * @param target AjaxRequestTarget
         * @param toAcbBean 差戻先 Acb
         * @param rejectApcl 差戻区分
         */
        private void reject(final AjaxRequestTarget target,
                final AbstractFlowAcbBean<?> toAcbBean, final String rejectApcl) {

            // 選択中のフロー
            FlowBean activeFlowBean = getActiveFlowBean();

            // 選択中のActivity
            AbstractFlowActBean<?> activeActBean = getActiveActBean();

            // 権限のチェック
            try {
                // Authority is checked again, as in the act-target overload, before rejecting to
                // an acb.
                checkAuthority();
            } catch (DocumalException e) {
                // エラーが発生した場合、エラー画面を表示します。
                DocumalErrorHandler.error(e, FlowApprovalMobilePanel.this);
                returnPrevPage();
                return;
            }

            // Differs from the overload above only in passing the target acb, not an act, to
            // flowHelper.reject.
            try {
                // 差戻処理

                boolean result = flowHelper.reject(activeActBean, toAcbBean,
                        FlowApprovalMobilePanel.this.approvalComment
                                .getValue(), rejectApcl, this.approvalName);

                if (!result) {
                    // 状況再取得
                    reloadData(target);
                    return;
                }

                // 承認実行メッセージ を表示する。
                Message message = new Message("APP210-I",
                        new Object[] { this.approvalName,
                                activeFlowBean.getDocumentName() });
                this.info(message.toString());

                // 前ページにリダイレクトする。
                returnRedirectPrevPage();

            } catch (DocumalException e) {
                // エラーが発生した場合、エラー画面を表示します。
                DocumalErrorHandler.error(e, FlowApprovalMobilePanel.this);
                // Same fallback as the other paths: reload if possible, otherwise return to the
                // previous page.
                if (!reloadData(target, e)) {
                    returnPrevPage();
                }
            }

        }

        /**
         * 承認種類の取得.
         * 
         * @return 承認種類
         */
        private String getApprovalName() {

            // 選択中のAcb
            AbstractFlowAcbBean<?> activeAcbBean = getActiveAcbBean();

            // The property "common/acbname/fixed", default false, picks between two rule sets. Acb
            // number 1 is tested before any type check in both, so a create acb numbered 1 still
            // gets the request label.
            if (DocumalProperties.getInstance().getBoolean(
                    "common/acbname/fixed", false)) {
                // アクションノードの名称固定

                if (activeAcbBean.getAcbNumb().getValue() == 1) {
                    // 一発目のアクションの場合
                    // 申請
                    return UtilStringResource.createString(
                            "approvalButton.request.label",
                            FlowApprovalMobilePanel.this).getString();
                }

                // Only in the fixed rule set do create and approval acbs get standard labels
                // rather than their own names.
                if (activeAcbBean instanceof FlowCreateAcbBean) {
                    // 文書の登録
                    return UtilStringResource.createString(
                            "approvalButton.create.label",
                            FlowApprovalMobilePanel.this).getString();
                }

                if (activeAcbBean instanceof FlowApprovalAcbBean) {
                    // 承認
                    return UtilStringResource.createString(
                            "approvalButton.approve.label",
                            FlowApprovalMobilePanel.this).getString();
                }
                if (activeAcbBean instanceof FlowDistributeAcbBean) {
                    // 受信
                    return UtilStringResource.createString(
                            "approvalButton.receive.label",
                            FlowApprovalMobilePanel.this).getString();
                }

                // Any other acb type in the fixed rule set falls back to the acb's own name.
                return activeAcbBean.getAcbNamm().getString();
            }

            // 申請 or 受信 or アクションノード名
            if (activeAcbBean.getAcbNumb().getValue() == 1) {
                // 一発目のアクションの場合
                // 申請
                return UtilStringResource.createString(
                        "approvalButton.request.label",
                        FlowApprovalMobilePanel.this).getString();
            }
            // Without the property only distribute acbs are relabelled. For example, an approval
            // acb numbered 3 named "X" yields "X" here, but the approve label when fixed.
            if (activeAcbBean instanceof FlowDistributeAcbBean) {
                // 受信
                return UtilStringResource.createString(
                        "approvalButton.receive.label",
                        FlowApprovalMobilePanel.this).getString();
            }

            return activeAcbBean.getAcbNamm().getString();

        }

        /**
         * ManyDistConfirmWindowクラス.
         * 
         */
        private class ManyDistConfirmWindow extends ConfirmModalWindow {
            /**
             * The serialVersionUID.
             */
            private static final long serialVersionUID = 1L;

            /**
             * コンストラクタ.
             * 
             * @param argId
             *            ID
             */
            public ManyDistConfirmWindow(final String argId) {
                super(argId);
            }

            @Override
            protected void closedModalWindow(final AjaxRequestTarget target) {

                // The window and every page component are added to the target, so the whole page
                // refreshes after the window closes.
                target.addComponent(this);

                ExtAjaxRequestTargetUtility
                        .addAllComponentToAjaxRequestTarget(getPage(), target);

                ConfirmInOut inOut = this.getModelObject();

                // Return code 0 is the only answer that resumes the chain. Any other code ends it
                // without approving.
                if (inOut.isReturnCode(0)) {
                    // はい
                    // 承認処理
                    ApprovalForm.this.approvalConfirm(target);
                }
            }
        }

        /**
         * 承認確認モーダルウィンドウクラス.
         * 
         */
        private class ApprovalConfirmWindow extends ConfirmModalWindow {
            /**
             * The serialVersionUID.
             */
            private static final long serialVersionUID = 1L;

            /**
             * コンストラクタ.
             * 
             * @param argId
             *            ID
             */
            public ApprovalConfirmWindow(final String argId) {
                super(argId);
            }

            @Override
            protected void closedModalWindow(final AjaxRequestTarget target) {

                target.addComponent(this);

                ExtAjaxRequestTargetUtility
                        .addAllComponentToAjaxRequestTarget(getPage(), target);

                ConfirmInOut inOut = this.getModelObject();

                // Continues at the password step, whether the window was showing APP122-Q or
                // APP100-Q.
                if (inOut.isReturnCode(0)) {
                    // はい
                    // パスワード入力
                    ApprovalForm.this.approvalPassword(target);
                }
            }
        }
        
        /**
         * チェックパスワードウィンドウクラス.
         * 
         */
        private class CheckPasswordWindow extends FlowApprovalPasswordModalWindow {
            /**
             * The serialVersionUID.
             */
            private static final long serialVersionUID = 1L;

            /**
             * コンストラクタ.
             * 
             * @param argId
             *            ID
             */
            public CheckPasswordWindow(final String argId) {
                super(argId);
            }

            @Override
            protected void closedModalWindow(final AjaxRequestTarget target) {

                target.addComponent(this);

                ExtAjaxRequestTargetUtility
                        .addAllComponentToAjaxRequestTarget(getPage(), target);

                FlowApprovalPasswordInOut inOut = 
                		this.getModelObject();

                // Only return code 0 leads to approval. Any other result leaves the flow
                // unchanged.
                if (inOut.isReturnCode(0)) {
                    // はい
                	ApprovalForm.this.approval(target);
                }
            }
        }
        
        /**
         * 差戻ボタンクラス.
         * 
         */
        private class RejectButton extends
                CmpAjaxFlowSelectMobileSubmitButton {

            /**
             * The serialVersionUID.
             */
            private static final long serialVersionUID = 1L;

            /**
             * コンストラクタ.
             * 
             * @param argId
             *            ID
             * @param argModel
             *            モデル
             */
            public RejectButton(final String argId,
                    IModel<IFlowViewBean> argModel) {
                // The REJECT selection mode makes the inherited button offer rejection targets.
                // The chosen target arrives through onRegistered.
                super(argId, argModel,
                        EnumFlowSelectSelectionMode.REJECT);
            }

            @Override
            protected void onRejection(
                    final FlowSelectMobileModalWindow argWindow,
                    final AjaxRequestTarget target) {

                // 表示中のタブの内容をモデルに登録
                if (!registTabData(target)) {
                    return;
                }

                // The name is taken from the button before the editing check, which reports
                // against it. The notice flag is left as is because the reject paths never read
                // it.
                ApprovalForm.this.approvalName = this.getButtonName();
                // 選択中のフロー情報
                FlowBean activeFlowBean = getActiveFlowBean();

                // 選択中のActivity
                AbstractFlowActBean<?> activeActBean = getActiveActBean();

                try {
                    // 編集中の文書のチェック
                    if (!flowHelper.checkEditingDocuments(activeFlowBean,
                            ApprovalForm.this.approvalName, activeActBean)) {
                        return;
                    }
                } catch (DocumalException e) {
                    // エラーが発生した場合、エラー画面を表示します。
                    DocumalErrorHandler.error(e, FlowApprovalMobilePanel.this);
                    // A DocumalException during the editing check shows the error and leaves the
                    // page. The selection window never opens.
                    returnPrevPage();
                    return;
                }

                // The selection window opens only after tab data is stored and the editing check
                // passes.
                argWindow.show(target);
            }

            @Override
            protected void onRegistered(final FlowSelectInOut.Output argOutput,
                    final AjaxRequestTarget argTarget) {

                // 選択されたAcbの取得
                List<IFlowViewAcbBean> acbList = argOutput.getSelAcbList();

                // Only the first selected acb is used; an empty acb list skips this branch. The
                // act list is examined afterwards in the same way.
                if (acbList.size() > 0) {

                    AbstractFlowAcbBean<?> toAcbBean = (AbstractFlowAcbBean<?>) acbList
                            .get(0);

                    // 差戻区分の取得
                    String rejectApcl = argOutput.getRejectClass();

                    ApprovalForm.this.reject(argTarget, toAcbBean, rejectApcl);
                }

                // 選択されたActの取得
                List<IFlowViewActBean> actList = argOutput.getSelActList();

                if (actList.size() > 0) {

                    // Only the first selected act is used; the cast to AbstractFlowActBean<?>
                    // routes the call to the act-target reject overload.
                    AbstractFlowActBean<?> toActBean = (AbstractFlowActBean<?>) actList
                            .get(0);

                    // 差戻区分の取得
                    String rejectApcl = argOutput.getRejectClass();

                    ApprovalForm.this.reject(argTarget, toActBean, rejectApcl);
                }
            }
        }
    }
}
