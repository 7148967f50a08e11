/*
 * Data provider for the category security list that keeps the search arguments in its base class
 * and, when the base needs a controller, creates a CategorySecurityListController from those same
 * arguments.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsCategorySecurity;

/**
 * カテゴリーセキュリティー一覧画面の一覧表データプロバイダー。
 */
public class CategorySecurityListDataProvider extends AbstractListDataProvider<CategorySecurityListBean, ParamsCategorySecurity, CategorySecurityListController> {
    
    // クラス変数 --------------------------------
    private static final long serialVersionUID = 1L;
    
    /**
     * 一覧表データプロバイダーを生成する。
     * 
     * @param argSearchArgs 検索引数。
     */
    public CategorySecurityListDataProvider(SearchArgs argSearchArgs) {
        super(argSearchArgs);
    }
    
    @Override
    protected final CategorySecurityListController createListController() {
        // Each call builds a new controller from the arguments stored at construction.
        return new CategorySecurityListController(getSearchArgs());
    }
    
}
