/*
 * Data provider for the section-under-user list; its only task here is to make its list
 * controller.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * コントロールのユーザーIDに対して紐付いた所属名称を取得するのためのデータプロバイダーです。
 */
public class SectionUnderUserListDataProvider extends AbstractListDataProvider<SectionUnderUserListBean,Void,SectionUnderUserListController> {
	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;


	/**
	 * コンストラクタです。
	 * @param argSearchArgs 検索条件
	 */
	public SectionUnderUserListDataProvider(final SearchArgs argSearchArgs) {
		super(argSearchArgs);
	}

	@Override
	protected final SectionUnderUserListController createListController() {
		// Makes a fresh controller on each call and gives it this provider's search args, so the
		// search conditions flow from provider to controller.
		return new SectionUnderUserListController(getSearchArgs());
	}
}
