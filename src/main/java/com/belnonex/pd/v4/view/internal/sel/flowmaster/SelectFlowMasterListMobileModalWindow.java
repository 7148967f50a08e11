/*
 * Shows the flow master selection list in a mobile-sized modal window that opens 600 wide by 700
 * high. A private page builds the mobile content panel over the shared model and registers itself
 * as that panel's selection listener. When the panel reports a selection, the page only closes the
 * window, so the caller gets the result through the shared model and any listener it passed in.
 */
package com.belnonex.pd.v4.view.internal.sel.flowmaster;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalMobileModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.internal.sel.AbstractSelectModalWindow;
import com.belnonex.pd.v4.view.internal.sel.ISelectModalWindowListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

public class SelectFlowMasterListMobileModalWindow extends AbstractSelectModalWindow<SelectFlowMasterInOut> {

	private static final long serialVersionUID = 1L;

	/**
	 * The page shown inside the window is both the panel's host and the listener the panel reports
	 * to.
	 */
	private static class WebPage extends AbstractInternalMobileModalWindowWebPage<SelectFlowMasterInOut> implements
			IInternalSelectedListener<SelectFlowMasterInOut> {
		public WebPage(final SelectFlowMasterListMobileModalWindow argModalWindow, final IModel<SelectFlowMasterInOut> model) {
			super(argModalWindow, model);
		}

		@Override
		protected SelectFlowMasterListMobileContentPanel newContentPanel(final String id) {
			return new SelectFlowMasterListMobileContentPanel(id, getModel(), this);
		}

		@Override
		public void selected(final SelectFlowMasterInOut inOut, final AjaxRequestTarget target) {
			// The reported value is not read here; closing the window is the only action.
			getModalWindow().closeModalWindow(target);
		}
	};

	/** 初期表示時の高さ. */
	private static final int INITIAL_HEIGHT = 700;

	/** 初期表示時の幅. */
	private static final int INITIAL_WIDTH = 600;

	public SelectFlowMasterListMobileModalWindow(final String id, final IModel<SelectFlowMasterInOut> model) {
		super(id, model);
		// Both constructors call init after super, so the initial size applies whichever
		// constructor is used.
		init();
	}

	public SelectFlowMasterListMobileModalWindow(final String id, final IModel<SelectFlowMasterInOut> model,
			final ISelectModalWindowListener<SelectFlowMasterInOut> argModalWindowListener) {
		super(id, model, argModalWindowListener);
		init();
	}

	/** 初期化処理 */
	private void init() {
		setInitialHeight(INITIAL_HEIGHT);
		setInitialWidth(INITIAL_WIDTH);
	}

	@Override
	protected final WebPage newContentPage() {
		return new WebPage(this, getModel());
	}
}
