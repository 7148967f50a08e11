/*
 * Shows the action button picker in a modal window that opens 768 wide by 500 high. Its private
 * page builds the content panel over the shared model and acts as the panel's listener. The page
 * closes the window when the panel reports either a selection or a cancel, and the caller then
 * reads the return code and output list from the model.
 */
package com.belnonex.pd.v4.view.internal.sel.flowmasteracb;

import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

public class SelectFlowMasterAcbListModalWindow extends AbstractDocumalModalWindow<SelectFlowMasterAcbInOut> {

	private static final long serialVersionUID = 1L;

	private static class WebPage extends AbstractInternalModalWindowWebPage<SelectFlowMasterAcbInOut> implements
			IInternalSelectedListener<SelectFlowMasterAcbInOut> {
		public WebPage(final SelectFlowMasterAcbListModalWindow argModalWindow, final IModel<SelectFlowMasterAcbInOut> model) {
			super(argModalWindow, model);
		}

		@Override
		protected SelectFlowMasterAcbListContentPanel newContentPanel(final String id) {
			return new SelectFlowMasterAcbListContentPanel(id, getModel(), this);
		}

		@Override
		public void selected(final SelectFlowMasterAcbInOut inOut, final AjaxRequestTarget target) {
			// Selection and cancel both arrive here, so the window closes in either case.
			getModalWindow().closeModalWindow(target);
		}
	};

	/** 初期表示時の高さ. */
	private static final int INITIAL_HEIGHT = 500;

	/** 初期表示時の幅. */
	private static final int INITIAL_WIDTH = 768;

	public SelectFlowMasterAcbListModalWindow(final String id, final IModel<SelectFlowMasterAcbInOut> model) {
		super(id, model);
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

	/** 前回の選択結果を消去してから表示します. */
	@Override
	public final void show(final AjaxRequestTarget target) {
		// The model object and its output list must be non-null here; the panel appends to this
		// same list.
		getModelObject().getOutput().clear();
		super.show(target);
	}

}
