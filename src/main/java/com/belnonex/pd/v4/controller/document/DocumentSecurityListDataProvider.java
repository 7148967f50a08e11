/*
 * Provides the document security list by creating a DocumentSecurityListController from the search
 * arguments given at construction.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * 文書のセキュリティ一覧ListDataProvider クラス。
 */
public class DocumentSecurityListDataProvider
        extends AbstractListDataProvider<DocumentSecurityListBean, Void, DocumentSecurityListController> {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

    /**
     * 指定された条件でデータ作成を行うコンストラクタ。
     * @param argSearchArgs 検索条件
     */
    public DocumentSecurityListDataProvider(final SearchArgs argSearchArgs) {
        super(argSearchArgs);
    }

	/**
	 * {@link DocumentSecurityListController}を生成します。
	 * @return 生成したController
	 */
	@Override
	protected final DocumentSecurityListController createListController() {
	    // A new controller is built on each call, and every one uses the same stored search
	    // arguments.
	    return new DocumentSecurityListController(this.getSearchArgs());
	}
}
