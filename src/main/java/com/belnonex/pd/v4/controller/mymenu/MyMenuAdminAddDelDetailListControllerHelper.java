/*
 * Supplies the detail list controller for My Menu admin add/delete beans keyed by IKey. Its one
 * override is a factory returning a new MyMenuAdminAddDelDetailListController, built with no
 * arguments, on each call.
 */
package com.belnonex.pd.v4.controller.mymenu;

import com.belnonex.pd.v4.controller.basic.AbstractDetailListControllerHelper;
import com.belnonex.pd.v4.model.key.IKey;

/**
 * マイメニュー管理者権限編集リスト関連の詳細リストコントローラーヘルパークラスです。
 */
public class MyMenuAdminAddDelDetailListControllerHelper extends
		AbstractDetailListControllerHelper<MyMenuAddDelListBean, IKey, MyMenuAdminAddDelDetailListController> {


	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/* (非 Javadoc)
	 * @see
	 * com.belnonex.pd.v4.controller.basic.AbstractDetailListControllerHelper#
	 * createDetailListController() */
	@Override
	protected final MyMenuAdminAddDelDetailListController createDetailListController() {
		return new MyMenuAdminAddDelDetailListController();
	}

}
