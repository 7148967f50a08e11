/*
 * Provides group list data by handing its search arguments to a new GroupListController whenever
 * the base provider asks for one.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * Class Name: グループ一覧のプロバイダクラスです。（コントローラ）
 *
 */
public class GroupListDataProvider extends AbstractListDataProvider<GroupListBean, Void, GroupListController> {

	private static final long serialVersionUID = 1L;

	// コンストラクタ

	/**
	 * コンストラクタ
	 * @param argSearchArgs 文書検索一覧引数クラス
	 */
	public GroupListDataProvider(SearchArgs argSearchArgs) {
		super(argSearchArgs);
	}

	// 抽象メソッド実装

	@Override
	protected final GroupListController createListController() {
		// Each call builds a fresh controller from the search arguments held by the base provider.
		return new GroupListController(getSearchArgs());
	}

}
