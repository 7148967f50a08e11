/*
 * Modal window for entering one item property string, opened at 950 by 500. newContentPage creates
 * the nested WebPage over the window's model. That page builds an ItemPropertyContentPanel and
 * registers itself as the panel's selected listener. When the panel reports OK or Cancel, the page
 * logs the input and output at debug level and closes the window. The result stays in the shared
 * ItemPropertyInOut's output and return code.
 */
package com.belnonex.pd.v4.view.internal.dom.itemproperty;

import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//テーブル内のプロパティ文字列選択
public class ItemPropertyModalWindow extends AbstractDocumalModalWindow<ItemPropertyInOut> {
	private static final long serialVersionUID = 1L;

	/** 標準の高さ. */
	private static final int INITIAL_HEIGHT = 500;

	/** 標準の幅. */
	private static final int INITIAL_WIDTH = 950;

	/**
	 *
	 * プロパティ入力ダイアログ
	 *
	 */
	private static class WebPage extends AbstractInternalModalWindowWebPage<ItemPropertyInOut>
		implements IInternalSelectedListener<ItemPropertyInOut> {

		/**
		 * コンストラクタ.
		 *
		 * @param argModalWindow ModalWindow
		 * @param model IModel
		 */
		public WebPage(final ItemPropertyModalWindow argModalWindow,
				final IModel<ItemPropertyInOut> model) {
			super(argModalWindow, model);
		}

		@Override
		protected ItemPropertyContentPanel newContentPanel(final String id) {
			// Passing getModel() and this makes the panel edit the window's own InOut object and
			// report back to this page.
			return new ItemPropertyContentPanel(id, getModel(), this);
		}

		@Override
		public void selected(final ItemPropertyInOut inOut, final AjaxRequestTarget target) {
			// The guard skips building the log strings unless debug logging is on.
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("プロパティ入力支援(selected) in ："
						+ UtilString.n2s(inOut.getInput()));
				LOGGER.debug("プロパティ入力支援(selected) out："
						+ UtilString.n2s(inOut.getOutput()));
			}

			// Modal Window をクローズする。
			getModalWindow().closeModalWindow(target);
		}
	}


	private static final Logger LOGGER = LoggerFactory.getLogger(ItemPropertyModalWindow.class);

	/**
	 * コンストラクタ
	 *
	 * @param id ID
	 * @param model IModel
	 */
	public ItemPropertyModalWindow(final String id, final IModel<ItemPropertyInOut> model) {
		super(id, model);

		// The sizes are set in the constructor, before the window is first opened.
		init();
	}

	/**
	 * 初期化.
	 */
	private void init() {
		// 初期サイズの設定
		setInitialHeight(INITIAL_HEIGHT);
		setInitialWidth(INITIAL_WIDTH);
	}

	@Override
	protected final WebPage newContentPage() {
		return new WebPage(this, getModel());
	}
}
