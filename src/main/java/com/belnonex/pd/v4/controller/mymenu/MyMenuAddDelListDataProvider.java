/*
 * Provides the My Menu add/delete list through a MyMenuAddDelListController built from this
 * provider's search arguments. It also exposes that controller's default menu number lookup.
 */
package com.belnonex.pd.v4.controller.mymenu;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsMyMenuAddDel;

/**
 * マイメニュー追加削除リストデータプロバイダークラスです。
 */
public class MyMenuAddDelListDataProvider extends
		AbstractListDataProvider<MyMenuAddDelListBean, ParamsMyMenuAddDel, MyMenuAddDelListController> {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタです。
	 * @param argSearchArgs 検索引数
	 */
	public MyMenuAddDelListDataProvider(final SearchArgs argSearchArgs) {
		super(argSearchArgs);
	}

	@Override
	protected final MyMenuAddDelListController createListController() {
		return new MyMenuAddDelListController(getSearchArgs());
	}

	/**
	 * デフォルトマイメニュー番号を取得します。
	 * @return デフォルトマイメニュー番号
	 */
	public final String getDefaultMenuNumb() {
		String ret = getListController().getDefaultMenuNumb();
		// detach runs only after the lookup returns normally. If the lookup throws, detach is
		// skipped.
		detach();
		return ret;
	}
}
