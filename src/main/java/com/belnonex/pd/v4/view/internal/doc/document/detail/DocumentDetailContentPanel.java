/*
 * Shows a document's detail inside a flow panel and offers an additional-distribution request with
 * an optional comment. The panel opens in reference mode only after the flow, document and
 * category authority checks in checkAuthority pass. If the input gives revision 0, the revision is
 * taken from the flow. The inner RequestForm builds a command panel (request button, confirmation
 * window, status panel) and a comment panel. On refresh the command panel is rebuilt, while the
 * comment field is only shown or hidden. Submitting registers tab data and may first ask for
 * confirmation when flowHelper reports many targets. It then requests distribution, reloads data
 * and replaces the whole form. The typed comment is held in requestComment, which both the text
 * area and the request call read.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowAddDistributeButton;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.parts.category.ParCategoryTree;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentStatusPanel;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;
import com.belnonex.pd.v4.view.internal.doc.document.AbstractDocumentDetailWebPage;
import com.belnonex.pd.v4.view.internal.oth.confirm.ConfirmInOut;
import com.belnonex.pd.v4.view.internal.oth.confirm.ConfirmModalWindow;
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
 * 文書詳細のコンテンツパネルクラス。
 */
public final class DocumentDetailContentPanel extends AbstractFlowBasicPanel<DocumentDetailInOut> {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DocumentDetailContentPanel.class);

	/** ヘルパー */
	private final FlowDetailControllerHelper flowHelper = new FlowDetailControllerHelper();

	/** 文書依頼時のコメント */
	private ValLocalValueString requestComment = null;

	/** 各種依頼フォーム */
	private RequestForm requestForm = null;

	/**
	 * コンストラクタ
	 * @param id wicket:id
	 * @param argInOut インアウトパラメータ。
	 */
	public DocumentDetailContentPanel(final String id, final IModel<DocumentDetailInOut> argInOut) {
		super(id, argInOut);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	protected void initPanelOther() {
		// カテゴリーツリーの選択を再現する。
		if (!(this.getWebPage() instanceof AbstractDocumentDetailWebPage)) {
			// On any other page type there is no category tree to sync, so the selection is left
			// alone.
			return;
		}
		@SuppressWarnings("rawtypes")
		AbstractDocumentDetailWebPage webPage = (AbstractDocumentDetailWebPage) this.getWebPage();
		ParCategoryTree tree = webPage.getCategoryTreeSideMenuPanel().getCategoryTree();
		// The tree selection is restored from the active flow's category and document only when
		// nothing is selected yet or the input marks a tab change caused by screen transition;
		// otherwise the user's current selection is kept.
		if (tree.getSelectedNodes().size() == 0 || this.getModelObject().getInput().isSettingCurrent()) {
			webPage.getCategoryTreeSideMenuPanel().selectCategoryTreeNodeDocumantDoc(this.getActiveFlowBean().getCatCode(),
					this.getActiveDocDtlBean().getDocCode().getValue(), null);
		}
	}

	@Override
	public String getFunctionCode() {
		return "RDOCF310";
	}

	@Override
	public String getFullPanelName() {
		// The document name becomes a prefix only when it is present; for example name "Spec A"
		// and base name "Detail" give "Spec A - Detail", while a missing name gives just "Detail".
		String documentName = "";
		DocumentDocDetailBean activeDocDtlBean = this.getActiveDocDtlBean();
		if (activeDocDtlBean != null && activeDocDtlBean.getComNamm() != null
				&& activeDocDtlBean.getComNamm().getString() != null) {
			documentName = activeDocDtlBean.getComNamm().getString() + " - ";
		}
		// This getter also rewrites the caption label with the same full name, so the caption
		// follows the active document each time the name is asked for.
		if (this.getCaptionPanel() != null && this.getCaptionPanel().get("panelCaption") != null) {
			this.getCaptionPanel().get("panelCaption").setDefaultModel(new Model(documentName + super.getFullPanelName()));
		}
		return documentName + super.getFullPanelName();
	}

	@Override
	protected void initSubPanel() throws DocumalException {
		// Must run before the form is built, because RequestForm's constructor calls init, which
		// binds the comment text area to requestComment.
		this.requestComment = ValLocalValueCreator.createValueString("LOCAL_APPROVAL_COMMENT_STRING");
		requestForm = new RequestForm("requestForm");
		this.add(requestForm);
	}

	@Override
	protected List<Component> renderComponents() {
		// Relies on initSubPanel having created requestForm; the form decides which of its parts
		// need repainting.
		return requestForm.renderComponents();
	}

	@Override
	protected boolean isEnableTab(final AbstractFlowBasicInput.TabID tabID) {
		return true;
	}

	@Override
	protected boolean isAddDistributeEnable() {
		return true;
	}

	@Override
	protected KeyDocument getInitialDocumentKey() {
		DocumentDetailInOut.Input input = this.getModelObject().getInput();
		// A revision of 0 means none was given, for example when the page was opened from page
		// parameters without COM_EDIN.
		int comEdin = input.getComEdin();
		// リビジョンキーが未指定の場合、フローから取得する
		if (comEdin == 0) {
			String strEdin = this.getActiveFlowBean().getCreActBeanFromDocCode(input
					.getDocCode()).getComEdin().getString();
			// Example: input ("D01", 0) with the flow's create action holding edin "3" yields
			// KeyDocument("D01", 3); a non-numeric string makes parseInt throw
			// NumberFormatException.
			comEdin = Integer.parseInt(strEdin);
		}
		return new KeyDocument(input.getDocCode(), comEdin);
	}

	@Override
	protected EnumDocumalProcessingMode checkAuthority(final FlowSecurityController.FlowAuthority argAuthority)
			throws DocumalException {
		// プロセス権限存在チェック
		if (!argAuthority.isExists()) {
			// No process authority on this flow: the error message carries the flow code.
			throw new DocumalException(new Message("SVC111-E", new Object[]{getActiveFlowBean().getFlwCode()
					.getValue()}));
		}

		KeyDocument activeDocumentKey = this.getActiveDocumentKey();
		String docCode = activeDocumentKey.getDocCode();
		int comEdin = activeDocumentKey.getComEdin();
		FlowSecurityController.DocumentAuthority docAuth = argAuthority.getDocumentAuthority(docCode, comEdin);

		// ドキュメント権限存在チェック
		if (!docAuth.isExistDocSecurity()) {
			// ドキュメントが存在しない場合
			throw new DocumalException(new Message("VAL940-E"));
		}
		// ドキュメント権限のカテゴリー権限存在チェック
		if (docAuth.getCatAuth() == null) {
			// カテゴリ権限無し
			throw new DocumalException(new Message("SYS014-E"));
		}
		// All three checks passed; this panel only ever grants reference mode, never an editing
		// mode.
		return EnumDocumalProcessingMode.REFERENCE;
	}

	@Override
	protected boolean createDocument(final FlowCreateActBean creActBean) throws DocumalException {
		// 本ドキュメントはドキュメントを作成しないので常に偽を返す
		return false;
	}

	@Override
	protected void deployFlow(final FlowBean flowBean)
			throws DocumalException {
		FlowSecurityController.FlowAuthority authority = getAuthority();
		int addDistributeAcbNumb = authority.getAddDistributeAcbNumb();
		// With no additional-distribution action number (0), the flow is not deployed at all.
		if (addDistributeAcbNumb != 0) {
			// 追加配布の対象がある場合のみ、フローを展開する
			flowHelper.deploy(flowBean);
		}
	}

	/**
	 * 各種依頼時の入力フォームクラス。
	 */
	private class RequestForm extends CmpForm<Void> {

		/** シリアルバージョンUID */
		private static final long serialVersionUID = 1L;

		/** 依頼名 */
		private String requestName = "";

		/** 多数展開確認ウィンドウ */
		private ConfirmModalWindow manyDistConfirmWindow = null;

		/** 依頼パネル */
		private WebMarkupContainer commandPanel = null;

		/** コメント入力パネル */
		private WebMarkupContainer commentPanel = null;

		/**
		 * コンストラクタ
		 * @param id wicket:id
		 */
		public RequestForm(final String id) {
			// Both panels are built here so they exist before the first render and before
			// renderComponents can replace them.
			super(id);
			init();
		}

		/**
		 * 画面再表示時の処理を実行し、コンポーネントの再描画すべき対象を列挙した
		 * List を返す。
		 * @return 再描画すべき対象を含む List
		 */
		public final List<Component> renderComponents() {
			List<Component> changes = new ArrayList<>();

			// The command panel is rebuilt on every refresh so the button's visibility and label
			// follow the current authority and flow state; addOrReplace swaps it in under the same
			// id.
			commandPanel = createCommandPanel();
			addOrReplace(commandPanel);
			changes.add(commandPanel);

			// The comment panel instance is kept; it is added to the repaint list only when its
			// field's visibility actually changed.
			if (renderCommentPanel(commentPanel)) {
				changes.add(commentPanel);
			}

			return changes;
		}

		/**
		 * 初期化処理
		 */
		private void init() {
			// コマンドパネル
			commandPanel = createCommandPanel();
			add(commandPanel);

			// コメント入力エリア
			commentPanel = createCommentPanel();
			add(commentPanel);
		}

		/**
		 * 依頼を実行するボタンを含むWebMarkupContainerを生成します。
		 * @return 依頼ボタンを含むWebMarkupContainer
		 */
		private WebMarkupContainer createCommandPanel() {
			FlowBean activeFlowBean = getActiveFlowBean();
			DocumentDocDetailBean activeDocDtlBean = getActiveDocDtlBean();
			FlowSecurityController.FlowAuthority authority = getAuthority();

			int addDistributeAcbNumb = authority.getAddDistributeAcbNumb();
			boolean addDistributeEnable = false;
			String name = "";
			// The button is enabled and labelled with the name of the action at that number only
			// when the number is positive.
			if (addDistributeAcbNumb > 0) {
				addDistributeEnable = true;
				name = activeFlowBean.getAcbBeanByNum(addDistributeAcbNumb).getAcbNamm().getString();
			}
			// A flow in edit state disables the request even when an action number exists.
			if (activeFlowBean.isFlowEdit() == true) {
				addDistributeEnable = false;
			}

			// パネル設定
			WebMarkupContainer panel = new WebMarkupContainer("commandPanel");
			panel.setRenderBodyOnly(false);
			panel.setOutputMarkupId(true);

			// 対象多数時の確認ウィンドウ
			this.manyDistConfirmWindow = new ManyDistConfirmWindow("manyDistConfirmWindow");

			panel.add(manyDistConfirmWindow);

			// 追加提出依頼実行ボタン
			CmpAjaxFlowAddDistributeButton addDistributeButton = new CmpAjaxFlowAddDistributeButton(
					"addDistributeButton", name) {
				/** シリアルバージョンUID */
				private static final long serialVersionUID = 1L;

				/**
				 * サブミットボタンが押された場合のイベントをオーバーライド。
				 * @param target Wicket Ajax request
				 * @param form the current form.
				 */
				@Override
				protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
					// タブが持つデータの登録処理を実行する(正常時はtrue)。
					if (!registTabData(target)) {
						// Registration failed, so no request is made.
						return;
					}

					// 依頼名を設定する。
					RequestForm.this.requestName = this.getName();

					// 多数の対象確認
					try {
						// When flowHelper reports that confirmation is needed, the request is
						// deferred: the APP120-Q dialog is shown and the request continues in
						// ManyDistConfirmWindow.closedModalWindow.
						if (!flowHelper.checkManyDistribute(activeFlowBean)) {
							// 確認ウィンドウ
							manyDistConfirmWindow.setModel(new Model(ConfirmInOut.create("APP120-Q", null)));
							manyDistConfirmWindow.show(target);
							return;
						}
					} catch (DocumalException e) {
						// エラー処理
						DocumalErrorHandler.error(e, DocumentDetailContentPanel.this);
						// After reporting the error the user is sent back to the calling page.
						returnPrevPage();
						return;
					}

					requestAddDistribute(target);
				}
			};
			// Hidden rather than left out, so the panel's markup stays the same.
			addDistributeButton.setVisible(addDistributeEnable);
			panel.add(addDistributeButton);

			// 文書ステータスパネル
			panel.add(new ParDocumentStatusPanel("documentStatusPanel", activeFlowBean, activeDocDtlBean));

			return panel;
		}
		/**
		 * コメント入力エリアを生成します。
		 * @return コメント入力エリア
		 */
		private WebMarkupContainer createCommentPanel() {
			// Uses the same rule as the button, so the comment field appears exactly when the
			// request button is shown.
			boolean addDistributeEnable = isAddDistributeEnable();
			// パネル設定
			WebMarkupContainer panel = new WebMarkupContainer("commentPanel");
			panel.setRenderBodyOnly(false);
			panel.setOutputMarkupId(true);

			// コメント
			WebMarkupContainer commentField = new WebMarkupContainer("commentField");
			commentField.setVisible(addDistributeEnable);
			CmpFeedbackTextArea comment = new CmpFeedbackTextArea("comment",
					new Model(requestComment));
			commentField.add(comment);
			panel.add(commentField);

			return panel;
		}

		/**
		 * コメント欄の表示状態を更新する。
		 * @param panel コメント入力パネル
		 * @return 表示状態を変更した場合 true、それ以外は false。
		 */
		private boolean renderCommentPanel(final WebMarkupContainer panel) {
			boolean addDistributeEnable = isAddDistributeEnable();

			// 表示状態が変わる場合のみ更新する
			WebMarkupContainer commentField = (WebMarkupContainer) panel.get("commentField");
			// Example: field visible and request still allowed gives false and no repaint; once
			// the flow enters edit state the field is hidden and true is returned.
			if (commentField.isVisible() == addDistributeEnable) {
				return false;
			}
			commentField.setVisible(addDistributeEnable);
			return true;
		}

		/**
		 * 追加配布が可能かどうかを判定する。
		 * @return 可能な場合 true
		 */
		private boolean isAddDistributeEnable() {
			FlowBean activeFlowBean = getActiveFlowBean();
			// Edit state wins over any authority.
			if (activeFlowBean.isFlowEdit() == true) {
				return false;
			}
			FlowSecurityController.FlowAuthority authority = getAuthority();
			int addDistributeAcbNumb = authority.getAddDistributeAcbNumb();
			boolean addDistributeEnable = false;
			if (addDistributeAcbNumb > 0) {
				addDistributeEnable = true;
			}
			return addDistributeEnable;
		}

		/**
		 * 追加提出依頼を実行する。
		 * @param target Wicket Ajax request
		 */
		private void requestAddDistribute(final AjaxRequestTarget target) {
			FlowBean activeFlowBean = getActiveFlowBean();
			DocumentDocDetailBean activeDocDtlBean = getActiveDocDtlBean();
			// 権限をチェックする。
			try {
				// Authority is checked again at the moment of the request, which may come from the
				// confirmation window after the button was pressed.
				checkAuthority();
			} catch (DocumalException e) {
				// エラー処理
				DocumalErrorHandler.error(e, DocumentDetailContentPanel.this);
				returnPrevPage();
				return;
			}

			// After the request, data is reloaded and a new RequestForm replaces the old one so
			// every part reflects the new flow state.
			try {
				// 依頼処理
				boolean result = flowHelper
						.requestAddDistribute(activeFlowBean, requestComment
								.getValue(), requestName);

				// データを再読み込みする。
				reloadData(target);
				// フォームの再描画
				requestForm = new RequestForm("requestForm");
				DocumentDetailContentPanel.this.addOrReplace(requestForm);
				target.addComponent(requestForm);

				// Data and form are already refreshed at this point; only the completion message
				// is skipped.
				if (!result) {
					// 依頼結果が偽の場合、完了メッセージを出さずに終了する
					return;
				}

				// 完了メッセージ
				Message message = new Message("APP210-I", new Object[]{requestName, activeDocDtlBean
						.getComNamm().getValue()});
				// The completion message names the request and the document.
				info(message.toString());

			} catch (DocumalException e) {
				// エラー処理
				DocumalErrorHandler.error(e, DocumentDetailContentPanel.this);
				// データの再読み込みに失敗した場合、呼び出し元に戻る
				if (!reloadData(target, e)) {
					// If data cannot be reloaded after the error, the panel cannot show a valid
					// state, so the user is returned to the calling page.
					returnPrevPage();
				}
			}
		}

		/**
		 * 多数の対象がいる場合の確認ダイアログ
		 */
		private class ManyDistConfirmWindow extends ConfirmModalWindow {

			/** シリアルバージョンUID */
			private static final long serialVersionUID = 1L;

			/**
			 * コンストラクタ
			 * @param id wicket:id
			 */
			public ManyDistConfirmWindow(final String id) {
				super(id);
			}

			/**
			 * クローズのイベントをオーバーライド。
			 * @param target Wicket Ajax request
			 */
			@Override
			protected void closedModalWindow(final AjaxRequestTarget target) {
				// コンポーネントを再描画
				target.addComponent(this);
				// Every component on the page is added for repainting, not just the window.
				ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);

				ConfirmInOut inOut = this.getModelObject();
				// Only return code 0 goes on with the request; any other code just closes the
				// dialog.
				if (inOut.isReturnCode(0)) {
					// 依頼実行
					requestAddDistribute(target);
				}
			}
		}
	}
}
