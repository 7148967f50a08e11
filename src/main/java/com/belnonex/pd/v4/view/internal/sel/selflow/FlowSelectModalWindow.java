/*
 * Sizes a modal window for flow selection and supplies its content page, which builds a
 * FlowSelectContentPanel over the window's model and is that panel's selected listener. It is
 * wired like FlowSelectMobileModalWindow but starts larger, at 500 high and 800 wide. The caller
 * reads the result from the shared FlowSelectInOut after the window closes.
 */
package com.belnonex.pd.v4.view.internal.sel.selflow;

import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * フロー選択モーダルウィンドウ
 *
 */
public class FlowSelectModalWindow extends AbstractDocumalModalWindow<FlowSelectInOut>
{
	private static final long serialVersionUID = 1L;

	/** ウィンドウ初期サイズ */
	private static final int	INITIAL_HEIGHT = 500;
	/**
	 * init applies these as 500 high by 800 wide, larger than the 200 by 450 of the mobile window.
	 */
	private static final int	INITIAL_WIDTH = 800;

	//---------------------------------------------------------------------------------------------------------------------------

	private static class WebPage extends AbstractInternalModalWindowWebPage<FlowSelectInOut>
	implements IInternalSelectedListener<FlowSelectInOut>
	{
		public WebPage(final FlowSelectModalWindow argModalWindow, final IModel<FlowSelectInOut> model)
		{
			super(argModalWindow, model);
			// Clears feedback messages when the page is constructed, so earlier messages do not
			// carry over into the new dialog.
			clearFeedbackMessages();
		}

		@Override
		protected FlowSelectContentPanel newContentPanel(final String id)
		{
			return new FlowSelectContentPanel(id, getModel(), this);
		}
		
		@Override
		public void selected(final FlowSelectInOut inOut, final AjaxRequestTarget target)
		{
			// Closes the window on every call; the caller reads whatever return code and output
			// were stored from the model.
			getModalWindow().closeModalWindow(target);
		}
	}

	//---------------------------------------------------------------------------------------------------------------------------

	/**
	 * コンストラクタ
	 * @param id ID
	 * @param model モデル
	 */
	public FlowSelectModalWindow(final String id, final IModel<FlowSelectInOut> model)
	{
		super(id, model);
		init();
	}

	//---------------------------------------------------------------------------------------------------------------------------

	private void init()
	{
		setInitialHeight(INITIAL_HEIGHT);
		setInitialWidth(INITIAL_WIDTH);
	}
	
	//---------------------------------------------------------------------------------------------------------------------------

	@Override
	protected final WebPage newContentPage()
	{
		// Builds a new page on each call over this window's model, so the content panel and the
		// caller share one FlowSelectInOut.
		return new WebPage(this, getModel());
	}

	//---------------------------------------------------------------------------------------------------------------------------

	@Override
	public final void show(final AjaxRequestTarget target)
	{
		// Only delegates to the superclass; declaring it final stops subclasses from changing how
		// the window opens.
		super.show(target);
	}

}
