/*
 * Shows, for the opened document edition, the operations the current user may run: revise,
 * abolish, duplicate, withdraw a creation, revision or abolition, delete, restore, replace and
 * cancel another user's edit. The form derives one DocumentDetailOperationButtonSetting from the
 * beans, the session account and controller queries. Each sub-panel adds its button and options,
 * then hides itself when that setting rules it out. The form then stripes the visible panels and
 * shows an empty-state panel if none remain. Button handlers call controllers, then open a
 * follow-up page, return to the previous page or rebuild the form.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.operation;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.category.CategoryFacilityController;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailControllerHelper;
import com.belnonex.pd.v4.controller.document.DocumentFacilityController;
import com.belnonex.pd.v4.controller.document.DocumentFacilityOperationController;
import com.belnonex.pd.v4.controller.document.DocumentHistoryListBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowFacilityController;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpSimpleFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmAbolitionCancelSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmAbolitionSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmAllDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmCreateCancelSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmDupFlowSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmDupSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmHistoryDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReplacementSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmRestoreAbolitionSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmRestoreDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmRestoreEditionSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmRevisionCancelSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmRevisionSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxEditCancelLinkButton;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.internal.doc.sel.flowmaster.DocumentSelectFlowListInOut;
import com.belnonex.pd.v4.view.internal.doc.sel.flowmaster.DocumentSelectFlowListWebPage;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryInOut;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryModalWindow;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalDocumentRegistWebPage;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.replace.ReplaceFlowApprovalInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.replace.ReplaceFlowApprovalWebPage;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import java.util.List;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.behavior.SimpleAttributeModifier;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書詳細画面の「操作」タブのパネルです。
 *
 */
public final class DocumentDetailOperationPanel extends AbstractInternalPanel<DocumentDetailOperationInOut> implements ExtITabSubmitListener {

	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailOperationPanel.class);

	/**
	 * フォームのID
	 */
	private static final String FORM_ID = "documentOperationForm";

	/**
	 * ドキュメント前編情報Bean
	 */
	private DocumentDocDetailBean docBean;


    /**
     * フロー前編情報Bean
     */
    private final FlowBean flowBean;

	/**
	 *  フロー詳細Helper
	 */
	private final FlowDetailControllerHelper flowControllerHelper = new FlowDetailControllerHelper();

	/**
	 * コンストラクタです。
	 * @param id ID
	 * @param argInOut 入出力
	 */
	public DocumentDetailOperationPanel(final String id, final IModel<DocumentDetailOperationInOut> argInOut) {
		// The base constructor must run first so that getModelObject() can supply the input the
		// two beans are read from below.
		super(id, argInOut);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.debug("Construct.");
		}
		// Both beans are fetched once here. Every sub-panel's init and button handler then reads
		// them and passes them to controllers, so they reflect the document as loaded into this
		// tab, plus whatever the refreshBean calls in some handlers do to them.
		docBean = getModelObject().getInput().getDocBean();
		flowBean = getModelObject().getInput().getFlowBean();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getFunctionCode() {
		// Returns the same constant function code for every instance; nothing about the document
		// affects it.
		return "RDOCF810";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initPanel() {
	    // The isDebugEnabled guard keeps toDebugString and the StringBuilder from running when
	    // debug output is off; the actual setup is delegated to init.
	    if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(new StringBuilder()
                .append("DocumentDocDetailBean = ").append(docBean.toDebugString())
                .toString());
        }

		init();
	}

	/**
	 * 初期化します
	 */
	private void init() {
		// Document authority comes from the input rather than being computed here. Two checks run
		// on it before the form is built, and each failing check queues an error message and
		// requests the previous page.
		FlowSecurityController.DocumentAuthority docAuth = getModelObject().getInput().getDocAuth();
		if (!docAuth.isExistDocSecurity()) {
			error(new Message("VAL940-E"));
			returnPrevPage();
		}
		// A null category authority is reported separately from missing document security. Later,
		// createDocumentDetailOperationButtonSetting compares this value against "30", and the
		// sub-panels compare it against "20" and "30".
		if (docAuth.getCatAuth() == null) {
			error(new Message("SYS014-E"));
			returnPrevPage();
		}

		// The form is registered under FORM_ID, the id that getTabSubmitForm and the
		// history-delete handler use to look it up again, so they must stay the same constant.
		OperationForm form = new OperationForm(FORM_ID, getModel());
		add(form);
	}

	/**
	 * タブを作成します。
	 *
	 * @param title タイトル
	 * @param inOut 入出力
	 * @return タブ
	 */
	public static Tab createTab(
			final String title,
			IModel<DocumentDetailOperationInOut> inOut) {

		// Static factory, so callers can build the tab without a panel instance. The title is
		// wrapped in a plain Model, and the panel itself is only created later by Tab.getPanel.
		return new Tab(new Model<String>(title), inOut);
	}

	/**
	 * {@inheritDoc}
	 */
	public Form<?> getTabSubmitForm() {
		// Looks the form up by FORM_ID among this panel's direct children. The cast matches what
		// init adds under that id.
		return (Form<?>) get(FORM_ID);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean onTabSubmit(AjaxRequestTarget target, Form<?> form) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Other Tab clicked.");
		}
		// Returns true on every call and does no validation or saving on this form; only a debug
		// line is written.
		return true;
	}

	/**
	 * 操作パネルのタブ実装クラス
	 */
	public static class Tab extends ExtAbstractTab<DocumentDetailOperationInOut> {

		/**
		 * SerialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 * @param title タイトル
		 * @param argInout 入出力
		 */
		public Tab(IModel<String> title, IModel<DocumentDetailOperationInOut> argInout) {
			super(title, argInout);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final DocumentDetailOperationPanel getPanel(final String panelId) {
			// Builds a new panel on each call, sharing the tab's model, so each new instance
			// rereads the beans and re-evaluates every button setting.
			return new DocumentDetailOperationPanel(panelId, getModel());
		}

	}

	/**
	 * 操作パネルのフォームです。
	 *
	 */
	private final class OperationForm extends CmpForm<DocumentDetailOperationInOut> {

		/**
		 * SerialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 * @param id ID
		 * @param argInout 入出力
		 */
		private OperationForm(final String id, final IModel<DocumentDetailOperationInOut> argInout) {
			// init must run after super so that getModel() and add() work on a constructed form.
			// The history-delete handler also calls init directly after removeAll.
			super(id, argInout);
			init();
		}

		/**
		 * 初期化します
		 */
		private void init() {
			// One setting object is computed per init and handed to every sub-panel, so all panels
			// judge visibility from the same snapshot. It may be null, and most panels treat null
			// as hidden.
			DocumentDetailOperationButtonSetting setting =
					createDocumentDetailOperationButtonSetting();

			// Each sub-panel receives the form so its confirm button submits it, and each decides
			// its own visibility inside its constructor. The add order here is the order the
			// striping loop below walks.
			RevisionPanel revisionPanel = new RevisionPanel("revisionPanel",
					getModel(), this, setting);
			add(revisionPanel);

			AbolitionPanel abolitionPanel = new AbolitionPanel("abolitionPanel",
					getModel(), this, setting);
			add(abolitionPanel);

			DupPanel dupPanel = new DupPanel("dupPanel",
					getModel(), this, setting);
			add(dupPanel);

			DupFlowPanel dupFlowPanel = new DupFlowPanel("dupFlowPanel",
					getModel(), this, setting);
			add(dupFlowPanel);

			CreateCancelPanel createCancelPanel = new CreateCancelPanel("createCancelPanel",
					getModel(), this, setting);
			add(createCancelPanel);

			RevisionCancelPanel revisionCancelPanel = new RevisionCancelPanel("revisionCancelPanel",
					getModel(), this, setting);
			add(revisionCancelPanel);

			AbolitionCancelPanel abolitionCancelPanel = new AbolitionCancelPanel("abolitionCancelPanel",
					getModel(), this, setting);
			add(abolitionCancelPanel);

			AllDeletePanel allDeletePanel = new AllDeletePanel("allDeletePanel",
					getModel(), this, setting);
			add(allDeletePanel);

			RestoreEditionPanel restoreEditionPanel = new RestoreEditionPanel("restoreEditionPanel",
					getModel(), this, setting);
			add(restoreEditionPanel);

			HistoryDeletePanel historyDeletePanel = new HistoryDeletePanel("historyDeletePanel",
					getModel(), this, setting);
			add(historyDeletePanel);

			RestoreDeletePanel restoreDeletePanel = new RestoreDeletePanel("restoreDeletePanel",
					getModel(), this, setting);
			add(restoreDeletePanel);

			RestoreAbolitionPanel restoreAbolitionPanel = new RestoreAbolitionPanel("restoreAbolitionPanel",
					getModel(), this, setting);
			add(restoreAbolitionPanel);

			ReplacementPanel replacementPanel = new ReplacementPanel("replacementPanel",
					getModel(), this, setting);
			add(replacementPanel);

			EditCancelPanel editCancelPanel = new EditCancelPanel("editCancelPanel",
					getModel(), this, setting);
			add(editCancelPanel);

			// NoOperationPanel must be added last: the loop below stops at size() - 1 and so skips
			// exactly this child.
			NoOperationPanel noOperationPanel = new NoOperationPanel("noOperationPanel",
					getModel(), this, setting);
			add(noOperationPanel);

			// Assumes no operation is available until a visible sub-panel is found.
			boolean isVisibleNoOperatonPanel = true;
			Component cmp = null;
			int idx = 0;
			// Children are visited by index in add order, and only visible ExtPanel children are
			// counted. For example, if only RevisionPanel, DupPanel and AllDeletePanel are
			// visible, idx runs 0, 1, 2 and their classes become column_odd, column_even,
			// column_odd. Modal windows sit inside their sub-panels, not directly in the form, so
			// they are not visited.
			for (int i = 0; i < size() - 1; i ++) {
				cmp = get(i);
				if (cmp instanceof ExtPanel && cmp.isVisible()) {
					isVisibleNoOperatonPanel = false;
					// The true argument lets the AttributeModifier add the class attribute even
					// when the panel's markup has none, so the stripe class is always present on a
					// counted panel.
					if ((idx % 2) == 0) {
						cmp.add(new AttributeModifier("class", true, new Model<String>("column_odd")));
					} else {
						cmp.add(new AttributeModifier("class", true, new Model<String>("column_even")));
					}
					idx ++;
				}
			}
			// The empty-state panel shows only when no earlier panel stayed visible.
			// EditCancelPanel does not depend on the setting, so it can keep this panel hidden
			// even when the setting is null.
			noOperationPanel.setVisible(isVisibleNoOperatonPanel);
		}

		/**
		 * ボタンの表示を設定する設定情報を作成します。
		 * @return DocumentDetailOperationButtonSetting
		 */
		private DocumentDetailOperationButtonSetting createDocumentDetailOperationButtonSetting() {
			// Builds the flags that each sub-panel tests, or returns null to hide them. Null comes
			// back in three cases: category authority above "30", the opened edition being an old
			// one, or a DocumalException from a controller query.
			Account account = DocumalWebSession.getInstance().getAccount();
			FlowSecurityController.DocumentAuthority docAuth =
				getModelObject().getInput().getDocAuth();
			// compareTo compares strings character by character. With two-digit codes, "40"
			// compared to "30" is positive and returns null here, while "20" and "30" continue.
			if (docAuth.getCatAuth().compareTo("30") > 0) {
				// カテゴリ権限が30を超える場合、すべて非活性
				return null;
			}
			String docCode = docBean.getDocCode().getValue();
			DocumentFacilityController docFacilityController = null;
			CategoryFacilityController catFacilityController = null;
			// Both controllers are declared outside the try so the finally block can destroy
			// whichever were created, including when a query throws or when the old-edition branch
			// returns early.
			try {
				docFacilityController = new DocumentFacilityController();
				catFacilityController = new CategoryFacilityController();
				DocumentDetailOperationButtonSetting localSetting = new DocumentDetailOperationButtonSetting();
				// The old-edition check runs before any flag is set. When it holds, an error
				// naming the document and its edition label is queued and null is returned, which
				// hides every setting-driven panel.
				if (docFacilityController.isOld(docCode,
						docBean.getComEdin().getValue())) {
					// 一覧で開いている編の文書が旧版である場合、ボタン全て非活性で、初期化終了
					error(new Message("DOC690-E", new Object[] { docBean.getComNamm().getValue(), docBean.getComEdim().getValue() }));
					return null;
				}
				// The authority object is stored on the setting because the cancel, delete and
				// restore panels read getDocAuth().getCatAuth() from the setting rather than from
				// the input.
				localSetting.setDocAuth(getModelObject().getInput().getDocAuth());
				// Flags built from "1"/"0" string codes use equals on the literal. Any other
				// value, including null, yields false.
				localSetting.setNew("1".equals(docBean.getNewFlag().getValue()));
				localSetting.setExistRevision(docFacilityController.isRevisionDocument(docCode));
				localSetting.setExistAbolition(docFacilityController.isAbolitionDocument(docCode));
				localSetting.setExistDelete(docFacilityController.isDeleteDocument(docCode));
				localSetting.setCatRev(catFacilityController.isRevisionEnabled(docBean.getCatCode()));
				localSetting.setSubFlow("1".equals(flowBean.getSufFlag().getValue()));
				localSetting.setExistOld(docFacilityController.isExistOld(docCode));
				// Compares the logged-in account's company code with the document's group company
				// code. The cancel panels use this flag to decide administrator options.
				localSetting.setOwnCompany(account.getCompanyCode().equals(docBean.getGrpCgcd().getValue()));
				// The three "under" states are exclusive. Edition 1 with newFlag "0" is under
				// creation. An edition above 1 with newFlag "0" is under revision when aboFlag is
				// "0", and under abolition when aboFlag is "1". Example: edition 3, newFlag "0",
				// aboFlag "1" sets only underAbolition; newFlag "1" sets none of them.
				if (1 == docBean.getComEdin().getValue() && "0".equals(docBean.getNewFlag().getValue())) {
					localSetting.setUnderCreate(true);
				} else {
					localSetting.setUnderCreate(false);
				}
				if (1 < docBean.getComEdin().getValue() && "0".equals(docBean.getNewFlag().getValue())
						&& "0".equals(docBean.getAboFlag().getValue())) {
					localSetting.setUnderRevision(true);
				} else {
					localSetting.setUnderRevision(false);
				}
				if (1 < docBean.getComEdin().getValue() && "0".equals(docBean.getNewFlag().getValue())
						&& "1".equals(docBean.getAboFlag().getValue())) {
					localSetting.setUnderAbolition(true);
				} else {
					localSetting.setUnderAbolition(false);
				}
				// Deletion state comes straight from delFlag, independent of the edition checks
				// above, so underDelete can be true together with one of the three states.
				localSetting.setUnderDelete("1".equals(docBean.getDelFlag().getValue()));
				// flowFirst holds when the flow's running action box is 0. The cancel panels
				// require it for ordinary users and for submissions with the force checkbox
				// unchecked.
				localSetting.setFlowFirst(flowBean.getRunningActBox() == 0);

				// The category node is looked up in the shared CategoryTreeMap by the document's
				// category code. DupPanel is the panel that reads the resulting flag.
				CategoryTreeMap map = CategoryTreeMap.getInstance();
        		localSetting.setNormalCategory(map.getCategoryNode(docBean.getCatCode()).isNormalCategoryNode());

        		if (LOGGER.isDebugEnabled()) {
					LOGGER.debug(new StringBuilder()
						.append("開いている書類が最新版かどうか = ").append(localSetting.isNew())
						.toString());
					LOGGER.debug(new StringBuilder()
						.append("改版中が存在するかどうか = ").append(localSetting.isExistRevision())
						.toString());
					LOGGER.debug(new StringBuilder()
						.append("廃止中が存在するかどうか = ").append(localSetting.isExistAbolition())
						.toString());
					LOGGER.debug(new StringBuilder()
						.append("削除中が存在するかどうか = ").append(localSetting.isExistDelete())
						.toString());
					LOGGER.debug(new StringBuilder()
                        .append("旧版が存在するかどうか = ").append(localSetting.isExistOld())
                        .toString());
					LOGGER.debug(new StringBuilder()
						.append("カテゴリが改版可能かどうか = ").append(localSetting.isCatRev())
						.toString());
					LOGGER.debug(new StringBuilder()
						.append("自社の書類かどうか = ").append(localSetting.isOwnCompany())
						.toString());
					LOGGER.debug(new StringBuilder()
						.append("初版作成中かどうか = ").append(localSetting.isUnderCreate())
						.toString());
					LOGGER.debug(new StringBuilder()
						.append("改版中かどうか = ").append(localSetting.isUnderRevision())
						.toString());
					LOGGER.debug(new StringBuilder()
						.append("廃止中かどうか = ").append(localSetting.isUnderAbolition())
						.toString());
					LOGGER.debug(new StringBuilder()
						.append("削除中かどうか = ").append(localSetting.isUnderDelete())
						.toString());
					LOGGER.debug(new StringBuilder()
						.append("未依頼、もしくは取り戻した状態かどうか = ").append(localSetting.isFlowFirst())
						.toString());
					LOGGER.debug(new StringBuilder()
					    .append("通常カテゴリの書類かどうか = ").append(localSetting.isNormalCategory())
	                    .toString());
				}
				// Reached only when every query succeeded and the opened edition is not old.
				return localSetting;
			} catch (DocumalException e) {
				// The exception is reported against the outer panel. The method then falls through
				// to return null, after finally has destroyed the controllers.
				DocumalErrorHandler.error(e, DocumentDetailOperationPanel.this);
			} finally {
				if (docFacilityController != null) {
					docFacilityController.destroy();
				}
				if (catFacilityController != null) {
					catFacilityController.destroy();
				}
			}
			return null;
		}

	}

	/**
	 * 改版画面パネルです。
	 *
	 */
	private final class RevisionPanel extends ExtPanel<DocumentDetailOperationInOut> {

		/**
		 * SerialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 * @param id ID
		 * @param argInout 入出力
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private RevisionPanel(
				final String id,
				final IModel<DocumentDetailOperationInOut> argInout,
				OperationForm form,
				DocumentDetailOperationButtonSetting setting) {
			super(id, argInout);
			init(form, setting);
		}

		/**
		 * 初期化
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private void init(OperationForm form, DocumentDetailOperationButtonSetting setting) {
			// Checkbox values are held as local string values under per-panel keys. The submit
			// handler treats the string "1" as checked.
			CmpFeedbackCheckBox chkCmp = new CmpFeedbackCheckBox("chkRevUseOldFlow", new Model<IValue>(ValLocalValueCreator
					.createValueString("LOCAL_DOCUMENTOPERATION_REV_USE_OLD_FLOW")));
			add(chkCmp);

			// 承認経路を選択チェック
			final CmpFeedbackCheckBox chkSelectCmp = new CmpFeedbackCheckBox("chkRevUseSelectFlow", new Model<IValue>(ValLocalValueCreator
					.createValueString("LOCAL_DOCUMENTOPERATION_REV_USE_SELECT_FLOW")));
			add(chkSelectCmp);
			// The select-flow option shows only when the common/revision/selectflow property is
			// true, with false as the default. AbolitionPanel reads the same key.
			chkSelectCmp.setVisible(DocumalProperties.getInstance().getBoolean("common/revision/selectflow", false));

			CmpAjaxConfirmRevisionSubmitButton btnCmp = new CmpAjaxConfirmRevisionSubmitButton("revisionButton", form) {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					try {
						FlowBean newFlowBean = null;
						FlowApprovalInOut flowInOut = null;
						FlowApprovalDocumentRegistWebPage flowPage = null;
						// Choosing a flow applies only when the use-old-flow box is off; with both
						// boxes checked, the old-flow path runs. The selection page receives the
						// flow's category code and name, the flow code, the document's master
						// code, and this button.
						if ("1".equals(chkSelectCmp.getModelObject().getString()) &&
								!"1".equals(chkCmp.getModelObject().getString())) {
							// 承認経路選択
							DocumentSelectFlowListInOut selFlowinOut = DocumentSelectFlowListInOut
									.revisionCreate(flowBean.getCatCode(),
											CategoryTreeMap.getInstance().getCategoryNode(flowBean.getCatCode())
											.getComNamm(), flowBean.getFlwCode().getValue(), false, false, true,
											docBean.getDocMcod().getString());
							DocumentSelectFlowListWebPage selFlwPage = new DocumentSelectFlowListWebPage(
									new Model<DocumentSelectFlowListInOut>(selFlowinOut), this);
							setResponsePage(selFlwPage);
						} else {
							// 改版
							if ("1".equals(chkCmp.getModelObject().getString())) {
								newFlowBean = flowControllerHelper.revisionFlow(flowBean.getCatCode(),
										flowBean.getFlwCode().getValue(), null);
							} else {
								newFlowBean = flowControllerHelper.revisionFlow(flowBean.getCatCode(),
										flowBean.getFlwCode().getValue(), flowBean.getFlwMcod().getValue());
							}
							if (newFlowBean != null) {
								flowInOut = FlowApprovalInOut.create(
										newFlowBean.getFlwCode().getValue(), 1, 1);
								// 承認書類登録画面を表示
								ExtAbstractWebPage<?> webPage = (ExtAbstractWebPage<?>) this.getWebPage();
								// The previous page is forwarded only when the current page has it
								// enabled, so the registration page receives the same previous
								// page as this one.
								if (webPage.isPrevPageEnabled()) {
									flowPage = new FlowApprovalDocumentRegistWebPage(
											new Model<FlowApprovalInOut>(flowInOut),
											webPage.getPrevPage());
								} else {
									flowPage = new FlowApprovalDocumentRegistWebPage(
											new Model<FlowApprovalInOut>(flowInOut));
								}
								setResponsePage(flowPage);
							}
						}
					} catch (DocumalException e) {
						DocumalErrorHandler.error(e, this);
					}
				}
			};
			add(btnCmp);
			// Revision is offered only on the current edition, with no revision, abolition or
			// deletion already in progress, in a revisable category, and not on a sub flow. A null
			// setting hides it too.
			if (setting == null || !setting.isNew() || setting.isExistRevision()
					|| setting.isExistAbolition() || setting.isExistDelete() || !setting.isCatRev() || setting.isSubFlow()) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("改版不可");
				}
				setVisible(false);
			}
		}
	}

	/**
	 * 廃止画面パネルです。
	 *
	 */
	private final class AbolitionPanel extends ExtPanel<DocumentDetailOperationInOut> {

		/**
		 * SerialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 * @param id ID
		 * @param argInout 入出力
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private AbolitionPanel(
				final String id,
				final IModel<DocumentDetailOperationInOut> argInout,
				OperationForm form,
				DocumentDetailOperationButtonSetting setting) {
			super(id, argInout);
			init(form, setting);
		}

		/**
		 * 初期化
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private void init(OperationForm form, DocumentDetailOperationButtonSetting setting) {
			CmpFeedbackCheckBox chkCmp = new CmpFeedbackCheckBox("chkAboUseOldFlow", new Model<IValue>(ValLocalValueCreator
					.createValueString("LOCAL_DOCUMENTOPERATION_ABO_USE_OLD_FLOW")));
			add(chkCmp);
			// 承認経路を選択チェック
			final CmpFeedbackCheckBox chkSelectCmp = new CmpFeedbackCheckBox("chkAboUseSelectFlow", new Model<IValue>(ValLocalValueCreator
					.createValueString("LOCAL_DOCUMENTOPERATION_ABO_USE_SELECT_FLOW")));
			add(chkSelectCmp);
			// Same property key as RevisionPanel, so one setting switches the select-flow option
			// for both operations.
			chkSelectCmp.setVisible(DocumalProperties.getInstance().getBoolean("common/revision/selectflow", false));


			CmpAjaxConfirmAbolitionSubmitButton btnCmp = new CmpAjaxConfirmAbolitionSubmitButton("abolitionButton", form) {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					try {
						FlowBean newFlowBean = null;
						FlowApprovalInOut flowInOut = null;
						FlowApprovalDocumentRegistWebPage flowPage = null;
						// Same branching as RevisionPanel: the selection page opens only when
						// select is checked and use-old-flow is not; otherwise abolitionFlow runs
						// with null or the flow's master code.
						if ("1".equals(chkSelectCmp.getModelObject().getString()) &&
								!"1".equals(chkCmp.getModelObject().getString())) {

							// 承認経路選択
							DocumentSelectFlowListInOut selFlowinOut = DocumentSelectFlowListInOut
									.abolitionCreate(flowBean.getCatCode(),
											CategoryTreeMap.getInstance().getCategoryNode(flowBean.getCatCode())
											.getComNamm(), flowBean.getFlwCode().getValue(), false, false, true,
											docBean.getDocMcod().getString());
							DocumentSelectFlowListWebPage selFlwPage = new DocumentSelectFlowListWebPage(
									new Model<DocumentSelectFlowListInOut>(selFlowinOut), this);
							setResponsePage(selFlwPage);
						} else {
							// 廃止
							if ("1".equals(chkCmp.getModelObject().getString())) {
								newFlowBean = flowControllerHelper.abolitionFlow(flowBean.getCatCode(),
										flowBean.getFlwCode().getValue(), null);
							} else {
								newFlowBean = flowControllerHelper.abolitionFlow(flowBean.getCatCode(),
										flowBean.getFlwCode().getValue(), flowBean.getFlwMcod().getValue());
							}
							if (newFlowBean != null) {
								flowInOut = FlowApprovalInOut.create(
										newFlowBean.getFlwCode().getValue(), 1, 1);
								// 承認書類登録画面を表示
								ExtAbstractWebPage<?> webPage = (ExtAbstractWebPage<?>) this.getWebPage();
								if (webPage.isPrevPageEnabled()) {
									flowPage = new FlowApprovalDocumentRegistWebPage(
											new Model<FlowApprovalInOut>(flowInOut),
											webPage.getPrevPage());
								} else {
									flowPage = new FlowApprovalDocumentRegistWebPage(
											new Model<FlowApprovalInOut>(flowInOut));
								}
								setResponsePage(flowPage);
							}
						}
					} catch (DocumalException e) {
						DocumalErrorHandler.error(e, this);
					}
				}
			};
			add(btnCmp);
			// Same rule as RevisionPanel, except that a revisable category is not required.
			if (setting == null || !setting.isNew() || setting.isExistRevision()
					|| setting.isExistAbolition() || setting.isExistDelete() || setting.isSubFlow()) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("廃止不可");
				}
				setVisible(false);
			}
		}

	}

	/**
	 * 参照作成パネルです。
	 *
	 */
	private final class DupPanel extends ExtPanel<DocumentDetailOperationInOut> {

		/**
		 * SerialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 * @param id ID
		 * @param argInout 入出力
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private DupPanel(
				final String id,
				final IModel<DocumentDetailOperationInOut> argInout,
				OperationForm form,
				DocumentDetailOperationButtonSetting setting) {
			super(id, argInout);
			init(form, setting);

		}

		/**
		 * 初期化
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private void init(OperationForm form, DocumentDetailOperationButtonSetting setting) {
			CmpFeedbackCheckBox chkDupCpyDat = new CmpFeedbackCheckBox("chkDupCpyDat", new Model<IValue>(ValLocalValueCreator
					.createValueString("LOCAL_DOCUMENTOPERATION_DUP_COPY_DAT")));
			add(chkDupCpyDat);

			CmpFeedbackCheckBox chkDupUseOldFlow = new CmpFeedbackCheckBox("chkDupUseOldFlow", new Model<IValue>(ValLocalValueCreator
					.createValueString("LOCAL_DOCUMENTOPERATION_DUP_USE_OLD_FLOW")));
			add(chkDupUseOldFlow);

			CmpAjaxConfirmDupSubmitButton btnCmp = new CmpAjaxConfirmDupSubmitButton("dupButton", form) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					FlowFacilityController flowController = null;
					// Both checkbox states are read when the button is pressed, before the
					// controller is created, so they reflect the submitted form.
					boolean isCopyDat = "1".equals(chkDupCpyDat.getModelObject().getString());
					boolean isUseOldFlow = "1".equals(chkDupUseOldFlow.getModelObject().getString());
					try {
						flowController = new FlowFacilityController();
						FlowBean newFlowBean = null;
						// createReferenceFlow receives null instead of the flow master code when
						// the old flow is to be reused. isCopyDat is passed as the last argument
						// in both branches.
						if (isUseOldFlow) {
							newFlowBean = flowController.createReferenceFlow(docBean.getCatCode(), flowBean.getFlwCode().getValue(), null, isCopyDat);
						} else {
							newFlowBean = flowController.createReferenceFlow(docBean.getCatCode(), flowBean.getFlwCode().getValue(), flowBean.getFlwMcod().getValue(), isCopyDat);
						}
						// A null new flow causes no navigation; the controller is still destroyed
						// in finally.
						if (newFlowBean != null) {
							// 承認書類登録に遷移
							FlowApprovalInOut flowInOut = FlowApprovalInOut.create(
									newFlowBean.getFlwCode().getValue(), 1, 1);


							// 承認書類登録画面を表示
							ExtAbstractWebPage<?> webPage = (ExtAbstractWebPage<?>) this.getWebPage();
							FlowApprovalDocumentRegistWebPage flowPage = null;
							if (webPage.isPrevPageEnabled()) {
								flowPage = new FlowApprovalDocumentRegistWebPage(
										new Model<FlowApprovalInOut>(flowInOut),
										webPage.getPrevPage());
							} else {
								flowPage = new FlowApprovalDocumentRegistWebPage(
										new Model<FlowApprovalInOut>(flowInOut));
							}
							setResponsePage(flowPage);
						}


					} catch (DocumalException e) {
						DocumalErrorHandler.error(e, this);
					} finally {
						if (flowController != null) {
							flowController.destroy();
						}
					}
				}
			};
			add(btnCmp);
			// isDupButtonEnabled is computed by the setting itself. This panel additionally
			// requires a normal category, which DupFlowPanel does not.
			if (setting == null || !setting.isDupButtonEnabled()
					|| !setting.isNormalCategory()) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("参照作成不可");
				}
				setVisible(false);
			}
		}

	}

	/**
	 * 参照作成（他のフロー）パネルです。
	 *
	 */
	private final class DupFlowPanel extends ExtPanel<DocumentDetailOperationInOut> {

		/**
		 * SerialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 * @param id ID
		 * @param argInout 入出力
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private DupFlowPanel(
				final String id,
				final IModel<DocumentDetailOperationInOut> argInout,
				OperationForm form,
				DocumentDetailOperationButtonSetting setting) {
			super(id, argInout);
			init(form, setting);
		}

		/**
		 * 初期化
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private void init(OperationForm form, DocumentDetailOperationButtonSetting setting) {
			CmpFeedbackCheckBox chkDupFlwCpyDat = new CmpFeedbackCheckBox("chkDupFlwCpyDat", new Model<IValue>(ValLocalValueCreator
					.createValueString("LOCAL_DOCUMENTOPERATION_DUP_FLOW_COPY_DAT")));
			add(chkDupFlwCpyDat);
			CmpFeedbackCheckBox chkDupFlwCreDre = new CmpFeedbackCheckBox("chkDupFlwCreDre", new Model<IValue>(ValLocalValueCreator
					.createValueString("LOCAL_DOCUMENTOPERATION_DUP_FLOW_CRE_DRE")));
			add(chkDupFlwCreDre);

			// The category picker is created with the code "30". The button below opens it, and
			// its close callback does the actual work.
			final SelectCategoryModalWindow selectModalWindow = new SelectCategoryModalWindow(
					"selectCategoryDupFlow", new Model<SelectCategoryInOut>(SelectCategoryInOut
							.create("30"))) {
				/**
				 * SerialVersionUID
				 */
				private static final long serialVersionUID = 1L;

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void closedModalWindowImpl(AjaxRequestTarget target) {
					SelectCategoryInOut inOut = this.getModelObject();
					// Only return code 0 is acted on. In every case the window and all page
					// components are added to the Ajax target afterward, so the page is
					// re-rendered even when nothing was chosen.
					if (inOut.isReturnCode(0)) {
						String selCatCode = inOut.getOutput().get(0).getCode();
						String selCatNamm = inOut.getOutput().get(0).getName();
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug(new StringBuilder()
								.append("参照作成先カテゴリ = ").append(selCatNamm)
								.append("(").append(selCatCode).append(")")
								.toString());
						}
						// The top category code comes from configuration, with a built-in default.
						// Choosing that category is rejected with DOC720-E instead of opening the
						// flow list.
						String topCatCode = DocumalProperties
							.getInstance().getString("/common/topcategorycode",
									"00000000000000");
						// カテゴリが選択された
						if (topCatCode.equals(selCatCode)) {
							error(new Message("DOC720-E"));
						} else {
							boolean isCpyDat = "1".equals(chkDupFlwCpyDat.getModelObject().getString());
							boolean isCreDre = "1".equals(chkDupFlwCreDre.getModelObject().getString());
							DocumentSelectFlowListInOut selFlowinOut = DocumentSelectFlowListInOut
									.create(selCatCode, selCatNamm, flowBean.getFlwCode().getValue(), isCpyDat, isCreDre);
							DocumentSelectFlowListWebPage selFlwPage = new DocumentSelectFlowListWebPage(
									new Model<DocumentSelectFlowListInOut>(selFlowinOut), this);
							// The copy and create flags are read at close time, so changes made
							// while the window was open count. The response page is set through
							// the outer panel.
							DocumentDetailOperationPanel.this.setResponsePage(selFlwPage);
						}
					}
					target.addComponent(this);
					ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
				}
			};

			add(selectModalWindow);

			final CmpAjaxConfirmDupFlowSubmitButton btnCmp = new CmpAjaxConfirmDupFlowSubmitButton("dupFlowButton", form) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// The submit only opens the modal window; nothing is created until a category
					// is chosen and the window closes.
					selectModalWindow.show(target);
				}
			};
			add(btnCmp);

			// Unlike DupPanel, no normal-category check applies here.
			if (setting == null || !setting.isDupButtonEnabled()) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("参照作成（他のフロー）不可");
				}
				setVisible(false);
			}
		}

	}

	/**
	 * 依頼取り戻しパネルです。
	 *
	 */
	private final class CreateCancelPanel extends ExtPanel<DocumentDetailOperationInOut> {

		/**
		 * SerialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 * @param id ID
		 * @param argInout 入出力
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private CreateCancelPanel(
				final String id,
				final IModel<DocumentDetailOperationInOut> argInout,
				OperationForm form,
				DocumentDetailOperationButtonSetting setting) {
			super(id, argInout);

			init(form, setting);
		}

		/**
		 * 初期化
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private void init(OperationForm form, DocumentDetailOperationButtonSetting setting) {
			Account account = DocumalWebSession.getInstance().getAccount();
			final CmpFeedbackCheckBox chkCmp = new CmpFeedbackCheckBox("chkCreCanCmpDel", new Model<IValue>(ValLocalValueCreator
					.createValueString("LOCAL_DOCUMENTOPERATION_CRE_CAN_CMP_DEL")));
			// The force checkbox is shown only to a system administrator, or to an administrator
			// of the document's own company. Unlike the revision and abolition cancel panels, the
			// public-same flag is not checked here.
			add(chkCmp);
			// 依頼取戻しチェックボックス
			if (!account.isSysAdm() && (setting == null || !(account.isAdm() && setting.isOwnCompany()))) {
				chkCmp.setVisible(false);
			}

			CmpAjaxConfirmCreateCancelSubmitButton btnCmp = new CmpAjaxConfirmCreateCancelSubmitButton("createCancelButton", form) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// A withdrawal with the force box at "0" is refused with DOC440-E unless
					// isFlowFirst holds; any other box value skips that requirement.
					if ("0".equals(chkCmp.getModelObject().getString()) && !setting.isFlowFirst()) {
						error(new Message("DOC440-E", new Object[] { docBean.getComNamm().getValue() }));
					} else {
						DocumentFacilityOperationController controller = null;
						try {
							controller = new DocumentFacilityOperationController();
							// The flow's comCucd value is passed along with category, document
							// code and edition. On success, an info message is queued before
							// returning to the previous page.
							controller.createCancel(docBean.getCatCode(), docBean.getDocCode().getValue(),
									docBean.getComEdin().getValue(), flowBean.getComCucd().getValue());
							Message message = new Message("DOC750-I", new Object[] { docBean.getComNamm().getValue() });
							info(message.toString());
							returnPrevPage();
						} catch (DocumalException e) {
							DocumalErrorHandler.error(e, this);
						} finally {
							if (controller != null) {
								controller.destroy();
							}
						}
					}
				}
			};
			add(btnCmp);

			// System administrators are enabled, and so are administrators of the own company
			// while public-same is off. Otherwise the flow's comCucd user needs authority up to
			// "30" and anyone else needs up to "20", both only with flowFirst. Example: another
			// user with "30" and flowFirst true is refused, because "30" is greater than "20".
			boolean enable = false;

			// 自分のカテゴリ権限は上位管理の場合
			if (setting != null && (account.isSysAdm() || (account.isAdm() && !account.isPublicSame() && setting.isOwnCompany()))) {
				enable = true;
			} else if (setting != null) {
				if (account.getUserCode().equals(flowBean.getComCucd().getValue())) {
					if (setting.getDocAuth().getCatAuth().compareTo("30") <= 0
							&& setting.isFlowFirst()) {
						enable = true;
					}
				} else {
					if (setting.getDocAuth().getCatAuth().compareTo("20") <= 0
							&& setting.isFlowFirst()) {
						enable = true;
					}
				}
			}
			// The panel stays visible only for a non-null setting that is under creation with
			// enable true. Both hidden branches log the same debug text.
			if (setting == null) {
				setVisible(false);
			} else if (setting.isUnderCreate()) {
				if (!enable) {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("初版作成中削除不可");
					}
					setVisible(false);
				}
			} else {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("初版作成中削除不可");
				}
				setVisible(false);
			}
		}

	}

	/**
	 * 改版取り戻しパネルです。
	 *
	 */
	private final class RevisionCancelPanel extends ExtPanel<DocumentDetailOperationInOut> {

		/**
		 * SerialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 * @param id ID
		 * @param argInout 入出力
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private RevisionCancelPanel(
				final String id,
				final IModel<DocumentDetailOperationInOut> argInout,
				OperationForm form,
				DocumentDetailOperationButtonSetting setting) {
			super(id, argInout);
			init(form, setting);
		}

		/**
		 * 初期化
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private void init(OperationForm form, DocumentDetailOperationButtonSetting setting) {
			Account account = DocumalWebSession.getInstance().getAccount();
			final CmpFeedbackCheckBox chkCmp = new CmpFeedbackCheckBox("chkRevCanCmpDel", new Model<IValue>(ValLocalValueCreator
					.createValueString("LOCAL_DOCUMENTOPERATION_REV_CAN_CMP_DEL")));
			// Here an administrator also needs isPublicSame to be false to see the force checkbox,
			// matching the enable rule further down.
			add(chkCmp);
			// 改版取戻しチェックボックス
			if (!account.isSysAdm() && (setting == null || !(account.isAdm() && !account.isPublicSame() && setting.isOwnCompany()))) {
				chkCmp.setVisible(false);
			}

			CmpAjaxConfirmRevisionCancelSubmitButton btnCmp = new CmpAjaxConfirmRevisionCancelSubmitButton("revisionCancelButton", form) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// Same guard as CreateCancelPanel. revisionCancel then gets the same four
					// arguments, and DOC360-I is queued on success.
					if ("0".equals(chkCmp.getModelObject().getString()) && !setting.isFlowFirst()) {
						error(new Message("DOC440-E", new Object[] { docBean.getComNamm().getValue() }));
					} else {
						DocumentFacilityOperationController controller = null;
						try {
							controller = new DocumentFacilityOperationController();
							controller.revisionCancel(docBean.getCatCode(), docBean.getDocCode().getValue(),
									docBean.getComEdin().getValue(), flowBean.getComCucd().getValue());
							Message message = new Message("DOC360-I", new Object[] { docBean.getComNamm().getValue() });
							info(message.toString());
							returnPrevPage();
						} catch (DocumalException e) {
							DocumalErrorHandler.error(e, this);
						} finally {
							if (controller != null) {
								controller.destroy();
							}
						}
					}
				}
			};
			add(btnCmp);

			// Same enablement rule as CreateCancelPanel: administrators by company and
			// public-same, otherwise "30" for the flow's comCucd user or "20" for others, each
			// with flowFirst.
			boolean enable = false;

			// 自分のカテゴリ権限は上位管理の場合
			if (setting != null && (account.isSysAdm() || (account.isAdm() && !account.isPublicSame() && setting.isOwnCompany()))) {
				enable = true;
			} else if (setting != null) {
				if (account.getUserCode().equals(flowBean.getComCucd().getValue())) {
					if (setting.getDocAuth().getCatAuth().compareTo("30") <= 0
							&& setting.isFlowFirst()) {
						enable = true;
					}
				} else {
					if (setting.getDocAuth().getCatAuth().compareTo("20") <= 0
							&& setting.isFlowFirst()) {
						enable = true;
					}
				}
			}
			// Shown only while the document is under revision and the enable rule passes.
			if (setting == null) {
				setVisible(false);
			} else if (setting.isUnderRevision()) {
				if (!enable) {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("改版中のもののみ削除不可");
					}
					setVisible(false);
				}
			} else {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("改版中のもののみ削除不可");
				}
				setVisible(false);
			}
		}

	}

	/**
	 * 廃止取り戻しパネルです。
	 *
	 */
	private final class AbolitionCancelPanel extends ExtPanel<DocumentDetailOperationInOut> {

		/**
		 * SerialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 * @param id ID
		 * @param argInout 入出力
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private AbolitionCancelPanel(final String id,
				final IModel<DocumentDetailOperationInOut> argInout,
				OperationForm form,
				DocumentDetailOperationButtonSetting setting) {
			super(id, argInout);
			init(form, setting);
		}

		/**
		 * 初期化
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private void init(OperationForm form, DocumentDetailOperationButtonSetting setting) {
			Account account = DocumalWebSession.getInstance().getAccount();
			final CmpFeedbackCheckBox chkCmp = new CmpFeedbackCheckBox("chkAboCanCmpDel", new Model<IValue>(ValLocalValueCreator
					.createValueString("LOCAL_DOCUMENTOPERATION_ABO_CAN_CMP_DEL")));
			// Same checkbox rule as RevisionCancelPanel, including the public-same check.
			add(chkCmp);
			// 廃止取戻しチェックボックス
			if (!account.isSysAdm() && (setting == null || !(account.isAdm() && !account.isPublicSame() && setting.isOwnCompany()))) {
				chkCmp.setVisible(false);
			}

			CmpAjaxConfirmAbolitionCancelSubmitButton btnCmp = new CmpAjaxConfirmAbolitionCancelSubmitButton("abolitionCancelButton", form) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// Same force-box guard; on success abolitionCancel runs and DOC420-I is queued
					// before returning.
					if ("0".equals(chkCmp.getModelObject().getString()) && !setting.isFlowFirst()) {
						error(new Message("DOC440-E", new Object[] { docBean.getComNamm().getValue() }));
					} else {
						DocumentFacilityOperationController controller = null;
						try {
							controller = new DocumentFacilityOperationController();
							controller.abolitionCancel(docBean.getCatCode(), docBean.getDocCode().getValue(),
									docBean.getComEdin().getValue(), flowBean.getComCucd().getValue());
							Message message = new Message("DOC420-I", new Object[] { docBean.getComNamm().getValue() });
							info(message.toString());
							returnPrevPage();
						} catch (DocumalException e) {
							DocumalErrorHandler.error(e, this);
						} finally {
							if (controller != null) {
								controller.destroy();
							}
						}
					}
				}
			};
			add(btnCmp);


			boolean enable = false;

			// 自分のカテゴリ権限は上位管理の場合
			if (setting != null && (account.isSysAdm() || (account.isAdm() && !account.isPublicSame() && setting.isOwnCompany()))) {
				enable = true;
			} else if (setting != null) {
				if (account.getUserCode().equals(flowBean.getComCucd().getValue())) {
					if (setting.getDocAuth().getCatAuth().compareTo("30") <= 0
							&& setting.isFlowFirst()) {
						enable = true;
					}
				} else {
					if (setting.getDocAuth().getCatAuth().compareTo("20") <= 0
							&& setting.isFlowFirst()) {
						enable = true;
					}
				}
			}
			// Shown only while the document is under abolition and the enable rule passes;
			// otherwise it is hidden with the same debug line.
			if (setting == null) {
				setVisible(false);
			} else if (setting.isUnderAbolition()) {
				if (!enable) {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("廃止中のもののみ削除不可");
					}
					setVisible(false);
				}
			} else {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("廃止中のもののみ削除不可");
				}
				setVisible(false);
			}
		}

	}

	/**
	 * すべて削除パネルです。
	 *
	 */
	private final class AllDeletePanel extends ExtPanel<DocumentDetailOperationInOut> {

		/**
		 * SerialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 * @param id ID
		 * @param argInout 入出力
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private AllDeletePanel(
				final String id,
				final IModel<DocumentDetailOperationInOut> argInout,
				OperationForm form,
				DocumentDetailOperationButtonSetting setting) {
			super(id, argInout);
			init(form, setting);
		}


		/**
		 * 初期化
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private void init(OperationForm form, DocumentDetailOperationButtonSetting setting) {
			Label message = null;
			// The explanatory label depends on whether the document is already under deletion.
			// With a null setting, the second resource key is used.
			if (setting != null && setting.isUnderDelete()) {
				message = new Label("alldelete",
						UtilStringResource.createInfoMessage("alldelete.content", DocumentDetailOperationPanel.this)
						.getString());
			} else {
				message = new Label("alldelete", UtilStringResource.createInfoMessage("alldelete2.content",
						DocumentDetailOperationPanel.this).getString());
			}

			add(message);

			CmpAjaxConfirmAllDeleteSubmitButton btnCmp = new CmpAjaxConfirmAllDeleteSubmitButton("allDeleteButton", form) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					DocumentFacilityOperationController controller = null;
					try {
						// allDelete receives category, document code and edition, with no flow
						// argument. No force checkbox or flowFirst check applies.
						controller = new DocumentFacilityOperationController();
						controller.allDelete(docBean.getCatCode(), docBean.getDocCode().getValue(),
								docBean.getComEdin().getValue());
						Message message = new Message("DOC430-I", new Object[] { docBean.getComNamm().getValue() });
						info(message.toString());
						returnPrevPage();
					} catch (DocumalException e) {
						DocumalErrorHandler.error(e, this);
					} finally {
						if (controller != null) {
							controller.destroy();
						}
					}
				}
			};
			add(btnCmp);
			// Hidden for authority above "20", when a revision exists, while under abolition, or
			// on a sub flow. An existing deletion does not hide it.
			if (setting == null || setting.getDocAuth().getCatAuth().compareTo("20") > 0 || setting.isExistRevision()
					|| setting.isUnderAbolition() || setting.isSubFlow()) {
				LOGGER.debug("すべて削除不可");
				setVisible(false);
			}
		}

	}

	/**
	 * 旧版に戻すパネルです。
	 *
	 */
	private final class RestoreEditionPanel extends ExtPanel<DocumentDetailOperationInOut> {

		/**
		 * SerialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 * @param id ID
		 * @param argInout 入出力
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private RestoreEditionPanel(
				final String id,
				final IModel<DocumentDetailOperationInOut> argInout,
				OperationForm form,
				DocumentDetailOperationButtonSetting setting) {
			super(id, argInout);
			init(form, setting);
		}

		/**
		 * 初期化
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private void init(OperationForm form, DocumentDetailOperationButtonSetting setting) {
			CmpAjaxConfirmRestoreEditionSubmitButton btnCmp = new CmpAjaxConfirmRestoreEditionSubmitButton("restoreEditionButton", form) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					DocumentFacilityOperationController controller = null;
					try {
						controller = new DocumentFacilityOperationController();
						// restoreEditon receives the whole document bean. Success queues DOC310-I
						// and requests the previous page, then refreshBean runs in the same
						// request, and any DocumalException from either call goes to the catch
						// block.
						controller.restoreEditon(docBean);
						Message message = new Message("DOC310-I", new Object[] { docBean.getComNamm().getValue() });
						info(message.toString());
						returnPrevPage();
						// 書類情報を再取得する
						controller.refreshBean(docBean, flowBean);
					} catch (DocumalException e) {
						DocumalErrorHandler.error(e, this);
					} finally {
						if (controller != null) {
							controller.destroy();
						}
					}
				}
			};
			add(btnCmp);
			// Restoring an old edition requires authority up to "20", an existing old edition, the
			// opened edition being current with nothing in progress, and no sub flow.
			if (setting == null || setting.getDocAuth().getCatAuth().compareTo("20") > 0 || !setting.isExistOld()
					|| !setting.isNew() || setting.isExistRevision() || setting.isExistAbolition()
					|| setting.isExistDelete() || setting.isSubFlow()) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("旧版戻し不可");
				}
				setVisible(false);
			}
		}

	}

	/**
	 * 書類履歴の一部を削除するパネルです。
	 *
	 */
	private final class HistoryDeletePanel extends ExtPanel<DocumentDetailOperationInOut> {

		/**
		 * SerialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 * @param id ID
		 * @param argInout 入出力
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private HistoryDeletePanel(
				final String id,
				final IModel<DocumentDetailOperationInOut> argInout,
				OperationForm form,
				DocumentDetailOperationButtonSetting setting) {
			super(id, argInout);
			init(form, setting);
		}

		/**
		 * 初期化
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private void init(OperationForm form, DocumentDetailOperationButtonSetting setting) {
			DocumentFacilityOperationController controller = null;
			try {
				controller = new DocumentFacilityOperationController();
				// The history list is loaded once while the panel is built. This controller is
				// destroyed in the outer finally, and the button handler opens its own.
				final List<DocumentHistoryListBean> historyList = controller.getDocHistoryList(docBean);

				IChoiceRenderer<DocumentHistoryListBean> choiceRenderer =
					new IChoiceRenderer<DocumentHistoryListBean>() {
					private static final long serialVersionUID = 1L;

					// Each history entry is keyed by its edition number as a string and shown by
					// its edition label. The handler parses the key back with Integer.parseInt.
					public String getIdValue(
							DocumentHistoryListBean object, int index) {
						return object.getComEdin().getString();
					}

					public Object getDisplayValue(DocumentHistoryListBean object) {
						return object.getComEdim().getValue();
					}
				};
				// 表示中の版を初期値とし、必須チェックを外す
				ValueString valComEdim = docBean.getComEdim().clone();
				valComEdim.getType().setTypeNotNull(false);
				final CmpSimpleFeedbackDropDownChoice<DocumentHistoryListBean> comEdimDropDown =
					new CmpSimpleFeedbackDropDownChoice<DocumentHistoryListBean>("comEdimDropDown",
							new Model(valComEdim), historyList, choiceRenderer);
				add(comEdimDropDown);

				CmpAjaxConfirmHistoryDeleteSubmitButton btnCmp = new CmpAjaxConfirmHistoryDeleteSubmitButton("historyDeleteButton", form) {

					private static final long serialVersionUID = 1L;

					@Override
					protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
						DocumentFacilityOperationController controller = null;
						try {
							controller = new DocumentFacilityOperationController();
							// Reads the selected choice from the inner drop-down; its value is the
							// edition id produced by getIdValue, and its label is the edition
							// name.
							CmpAbstractChoice.Choice selChoice = comEdimDropDown.getDropDownChoice().getModelObject();
							if (LOGGER.isDebugEnabled()) {
								LOGGER.debug(new StringBuilder()
									.append("■選択された版：").append(selChoice.getLabel())
									.append(" ").append(selChoice.getValue()).toString());
							}

							// A null or empty value means no edition was chosen. It is reported as
							// DOC510-E, and nothing is deleted.
							if (selChoice.getValue() == null || selChoice.getValue().length() == 0) {
								error(new Message("DOC510-E"));
							} else {
								// historyDelete takes category, document code and the parsed
								// edition number. The info message names the document and the
								// chosen edition label.
								controller.historyDelete(docBean.getCatCode(), docBean.getDocCode().getValue(),
										Integer.parseInt(selChoice.getValue()));
								Message message = new Message("DOC500-I", new Object[] { docBean.getComNamm().getValue(),
										selChoice.getLabel() });
								info(message.toString());
								// After deleting an edition, the whole form is emptied and rebuilt
								// so every panel recomputes its visibility from fresh controller
								// queries. The rebuilt form is then re-rendered through Ajax.
								// 書類マスタをリフレッシュ
								controller.refreshBean(docBean, flowBean);

								OperationForm operationForm = (OperationForm) DocumentDetailOperationPanel.this.get(FORM_ID);
								// removeAll must come before init, because init adds children with
								// fixed ids and Wicket rejects a second child with an id already
								// in use.
								operationForm.removeAll();
								operationForm.init();
								target.addComponent(operationForm);
							}
						} catch (DocumalException e) {
							DocumalErrorHandler.error(e, this);
						} finally {
							if (controller != null) {
								controller.destroy();
							}
						}
					}
				};

				add(btnCmp);
				// No current-edition check applies here, unlike RestoreEditionPanel. It requires
				// authority up to "20", an existing old edition, nothing in progress and no sub
				// flow.
				if (setting == null || setting.getDocAuth().getCatAuth().compareTo("20") > 0 || !setting.isExistOld()
						|| setting.isExistRevision() || setting.isExistAbolition()
						|| setting.isExistDelete() || setting.isSubFlow()) {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("書類履歴の一部を削除不可");
					}
					setVisible(false);
				}

			} catch (DocumalException e) {
				DocumalErrorHandler.error(e, this);
			} finally {
				if (controller != null) {
					controller.destroy();
				}
			}
		}

	}

	/**
	 * ゴミ箱から元に戻すパネルです。
	 *
	 */
	private final class RestoreDeletePanel extends ExtPanel<DocumentDetailOperationInOut> {

		/**
		 * SerialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 * @param id ID
		 * @param argInout 入出力
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private RestoreDeletePanel(
				final String id,
				final IModel<DocumentDetailOperationInOut> argInout,
				OperationForm form,
				DocumentDetailOperationButtonSetting setting) {
			super(id, argInout);
			init(form, setting);
		}

		/**
		 * 初期化
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private void init(OperationForm form, DocumentDetailOperationButtonSetting setting) {
			// The picker is created with "30", the existAbolition flag (false when the setting is
			// null), and null. It is opened only when the recycle bin has no recorded original
			// category.
			final SelectCategoryModalWindow selectModalWindow = new SelectCategoryModalWindow(
					"selectCategoryRestoreDelete", new Model<SelectCategoryInOut>(SelectCategoryInOut
							.create("30", (setting == null ? false : setting.isExistAbolition()), null))) {
				private static final long serialVersionUID = 1L;

				@Override
				public void closedModalWindowImpl(AjaxRequestTarget target) {
					SelectCategoryInOut inOut = this.getModelObject();
					if (inOut.isReturnCode(0)) {
						String selCatCode = inOut.getOutput().get(0).getCode();
						String selCatNamm = inOut.getOutput().get(0).getName();
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug(new StringBuilder()
								.append("戻し先カテゴリ = ").append(selCatNamm)
								.append("(").append(selCatCode).append(")")
								.toString());
						}

						DocumentFacilityOperationController controller = null;
						try {
							controller = new DocumentFacilityOperationController();
							// Restores the document from its current category into the selected
							// one, using the same controller call as the direct path in the button
							// handler.
							controller.restoreDeletedDocumentFromRecycleBin(docBean.getCatCode(),
									selCatCode, docBean);
							Message message = new Message("DOC560-I", new Object[] { docBean.getComNamm().getValue() });
							info(message.toString());
							// Qualified with RestoreDeletePanel.this so the call goes to the
							// sub-panel rather than to the modal window.
							RestoreDeletePanel.this.returnPrevPage();
						} catch (DocumalException e) {
							DocumalErrorHandler.error(e, this);
						} finally {
							if (controller != null) {
								controller.destroy();
							}
						}
					}
					target.addComponent(this);
					ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
				}
			};

			add(selectModalWindow);

			CmpAjaxConfirmRestoreDeleteSubmitButton btnCmp = new CmpAjaxConfirmRestoreDeleteSubmitButton("restoreDeleteButton", form) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					DocumentFacilityOperationController controller = null;
					try {
						controller = new DocumentFacilityOperationController();
						// The original category is looked up for the recycle-bin entry. Null means
						// none is recorded, so the picker opens and restoration waits for the
						// window's close callback.
						String delCatCode = controller.getOriginalCategoryOfRecycleBin(docBean.getCatCode());
						if (delCatCode == null) {
							// カテゴリが選択されるまで戻らない
							selectModalWindow.show(target);
						} else {
							controller.restoreDeletedDocumentFromRecycleBin(docBean.getCatCode(),
									delCatCode, docBean);

							Message message = new Message("DOC560-I", new Object[] { docBean.getComNamm().getValue() });
							info(message.toString());
							returnPrevPage();
						}
					} catch (DocumalException e) {
						DocumalErrorHandler.error(e, this);
					} finally {
						if (controller != null) {
							controller.destroy();
						}
					}
				}
			};
			add(btnCmp);
			// Offered only for a document under deletion, with authority up to "20", and not on a
			// sub flow.
			if (setting == null || setting.getDocAuth().getCatAuth().compareTo("20") > 0 || !setting.isUnderDelete()
					|| setting.isSubFlow()) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("ゴミ箱から元に戻す不可");
				}
				setVisible(false);
			}
		}

	}

	/**
	 * 廃止から元に戻すパネルです。
	 *
	 */
	private final class RestoreAbolitionPanel extends ExtPanel<DocumentDetailOperationInOut> {

		/**
		 * SerialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 * @param id ID
		 * @param argInout 入出力
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private RestoreAbolitionPanel(
				final String id,
				final IModel<DocumentDetailOperationInOut> argInout,
				OperationForm form,
				DocumentDetailOperationButtonSetting setting) {
			super(id, argInout);
			init(form, setting);
		}

		/**
		 * 初期化
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private void init(OperationForm form, DocumentDetailOperationButtonSetting setting) {
			// Same picker pattern as RestoreDeletePanel, but created with only "30". Restoring
			// from abolition passes document code and edition rather than the whole bean.
			final SelectCategoryModalWindow selectModalWindow = new SelectCategoryModalWindow(
					"selectCategoryRestoreAbolition", new Model<SelectCategoryInOut>(SelectCategoryInOut
							.create("30"))) {
				private static final long serialVersionUID = 1L;

				@Override
				public void closedModalWindowImpl(AjaxRequestTarget target) {
					SelectCategoryInOut inOut = this.getModelObject();
					if (inOut.isReturnCode(0)) {
						String selCatCode = inOut.getOutput().get(0).getCode();
						String selCatNamm = inOut.getOutput().get(0).getName();
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug(new StringBuilder()
								.append("戻し先カテゴリ = ").append(selCatNamm)
								.append("(").append(selCatCode).append(")")
								.toString());
						}
						DocumentFacilityOperationController controller = null;
						try {
							controller = new DocumentFacilityOperationController();
							controller.restoreAbolitionDocumentFromAbolition(docBean.getCatCode(),
									selCatCode, docBean.getDocCode().getValue(),
									docBean.getComEdin().getValue());
							Message message = new Message("DOC610-I", new Object[] { docBean.getComNamm().getValue() });
							info(message.toString());
							RestoreAbolitionPanel.this.returnPrevPage();
						} catch (DocumalException e) {
							DocumalErrorHandler.error(e, this);
						} finally {
							if (controller != null) {
								controller.destroy();
							}
						}
					}
					target.addComponent(this);
					ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
				}
			};

			add(selectModalWindow);

			CmpAjaxConfirmRestoreAbolitionSubmitButton btnCmp = new CmpAjaxConfirmRestoreAbolitionSubmitButton(
					"restoreAbolitionButton", form) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					DocumentFacilityOperationController controller = null;
					try {
						controller = new DocumentFacilityOperationController();
						// A null original category defers to the picker; otherwise the document
						// goes back to the recorded category at once.
						String aboCatCode = controller.getOriginalCategoryOfAbolition(docBean.getCatCode());
						if (aboCatCode == null) {
							// カテゴリが選択されるまで戻らない
							selectModalWindow.show(target);
						} else {

							controller.restoreAbolitionDocumentFromAbolition(docBean.getCatCode(),
									aboCatCode, docBean.getDocCode().getValue(),
									docBean.getComEdin().getValue());
							Message message = new Message("DOC610-I", new Object[] { docBean.getComNamm().getValue() });
							info(message.toString());
							returnPrevPage();
						}
					} catch (DocumalException e) {
						DocumalErrorHandler.error(e, this);
					} finally {
						if (controller != null) {
							controller.destroy();
						}
					}
				}
			};
			add(btnCmp);
			// Finished abolition is read straight from the bean's aboFlag values "2" or "5". The
			// setting's underAbolition flag only covers aboFlag "1", so it cannot be used here.
			boolean isAboFinished =
				("2".equals(docBean.getAboFlag().getValue())
						|| "5".equals(docBean.getAboFlag().getValue()));
			// Requires authority up to "20", a finished abolition, the document not under
			// deletion, and no sub flow.
			if (setting == null || setting.getDocAuth().getCatAuth().compareTo("20") > 0 || setting.isUnderDelete()
					|| !isAboFinished || setting.isSubFlow()) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("廃止から元に戻す不可");
				}
				setVisible(false);
			}
		}

	}

	/**
	 * 差替えパネルです。
	 *
	 */
	private final class ReplacementPanel extends ExtPanel<DocumentDetailOperationInOut> {

		/**
		 * SerialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 * @param id ID
		 * @param argInout 入出力
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private ReplacementPanel(
				final String id,
				final IModel<DocumentDetailOperationInOut> argInout,
				OperationForm form,
				DocumentDetailOperationButtonSetting setting) {
			super(id, argInout);
			init(form, setting);
		}

		/**
		 * 初期化
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private void init(OperationForm form, DocumentDetailOperationButtonSetting setting) {
			final CmpAjaxConfirmReplacementSubmitButton btnCmp = new CmpAjaxConfirmReplacementSubmitButton("replacementButton", form) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					try {
						// replaceFlow returns a flag; false leaves the response page unchanged.
						boolean replaceflag = flowControllerHelper.replaceFlow(flowBean.getCatCode(), flowBean.getFlwCode().getValue());
						if (replaceflag) {
							String flwCode = flowBean.getFlwCode().toString();
							// 差し替え申請画面に遷移
							ReplaceFlowApprovalInOut flowInOut =
								ReplaceFlowApprovalInOut.create(flwCode, 1, 1);
							// The replace page is opened in EDIT processing mode, with the same
							// previous-page forwarding as the other handlers.
							flowInOut.setProcessingMode(EnumDocumalProcessingMode.EDIT);
							// 差し替え申請書類登録画面を表示
							ExtAbstractWebPage<?> webPage = (ExtAbstractWebPage<?>) this.getWebPage();
							ReplaceFlowApprovalWebPage flowPage = null;
							if (webPage.isPrevPageEnabled()) {
								flowPage = new ReplaceFlowApprovalWebPage(
										new Model<ReplaceFlowApprovalInOut>(flowInOut),
										webPage.getPrevPage());
							} else {
								flowPage = new ReplaceFlowApprovalWebPage(
										new Model<ReplaceFlowApprovalInOut>(flowInOut));
							}
							setResponsePage(flowPage);
						}
					} catch (DocumalException e) {
						DocumalErrorHandler.error(e, this);
					}
				}
			};
			add(btnCmp);

			// 管理者権限、差し替えの設定値、および書類の状態から表示可否を判定する
	        Account account = DocumalWebSession.getInstance().getAccount();
	        // Availability starts from the administrator flag and is then narrowed. An
	        // administrator loses it when the flow's group company differs from the account's
	        // company, or when common/adminauth/publicsame is true.
	        boolean isRrplaceAvailable = account.isAdm();
	        if (isRrplaceAvailable) {
	            if (!flowBean.getGrpCgcd().toString().equals(account.getCompanyCode())) {
	                isRrplaceAvailable = false;
	            } else if (DocumalProperties.getInstance().getBoolean(
	                    "common/adminauth/publicsame", false)) {
	                isRrplaceAvailable = false;
	            }
	        }
	        // A system administrator gets it regardless of company. The /common/replace property,
	        // default false, must still be on for anyone; for example, a system administrator with
	        // that property unset is refused.
	        isRrplaceAvailable = isRrplaceAvailable || account.isSysAdm();
			isRrplaceAvailable = isRrplaceAvailable
			&& DocumalProperties.getInstance().getBoolean("/common/replace", false);
			// The same document-state rules as AbolitionPanel then apply.
			if (!isRrplaceAvailable || setting == null || !setting.isNew()
					|| setting.isExistRevision() || setting.isExistAbolition()
					|| setting.isExistDelete() || setting.isSubFlow()) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("差替え不可");
				}
				setVisible(false);
			}
		}

	}

	/**
	 * 一時編集取消パネルです。
	 *
	 */
	private final class EditCancelPanel extends ExtPanel<DocumentDetailOperationInOut> {

		/**
		 * SerialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 * @param id ID
		 * @param argInout 入出力
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private EditCancelPanel(
				final String id,
				final IModel<DocumentDetailOperationInOut> argInout,
				OperationForm form,
				DocumentDetailOperationButtonSetting setting) {
			super(id, argInout);
			init(form, setting);
		}

		/**
		 * 初期化
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private void init(OperationForm form, DocumentDetailOperationButtonSetting setting) {
			Account account = DocumalWebSession.getInstance().getAccount();
			// The click handler runs refreshBean before and after editCancelDocument, then
			// requests the previous page. Errors are reported against the button.
			CmpAjaxEditCancelLinkButton btnCmp = new CmpAjaxEditCancelLinkButton("editCancelButton") {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onClick(AjaxRequestTarget target) {
					DocumentDocDetailControllerHelper controllerHelper = null;
					try {
						controllerHelper = new DocumentDocDetailControllerHelper();
						// リフレッシュ書類CODEなどをbeanにセットする
						controllerHelper.refreshBean(docBean, flowBean);
						controllerHelper.editCancelDocument(docBean, flowBean);
						controllerHelper.refreshBean(docBean, flowBean);
						returnPrevPage();
					} catch (DocumalException e) {
						DocumalErrorHandler.error(e, this);
					}
				}
			};

			// The inner linkButton child is restyled only if the component has one, so a different
			// inner layout skips the styling instead of failing.
			if (btnCmp.get("linkButton") != null) {
				btnCmp.get("linkButton")
					.add(new SimpleAttributeModifier("class", "button btn_gray_s"));
			}
			add(btnCmp);

			// Visible only when the account is a system administrator or administrator, the
			// document's staClas is "10", and the document's comEucd user is not the current user.
			// The setting plays no part here.
			boolean enable = false;

			// 管理者が他ユーザーの編集中書類を開いている場合のみ表示
			if ((account.isSysAdm() || account.isAdm())
					&& "10".equals(docBean.getStaClas().getString())
					&& !account.getUserCode().equals(docBean.getComEucd().getValue())) {
				enable = true;
			}
			setVisible(enable);
		}

	}

	/**
	 * 操作なしパネルです。
	 *
	 */
	private final class NoOperationPanel extends ExtPanel<DocumentDetailOperationInOut> {

		/**
		 * SerialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 * @param id ID
		 * @param argInout 入出力
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private NoOperationPanel(
				final String id,
				final IModel<DocumentDetailOperationInOut> argInout,
				OperationForm form,
				DocumentDetailOperationButtonSetting setting) {
			super(id, argInout);
			// Adds no components and ignores form and setting. OperationForm alone sets this
			// panel's visibility, after all other panels are built.
			init(form, setting);
		}

		/**
		 * 初期化
		 * @param form フォーム
		 * @param setting ボタンの表示を設定する設定情報
		 */
		private void init(OperationForm form, DocumentDetailOperationButtonSetting setting) {
		}
	}
}
