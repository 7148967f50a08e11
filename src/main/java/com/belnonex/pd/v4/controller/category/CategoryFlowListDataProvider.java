/*
 * Supplies flow-list rows to the list data provider base class by creating a
 * CategoryFlowListController on request. The controller receives the search conditions this
 * provider was built with, so both search with the same conditions.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * カテゴリ画面のフロー用データプロパイダクラス.
 */
public class CategoryFlowListDataProvider
        extends AbstractListDataProvider<CategoryFlowListBean, Void, CategoryFlowListController> {
	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * @param argSearchArgs
	 *            検索条件
	 */
	public CategoryFlowListDataProvider(SearchArgs argSearchArgs) {
		super(argSearchArgs);
	}

	/** {@inheritDoc} */
	@Override
	protected final CategoryFlowListController createListController() {
		return new CategoryFlowListController(this.getSearchArgs());
	}
}
