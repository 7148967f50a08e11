/*
 * Supplies confirmation group user list data by creating a ConfirmGroupUserListController bound to
 * the search arguments this provider holds.
 */
package com.belnonex.pd.v4.controller.masterconfirm;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * 確認担当者一覧画面のリストデータプロバイダークラスです。
 */
public class ConfirmGroupUserListDataProvider extends
		AbstractListDataProvider<ConfirmGroupUserListBean, Void, ConfirmGroupUserListController> {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタです。
	 * @param argSearchArgs 検索条件
	 */
	public ConfirmGroupUserListDataProvider(final SearchArgs argSearchArgs) {
		super(argSearchArgs);
	}

	/* (非 Javadoc)
	 * 
	 * @see
	 * com.belnonex.pd.v4.controller.basic.AbstractListDataProvider#createListController
	 * () */
	@Override
	protected final ConfirmGroupUserListController createListController() {
		// Each call builds a new controller from the provider's search arguments as they are at
		// that moment.
		return new ConfirmGroupUserListController(getSearchArgs());
	}

}
