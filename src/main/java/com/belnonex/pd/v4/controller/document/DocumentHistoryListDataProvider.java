/*
 * Supplies document history list data to its base provider by creating
 * DocumentHistoryListController instances.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

public class DocumentHistoryListDataProvider extends AbstractListDataProvider<DocumentHistoryListBean, Void, DocumentHistoryListController>{
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * 
	 * @param argSearchArgs
	 *            SearchArgs クエリid(=SQL文字列) と、問い合わせ対象を抽出するための引数を保有するバリューオブジェクト
	 */
	public DocumentHistoryListDataProvider(SearchArgs argSearchArgs) {
		super(argSearchArgs);
	}

	/**
	 * コントローラを生成して返す
	 * 
	 * @return DocumentHistoryListController
	 */
	@Override
	final protected DocumentHistoryListController createListController() {
		// Returns a new controller on each call, bound to the SearchArgs held by the base
		// provider.
		return new DocumentHistoryListController(getSearchArgs());
	}
	
}
