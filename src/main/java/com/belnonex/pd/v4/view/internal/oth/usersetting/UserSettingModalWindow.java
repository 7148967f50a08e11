/*
 * Builds a 700 by 520 modal dialog for user settings whose content page wraps a
 * UserSettingContentPanel. The panel, the page and the window share one UserSettingInOut model.
 * The page is also the panel's selection listener, so when the panel reports a selection the page
 * closes the window it was built with.
 */
package com.belnonex.pd.v4.view.internal.oth.usersetting;

import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * ユーザ設定 モーダルウィンドウ。
 */
public class UserSettingModalWindow extends AbstractDocumalModalWindow<UserSettingInOut> {
	private static final long serialVersionUID = 1L;

	/** 初期高さ */
	private static final int INITIAL_HEIGHT = 520;
	/** 初期幅 */
	private static final int INITIAL_WIDTH = 700;

	/**
	 * コンストラクタ。
	 * 
	 * @param id
	 *            Wicket ID
	 * @param model
	 *            モデル
	 */
	public UserSettingModalWindow(final String id, final IModel<UserSettingInOut> model) {
		super(id, model);
		// The base window is fully constructed before its initial size is set here.
		init();
	}

	private void init() {
		setInitialHeight(INITIAL_HEIGHT);
		setInitialWidth(INITIAL_WIDTH);
	}

	/**
	 * コンテンツページ。
	 */
	static class WebPage extends AbstractInternalModalWindowWebPage<UserSettingInOut> implements
			IInternalSelectedListener<UserSettingInOut> {

		public WebPage(final UserSettingModalWindow modalWindow, final IModel<UserSettingInOut> model) {
			super(modalWindow, model);
		}

		@Override
		protected UserSettingContentPanel newContentPanel(final String id) {
			// Passing this page as the listener lets selected() below close the window when the
			// panel reports a choice.
			return new UserSettingContentPanel(id, getModel(), this);
		}

		/*
		 * モーダルウィンドウを閉じるためのコールバック。
		 * @param obj 入出力クラス
		 * @param target AjaxRequestTarget
		 */
		public void selected(UserSettingInOut obj, AjaxRequestTarget target) {
			// The passed object is not read, and closing is the only response. The opener
			// therefore sees whatever the panel left in the shared model.
			getModalWindow().closeModalWindow(target);
		}
	}

	/** {@inheritDoc} */
	@Override
	protected final WebPage newContentPage() {
		// Each call builds a new page on this window's own model, so the opener's closed handler
		// reads the same UserSettingInOut the panel wrote.
		return new WebPage(this, this.getModel());
	}
}
