/*
 * Serves the document master detail page. All four constructors pass a DocumentMasterDetailInOut
 * model, and optionally a previous page or a pageable component, up to
 * AbstractDocumentMasterWebPage. The PageParameters constructor first builds that model with
 * DocumentMasterDetailInOut.create. newContentPanel supplies the page body as a
 * DocumentMasterDetailContentPanel bound to the page model.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.detail;

import com.belnonex.pd.v4.view.internal.dom.documentmaster.AbstractDocumentMasterWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.PageParameters;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメントマスタ詳細LayoutWebPageクラスです。
 */
public class DocumentMasterDetailWebPage extends AbstractDocumentMasterWebPage<DocumentMasterDetailInOut> {

	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger( DocumentMasterDetailWebPage.class);

	
	/**
	 * コンストラクタです。
	 * @param pageParameters ページパラメータ
	 */
	public DocumentMasterDetailWebPage( PageParameters pageParameters) {
		// Delegates to the model constructor, so on this path "Construct." is traced twice: once
		// there and once below.
		this( new Model<DocumentMasterDetailInOut>( DocumentMasterDetailInOut.create( pageParameters)));

		if( LOGGER.isTraceEnabled()) {
			LOGGER.trace( "Construct.");
		}
	}

	/**
	 * コンストラクタです。
	 * @param model モデル
	 */
	public DocumentMasterDetailWebPage( IModel<DocumentMasterDetailInOut> model) {
		super( model);

		if( LOGGER.isTraceEnabled()) {
			LOGGER.trace( "Construct.");
		}
	}

	/**
	 * コンストラクタです。
	 * @param model モデル
	 * @param argPrevPage 一つ前の画面
	 */
	public DocumentMasterDetailWebPage( IModel<DocumentMasterDetailInOut> model, ExtAbstractWebPage<?> argPrevPage) {
		super( model, argPrevPage);

		if( LOGGER.isTraceEnabled()) {
			LOGGER.trace( "Construct.");
		}
	}

	/**
	 * コンストラクタです。
	 * @param model モデル
	 * @param argPagable 一つ前のpageableインスタンス
	 */
	public DocumentMasterDetailWebPage( IModel<DocumentMasterDetailInOut> model, Component argPagable) {
		super( model, argPagable);

		if( LOGGER.isTraceEnabled()) {
			LOGGER.trace( "Construct.");
		}
	}


	@Override
	protected final DocumentMasterDetailContentPanel newContentPanel(String id) {
		// Declared final so subclasses cannot replace the content panel, which shares this page's
		// model.
		return new DocumentMasterDetailContentPanel( id, getModel());
	}
}
