/*
 * Supplies the list of documents being registered by creating DocumentRegisteringListController
 * instances for its base provider.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

public class DocumentRegisteringListDataProvider extends AbstractListDataProvider<DocumentRegisteringListBean, Void, DocumentRegisteringListController>{
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * 
	 * @param argSearchArgs
	 *            SearchArgs クエリid(=SQL文字列) と、問い合わせ対象を抽出するための引数を保有するバリューオブジェクト
	 */
	public DocumentRegisteringListDataProvider(SearchArgs argSearchArgs) {
		super(argSearchArgs);
	}

	/**
	 * コントローラを生成して返す
	 * 
	 * @return DocumentRegisteringListController
	 */
	@Override
	final protected DocumentRegisteringListController createListController() {
		// Returns a new package-private controller on each call, bound to the SearchArgs held by
		// the base provider.
		return new DocumentRegisteringListController(getSearchArgs());
	}
	
}
