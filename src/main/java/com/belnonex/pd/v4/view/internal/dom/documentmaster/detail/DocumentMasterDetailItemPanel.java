/*
 * Provides the item tab of the document master detail dialog. The nested Tab builds this panel
 * through createPanel, and the panel creates a single ReasonForm. That form is both the
 * registration target and the form submitted when the user leaves the tab. The form holds one slot
 * with id "itemPanel" and swaps the item detail, copy-from-other-master or sort panel into it;
 * those panels call back into the form to return to the detail view. On tab submit, the form
 * checks the bean with insert or update rules, depending on the processing mode.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.detail;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailControllerHelper;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonRegistrationSubmitButton;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  文書マスタ詳細ダイアログ「項目」パネル
 *
 */
public final class DocumentMasterDetailItemPanel
		extends
			AbstractDocumentMasterDetailPanel
		implements
			ExtITabSubmitListener {
	private static final long serialVersionUID = 1L;


	public static final class Tab
			extends
				AbstractDocumentMasterDetailPanel.AbstractTab {
		private static final long serialVersionUID = 1L;

		public Tab(
				IModel<String> title
			, 	IModel< DocumentMasterDetailInOut > model
			,	DocumentMasterDomDetailBean argDomBean
			,   CmpAjaxConfirmReasonRegistrationSubmitButton argRegistButton
		) {
			super(title, model, argDomBean, argRegistButton);
		}

		@Override
		protected DocumentMasterDetailItemPanel createPanel(
				String panelId
			, 	IModel<DocumentMasterDetailInOut> model
			,	DocumentMasterDomDetailBean argDomBean
			,   CmpAjaxConfirmReasonRegistrationSubmitButton argRegistButton
		) {
			// Each call gives a new panel with the same bean and register button the Tab was
			// created with.
			return new DocumentMasterDetailItemPanel(
				panelId, model, argDomBean, argRegistButton
			);
		}
	}
	// ================================================================

	private static final Logger LOGGER = LoggerFactory
			.getLogger(DocumentMasterDetailItemPanel.class);

	// ----------------------------------------------------------------
	private static final String PANEL_ID_ITEM_PANEL = "itemPanel";
	// ================================================================

	private ReasonForm reasonForm	= null;


	/**
	 * コンストラクタ
	 */
	public DocumentMasterDetailItemPanel(
			String id
		, 	IModel< DocumentMasterDetailInOut > model
		,	DocumentMasterDomDetailBean argDomBean
		,   CmpAjaxConfirmReasonRegistrationSubmitButton argRegistButton
	) {
		super(id, model, argDomBean, argRegistButton);
		if ( LOGGER.isTraceEnabled() ) {
			LOGGER.trace("Construct.");
		}
	}


	/**
	 * コンポーネントを初期化する。
	 */
	protected void initPanelImpl() {
		// getModelObject supplies the shared in/out object, whose processing mode later decides
		// between insert and update checks in save.
		reasonForm = new ReasonForm( "reasonForm",
				getModelObject(),
				getDomBean() );
		add(reasonForm);
	}

	/**
	 * アクションを登録する対象フォームを取得する。
	 */
	protected Form<?> getRegistTargetForm() {
		// Registration and tab submission both act on this one form, which holds whichever
		// sub-panel is showing.
		return reasonForm;
	}


	// ----------------------------------------------------------------
	// ExtITabSubmitListener のオーバライド
	public Form<?> getTabSubmitForm() {
		return reasonForm;
	}
	public boolean onTabSubmit(AjaxRequestTarget argTarget, Form<?> argForm) {
		if ( LOGGER.isDebugEnabled() ) {
			LOGGER.debug("Tab clicked.");
		}
		// The result of save is returned unchanged; it is false after a check has failed and the
		// error has been reported on the form.
		return reasonForm.save();
	}


	// ================================================================
	// inner class: ReasonForm
	// ================================================================
	static final class ReasonForm
			extends
				CmpReasonForm<Void> {
		private static final long serialVersionUID = 1L;

		/**
		 * Read only in save, to choose between insert and update checks.
		 */
		private DocumentMasterDetailInOut inOut = null;
		/**
		 * Passed to every sub-panel the form swaps in, so all their edits land on the same bean.
		 */
		private DocumentMasterDomDetailBean domBean = null;

		private final DocumentMasterDomDetailControllerHelper
				controllerHelper = new DocumentMasterDomDetailControllerHelper();

		/**
		 * コンストラクタ
		 * @param id
		 */
		public ReasonForm(
			String id
		,	DocumentMasterDetailInOut argInOut
		,	DocumentMasterDomDetailBean argDomBean
		) {
			super(id);
			this.inOut = argInOut;
			this.domBean = argDomBean;
			// 登録/更新の理由
			setLogMemo(domBean.getLogMemo());
			init();
		}

		private void init() {
			// The form always opens on the item detail view.
			showItemDetailPanel();
		}

		/**
		 * Panelを項目詳細Panelと置換します。
		 */
		void showItemDetailPanel() {
			DocumentMasterDetailItemDetailPanel panel =
					new DocumentMasterDetailItemDetailPanel( PANEL_ID_ITEM_PANEL,
					domBean,
					this
			);
			// All three sub-panels use the same id, so addOrReplace swaps out whichever one is
			// showing; initPanel runs only after the panel has been added.
			addOrReplace(panel);
			panel.initPanel();
		}

		/**
		 * Panelを指定したPanelと置換します。他文書マスタからコピー。
		 * @param sourceDomBean
		 */
		void showItemCopyOthersPanel(DocumentMasterDomDetailBean sourceDomBean) {
			// sourceDomBean is the other master whose items are offered for copying.
			DocumentMasterDetailItemCopyOthersPanel panel =
					new DocumentMasterDetailItemCopyOthersPanel(PANEL_ID_ITEM_PANEL,
					domBean,
					sourceDomBean,
					this
			);
			addOrReplace(panel);
			panel.initPanel();
		}

		/**
		 * Panelを指定したPanelと置換します。項目の並び替え。
		 */
		void showItemSortPanel() {
			DocumentMasterDetailItemSortPanel panel =
					new DocumentMasterDetailItemSortPanel(PANEL_ID_ITEM_PANEL,
					domBean,
					this
			);
			addOrReplace(panel);
			panel.initPanel();
		}


		// ----------------------------------------------------------------
		public boolean save() {
			try {
				// 入力内容をチェックする
				if ( inOut.isNewProcessingMode() ) {
					// New-mode screens get insert checks and all others get update checks; the
					// helper reports a problem by throwing DocumalException.
					controllerHelper.checkForInsert(domBean);
				} else {
					controllerHelper.checkForUpdate(domBean);
				}
				return true;

			} catch (DocumalException e) {
				// The exception is reported on this form and false is returned instead of
				// rethrowing.
				DocumalErrorHandler.error(e, this);
				return false;
			}
		}


	}
	// ================================================================


	public static Tab createTab(
			String title
		,   IModel< DocumentMasterDetailInOut > model
		,	DocumentMasterDomDetailBean argDomBean
		,   CmpAjaxConfirmReasonRegistrationSubmitButton argRegistButton
	) {
		// The plain title is wrapped in a Model for the Tab.
		return new Tab( new Model<String>(title), model, argDomBean, argRegistButton );
	}

}
