/*
 * Creates the controller behind the groups-under-user list. The search arguments given to the
 * constructor are stored by AbstractListDataProvider, and createListController passes them to each
 * new GroupUnderUserListController, so both are built from the same conditions.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * GroupUnderUserListDataProvider
 *
 */
public class GroupUnderUserListDataProvider extends AbstractListDataProvider<GroupUnderUserListBean, Void, GroupUnderUserListController> {
    private static final long serialVersionUID = 1L;
    
    /**
     * コンストラクタ
     *
     * @param argSearchArgs 検索条件
     */
    public GroupUnderUserListDataProvider(SearchArgs argSearchArgs) {
        super(argSearchArgs);
    }
    
	/**
	 * ListControllerを生成します。
	 *
	 * @return コントローラー
	 */
	@Override
	protected final GroupUnderUserListController createListController() {
		return new GroupUnderUserListController(
				getSearchArgs());
	}
	
}
