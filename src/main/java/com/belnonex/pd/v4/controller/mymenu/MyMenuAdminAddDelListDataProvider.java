/*
 * Supplies the add/delete list of admin-run my-menus on top of the abstract list provider, using
 * the search args given at construction. The list controller is built from those same search args.
 * The default-menu lookup reads the number from that controller and then calls detach() before
 * returning it.
 */
package com.belnonex.pd.v4.controller.mymenu;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsMyMenuAddDel;

/**
 * <p>
 * マイメニュー運用の追加削除一覧用データプロバイダーの具象クラスです.<br>
 * </p>
 */
public class MyMenuAdminAddDelListDataProvider
	extends AbstractListDataProvider<MyMenuAddDelListBean, ParamsMyMenuAddDel, MyMenuAdminAddDelListController> {

	/**
	 * フィールド.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * @param argSearchArgs検索引数情報Bean
	 */
	public MyMenuAdminAddDelListDataProvider(SearchArgs argSearchArgs) {
		super(argSearchArgs);
	}

	/**
	 * {@inheritDoc}
	 * @see com.belnonex.pd.v4.controller.basic.AbstractListDataProvider#createListController()
	 */
	@Override
	protected final MyMenuAdminAddDelListController createListController() {
		// Builds the list controller from the search args passed to the constructor, so the
		// provider and its controller query the same conditions.
		return new MyMenuAdminAddDelListController(getSearchArgs());
	}

	/**
	 * デフォルトのマイメニューを取得します
	 * @return デフォルトのマイメニュー番号
	 */
	public final String getDefaultMenuNumb() {
		String menuNumb = getListController().getDefaultMenuNumb();
		// The menu number is first read into a local variable and then detach() runs, so the value
		// is taken before detaching.
		detach();
		return menuNumb;
	}

}
