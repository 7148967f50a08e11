/*
 * Page that shows DocumentMyListContentPanel through the document-page base with a
 * DocumentMyListInOut model. The no-argument and PageParameters constructors both start from an
 * empty InOut. The other constructors pass a model, search args, or a previous page or component
 * straight to the base. newContentPanel gives the panel this page's model, and setFilterModel
 * replaces that model with one built from the given search args.
 */
package com.belnonex.pd.v4.view.internal.doc.document.mylist;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.doc.document.AbstractDocumentWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.PageParameters;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 「文書へ移動」文書一覧画面
 * 
 */
public class DocumentMyListWebPage extends AbstractDocumentWebPage<DocumentMyListInOut> {

	// ----------------------------------
	// Constant Definitions
	// ----------------------------------
	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentMyListWebPage.class);

	// ----------------------------------
	// Constructor
	// ----------------------------------
	/**
	 * コンストラクタ
	 *
	 * @param pageParameters ページパラメータ
	 */
	public DocumentMyListWebPage(PageParameters pageParameters) {
		// The page parameters are not read; the page starts with an empty InOut, the same as the
		// no-argument constructor.
		super(new Model<DocumentMyListInOut>(DocumentMyListInOut.create()));
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}


	/**
	 * コンストラクタ
	 */
	public DocumentMyListWebPage() {
		super(new Model<DocumentMyListInOut>(DocumentMyListInOut.create()));
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタ
	 *
	 * @param argModel InOut のModel
	 */
	public DocumentMyListWebPage(IModel<DocumentMyListInOut> argModel) {
		super(argModel);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタ
	 *
	 * @param searchArgs 検索条件
	 */
	public DocumentMyListWebPage(SearchArgs searchArgs) {
		// The base class handles the search args; this constructor only adds tracing.
		super(searchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}


	/**
	 * コンストラクタ
	 *
	 * @param argModel InOut のModel
	 * @param argPrevPage 送り手のページ
	 */
	public DocumentMyListWebPage(IModel<DocumentMyListInOut> argModel, ExtAbstractWebPage<?> argPrevPage) {
		super(argModel, argPrevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタ
	 *
	 * @param argModel InOutのModel
	 * @param argComponent 送り手のコンポーネント(Ajaxのターゲットなど）
	 */
	public DocumentMyListWebPage(IModel<DocumentMyListInOut> argModel, Component argComponent) {
		super(argModel, argComponent);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}


	// ----------------------------------
	// Methods
	// ----------------------------------

	@Override
	protected final DocumentMyListContentPanel newContentPanel(String id) {
		// The panel is given the page's current model object, so the page and the panel share one
		// InOut.
		return new DocumentMyListContentPanel(id, this.getModel());
	}


	/** {@inheritDoc}
	 *
	 */
	@Override
	protected final void setFilterModel(SearchArgs searchArgs) {
		// A new model and InOut are made on each call, so a category code held only by the
		// previous InOut is not carried over.
		this.setModel(new Model<DocumentMyListInOut>(DocumentMyListInOut.create(searchArgs)));

	}
}
