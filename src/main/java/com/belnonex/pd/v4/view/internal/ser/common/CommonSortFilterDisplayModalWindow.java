/*
 * Wraps the common sort, filter and display content in a modal window. A private page class
 * creates the content panel and closes the window when a selection is reported.
 */
package com.belnonex.pd.v4.view.internal.ser.common;

import com.belnonex.pd.v4.view.internal.ser.AbstractSortFilterDisplayModalWindow;
import com.belnonex.pd.v4.view.internal.ser.AbstractSortFilterDisplayModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
* [画面]@内部共通:表示項目選択_絞込設定_ソート順:ModalWindow
*/
public class CommonSortFilterDisplayModalWindow extends AbstractSortFilterDisplayModalWindow {

	private static final long serialVersionUID = 1L;

	public CommonSortFilterDisplayModalWindow(String id,
		IModel<SortFilterDisplayInOut> inOutModel) {

		super(id, inOutModel);
	}

	@Override
	protected final AbstractSortFilterDisplayModalWindowWebPage newContentPage() {

		// A new content page is built on the window's own in/out model, so the page and the window
		// share one model.
		return new WebPage(this,this.getModel());
	}

	// -------------------------------------------------------------------------------------
	// ◇ ModalWindowContent
	// -------------------------------------------------------------------------------------

	/**
	 * ModalWindowContent
	 */
	private static final class WebPage extends AbstractSortFilterDisplayModalWindowWebPage {

		private static final long serialVersionUID = 1L;

		public WebPage(CommonSortFilterDisplayModalWindow argModalWindow,
			IModel<SortFilterDisplayInOut> inOutModel) {

			super(argModalWindow, inOutModel);
		}

		@Override
		protected CommonSortFilterDisplayContentPanel newContentPanel(String id) {

			// The page passes itself as the selected listener, so the content panel's selection
			// calls reach selected below.
			return new CommonSortFilterDisplayContentPanel(id,this.getModel(),this);
		}

		@Override
		public void selected(SortFilterDisplayInOut argSelected, AjaxRequestTarget target) {

			// Closes the window through the Ajax target and ignores argSelected. Any result
			// reaches the caller through the shared in/out model rather than this argument.
			this.getModalWindow().closeModalWindow(target);
		}
	}
}
