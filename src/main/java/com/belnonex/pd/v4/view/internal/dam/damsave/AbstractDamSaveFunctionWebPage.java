/*
 * An abstract admin page base for the DAM save screens. Each of its four constructors forwards its
 * arguments to the matching AbstractAdminWebPage constructor and then trace-logs. The side menu is
 * fixed in one place for every subclass.
 */
package com.belnonex.pd.v4.view.internal.dam.damsave;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.AdminDefaultSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ウェブページの抽象クラスです。
 *
 * @param <T> InOutクラスの型
 */
public abstract class AbstractDamSaveFunctionWebPage<T extends AbstractDocumalInOut<?, ?>> extends AbstractAdminWebPage<T> {

	/** Logger. */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDamSaveFunctionWebPage.class);

	/**
	 * コンストラクタです。
	 */
	public AbstractDamSaveFunctionWebPage() {
		// This constructor relies on the parent's implicit no-argument constructor. The
		// trace-level check skips the log call when tracing is off.
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタです。
	 * @param model
	 *            IModel
	 */
	public AbstractDamSaveFunctionWebPage(final IModel<T> model) {
		super(model);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタです。
	 *
	 * @param argCurrentInOut
	 *            現在のページの入出力オブジェクト
	 * @param argPrevPage
	 *            前画面のページ
	 */
	public AbstractDamSaveFunctionWebPage(final IModel<T> argCurrentInOut, final ExtAbstractWebPage<?> argPrevPage) {
		super(argCurrentInOut, argPrevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタです。
	 * @param model
	 *            IModel
	 * @param argFromComponent
	 *            前画面のパネル
	 */
	public AbstractDamSaveFunctionWebPage(final IModel<T> model, final Component argFromComponent) {
		super(model, argFromComponent);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * サイドメニューを生成します。
	 *
	 * @param id
	 *            ID
	 * @return サイドメニューパネル
	 */
	@Override
	protected final AdminDefaultSideMenuPanel newSideMenuPanel(final String id) {
		// A new panel is built on each call with the caller's id. Because the method is final, no
		// subclass can supply a different side menu.
		return new AdminDefaultSideMenuPanel(id);
	}
}
