/*
 * Base page for document screens that offers the same five constructors as the detail page base.
 * Each constructor forwards to the admin page base and logs a trace line. The side menu is a menu
 * search panel rather than a category tree, and no click listeners are installed here.
 */
package com.belnonex.pd.v4.view.internal.doc.document;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSideMenuPanel;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.MenuSearchSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメントページの抽象クラスです。
 * 
 * @param <T>
 *            入出力データ
 */
public abstract class AbstractDocumentWebPage<T extends AbstractDocumalInOut<?, ?>> extends
		AbstractAdminWebPage<T> {

	/**
	 * ロガーです。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDocumentWebPage.class);

	/**
	 * コンストラクターです。
	 */
	public AbstractDocumentWebPage() {
		// Every constructor only forwards its arguments unchanged and logs at trace level.
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクターです。
	 * 
	 * @param argInOut
	 *            入出力情報
	 */
	public AbstractDocumentWebPage(final IModel<T> argInOut) {
		super(argInOut);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクターです。
	 * 
	 * @param argInOut
	 *            入出力情報
	 * @param argPrevPage
	 *            QUIT処理時、戻り先画面を指定します。
	 */
	public AbstractDocumentWebPage(final IModel<T> argInOut, final ExtAbstractWebPage<?> argPrevPage) {
		super(argInOut, argPrevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクターです。
	 * 
	 * @param model
	 *            入出力情報
	 * @param argPrevPage
	 *            QUIT処理時、戻り先画面を指定します。
	 */
	public AbstractDocumentWebPage(final IModel<T> model, final Component argPrevPage) {
		super(model, argPrevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクターです。
	 * 
	 * @param argSearchArgs
	 *            初期検索条件
	 */
	public AbstractDocumentWebPage(final SearchArgs argSearchArgs) {
		super(argSearchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * Being final keeps every subclass on a menu search panel that receives only the given
	 * component id.
	 */
	@Override
	protected final AbstractInternalSideMenuPanel<?> newSideMenuPanel(final String argId) {
		return new MenuSearchSideMenuPanel(argId);
	}

}
