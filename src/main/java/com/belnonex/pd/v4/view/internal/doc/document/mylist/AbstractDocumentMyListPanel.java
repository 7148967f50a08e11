/*
 * Base for panels that work on a DocumentMyListInOut model. initPanel is final and only forwards
 * to initPanelImpl, so each subclass puts its setup there, and the function code is fixed for
 * every subclass. The nested AbstractTab makes its panel on demand through createPanel and hands
 * it the tab's own model, so the tab and its panel share one InOut.
 */
package com.belnonex.pd.v4.view.internal.doc.document.mylist;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;

import org.apache.wicket.model.IModel;

/**
 * 「文書へ移動」文書一覧抽象パネル
 * 
 */
public abstract class AbstractDocumentMyListPanel extends AbstractInternalPanel<DocumentMyListInOut> {

	// ----------------------------------
	// Constructor
	// ----------------------------------
	/**
	 * コンストラクタ
	 * 
	 * @param argId ID
	 * @param argModel InOutのModel
	 */
	public AbstractDocumentMyListPanel(String argId, IModel<DocumentMyListInOut> argModel) {
		super(argId, argModel);
	}

	// ----------------------------------
	// Methods
	// ----------------------------------
	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public final void initPanel() {
		initPanelImpl();
	}

	/**
	 * initPanelの実実装メソッド
	 * 
	 */
	protected abstract void initPanelImpl();

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public final String getFunctionCode() {
		// This is the same literal that DocumentMyListContentPanel.getFunctionCode returns.
		return "RDOCF910";
	}

	/**
	 * DocumentMyListInOut型付き抽象タブクラス.
	 * 
	 */
	public static abstract class AbstractTab extends ExtAbstractTab<DocumentMyListInOut> {

		/** serialVersionUID */
		private static final long	serialVersionUID	= 1L;

		public AbstractTab(IModel<String> argTitle, IModel<DocumentMyListInOut> argModel) {
			super(argTitle, argModel);
		}

		@Override
		public final AbstractDocumentMyListPanel getPanel(String argPanelId) {
			// Each call builds a new panel through the subclass factory, passing this tab's model
			// rather than a copy made here.
			return createPanel(argPanelId, getModel());
		}

		protected abstract AbstractDocumentMyListPanel createPanel(String argPanelId, IModel<DocumentMyListInOut> argModel);

	}
}
