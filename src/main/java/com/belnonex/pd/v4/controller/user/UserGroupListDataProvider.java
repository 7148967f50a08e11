/*
 * Supplies user-group list rows by keeping the search arguments and building a
 * UserGroupListController from them on demand.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * ユーザーグループ一覧のデータプロバイダクラスです。
 */
public class UserGroupListDataProvider
        extends AbstractListDataProvider<UserGroupListBean,
                                            Void,
                                            UserGroupListController> {

    /**
     * シリアルバージョンUIDです。
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタです。
     * @param argSearchArgs 検索条件
     */
    public UserGroupListDataProvider(final SearchArgs argSearchArgs) {
        // The arguments are handed to the base provider, where getSearchArgs reads them back.
        super(argSearchArgs);
    }

    @Override
    protected final UserGroupListController createListController() {
        // Each new controller gets the arguments this provider was constructed with, read back
        // through getSearchArgs.
        return new UserGroupListController(this.getSearchArgs());
    }

}
