/*
 * Base page for the user access log screens in the admin area. The four constructors that take
 * arguments pass them unchanged to AbstractAdminWebPage, and every constructor just adds a trace
 * line. A subclass picks how it is built: with no model, a content model, search arguments, a
 * content model plus the previous page, or a content model plus a component. The one thing this
 * class fixes is the side menu.
 */
package com.belnonex.pd.v4.view.internal.lgm.userlog;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.AdminDefaultSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractUserAccessLogWebPage<T extends AbstractDocumalInOut<?,?>>
		extends AbstractAdminWebPage<T>  {

	private static final Logger LOGGER =
			LoggerFactory.getLogger(AbstractUserAccessLogWebPage.class);


	/**
	 * 引数なしコンストラクタ。
	 */
	public AbstractUserAccessLogWebPage() {
		LOGGER.trace("Construct.");
	}

	/**
	 * コンストラクタ。
	 *
	 * @param model コンテンツパネルのInOut
	 */
	public AbstractUserAccessLogWebPage(IModel<T> model) {
		super(model);
		LOGGER.trace("Construct.");
	}

	/**
	 * コンストラクタ。
	 *
	 * @param searchArgs 検索条件
	 */
	public AbstractUserAccessLogWebPage(SearchArgs searchArgs) {
		super(searchArgs);
		LOGGER.trace("Construct.");
	}

	/**
	 * コンストラクタ。
	 *
	 * @param model コンテンツパネルのInOut
	 * @param argPrevPage 前の画面
	 */
	public AbstractUserAccessLogWebPage(IModel<T> model, ExtAbstractWebPage<?> argPrevPage) {
		super(model, argPrevPage);
		LOGGER.trace("Construct.");
	}

	/**
	 * コンストラクタ。
	 *
	 * @param model コンテンツパネルのInOut
	 * @param component コンポーネント
	 */
	public AbstractUserAccessLogWebPage(IModel<T> model, Component component) {
		super(model, component);
		LOGGER.trace("Construct.");
	}

	/**
	 * Final and always a new AdminDefaultSideMenuPanel, so no subclass can change the side menu.
	 */
	@Override
	protected final AdminDefaultSideMenuPanel newSideMenuPanel(String id) {
		return new AdminDefaultSideMenuPanel(id);
	}
}
