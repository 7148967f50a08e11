/*
 * Public data provider for the user selection list, through which the package-private
 * SelectUserListController gets created.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * ユーザー選択リストのデータプロバイダーです。
 */
public class SelectUserListDataProvider	extends AbstractListDataProvider<SelectUserListBean,Void,SelectUserListController> {
	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタです。
	 * @param argSearchArgs 検索条件
	 */
	public SelectUserListDataProvider(final SearchArgs argSearchArgs) {
		super(argSearchArgs);
	}

	@Override
	protected final SelectUserListController createListController() {
		// Builds a new controller on each call and passes this provider's search args along.
		return new SelectUserListController(getSearchArgs());
	}
}
