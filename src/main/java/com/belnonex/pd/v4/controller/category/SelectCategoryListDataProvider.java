/*
 * Provides category-list selection data by creating SelectCategoryListController instances built
 * from the search arguments given to this provider's constructor.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * カテゴリーリスト分類選択DataProvider
 */
public class SelectCategoryListDataProvider extends AbstractListDataProvider<SelectCategoryListBean, Void, SelectCategoryListController> {

    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     * @param argSearchArgs 検索条件
     */
    public SelectCategoryListDataProvider(SearchArgs argSearchArgs) {
        super(argSearchArgs);
    }

    @Override
    protected final SelectCategoryListController createListController() {
        // Each call builds a new controller, and every controller shares the provider's search
        // arguments.
        return new SelectCategoryListController(getSearchArgs());
    }

}
