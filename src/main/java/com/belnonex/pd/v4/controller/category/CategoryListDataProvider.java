/*
 * Supplies category list rows to the list data provider base class. Each createListController call
 * builds a fresh package-private CategoryListController with this provider's search conditions, so
 * the controller's queries use the conditions the provider was given.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * カテゴリ画面のデータプロパイダクラス.
 */
public class CategoryListDataProvider
        extends AbstractListDataProvider<CategoryListBean, Void, CategoryListController> {
	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * @param argSearchArgs
	 *            検索条件
	 */
	public CategoryListDataProvider(SearchArgs argSearchArgs) {
		super(argSearchArgs);
	}

	/** {@inheritDoc} */
	@Override
	protected final CategoryListController createListController() {
		return new CategoryListController(this.getSearchArgs());
	}
}
