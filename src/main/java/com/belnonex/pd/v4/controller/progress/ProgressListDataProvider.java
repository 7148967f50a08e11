/*
 * Data provider for the progress list whose only addition is creating the controller; Void matches
 * the controller's list-content type argument.
 */
package com.belnonex.pd.v4.controller.progress;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * 経過一覧データプロバイダクラスです。
 */
public class ProgressListDataProvider
	extends AbstractListDataProvider<ProgressListBean, Void, ProgressListController> {

	/**
	 * 直列化ID
	 */
	private static final long serialVersionUID = 1L;

	//*************************************************************************
	// コンストラクタ
	//*************************************************************************
	/**
	 * コンストラクタ
	 *
	 * @param argSearchArgs 検索引数
	 */
	public ProgressListDataProvider(SearchArgs argSearchArgs) {
		super(argSearchArgs);
	}

	//*************************************************************************
	// オーバーライドメソッド
	//*************************************************************************
	/**
	 * コントローラを生成します。
	 *
	 * @return コントローラ
	 */
	@Override
	protected final ProgressListController createListController() {
		// A fresh controller is built on every call; because ProgressListController is
		// package-private, this provider must stay in the same package.
		return new ProgressListController(getSearchArgs());
	}
}
