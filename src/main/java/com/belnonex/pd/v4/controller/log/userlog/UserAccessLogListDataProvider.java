/*
 * Supplies the access log list by creating its controller from the search conditions it was built
 * with.
 */
package com.belnonex.pd.v4.controller.log.userlog;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * アクセスログ一覧DataProvider
 */
public class UserAccessLogListDataProvider
        extends AbstractListDataProvider<UserAccessLogListBean, Void, UserAccessLogListController> {

    /** シリアルVersion UID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     *
     * @param argSearchArgs 検索条件
     */
    public UserAccessLogListDataProvider(SearchArgs argSearchArgs) {
        super(argSearchArgs);
    }


    /**
     * 一覧Controllerを生成する.
     *
     * @return List ListController
     */
    @Override
    protected final UserAccessLogListController createListController() {
        // The controller gets the provider's own search conditions, so both work from the same
        // criteria.
        return new UserAccessLogListController(getSearchArgs());
    }

}
