/*
 * Modal window for category selection. Its content page builds a SelectCategoryContentPanel on the
 * window's model and registers itself as the selected listener. Both constructors apply an 800 by
 * 500 initial size. The caller reads the return code and outputs from the shared model.
 */
package com.belnonex.pd.v4.view.internal.sel.category;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.internal.sel.AbstractSelectModalWindow;
import com.belnonex.pd.v4.view.internal.sel.ISelectModalWindowListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

public class SelectCategoryModalWindow extends AbstractSelectModalWindow<SelectCategoryInOut> {
	private static final long serialVersionUID = 1L;

	private static final int INITIAL_HEIGHT = 500;
	private static final int INITIAL_WIDTH = 800;

	/**
	 * Acts as both the content page and the listener passed into the content panel.
	 */
	private static class WebPage extends AbstractInternalModalWindowWebPage<SelectCategoryInOut> implements
			IInternalSelectedListener<SelectCategoryInOut> {

		public WebPage(SelectCategoryModalWindow argModalWindow, final IModel<SelectCategoryInOut> argModel) {
			super(argModalWindow, argModel);
		}
		@Override
		protected SelectCategoryContentPanel newContentPanel(final String argStrId) {
			return new SelectCategoryContentPanel(argStrId, getModel(), this);
		}
		@Override
		public void selected(final SelectCategoryInOut argInOut, final AjaxRequestTarget argTarget) {
			getModalWindow().closeModalWindow(argTarget);
		}
	}
	public SelectCategoryModalWindow(String id, final IModel<SelectCategoryInOut> argModel) {
		super(id, argModel);
		init();
	}
	public SelectCategoryModalWindow(String id, final IModel<SelectCategoryInOut> argModel,
			final ISelectModalWindowListener<SelectCategoryInOut> argModalWindowListener) {
		super(id, argModel, argModalWindowListener);
		init();
	}
	/**
	 * Runs after the superclass constructor in both constructors, so the size constants always
	 * replace any default.
	 */
	private void init() {
		setInitialHeight(INITIAL_HEIGHT);
		setInitialWidth(INITIAL_WIDTH);
	}

	@Override
	protected final WebPage newContentPage() {
		return new WebPage(this, getModel());
	}

}
