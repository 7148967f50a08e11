/*
 * Runs the workflow approval screen for one activity of a document's workflow as a Wicket panel.
 * It chooses edit or reference mode from the flow authority and the active activity's status,
 * picks the document to show, and builds a form with approve, notice-approve and reject buttons
 * plus a comment area. Approving runs a chain: save tab data, check documents being edited, then
 * optional confirmation dialogs, an optional password dialog, and finally the helper's approval
 * call. Each modal window's close handler resumes the chain at the step after its own. The comment
 * value, the button name and the notice flag are shared by the buttons, dialogs and final calls.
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
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowSelectSubmitButton;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentStatusPanel;
import com.belnonex.pd.v4.view.basic.parts.flow.ParFlowApprovalStatusPanel;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;
import com.belnonex.pd.v4.view.internal.oth.confirm.ConfirmInOut;
import com.belnonex.pd.v4.view.internal.oth.confirm.ConfirmModalWindow;
import com.belnonex.pd.v4.view.internal.sel.selflow.EnumFlowSelectSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.selflow.FlowSelectInOut;
import com.belnonex.pd.v4.view.internal.sel.selflow.FlowSelectModalWindow;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.password.FlowApprovalPasswordInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.password.FlowApprovalPasswordModalWindow;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.AbstractFlowBasicInput;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.AbstractFlowBasicPanel;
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
 * 文書操作【ワークフロー申請決裁パネル】処理<br>
 */
public class FlowApprovalPanel
    extends AbstractFlowBasicPanel<FlowApprovalInOut> {
    
	private static final long serialVersionUID = 1L;

    /** logger */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowApprovalPanel.class);

    /**
     * ワークフローAPIへの情報アクセスに対応するhelper
     */
    private final FlowDetailControllerHelper flowHelper = new FlowDetailControllerHelper();

    /** 編集用 申請決裁コメント */
    private ValLocalValueString approvalComment = null;

    /** 申請決裁フォーム */
    private ApprovalForm approvalForm = null;
    
    /**
     * @param id
     * @param model
     */
    public FlowApprovalPanel(final String id, final IModel<FlowApprovalInOut> model) {
        // The base panel receives the input model. The body of the screen is built later, in
        // initSubPanel, not here.
        super(id,
              model);
        // The guard skips the trace call when trace logging is off.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 機能コードを取得する。<br>
     * 
     * @return 機能コード
     */
    @Override
    public String getFunctionCode() {
        return "RWORF410";
    }

    @Override
    public String getFullPanelName() {
        // 文書名 + 画面名の形にする
        String documentName = "";

        // Each step of the chain (bean, name value, string) is null-checked. If any step is
        // missing, the prefix stays empty and only the base panel name is used.
        DocumentDocDetailBean activeDocDtlBean = getActiveDocDtlBean();
        if (activeDocDtlBean != null && activeDocDtlBean.getComNamm() != null
            && activeDocDtlBean.getComNamm().getString() != null) {
            documentName = new StringBuilder(activeDocDtlBean.getComNamm().getString()).append(" - ")
                    .toString();
        }

        // ヘッダの表示文字列を更新する
        if (getCaptionPanel() != null && getCaptionPanel().get("panelCaption") != null) {
            // The caption is updated only when the caption panel exists and has a "panelCaption"
            // child. Otherwise only the returned string reflects the document name.
            getCaptionPanel().get("panelCaption")
                .setDefaultModel(new Model(new StringBuilder(documentName).append(super.getFullPanelName())
                        .toString()));
        }

        // Rebuilds the same string that was set on the caption, so the caption and the return
        // value match.
        return new StringBuilder(documentName)
        .append(super.getFullPanelName()).toString();
    }
    
    /**
     * 当クラス独自の初期化処理を行う。<br>
     * 
     * @throws DocumalException
     *             DocumalException
     */
    @Override
    protected void initSubPanel()
        throws DocumalException {
    	// Runs as part of the base panel's setup. It reads the active activity bean, which must
    	// already be resolved at this point.
    	AbstractFlowActBean<?> activeActBean = getActiveActBean();

        // ワークフロー申請決裁コメント　⇒ 文書情報ヘッダ部とは別で管理する
        this.approvalComment = ValLocalValueCreator.createValueString("LOCAL_APPROVAL_COMMENT_STRING");
        // The comment starts from the activity's stored memo, so a comment saved earlier reappears
        // in the text area.
        this.approvalComment.setValue(activeActBean.getActMemm().getValue());

        // The form is created only after approvalComment is set. The comment text area binds to
        // that field, and the form's init reads the mode, authority and active beans of this
        // panel.
        this.approvalForm = new ApprovalForm("approvalForm");
        add(this.approvalForm);
    }

    /**
     * 当クラス固有の初期化処理を行う。<br>
     * 
     */
    @Override
    protected void initPanelOther() {
    	// 独自の処理なし
    }

    /**
     * Called when the panel is redrawn. It returns the components the form rebuilt or whose
     * visibility changed, so only those need refreshing.
     */
    @Override
    protected List<Component> renderComponents() {
        return this.approvalForm.renderComponents();
    }

    /**
     * Every tab is enabled on this screen, whatever tab ID is asked for.
     */
    @Override
    protected boolean isEnableTab(AbstractFlowBasicInput.TabID argTabID) {
        return true;
    }

    /**
     * Adding distribution targets is switched off on the approval screen.
     */
    @Override
    protected boolean isAddDistributeEnable() {
        return false;
    }

    /**
     * 表示対象の文書キー情報を取得し、返却する。<br>
     * <ol>
     * <li>編集時、起動対象の文書登録活動が仮登録で参照権限がある場合：その文書を返却。</li>
     * <li>対象ワークフローの文書登録活動で参照権限がある文書を返却。</li>
     * <li>上記以外：先頭の文書登録活動の文書を返却。</li>
     * </ol>
     * 
     * @return 文書キー情報
     */
    @Override
    protected KeyDocument getInitialDocumentKey() {
        // Picks the document in three passes. First, in edit mode, a tentatively registered
        // document on the active create activity. Next, the first create activity in the flow with
        // reference authority. Last, block 1, activity 1, with no authority check.
        FlowSecurityController.FlowAuthority authority = getAuthority();

        FlowBean activeFlowBean = getActiveFlowBean();

        AbstractFlowActBean<?> activeActBean = getActiveActBean();

        // 編集時
        if (getProcessingMode() == EnumDocumalProcessingMode.EDIT) {
            // 文書登録行の活動で仮登録の場合は参照権限があれば優先的に参照させる
            if (activeActBean instanceof FlowCreateActBean) {
                FlowCreateActBean creActBean = (FlowCreateActBean) activeActBean;
                FlowCreateActPropertyBean creActPropertyBean = creActBean.getPropertyBean();
                // Only document status class "10" takes this shortcut. For any other status, the
                // search falls through to the scan of all activities.
                if ("10".equals(creActPropertyBean.getDocStaClas().getValue())) {
                    String docCode = creActPropertyBean.getDocCode().getValue();
                    int comEdin = creActPropertyBean.getComEdin().getValue();
                    // The authority lookup is keyed by the document code and comEdin. A null
                    // result is treated the same as having no reference authority.
                    FlowSecurityController.DocumentAuthority documentAuthority = authority.getDocumentAuthority(docCode,
                                                                                         comEdin);
                    if (documentAuthority != null) {
                        if (documentAuthority.isReferenceAuthority()) {
                            // 参照権限があるものを文書IDを優先に
                            return new KeyDocument(docCode,
                                                   comEdin);
                        }
                    }
                }
            }
        }
        // Walks the blocks and their activities in view-list order and returns the first create
        // activity whose document is readable. Activities that are not create activities are
        // skipped.
        for (IFlowViewAcbBean acbBean : activeFlowBean.getViewAcbList()) {
            for (IFlowViewActBean actBean : acbBean.getViewActList()) {
                if (actBean instanceof FlowCreateActBean) {
                    FlowCreateActBean creActBean = (FlowCreateActBean) actBean;
                    FlowCreateActPropertyBean creActPropertyBean = creActBean.getPropertyBean();
                    String docCode = creActPropertyBean.getDocCode().getValue();
                    // Create activities with no document code yet are skipped here, so an empty
                    // key is not returned by this pass.
                    if (docCode != null) {
                        int comEdin = creActPropertyBean.getComEdin().getValue();
                        FlowSecurityController.DocumentAuthority documentAuthority = authority.getDocumentAuthority(docCode,
                                                                                             comEdin);
                        if (documentAuthority != null) {
                            if (documentAuthority.isReferenceAuthority()) {
                                // 参照権限があるものを文書IDを優先に
                                return new KeyDocument(docCode,
                                                       comEdin);
                            }
                        }
                    }
                }
            }
        }

        // Fallback when nothing readable was found. Block number 1 must be a FlowCreateAcbBean, or
        // the cast fails with ClassCastException.
        FlowCreateAcbBean creAcbBean = (FlowCreateAcbBean) activeFlowBean.getAcbBeanByNum(1);
        FlowCreateActBean creActBean = creAcbBean.getActBeanByNum(1);

        FlowCreateActPropertyBean creActPropertyBean = creActBean.getPropertyBean();
        // Unlike the scan above, this pass does not check the document code for null or check
        // authority. It returns whatever the first create activity holds.
        String docCode = creActPropertyBean.getDocCode().getValue();
        int comEdin = creActPropertyBean.getComEdin().getValue();

        return new KeyDocument(docCode,
                               comEdin);
    }

    /**
     * 起動された画面の処理モード種類（参照・編集）を特定する。<br>
     * <ul>
     * <li>ワークフローIDの存在チェック
     * <li>対象ワークフローの参照権限有無をチェック
     * <li>起動対象活動の状態が処理前状態、決裁権限有の場合「編集」、それ以外「参照」
     * </ul>
     * 
     * @param argAuthority ワークフロー権限情報
     * @return 画面処理モード
     * @throws DocumalException 存在しない、権限なしの場合発生
     */
    @Override
    protected EnumDocumalProcessingMode checkAuthority(FlowSecurityController.FlowAuthority argAuthority)
            throws DocumalException {
        // ワークフローの存在チェック
        if (!argAuthority.isExists()) {
            // A missing workflow stops the screen. The message carries the flow code.
            throw new DocumalException(new Message("SVC111-E", new Object[] {getActiveFlowBean().getFlwCode().getValue()}));
        }
        // 参照権限チェック
        if (!argAuthority.isReferenceAuthority()) {
            // Without reference authority the screen cannot open, even in reference mode.
            throw new DocumalException(new Message("APP410-E"));
        }

        AbstractFlowActBean<?> activeActBean = getActiveActBean();
        // Edit mode needs both conditions: the active activity's status equals
        // DocConsts.ACT_STA_RUN, and the user has approval authority. Failing either one gives
        // reference mode.
        if (activeActBean.getStatus() == DocConsts.ACT_STA_RUN && argAuthority.isApprovalAuthority()) {
            return EnumDocumalProcessingMode.EDIT;
        }
        return EnumDocumalProcessingMode.REFERENCE;
    }

    /**
     * ワークフロー作成元の文書を作成する。<br>
     * 
     * @param creActBean 対象の文書登録活動Bean
     * @return 作成可能の場合、true
     * @throws DocumalException ビジネスロジックエラー時に発生する
     */
	@Override
    protected boolean createDocument(FlowCreateActBean creActBean)
        throws DocumalException {
        // Delegates to the helper. Its boolean result is passed back unchanged as "document can be
        // created".
        return this.flowHelper.createEmptyDocument(creActBean);
    }

    /**
     * 編集時、対象のワークフローを配備する。<br>
     * 
     * @param flowBean 対象のワークフロー<br>
     */
@Override
    protected void deployFlow(FlowBean flowBean)
        throws DocumalException {
        // In reference mode the flow is not deployed, so viewing has no effect on deployment.
        if (getProcessingMode() == EnumDocumalProcessingMode.EDIT) {
            this.flowHelper.deploy(flowBean);
        }
    }

    /**
     * 申請決裁フォーム<br>
     */
    private class ApprovalForm
    extends CmpForm<Void> {

        /** UID */
        private static final long serialVersionUID = 1L;

        /** 申請決裁名称 */
        private String approvalName = "";

        /** インフォメーション決裁フラグ */
        private boolean noticeApproval = false;

        /** 担当選択時の確認Window */
        private ManyDistConfirmWindow manyDistConfirmWindow = null;

        /** ワークフロー申請決裁確認メッセージWindow */
        private ConfirmModalWindow approvalConfirmWindow = null;

        /** 決裁パスワードチェック */
        private FlowApprovalPasswordModalWindow checkPasswordWindow = null;

        /** コマンドパネル */
        private WebMarkupContainer commandPanel = null;

        /** ワークフロー申請決裁コメントパネル */
        private WebMarkupContainer commentPanel = null;

        /**
         * @param id
         */
        public ApprovalForm(final String id) {
            // The form holds all approval controls. init builds both panels immediately, using the
            // enclosing panel's mode, authority and beans.
            super(id);
            init();
        }

        /**
         * The command panel is rebuilt every time, because button visibility, labels and status
         * panels depend on the current mode and authority. addOrReplace swaps out the old instance
         * with the same ID.
         */
        public final List<Component> renderComponents() {
            List<Component> changes = new ArrayList<Component>();

            this.commandPanel = createCommandPanel();
            addOrReplace(this.commandPanel);
            changes.add(this.commandPanel);

            // The comment panel is not rebuilt. Only its field's visibility is toggled, and it is
            // added to the refresh list just when that visibility actually changed.
            if (renderCommentPanel(this.commentPanel)) {
                changes.add(this.commentPanel);
            }

            return changes;
        }

        /**
         * Used once, from the constructor, while the form is still empty, so plain add is enough.
         * Later refreshes go through renderComponents.
         */
        private void init() {
            // コマンドパネルの設定
            this.commandPanel = createCommandPanel();
            add(this.commandPanel);

            // コメントパネルの設定
            this.commentPanel = createCommentPanel();
            add(this.commentPanel);
        }
        
        /**
         * コマンドパネルの作成をまとめたメソッド
         * @return WebMarkupContainer コマンドパネル
         */
        private WebMarkupContainer createCommandPanel() {
            //前提条件となる情報を取得
            EnumDocumalProcessingMode processingMode = getProcessingMode();
            // The mode, authority and active beans are read once here and used for every control
            // below.
            FlowSecurityController.FlowAuthority authority = getAuthority();
            FlowBean activeFlowBean = getActiveFlowBean();
            DocumentDocDetailBean activeDocDtlBean = getActiveDocDtlBean();

            boolean approvalEnable = this.isApprovalEnable();

            // One label is computed for both the approve and notice-approve buttons. The same
            // method supplies the name passed to the password dialog.
            String name = this.getApprovalName();
            
            //以下すべての部品はコマンドパネルに対して追加する
    		WebMarkupContainer panel = new WebMarkupContainer("commandPanel");
    		panel.setRenderBodyOnly(false);
    		// The markup ID lets Ajax responses re-render this container when renderComponents
    		// replaces it.
    		panel.setOutputMarkupId(true);

    		//担当選択確認のモーダルウィンドウを設定
    		manyDistConfirmWindow = new ManyDistConfirmWindow("manyDistConfirmWindow");
    		// The windows are re-created on each rebuild and the form fields overwritten.
    		// checkApproval and approvalConfirm therefore always show the windows that belong to
    		// the current command panel.
    		panel.add(manyDistConfirmWindow);

            //確認モーダルの表示
            approvalConfirmWindow = new ApprovalConfirmWindow("approvalConfirmWindow");
            panel.add(approvalConfirmWindow);

            //決裁パスワード入力のモーダルの表示
            checkPasswordWindow = new CheckPasswordWindow("checkPasswordWindow");
            panel.add(checkPasswordWindow);

            // Approve flow: save tab data first and stop if that fails. Then record this button's
            // name, clear the notice flag and start the check chain.
            CmpAjaxFlowApprovalButton approvalButton = new CmpAjaxFlowApprovalButton("approvalButton",name){
				private static final long serialVersionUID = 1L;
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> paramForm) {
                    // データの更新
                    if (!registTabData(target)) {
                        return;
                    }
                    // approvalName later appears in the success message and is passed to the
                    // helper calls.
                    approvalName = this.getName();
                    noticeApproval = false;
                    checkApproval(target);
				}
			};
			// Shown only when approval is possible on this screen and the authority allows
			// approval.
			approvalButton.setVisible(approvalEnable && authority.isApprovalEnable());
            panel.add(approvalButton);

			// Notice approval first validates with the comment made required, prefixes the
			// comment, checks its length, then saves tab data and runs the same check chain with
			// the notice flag set.
			CmpAjaxFlowNoticeApprovalButton noticeApprovalButton = new CmpAjaxFlowNoticeApprovalButton("noticeApprovalButton",name){
				private static final long serialVersionUID = 1L;
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> paramForm) {

                    // インフォメーション決裁時はコメントを一時的に必須としてバリデートする
                    boolean notNull = approvalComment.getType().isTypeNotNull();
                    try {
                        approvalComment.getType().setTypeNotNull(true);
                        // If validation fails, the early return still passes through the finally
                        // block, which restores the flag.
                        validateComponents();
                        if (hasError()) {
                            // エラーがあるので後処理を行わない
                            return;
                        }
                    } finally {
                        approvalComment.getType().setTypeNotNull(notNull);
                    }
                    // The prefix comes from the string resources. It is added only when the
                    // comment does not already start with it, so pressing the button twice does
                    // not double it. For a prefix P and a comment C the result is P+C, while P+C
                    // stays P+C.
                    String prefix = DocumalStrings.getInstance().getString("/str/tflof130/exe/commprefix");
                    String noticeComment = UtilString.n2s(approvalComment.getValue());
                    if (noticeComment.indexOf(prefix) != 0) {
                        noticeComment = prefix + noticeComment;
                        approvalComment.setValue(noticeComment);
                    }
                    // The length is checked after prefixing, because the prefix can push a comment
                    // that was valid over the limit. A type length of 0 or less means no limit.
                    // Example: a limit of 100, a 98-character comment and a 3-character prefix
                    // give 101, so the error is raised.
                    if (approvalComment.getType().getLength() > 0 && approvalComment.getValue() != null
                        && approvalComment.getValue().length() > approvalComment.getType().getLength()) {
                        // The error is attached to the inner text area, found by its full
                        // component path. The method returns before any data is saved.
                        commentPanel.get("commentField:comment:textArea:textArea").error(
                                                                              new Message("VAL020-E",
                                                                                          new Object[] {approvalComment.getName()}));
                        return;
                    }

                    // データの更新
                    if (!registTabData(target)) {
                        return;
                    }
                    approvalName = this.getName();
                    noticeApproval = true;
                    checkApproval(target);
				}
			};
			// Shown only when approval is possible and the authority allows notice approval.
			noticeApprovalButton.setVisible(approvalEnable && authority.isNoticeApprovalEnable());
            panel.add(noticeApprovalButton);

            //否認ボタン
            RejectButton rejectButton = new RejectButton("rejectButton",new Model(activeFlowBean));
            // Same screen-level gate as the approve buttons, combined with the reject permission.
            rejectButton.setVisible(approvalEnable && authority.isRejectEnable());
            panel.add(rejectButton);

            //決裁ステータスパネル、編集時のみ表示する
            ParFlowApprovalStatusPanel flowApprovalStatusPanel = new ParFlowApprovalStatusPanel("approvalStatusPanel", authority.isAgentApproval());
            // The approval status panel is added in every mode but shown only in edit mode. The
            // document status panel below has no such gate.
            flowApprovalStatusPanel.setVisible(processingMode == EnumDocumalProcessingMode.EDIT);
            panel.add(flowApprovalStatusPanel);

            //文書ステータスパネル
            ParDocumentStatusPanel documentStatusPanel = new ParDocumentStatusPanel("documentStatusPanel", activeFlowBean, activeDocDtlBean);
            panel.add(documentStatusPanel);

            return panel;
        }
        
        /**
         * ワークフロー申請決裁コメントパネルの作成をまとめたメソッド
         * @return WebMarkupContainer コメントパネル
         */
        private WebMarkupContainer createCommentPanel() {
            // Uses the same gate as the buttons, so the comment field appears exactly when
            // approving is possible.
            boolean approvalEnable = this.isApprovalEnable();
            
            WebMarkupContainer panel = new WebMarkupContainer("commentPanel");
    		panel.setRenderBodyOnly(false);
    		panel.setOutputMarkupId(true);

            //決裁可能な場合のみコメント欄を表示する
            WebMarkupContainer commentField = new WebMarkupContainer("commentField");
            // Hidden in reference mode, and also while the document is tentatively registered or
            // the flow is being edited.
            commentField.setVisible(approvalEnable);

            // The text area is bound to the shared approvalComment, so what the user types is what
            // the approve, notice and reject calls send.
            CmpFeedbackTextArea comment = new CmpFeedbackTextArea("comment",new Model(approvalComment));
            commentField.add(comment);

            panel.add(commentField);

            return panel;
        }

        //コメント欄の表示状態が変わる時のみ変更し、trueを返す
        private boolean renderCommentPanel(WebMarkupContainer panel) {
            // Re-evaluates the gate and changes visibility only on a real change. It returns true
            // just in that case, so the caller refreshes the panel only then.
            boolean approvalEnable = this.isApprovalEnable();
            // Expects the "commentField" child that createCommentPanel added. The panel passed in
            // must be the one built by this form.
            WebMarkupContainer commentField = (WebMarkupContainer)panel.get("commentField");

            if (commentField.isVisible() != approvalEnable) {
                commentField.setVisible(approvalEnable);
                return true;
            }
            return false;
        }

        /**
         * Runs the checks in order and stops at the first one that fails or needs a confirmation.
         * If all pass, it moves on to approvalConfirm.
         */
        private void checkApproval(AjaxRequestTarget paramTarget) {
            FlowBean activeFlowBean = getActiveFlowBean();

            try {
                AbstractFlowActBean<?> activeActBean = getActiveActBean();
                
                // 編集中の文書のチェック
                if (!flowHelper.checkEditingDocuments(activeFlowBean,approvalName,activeActBean)) {
                	return;
                }

                //担当選択のチェック 確認が必要な場合は確認メッセージを表示して処理を終了する
                if (!flowHelper.checkManyDistribute(activeFlowBean)) {
                    // ワークフロー申請確認メッセージ
                    manyDistConfirmWindow.setModel(new Model(ConfirmInOut.create("APP120-Q", null)));
                    // On Yes, the window resumes at approvalConfirm. On that path, the
                    // many-approval check and the group check below are not run.
                    manyDistConfirmWindow.show(paramTarget);
                    return;
                }

                //決裁のチェック 確認が必要な場合は確認メッセージを表示して処理を終了する
                if(!flowHelper.checkManyApproval(activeFlowBean)) {
                    // ワークフロー申請確認メッセージ
                    approvalConfirmWindow.setModel(new Model(ConfirmInOut.create("APP122-Q", null)));
                    // On Yes, this window resumes at approvalPassword. The general APP100-Q
                    // confirmation in approvalConfirm is then skipped, so only one confirmation is
                    // shown.
                    approvalConfirmWindow.show(paramTarget);
                    return;
                }

                // 実行中の活動が無く、全活動の担当チェックに失敗した場合は処理を終了する
                if (("3".equals(activeFlowBean.getFlwCflg().getString()) || "2".equals(activeFlowBean
                    .getFlwCflg()
                    .getString())) && activeFlowBean.getExecutingActBox() == 0 && !flowHelper.checkAllActionUserGroup(activeFlowBean)) {
                    // Stops only when all three hold: the flow flag is "3" or "2", no activity is
                    // executing, and the check of every activity's user group fails.
                    return;
                }

            } catch (DocumalException e) {
                // A failure in any check is reported on this panel, and the user is sent back to
                // the previous page.
                DocumalErrorHandler.error(e,
                                          FlowApprovalPanel.this);
                returnPrevPage();
                return;
            }
            // ワークフロー申請確認
            approvalConfirm(paramTarget);
        }

        /**
         * 承認可能か否か判断し、結果を返す。
         * @return true..承認可、false...承認不可
         */
        private boolean isApprovalEnable() {
            // The result drives the visibility of the buttons and the comment field. It is
            // re-evaluated on each call, so the controls follow the current state.
            EnumDocumalProcessingMode processingMode = getProcessingMode();

            if (processingMode != EnumDocumalProcessingMode.EDIT) {
                // 参照モードでは無効
                return false;
            }

            DocumentDocDetailBean activeDocDtlBean = getActiveDocDtlBean();

            // Document status class "10" blocks approving, the same code that
            // getInitialDocumentKey treats as the preferred edit case.
            String staClas = activeDocDtlBean.getStaClas().getValue();
            if ("10".equals(staClas)) {
                // 対象文書が仮登録状態では無効
                return false;
            }

            FlowBean activeFlowBean = getActiveFlowBean();
            // While the flow itself is being edited, approving is turned off.
            if (activeFlowBean.isFlowEdit()) {
                // フロー編集中では無効
                return false;
            }

            return true;
        }

        /**
         * ワークフロー申請確認メッセージを表示する。
         * @param paramTarget AJAXリクエスト対象情報
         */
        private void approvalConfirm(AjaxRequestTarget paramTarget) {
            // 承認確認メッセージの表示が不要な場合は省略する
            if (flowHelper.isApprovalConfirm()) {
                // ワークフロー申請確認メッセージ
                approvalConfirmWindow.setModel(new Model(ConfirmInOut.create("APP100-Q", null)));
                // The close handler of approvalConfirmWindow continues to approvalPassword. When
                // the helper says no confirmation is needed, that step is called directly instead.
                approvalConfirmWindow.show(paramTarget);
            } else {
                // 決裁パスワード入力へ
                approvalPassword(paramTarget);
            }
        }

        /**
         * 決裁パスワード入力画面を表示する。
         * @param paramTarget AJAXリクエスト対象情報
         */
        private void approvalPassword(AjaxRequestTarget paramTarget) {
            AbstractFlowActBean<?> activeActBean = getActiveActBean();
            // The password window receives the activity, the button label and the notice flag. Its
            // close handler calls approval only when the dialog returns OK.
            if (flowHelper.isCheckPasswordRequired(activeActBean)) {
                // 決裁パスワードチェック
                checkPasswordWindow.setModel(new Model(FlowApprovalPasswordInOut.create(activeActBean,
                                                                                        this.getApprovalName(),
                                                                                        this.noticeApproval)));
                checkPasswordWindow.show(paramTarget);
            } else {
                // 決裁処理へ
                approval(paramTarget);
            }
        }

        /**
         * 申請を行う。<br>
         * 申請後成功した場合、遷移元の画面に戻る。<br>
         * 
         * @param paramTarget AJAXリクエスト対象情報
         */
        private void approval(AjaxRequestTarget paramTarget) {
            // The flow and activity are read before the permission check, and the flow is used
            // later for the document name in the message.
            FlowBean activeFlowBean = getActiveFlowBean();
            AbstractFlowActBean<?> activeActBean = getActiveActBean();
            try {
                // 処理中の操作で想定される処理モード及び必要な権限をチェックする
                checkAuthority();

            } catch (DocumalException e) {
                DocumalErrorHandler.error(e,
                                          FlowApprovalPanel.this);
                // If the permission check fails, the user returns to the previous page without any
                // approval call.
                returnPrevPage();
                return;
            }
            try {

                boolean result;

                // The flag was set by whichever button started the chain: true for notice
                // approval, false for approval.
                if (this.noticeApproval) {// インフォメーション決裁の場合
                    // ワークフローのインフォメーション決裁処理
                    result = flowHelper.noticeApproval(activeActBean,
                                                       approvalComment.getValue(),
                                                       this.approvalName);
                } else {// 決裁の場合

                    // ワークフローの決裁処理
                    result = flowHelper.approval(activeActBean,
                                                 approvalComment.getValue(),
                                                 this.approvalName);
                }

                if (!result) {
                    // A false result reloads the data and keeps the user on this screen, with no
                    // success message.
                    reloadData(paramTarget);
                    return;
                }
                // The message names the button label and the document. It is queued with info
                // before the redirect back to the previous page.
                Message message = new Message("APP210-I",
                                              new Object[] {this.approvalName, activeFlowBean.getDocumentName()});
                info(message.toString());
                returnRedirectPrevPage();
            } catch (DocumalException e) {
                DocumalErrorHandler.error(e,
                                          FlowApprovalPanel.this);
                // After an error, the screen tries to reload with the exception. Only when that
                // reload reports false does the user go back.
                if (!reloadData(paramTarget,
                                e)) {
                    returnPrevPage();
                }
            }
        }

        /**
         * 活動を指定して否認を行う。<br>
         * 否認後成功した場合、遷移元の画面に戻る。<br>
         * 
         * @param paramTarget AJAXリクエスト対象情報
         * @param argActBean 否認先の活動
         * @param rejectApcl 否認区分
         */
        private void reject(AjaxRequestTarget paramTarget,
                            AbstractFlowActBean<?> argActBean,
                            String rejectApcl) {
            // Rejects back to a single activity, chosen in the flow-select window. The comment,
            // reject class and button name are passed to the helper.
            FlowBean activeFlowBean = getActiveFlowBean();
            AbstractFlowActBean<?> activeActBean = getActiveActBean();
            try {
                // 処理中の操作で想定される処理モード及び必要な権限をチェックする
                checkAuthority();

            } catch (DocumalException e) {
                DocumalErrorHandler.error(e,
                                          FlowApprovalPanel.this);
                // A failed permission check ends the reject before the helper is called.
                returnPrevPage();
                return;
            }
            try {

                // ワークフローの否認処理
                boolean result = flowHelper.reject(activeActBean,
                                                   argActBean,
                                                   approvalComment.getValue(),
                                                   rejectApcl,
                                                   approvalName);

                // Same result handling as approval: false reloads the screen, true shows APP210-I
                // and redirects.
                if (!result) {
                    reloadData(paramTarget);
                    return;
                }
                Message message = new Message("APP210-I",
                                              new Object[] {this.approvalName, activeFlowBean.getDocumentName()});
                info(message.toString());
                returnRedirectPrevPage();
            } catch (DocumalException e) {
                DocumalErrorHandler.error(e,
                                          FlowApprovalPanel.this);
                // The error path matches approval: reload with the exception, and go back only if
                // reloading fails.
                if (!reloadData(paramTarget,
                                e)) {
                    returnPrevPage();
                }
            }
        }

        /**
         * 活動グループを指定して否認を行う。<br>
         * 否認後成功した場合、遷移元の画面に戻る。<br>
         * 
         * @param paramTarget AJAXリクエスト対象情報
         * @param argAcbBean 否認先の活動グループ
         * @param rejectApcl 否認区分
         */
        private void reject(AjaxRequestTarget paramTarget,
                            AbstractFlowAcbBean<?> argAcbBean,
                            String rejectApcl) {
            // Overload for rejecting back to a whole activity block instead of a single activity.
            FlowBean activeFlowBean = getActiveFlowBean();
            AbstractFlowActBean<?> activeActBean = getActiveActBean();
            try {
                // 処理中の操作で想定される処理モード及び必要な権限をチェックする
                checkAuthority();

            } catch (DocumalException e) {
                DocumalErrorHandler.error(e,
                                          FlowApprovalPanel.this);
                // As in the other reject, a failed permission check returns the user before any
                // change.
                returnPrevPage();
                return;
            }
            try {

                // ワークフローの否認処理
                boolean result = flowHelper.reject(activeActBean,
                                                   argAcbBean,
                                                   approvalComment.getValue(),
                                                   rejectApcl,
                                                   approvalName);

                // A false result reloads this screen. Success reports the button name and
                // document, then redirects.
                if (!result) {
                    reloadData(paramTarget);
                    return;
                }
                Message message = new Message("APP210-I",
                                              new Object[] {this.approvalName, activeFlowBean.getDocumentName()});
                info(message.toString());
                returnRedirectPrevPage();
            } catch (DocumalException e) {
                DocumalErrorHandler.error(e,
                                          FlowApprovalPanel.this);
                // If reloading after an error reports false, the user leaves this screen.
                if (!reloadData(paramTarget,
                                e)) {
                    returnPrevPage();
                }
            }
        }

        /**
         * ボタン名称を設定する。<br>
         * 決裁ボタン及び否認ボタンは共通の名称を使用するため、名称決定メソッドは統一。<br>
         * 
         * @return String 決裁/否認ボタン名称
         */
        private String getApprovalName() {
            // The label depends on the active block and on the "common/acbname/fixed" property,
            // which defaults to false. Block number 1 is checked first, so block 1 always gets the
            // request label, whatever its type.
            AbstractFlowAcbBean<?> activeAcbBean = getActiveAcbBean();
            if (DocumalProperties.getInstance().getBoolean("common/acbname/fixed",
                                                           false)) {// common/acbname/fixed:false -
                // グループ個別の名称を使用、true - 固定名を使用
                if (activeAcbBean.getAcbNumb().getValue() == 1) {
                    // With the property true, block 1 gets the request label, create, approval and
                    // distribute blocks get their fixed labels, and any other block falls back to
                    // its own name.
                    return UtilStringResource.createString("approvalButton.request.label",
                                                           FlowApprovalPanel.this).getString();
                }
                if (activeAcbBean instanceof FlowCreateAcbBean) {
                    return UtilStringResource.createString("approvalButton.create.label",
                                                           FlowApprovalPanel.this).getString();
                }
                if (activeAcbBean instanceof FlowApprovalAcbBean) {
                    return UtilStringResource.createString("approvalButton.approve.label",
                                                           FlowApprovalPanel.this).getString();
                }
                if (activeAcbBean instanceof FlowDistributeAcbBean) {
                    return UtilStringResource.createString("approvalButton.receive.label",
                                                           FlowApprovalPanel.this).getString();
                }
                return activeAcbBean.getAcbNamm().getString();
            }
            // With the property false, only block 1 and distribute blocks get fixed labels. An
            // approval block numbered 3, for example, shows its own block name.
            if (activeAcbBean.getAcbNumb().getValue() == 1) {
                return UtilStringResource.createString("approvalButton.request.label",
                                                       FlowApprovalPanel.this).getString();
            }
            if (activeAcbBean instanceof FlowDistributeAcbBean) {
                return UtilStringResource.createString("approvalButton.receive.label",
                                                       FlowApprovalPanel.this).getString();
            }
            return activeAcbBean.getAcbNamm().getString();
        }

        /**
         * 担当選択時の確認Window<br>
         * 
         */
        private class ManyDistConfirmWindow
            extends ConfirmModalWindow {

            /**
             * 
             */
            private static final long serialVersionUID = 1L;

            /**
             * @param id
             */
            public ManyDistConfirmWindow(String id) {
                // This window is shown by checkApproval when the many-distribute check asks for
                // confirmation.
                super(id);
            }

            /**
             * 確認モーダルでクローズイベントが発生した時の処理を実行する。
             * 
             */
            @Override
            protected void closedModalWindow(AjaxRequestTarget paramTarget) {
                // Adding this window and every page component to the target refreshes the whole
                // page after the dialog closes.
                paramTarget.addComponent(this);
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(),
                                                                               paramTarget);

                ConfirmInOut inOut = getModelObject();
                // Return code 0 resumes the chain at approvalConfirm. Any other code leaves the
                // screen as it is.
                if (inOut.isReturnCode(0)) {
                    // YESの場合、次工程へ
                    approvalConfirm(paramTarget);
                }
                // NO or Window close の場合は何もしない
            }
        }

        /**
         * ワークフロー進行時の確認Window<br>
         * 
         */
        private class ApprovalConfirmWindow
            extends ConfirmModalWindow {

            /**
             * 
             */
            private static final long serialVersionUID = 1L;

            /**
             * @param id
             */
            public ApprovalConfirmWindow(String id) {
                // This window is shown for both the APP122-Q and APP100-Q confirmations. Both are
                // followed by the same next step.
                super(id);
            }

            /**
             * 確認モーダルでクローズイベントが発生した時の処理を実行する。
             * 
             */
            @Override
            protected void closedModalWindow(AjaxRequestTarget paramTarget) {
                // The whole page is added to the Ajax target, so the dialog's outcome is reflected
                // everywhere.
                paramTarget.addComponent(this);
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(),
                                                                               paramTarget);
                ConfirmInOut inOut = getModelObject();
                // Return code 0 goes on to the password step. Other codes end the chain.
                if (inOut.isReturnCode(0)) {
                    // YESの場合、次工程へ
                    approvalPassword(paramTarget);
                }
                // NO or Window close の場合は何もしない
            }
        }

        /**
         * ワークフロー申請決裁パスワードチェック<br>
         * 
         */
        private class CheckPasswordWindow
            extends FlowApprovalPasswordModalWindow {

            /**
             * 
             */
            private static final long serialVersionUID = 1L;

            /**
             * @param id
             */
            public CheckPasswordWindow(String id) {
                // This window is shown by approvalPassword when the helper requires a password for
                // the activity.
                super(id);
            }

            /**
             * 決裁パスワード入力モーダルでクローズイベントが発生した時の処理を実行する。<BR>
             * リクエストターゲットにパネルを追加し、OKの場合は決裁を行う。
             * 
             */
            @Override
            protected void closedModalWindow(AjaxRequestTarget paramTarget) {
                // The page is refreshed as a whole before the result is acted on.
                paramTarget.addComponent(this);
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(),
                                                                               paramTarget);
                FlowApprovalPasswordInOut inOut = getModelObject();
                // Only return code 0 proceeds to approval. The notice flag and button name set
                // when the chain started are still in effect.
                if (inOut.isReturnCode(0)) {
                    // OKの場合
                    approval(paramTarget);
                }
                // Window close の場合は何もしない
            }
        }

        /**
         * A submit button in REJECT selection mode. onRejection saves data and checks before the
         * flow-select window opens, and onRegistered performs the reject with what the user
         * picked.
         */
        private class RejectButton
            extends CmpAjaxFlowSelectSubmitButton {

            /**
             * 
             */
            private static final long serialVersionUID = 1L;

            /**
             * @param wicketId
             * @param model
             */
            public RejectButton(String wicketId,
                                IModel<IFlowViewBean> model) {
            	// The selection mode tells the flow-select window to offer reject targets for the
            	// wrapped flow.
            	super(wicketId, model, EnumFlowSelectSelectionMode.REJECT);
            }

            /**
             * フロー否認ボタン押下時の動作をoverrideする。
             */
			@Override
			protected void onRejection(final FlowSelectModalWindow window, AjaxRequestTarget target) {
                // データの更新
                if (!registTabData(target)) {
                    // If saving tab data fails, the select window is not opened.
                    return;
                }

                // The button's own name becomes approvalName, so the reject calls and the success
                // message use this label.
                approvalName = getButtonName();

                FlowBean activeFlowBean = getActiveFlowBean();
                AbstractFlowActBean<?> activeActBean = getActiveActBean();
                try {
                    // 編集中の文書のチェック
                    if (!flowHelper.checkEditingDocuments(activeFlowBean,approvalName,activeActBean)) {
                    	return;
                    }
                } catch (DocumalException e) {
                    DocumalErrorHandler.error(e,
                                              FlowApprovalPanel.this);
                    // A check failure sends the user back to the previous page instead of opening
                    // the select window.
                    returnPrevPage();
                    return;
                }
                // 担当選択画面のオープン
                window.show(target);
			}

			/**
			 * 担当選択された後の処理を実装する。
			 */
			@Override
			protected void onRegistered(FlowSelectInOut.Output output, AjaxRequestTarget target) {
                // Only the first selected block is used.
                List<IFlowViewAcbBean> acbList = output.getSelAcbList();
                if (acbList.size() > 0) {
                    // acb選択
                    AbstractFlowAcbBean<?> toAcbBean = (AbstractFlowAcbBean<?>) acbList.get(0);
                    String rejectApcl = output.getRejectClass();
                    reject(target,
                           toAcbBean,
                           rejectApcl);
                }
                // The activity list is checked separately. If both a block and an activity were
                // returned, the block reject runs first and then the activity reject, each with
                // the same reject class.
                List<IFlowViewActBean> actList = output.getSelActList();
                if (actList.size() > 0) {
                    // act選択
                    AbstractFlowActBean<?> toActBean = (AbstractFlowActBean<?>) actList.get(0);
                    String rejectApcl = output.getRejectClass();
                    reject(target,
                           toActBean,
                           rejectApcl);
                }
			}
        }
    }
}
