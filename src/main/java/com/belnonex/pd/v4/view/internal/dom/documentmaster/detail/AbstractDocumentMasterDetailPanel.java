/*
 * Base for the panels shown in the document master detail area, together with the tab type that
 * creates them. A tab holds the DOM detail bean and the registration button and, on each getPanel
 * call, passes them with its model to the subclass's createPanel. The panel's final initPanel runs
 * the subclass's initPanelImpl and then points the registration button at the form from
 * getRegistTargetForm. Tabs that are given the same button instance therefore leave it bound to
 * the form of whichever panel ran initPanel most recently. All panels report the function code
 * RDOMF020.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.detail;

import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailBean;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonRegistrationSubmitButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;

/**
 * 文書マスタ詳細エリアに含まれるパネルの基底クラスです。
 *
 */
public abstract class AbstractDocumentMasterDetailPanel extends AbstractInternalPanel<DocumentMasterDetailInOut> {
	
	/**
	 * 詳細パネルを生成するタブです。
	 */
	public abstract static class AbstractTab extends ExtAbstractTab<DocumentMasterDetailInOut> {
		
		/**
		 * シリアルバージョンUID
		 */
		private static final long serialVersionUID = 1L;
		
		/** DOM詳細情報 */
		private DocumentMasterDomDetailBean domBean = null;
		
		/**
		 * 登録ボタン
		 */
		private CmpAjaxConfirmReasonRegistrationSubmitButton registButton = null;
		
		/**
		 * コンストラクタです。
		 * @param title タブに記述する文字列のモデルです。
		 * @param model モデルです。
		 * @param argDomBean DOM詳細情報
		 * @param argRegistButton 登録ボタン
		 */
		public AbstractTab(IModel<String> title, IModel<DocumentMasterDetailInOut> model, DocumentMasterDomDetailBean argDomBean, CmpAjaxConfirmReasonRegistrationSubmitButton argRegistButton) {
			super(title, model);
			domBean = argDomBean;
			registButton = argRegistButton;
		}
		
		
		@Override
		public final AbstractDocumentMasterDetailPanel getPanel(String panelId) {
			// A new panel is created on every call; the bean and button stored in the tab are
			// passed along unchanged.
			return createPanel(panelId, this.getModel(), domBean, registButton);
		}
		
		/**
		 * Panelの生成を行います。
		 * @param panelId パネルID
		 * @param model モデル
		 * @param domBean DOM詳細情報
		 * @param registButton 登録ボタン
		 * @return パネル
		 */
		protected abstract AbstractDocumentMasterDetailPanel createPanel(String panelId, IModel<DocumentMasterDetailInOut> model, DocumentMasterDomDetailBean domBean, CmpAjaxConfirmReasonRegistrationSubmitButton registButton);
	}
	
	/** DOM詳細情報 */
	private DocumentMasterDomDetailBean domBean = null;
	
	/**
	 * 登録ボタン
	 */
	private CmpAjaxConfirmReasonRegistrationSubmitButton registButton = null;
	
	
	/**
	 * コンストラクタ
	 * @param id コンポーネント ID
	 * @param model モデル
	 * @param argDomBean DOM詳細情報
	 * @param argRegistButton 登録ボタン
	 */
	public AbstractDocumentMasterDetailPanel(String id, IModel<DocumentMasterDetailInOut> model, DocumentMasterDomDetailBean argDomBean, CmpAjaxConfirmReasonRegistrationSubmitButton argRegistButton) {
		// The bean and button are only stored here; the button is used in initPanel and must not
		// be null by then.
		super(id, model);
		domBean = argDomBean;
		registButton = argRegistButton;
	}
	
	
	/**
	 * DomDetailBeanを返却します。
	 * @return DomDetailBean
	 */
	protected final DocumentMasterDomDetailBean getDomBean() {
		// Final accessor so subclasses read the bean passed at construction; it may be null if the
		// caller passed null.
		return this.domBean;
	}
	
	@Override
	public final void initPanel() {
		// initPanelImpl runs first so that getRegistTargetForm can return a form the subclass
		// built inside it.
		this.initPanelImpl();
		// Rebinds the shared button every time a panel initializes, replacing the form set by any
		// earlier panel.
		registButton.setForm(this.getRegistTargetForm());
	}
	
	/**
	 * パネルごとの初期化処理を行います。
	 */
	protected abstract void initPanelImpl();
	
	/**
	 * 登録ボタンの対象フォームを返却します。
	 * @return 対象フォーム
	 */
	protected abstract Form<?> getRegistTargetForm();
	
	
	@Override
	public final String getFunctionCode() {
		// Final, so every detail panel reports this same function code.
		return "RDOMF020";
	}
}
