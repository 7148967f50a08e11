/*
 * A modal window, initially 560 wide and 500 high, that hosts ReasonContentPanel. newContentPage
 * builds the inner WebPage from this window and its model. The page creates the content panel with
 * itself as the selected listener. Its selected closes the window for both cancel and OK, so the
 * caller tells them apart by the return code on the ReasonInOut.
 */
package com.belnonex.pd.v4.view.internal.oth.reason;

import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * 理由入力モーダルウィンドウ
 */
public class ReasonModalWindow extends AbstractDocumalModalWindow<ReasonInOut> {

	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンテンツページ
	 */
	private static final class WebPage extends AbstractInternalModalWindowWebPage<ReasonInOut> implements IInternalSelectedListener<ReasonInOut> {

		/**
		 * コンストラクタ
		 * @param modalWindow モーダルウィンドウ
		 * @param model モデル
		 */
		public WebPage(final ReasonModalWindow modalWindow, final IModel<ReasonInOut> model) {
			super(modalWindow, model);
		}

		@Override
		protected ReasonContentPanel newContentPanel(final String id) {
			return new ReasonContentPanel(id, getModel(), this);
		}

		@Override
		public void selected(final ReasonInOut inOut, final AjaxRequestTarget target) {
			// The window closes regardless of inOut; the memo and the return code stay on the
			// shared model object.
			getModalWindow().closeModalWindow(target);
		}

	}

	/**
	 * 初期縦幅
	 */
	private static final int INITIAL_HEIGHT = 500;

	/**
	 * 初期横幅
	 */
	private static final int INITIAL_WIDTH = 560;

	/**
	 * コンストラクタ
	 * @param id ID
	 */
	public ReasonModalWindow(final String id) {
		super(id);
		// Each constructor calls init, so the size is applied with or without a model.
		init();
	}

	/**
	 * コンストラクタ
	 * @param id ID
	 * @param model モデル
	 */
	public ReasonModalWindow(final String id, final IModel<ReasonInOut> model) {
		super(id, model);
		init();
	}

	/**
	 * 初期化を行います。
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
