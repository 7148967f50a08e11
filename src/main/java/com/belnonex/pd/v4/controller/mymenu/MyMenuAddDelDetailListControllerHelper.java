/*
 * Supplies the detail list controller for My Menu add/delete beans keyed by IKey. Its one override
 * is a factory that returns a new MyMenuAddDelDetailListController, built with no arguments, on
 * each call.
 */
package com.belnonex.pd.v4.controller.mymenu;

import com.belnonex.pd.v4.controller.basic.AbstractDetailListControllerHelper;
import com.belnonex.pd.v4.model.key.IKey;

/**
 * マイメニュー追加削除リスト関連の詳細リストコントローラーヘルパークラスです。
 */
public class MyMenuAddDelDetailListControllerHelper extends
		AbstractDetailListControllerHelper<MyMenuAddDelListBean, IKey, MyMenuAddDelDetailListController> {


	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/* (非 Javadoc)
	 * @see
	 * com.belnonex.pd.v4.controller.basic.AbstractDetailListControllerHelper#
	 * createDetailListController() */
	@Override
	protected final MyMenuAddDelDetailListController createDetailListController() {
		return new MyMenuAddDelDetailListController();
	}

}
