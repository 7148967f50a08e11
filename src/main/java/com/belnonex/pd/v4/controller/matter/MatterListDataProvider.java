/*
 * Supplies matter list data by creating a MatterListController for this provider's search
 * arguments.
 */
package com.belnonex.pd.v4.controller.matter;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * 事案画面のリストデータプロバイダークラスです。
 */
public class MatterListDataProvider extends
		AbstractListDataProvider<MatterListBean, Void, MatterListController> {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタです。
	 * @param argSearchArgs 検索引数
	 */
	public MatterListDataProvider(final SearchArgs argSearchArgs) {
		super(argSearchArgs);
	}

	@Override
	protected final MatterListController createListController() {
		// A new controller is built on each call from the current search arguments.
		return new MatterListController(getSearchArgs());
	}

}
