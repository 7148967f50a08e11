/*
 * Wraps the broken-link check panel in a modal window with an initial size of 512 wide by 500
 * high. newContentPage builds the inner page, which creates the content panel with the page's
 * model and registers itself as the panel's selected listener. When the panel reports a selection,
 * as its close button does, the page closes this window. The constructor sets the initial size
 * right after calling the superclass constructor.
 */
package com.belnonex.pd.v4.view.internal.doc.document.deadlinkcheck;

import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * 壊れたリンクチェックのモーダルウィンドウ。
 *
 */
public class DocumentDeadlinkCheckModalWindow extends AbstractDocumalModalWindow<DocumentDeadlinkCheckInOut>
{
	private static final long serialVersionUID = 1L;

	/** コンテンツの初期高さ */
	private static final int INITIAL_HEIGHT = 500;

	/** コンテンツの初期幅 */
	private static final int INITIAL_WIDTH = 512;

	/**
	 * モーダルウィンドウ内に表示するページ。
	 */
	private static class WebPage extends
			AbstractInternalModalWindowWebPage<DocumentDeadlinkCheckInOut>
			implements IInternalSelectedListener<DocumentDeadlinkCheckInOut>
	{

		/**
		 * コンストラクタ。
		 *
		 * @param argModalWindow モーダルウィンドウコンポーネント。
		 * @param argInOut 引数・返り値オブジェクト。
		 */
		public WebPage(
				final DocumentDeadlinkCheckModalWindow argModalWindow,
				final IModel<DocumentDeadlinkCheckInOut> argInOut)
		{
			super(argModalWindow, argInOut);
		}

		/**
		 * ContentPanelの作成。
		 * @param id ID。
		 * @return DocumentDeadlinkCheckContentPanel。
		 */
		@Override
		protected DocumentDeadlinkCheckContentPanel newContentPanel(final String id)
		{
			// Passing this page as the listener routes the panel's close button to the selected
			// method below.
			return new DocumentDeadlinkCheckContentPanel(id, getModel(), this);
		}

		/**
		 * コンテンツパネル上で選択したときの処理を行う。
		 *
		 * @param argInOut 引数・返り値オブジェクト。
		 * @param argTarget AjaxRequestTarget。
		 */
		@Override
		public void selected(
				final DocumentDeadlinkCheckInOut argInOut, final AjaxRequestTarget argTarget)
		{
			// The InOut argument is not read here; the window is simply closed for the given Ajax
			// request.
			getModalWindow().closeModalWindow(argTarget);
		}
	}

	/**
	 * コンストラクタ。
	 *
	 * @param id ID。
	 * @param argInOut 引数・返り値オブジェクト。
	 */
	public DocumentDeadlinkCheckModalWindow(
			final String id, final IModel<DocumentDeadlinkCheckInOut> argInOut)
	{
		super(id, argInOut);
		init();
	}

	/**
	 * 初期化処理を行う。
	 *
	 * 初期値を設定する。
	 */
	private void init()
	{
		// The sizes are set during construction, before any call to show.
		setInitialHeight(INITIAL_HEIGHT);
		setInitialWidth(INITIAL_WIDTH);
	}

	/**
	 * ページの作成。
	 *
	 * @return WebPage。
	 */
	@Override
	protected final WebPage newContentPage()
	{
		// Each call creates a new page that holds this window and its current model.
		return new WebPage(this, getModel());
	}

	/**
	 * モーダルウィンドウを表示する。
	 *
	 * @param argTarget AjaxRequestTarget。
	 */
	@Override
	public final void show(final AjaxRequestTarget argTarget)
	{
		// This only delegates to the superclass, and being final it cannot be overridden by
		// subclasses.
		super.show(argTarget);
	}
}
