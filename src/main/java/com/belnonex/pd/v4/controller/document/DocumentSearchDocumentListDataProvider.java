/*
 * Supplies the general document search result list by building, from the search arguments given to
 * its constructor, a DocumentSearchDocumentListController that the inherited provider logic uses
 * to fetch rows.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * 文書の汎用検索結果ListDataProvider クラス。
 */
public class DocumentSearchDocumentListDataProvider
        extends AbstractListDataProvider<DocumentSearchDocumentListBean, Void, DocumentSearchDocumentListController> {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

    /**
     * 指定された条件でデータ作成を行うコンストラクタ。
     * @param argSearchArgs 検索条件
     */
    public DocumentSearchDocumentListDataProvider(final SearchArgs argSearchArgs) {
        super(argSearchArgs);
    }

	/**
	 * {@link DocumentSearchDocumentListController}を生成します。
	 * @return 生成したController
	 */
	@Override
	protected final DocumentSearchDocumentListController createListController() {
	    // Each call returns a new controller built from the provider's stored search arguments.
	    return new DocumentSearchDocumentListController(this.getSearchArgs());
	}
}
