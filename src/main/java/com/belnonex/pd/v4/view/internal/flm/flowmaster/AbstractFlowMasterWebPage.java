/*
 * Base for the flow master admin pages. Each constructor forwards its arguments unchanged to the
 * matching AbstractAdminWebPage constructor and, when trace logging is on, logs the construction.
 * The only behavior this class adds is the side menu, which is fixed to AdminDefaultSideMenuPanel.
 * Subclasses choose the constructor that fits how they are reached: bare, with a model, with saved
 * search conditions, or with a model plus the page or component to go back to.
 */
package com.belnonex.pd.v4.view.internal.flm.flowmaster;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.AdminDefaultSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * フローマスタ関係ページの基底クラス。
 *  <ul>
 *  <li>サイドメニューにフローマスタ関係の処理を設定したものとなります。
 *  </ul>
 *
 * @param <T> このオブジェクトが保持するデータの型
 */

public abstract class AbstractFlowMasterWebPage<T extends AbstractDocumalInOut<?, ?>> extends AbstractAdminWebPage<T> {

	/**
	 * ロガー.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractFlowMasterWebPage.class);

	////////////////////////////////////////////////////////////////////////////
	// Constructor
	////////////////////////////////////////////////////////////////////////////

	/**
	 * コンストラクタ.
	 */
	public AbstractFlowMasterWebPage() {
		super();
		// The guard avoids the logging call when trace is off; all five constructors repeat it
		// right after super.
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタ.
	 *
	 * @param model 保持させる IModel
	 */
	public AbstractFlowMasterWebPage(final IModel<T> model) {
		super(model);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタ.
	 *
	 * <p>検索条件を保持させる。
	 *
	 * <p>ページング等でこのコンストラクタが呼ばれた際、
	 * 前回の検索条件が保持され、入力画面に戻った際に検索条件を再現できる。
	 *
	 * @param searchArgs 検索条件
	 */
	public AbstractFlowMasterWebPage(final SearchArgs searchArgs) {
		super(searchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタ.
	 *
	 * @param model 保持させる IModel
	 * @param argPrevPage 一覧画面
	 */
	public AbstractFlowMasterWebPage(final IModel<T> model, final ExtAbstractWebPage<?> argPrevPage) {
		super(model, argPrevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタ.
	 *
	 * @param model 保持させる IModel
	 * @param previousPage 前の画面
	 */
	public AbstractFlowMasterWebPage(final IModel<T> model, final Component previousPage) {
		// Accepts any Component as the screen to go back to, unlike the previous constructor,
		// which needs an ExtAbstractWebPage.
		super(model, previousPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * サイドメニューパネルを作成する。
	 *
	 * @param id サイドメニューパネルの ID
	 */
	@Override
	protected final AdminDefaultSideMenuPanel newSideMenuPanel(final String id) {//[NOPMD] VisibilityModifier
		// Final, so every page below this class shows the same admin side menu; the id is passed
		// through as given.
		return new AdminDefaultSideMenuPanel(id);
	}

}
