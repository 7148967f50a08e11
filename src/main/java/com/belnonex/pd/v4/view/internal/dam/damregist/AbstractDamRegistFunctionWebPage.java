package com.belnonex.pd.v4.view.internal.dam.damregist;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.AdminDefaultSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DamRegistFunction の機能を提供するサイドメニューを持つページの抽象クラスです。
 * 
 * @param <T> 基底クラス AbstractAdminWebPage に指定するクラスタイプです。
 */
public abstract class AbstractDamRegistFunctionWebPage<T extends AbstractDocumalInOut<?, ?>> extends AbstractAdminWebPage<T> {

	/**
	 * ロガーです。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDamRegistFunctionWebPage.class);

	/**
	 * 既定のコンストラクタです。
	 */
	public AbstractDamRegistFunctionWebPage() {
		// Guarded so the trace call is skipped when trace logging is off; the same pattern is used
		// in every constructor.
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * サイドメニューを持つページクラスを構築します。
	 * 
	 * @param argContentModel 値を持つ IModel クラス
	 */
	public AbstractDamRegistFunctionWebPage(final IModel<T> argContentModel) {
		super(argContentModel);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * サイドメニューを持つページクラスを構築します。
	 * 
	 * @param argContentModel 値を持つ IModel クラス
	 * @param argPrevPage 前ページクラス
	 */
	public AbstractDamRegistFunctionWebPage(final IModel<T> argContentModel,
			final ExtAbstractWebPage<?> argPrevPage) {
		// This overload and the next differ only in whether the previous page is given as a page
		// or as a component. Both pass it straight to the superclass.
		super(argContentModel, argPrevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * サイドメニューを持つページクラスを構築します。
	 * 
	 * @param argContentModel 値を持つ IModel クラス
	 * @param argPrevPage 前ページのコンポーネント
	 */
	public AbstractDamRegistFunctionWebPage(final IModel<T> argContentModel,
			final Component argPrevPage) {
		super(argContentModel, argPrevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * 既定のサイドメニューパネルクラスをこの Web ページに貼り付けます。
	 * 
	 * @param argSideMenuPanelId 既定のサイドメニューパネルクラス ID
	 * @return サイドメニューパネル
	 */
	@Override
	protected final AdminDefaultSideMenuPanel newSideMenuPanel(
			final String argSideMenuPanelId) {

		// Final, so pages of this function always get the admin default side menu and subclasses
		// cannot replace it.
		return new AdminDefaultSideMenuPanel(argSideMenuPanelId);
	}

}
