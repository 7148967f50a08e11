/*
 * Supplies the user list by keeping the search arguments and creating a UserListController from
 * them when asked.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * ユーザー一覧のデータプロバイダクラスです。
 */
public class UserListDataProvider
        extends AbstractListDataProvider<UserListBean,
                                            Void,
                                            UserListController> {

    /**
     * シリアルバージョンUIDです。
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタです。
     * @param argSearchArgs 検索条件
     */
    public UserListDataProvider(final SearchArgs argSearchArgs) {
        // The arguments are handed to the base provider, where getSearchArgs reads them back.
        super(argSearchArgs);
    }

    @Override
    protected final UserListController createListController() {
        // Each controller is built from the arguments given to this provider's constructor.
        return new UserListController(this.getSearchArgs());
    }

}
