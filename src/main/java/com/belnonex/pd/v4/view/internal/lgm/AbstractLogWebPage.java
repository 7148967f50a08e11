/*
 * Abstract base for administrator log pages. Each of its five constructors passes its arguments
 * unchanged to AbstractAdminWebPage and logs a trace message. Subclasses pick the constructor that
 * matches how they are opened: empty, with a model, with search args, or with a model plus a
 * previous page or component. They supply their own content panel.
 */
package com.belnonex.pd.v4.view.internal.lgm;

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
 * 管理者権限用初期表示ページです。
 * 
 * 
 */
public abstract class AbstractLogWebPage<T extends AbstractDocumalInOut<?, ?>> extends AbstractAdminWebPage<T> {

	/** デフォルトロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractLogWebPage.class);

	/** コンストラクタ */
	public AbstractLogWebPage() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/** コンストラクタ */
	public AbstractLogWebPage(IModel<T> model) {
		super(model);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/** コンストラクタ */
	public AbstractLogWebPage(SearchArgs searchArgs) {
		super(searchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/** コンストラクタ */
	public AbstractLogWebPage(IModel<T> model, ExtAbstractWebPage<?> argPrevPage) {
		super(model, argPrevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/** コンストラクタ */
	public AbstractLogWebPage(IModel<T> model, Component component) {
		super(model, component);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * サイドメニューを生成します。
	 * 
	 * @param id サイドメニュー ID
	 * @return サイドメニュー
	 */
	@Override
	protected final AdminDefaultSideMenuPanel newSideMenuPanel(String id) {
		// The method is final, so every log page gets the same admin side menu, built from the id
		// alone with no model.
		return new AdminDefaultSideMenuPanel(id);
	}

}
