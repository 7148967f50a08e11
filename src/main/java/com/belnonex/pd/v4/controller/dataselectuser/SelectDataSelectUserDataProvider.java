/*
 * Hands its search args and the ParamsDataSelect given at construction to a new
 * SelectDataSelectUserController each time the base class asks for one, so that controller lists
 * rows from the view and column key in those params.
 */
package com.belnonex.pd.v4.controller.dataselectuser;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsDataSelect;

/**
 * SelectDataSelectUserDataProvider class
 */
public class SelectDataSelectUserDataProvider
extends
AbstractListDataProvider<SelectDataSelectUserBean, Void, SelectDataSelectUserController> {

	/** Serial Version UID */
	private static final long				serialVersionUID	= 1L;

	/** SQLパラメータ */
	private ParamsDataSelect				params				= null;

	/**
	 * TFDSPF004画面データプロバイダークラス <br/>
	 *
	 * @param argSearchArgs
	 *            汎用のリスト検索条件
	 * @param argParams
	 *            対象のテーブル情報
	 */
	public SelectDataSelectUserDataProvider(SearchArgs argSearchArgs, ParamsDataSelect argParams) {
		super(argSearchArgs);
		this.params = argParams;
	}

	/**
	 * SQLパラメータの取得
	 *
	 * @return SQLパラメータ
	 */
	private ParamsDataSelect getParamsDataSelect() {
		return this.params ;
	}
	/**
	 * SelectDataSelectUserControllerの生成
	 *
	 * @return SelectDataSelectUserController 一覧コントローラークラス
	 */
	@Override
	protected final SelectDataSelectUserController createListController() {

		// A fresh controller is built on each call, and it shares the same params object with this
		// provider.
		return new SelectDataSelectUserController(this.getSearchArgs(), this.getParamsDataSelect());
	}

}
