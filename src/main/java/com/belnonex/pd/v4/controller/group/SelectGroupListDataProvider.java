/*
 * Creates the controller behind the group selection list. The constructor's search arguments go to
 * AbstractListDataProvider, and createListController hands them back to a new
 * SelectGroupListController, so both are built from the same conditions.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * SelectGroupListDataProvider
 *
 */
public class SelectGroupListDataProvider extends AbstractListDataProvider<SelectGroupListBean, Void, SelectGroupListController> {
    private static final long serialVersionUID = 1L;
    
    /**
     * コンストラクタ
     *
     * @param argSearchArgs 検索条件
     */
    public SelectGroupListDataProvider(SearchArgs argSearchArgs) {
        super(argSearchArgs);
    }
    
	/**
	 * ListControllerを生成します。
	 *
	 * @return コントローラー
	 */
	@Override
	protected final SelectGroupListController createListController() {
		return new SelectGroupListController(
				getSearchArgs());
	}
	
}
