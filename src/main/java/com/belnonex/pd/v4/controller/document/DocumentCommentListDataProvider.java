/*
 * Creates the comment list controller on behalf of the list data provider base class and hands it
 * the search arguments this provider was built with.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * コメントＩＤ情報リストデータプロバイダー。
 * 
 */
public class DocumentCommentListDataProvider
		extends
		AbstractListDataProvider<DocumentCommentBean, Void, DocumentCommentListController> {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクター <br/>
	 * <br/>
	 * 
	 * @param argSearchArgs
	 *            サーチ引数
	 */
	public DocumentCommentListDataProvider(SearchArgs argSearchArgs) {
		super(argSearchArgs);
	}

	/** {@inheritDoc} */
	@Override
	protected final DocumentCommentListController createListController() {
		// The controller receives the provider's current search arguments when it is created.
		return new DocumentCommentListController(this.getSearchArgs());
	}
}
