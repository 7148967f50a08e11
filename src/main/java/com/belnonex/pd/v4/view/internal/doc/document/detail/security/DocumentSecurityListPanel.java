/*
 * Tab panel for document security. The Tab class creates a new panel each time getPanel is called,
 * all sharing the tab's model. initPanel adds a single DocSecurityForm, and its constructor builds
 * the change panel at once. The form is exposed for tab submits, and onTabSubmit always allows the
 * switch. The form's showChangePanel is also the rebuild point that the change panel's buttons
 * call after changing data.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.security;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Security設定一覧パネルです。
 * ExtTabbedPanelに配置可能です。
 */
public class DocumentSecurityListPanel extends AbstractInternalPanel<DocumentSecurityListInOut> implements ExtITabSubmitListener {

	/**
	 * タブクラスの定義。
	 */
	public static class Tab extends ExtAbstractTab<DocumentSecurityListInOut> {

		/**
		 * シリアルバージョンUID。
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ。
		 * @param title タブのタイトル。
		 * @param inOut パネルデータモデル。
		 */
		public Tab(final IModel<String> title, final IModel<DocumentSecurityListInOut> inOut) {
			super(title, inOut);
		}

		@Override
		public final DocumentSecurityListPanel getPanel(final String panelId) {
			// Each call builds a new panel over the same DocumentSecurityListInOut model.
			return new DocumentSecurityListPanel(panelId, getModel());
		}
	}

	/**
	 * シリアルバージョンUID。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガー。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSecurityListPanel.class);

	/**
	 * 検索条件パネルのフォームのID。
	 */
	private static final String FORM_ID = "docSecurityForm";

	/**
	 * ドキュメントセキュリティ/カテゴリセキュリティのフラグ(変更時アナウンスつき)設定する中央異議入れるパネルのID。
	 */
	private static final String PANEL_ID = "changePanel";

	/**
	 * コンストラクタ。
	 * @param id コンポーネントID。
	 * @param argInOut インアウトモデル。
	 */
	public DocumentSecurityListPanel(final String id, final IModel<DocumentSecurityListInOut> argInOut) {
		super(id, argInOut);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	public final void initPanel() {
		// Creating the form here already builds and initializes the change panel through
		// showChangePanel.
		add(new DocSecurityForm(FORM_ID, getModel()));
	}

	public final Form<?> getTabSubmitForm() {
		// Looks the form up by FORM_ID; before initPanel has run, no child with that id exists.
		return (Form<?>) get(FORM_ID);
	}

	public final boolean onTabSubmit(final AjaxRequestTarget target, final Form<?> form) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Tab clicked.");
		}
		// Always returns true, so a tab click is never blocked by this panel.
		return true;
	}

	@Override
	public final String getFunctionCode() {
		return "RDOCF350";
	}

	/**
	 * タブを作ります。
	 * @param title タブのタイトル。<br>
	 *     StringResource等で国際化してから渡してください。
	 * @param inOut パネルにのデータモデル。
	 * @return 生成したタブ。
	 */
	public static final Tab createTab(
			final String title, final IModel<DocumentSecurityListInOut> inOut) {
		// The title is wrapped in a fixed Model, so it must already be localized when passed in.
		return new Tab(new Model<String>(title), inOut);
	}

	/**
	 * Security設定一覧パネルフォーム。
	 */
	protected final class DocSecurityForm extends CmpForm<DocumentSecurityListInOut> {

		/**
		 * シリアルバージョンUID。
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * セキュリティ設定パネル。
		 */
		private DocumentSecurityChangePanel chgPanel;

		/**
		 * コンストラクタ。
		 * @param id コンポーネントID。
		 * @param argInOut インアウトモデル。
		 */
		public DocSecurityForm(final String id, final IModel<DocumentSecurityListInOut> argInOut) {
			super(id, argInOut);
			// Needed so that target.addComponent on this form can re-render it through Ajax.
			this.setOutputMarkupId(true);
			showChangePanel();
		}

		/**
		 * Security設定パネルを表示します。
		 */
		protected void showChangePanel() {
			try {
				// Each call makes a new panel under the same id, and addOrReplace swaps out the
				// old one. initPanel runs only after the panel has been added to the form.
				chgPanel = new DocumentSecurityChangePanel(PANEL_ID, getModel(), this);
				addOrReplace(chgPanel);
				chgPanel.initPanel();
			} catch (DocumalException e) {
				// Errors while building, such as DOC250-E when no flag is stored, are reported on
				// the list panel and then the user is sent back to the previous page.
				DocumalErrorHandler.error(e, DocumentSecurityListPanel.this);
				// タブから戻る
				DocumentSecurityListPanel.this.returnPrevPage();
			}
		}
	}
}
