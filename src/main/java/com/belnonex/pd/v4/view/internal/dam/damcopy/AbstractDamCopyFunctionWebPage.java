/*
 * Serves as the base for admin pages of the DAM copy function, typed by the in/out model they
 * edit. Each of its four constructors forwards its arguments unchanged to the admin page
 * superclass, then writes a trace message. Subclasses inherit a side menu that is fixed to the
 * default admin panel.
 */
package com.belnonex.pd.v4.view.internal.dam.damcopy;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.AdminDefaultSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  DAMコピー機能画面の基底クラス
 */
public abstract class AbstractDamCopyFunctionWebPage<T extends AbstractDocumalInOut<?,?>>
		extends AbstractAdminWebPage<T> {

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDamCopyFunctionWebPage.class);

	/**
	 * コンストラクタ。
	 */
	public AbstractDamCopyFunctionWebPage(){
		super();

		// The guard skips the trace call entirely when trace logging is off. The message is a
		// constant, so nothing costly is avoided beyond the call itself.
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタ。
	 * @param argModel 情報
	 */
	public AbstractDamCopyFunctionWebPage(IModel<T> argModel){
		super(argModel);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタ。
	 * @param argModel 情報
	 * @param argPrevPage 前Page
	 */
	public AbstractDamCopyFunctionWebPage(IModel<T> argModel,
			ExtAbstractWebPage<?> argPrevPage) {
		super(argModel, argPrevPage);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタ。
	 * @param argModel 情報
	 * @param argComponent 前画面
	 */
	public AbstractDamCopyFunctionWebPage(IModel<T> argModel,
			Component argComponent){
		// This variant takes a component instead of a page as the previous screen.
		super(argModel, argComponent);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * The method is final, so a subclass page cannot replace its side menu. Each call builds a new
	 * default admin menu panel under the id it is given.
	 */
	@Override
	protected final AdminDefaultSideMenuPanel newSideMenuPanel(String argId){
		return new AdminDefaultSideMenuPanel(argId);
	}
}
