/*
 * Base page for the document master admin screens. Each constructor only forwards its arguments to
 * the matching AbstractAdminWebPage constructor and logs a trace message, so subclasses choose
 * which one to call by the arguments they have (model, search arguments, previous page or linked
 * condition panel). newSideMenuPanel is final and always returns AdminDefaultSideMenuPanel, so
 * every page in this group gets the same side menu and subclasses cannot change it.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster;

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
 * DOM機能の文書マスタ管理ページの基底ページです。
 * デフォルトのサイドメニューパネルを表示します。
 *
 */
public abstract class AbstractDocumentMasterWebPage<T extends AbstractDocumalInOut<?, ?>> extends AbstractAdminWebPage<T> {
	
	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDocumentMasterWebPage.class);
	
	
	/**
	 * コンストラクタです。
	 */
	public AbstractDocumentMasterWebPage() {
		// Each constructor logs "Construct." at trace level only after the super constructor has
		// returned.
		super();
		if( LOGGER.isTraceEnabled() ) {
			LOGGER.trace("Construct.");
		}
	}
	
	/**
	 * コンストラクタです。
	 * @param model モデル
	 */
	public AbstractDocumentMasterWebPage(IModel<T> model) {
		super(model);
		if( LOGGER.isTraceEnabled() ) {
			LOGGER.trace("Construct.");
		}
	}
	
	
	/**
	 * コンストラクタです。
	 * @param argSearchArgs 検索条件
	 */
	public AbstractDocumentMasterWebPage(final SearchArgs argSearchArgs) {
		super(argSearchArgs);
		if( LOGGER.isTraceEnabled() ) {
			LOGGER.trace("Construct.");
		}
	}
	
	
	/**
	 * コンストラクタです。
	 * @param model モデル
	 * @param argPrevPage 前ページ
	 */
	public AbstractDocumentMasterWebPage(IModel<T> model, ExtAbstractWebPage<?> argPrevPage) {
		super(model, argPrevPage);
		if( LOGGER.isTraceEnabled() ) {
			LOGGER.trace("Construct.");
		}
	}
	
	
	/**
	 * コンストラクタです。
	 * @param model モデル
	 * @param argCondPanel 連携する検索条件パネル
	 */
	public AbstractDocumentMasterWebPage(IModel<T> model, Component argCondPanel) {
		super(model, argCondPanel);
		if( LOGGER.isTraceEnabled() ) {
			LOGGER.trace("Construct.");
		}
	}
	
	
	/**
	 * サイドメニューを構成するコンポーネントを生成して返却します。
	 * サブクラスは本メソッドをオーバーライドできません。
	 * @param id ID
	 * @return コンポーネントインスタンス
	 */
	@Override
	protected final AdminDefaultSideMenuPanel newSideMenuPanel(String id) {
		// A new side menu panel is created for each call, with the id supplied by the caller.
		return new AdminDefaultSideMenuPanel(id);
	}
}
