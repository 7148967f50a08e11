/*
 * Supplies the user-count log list by creating its controller from the search conditions it was
 * built with.
 */
package com.belnonex.pd.v4.controller.log.numberofuser;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * 利用者数ログ一覧DataProvider
 */
public class NumberOfUserLogListDataProvider
        extends AbstractListDataProvider<NumberOfUserLogListBean, Void, NumberOfUserLogListController> {

    /** シリアルVersion UID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     *
     * @param argSearchArgs 検索条件
     */
    public NumberOfUserLogListDataProvider(SearchArgs argSearchArgs) {
        super(argSearchArgs);
    }


    /**
     * 一覧Controllerを生成する.
     *
     * @return List ListController
     */
    @Override
    protected final NumberOfUserLogListController createListController() {
        // The controller gets the provider's own search conditions, so both work from the same
        // criteria.
        return new NumberOfUserLogListController(getSearchArgs());
    }

}
