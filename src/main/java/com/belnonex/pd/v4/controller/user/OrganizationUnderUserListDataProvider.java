/*
 * Data provider for the organization-under-user list; its only behavior of its own is building the
 * list controller.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * コントロールのユーザーIDに対して紐付いた所属組織名を取得するのためのデータプロバイダーです。
 */
public class OrganizationUnderUserListDataProvider extends AbstractListDataProvider<OrganizationUnderUserListBean,Void,OrganizationUnderUserListController> {
	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;


	/**
	 * コンストラクタです。
	 * @param argSearchArgs 検索条件
	 */
	public OrganizationUnderUserListDataProvider(final SearchArgs argSearchArgs) {
		super(argSearchArgs);
	}

	@Override
	protected final OrganizationUnderUserListController createListController() {
		// Each call makes a new controller and hands it this provider's search args, so the search
		// conditions pass from the provider to the controller.
		return new OrganizationUnderUserListController(getSearchArgs());
	}
}
