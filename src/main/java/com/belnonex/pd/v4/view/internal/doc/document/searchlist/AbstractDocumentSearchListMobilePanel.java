package com.belnonex.pd.v4.view.internal.doc.document.searchlist;

import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.view.basic.parts.category.ParICategoryTreeNodeClickedListener;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalMobilePanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * The class <code>AbstractDocumentSearchListMobilePanel</code> is document search list panel.</br>
 * <b>文書検索一覧パネル(モバイル)用の抽象クラス。</b></br>
 * 同クラスは文書検索一覧タブ部で固定されたパネルに対し子パネルを抱える構造となっている。
 * 文書検索一覧ページに配置されるのは必ず子パネルである。
 *
 */
public abstract class AbstractDocumentSearchListMobilePanel extends AbstractInternalMobilePanel<DocumentSearchListInOut>
		implements ParICategoryTreeNodeClickedListener {

	/**
	 * The class <code>AbstractTab</code> is abstract tab class.</br>
	 * <b>タブ用の基底クラス。</b></br>
	 */
	public abstract static class AbstractTab extends ExtAbstractTab<DocumentSearchListInOut> {

		/** ID. */
		private static final long serialVersionUID = 1L;

		/**
		 * Create Tab Panel.
		 * @param title Title
		 * @param model Model
		 */
		public AbstractTab(final IModel<String> title, final IModel<DocumentSearchListInOut> model) {
			super(title, model);
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public final AbstractDocumentSearchListMobilePanel getPanel(final String panelId) {
			// A new panel is built on every call from the tab's own model. Subclasses choose the
			// concrete panel in createPanel.
			return this.createPanel(panelId, this.getModel());
		}

		/**
		 * create panel.
		 * @param panelId
		 * @param model
		 * @return created panel
		 */
		protected abstract AbstractDocumentSearchListMobilePanel createPanel(final String panelId
				, final IModel<DocumentSearchListInOut> model);
	}

	/**
	 * Constructor.
	 * @param argId ID
	 * @param model Model
	 */
	public AbstractDocumentSearchListMobilePanel(final String argId
			, final IModel<DocumentSearchListInOut> model) {
		super(argId, model);
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public final void initPanel() {
		// initPanel is final, so subclasses add their content in initPanelImpl. That runs before
		// this panel registers as the tree-click listener. The cast below throws
		// ClassCastException unless the page is a DocumentSearchListWebPage.
		this.initPanelImpl();

		//ツリーノードクリックイベントの登録。
		((DocumentSearchListWebPage) this.getPage()).setNodeClickedListener(this);
	}

	/**
	 * init panel implements.
	 */
	protected abstract void initPanelImpl();

	/**
	 * カテゴリーツリーノードクリックイベント.
	 * @param nodeBean ICategoryNodeBean
	 * @param target AjaxRequestTarget
	 */
	public void onCategoryTreeNodeClicked(final ICategoryNodeBean nodeBean
				, final AjaxRequestTarget target) {
		//Noop.
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public final String getFunctionCode() {
		// Same function code as the PC search list panel. Tree clicks are ignored unless a
		// subclass overrides onCategoryTreeNodeClicked.
		return "RDOCF020";
	}
}
