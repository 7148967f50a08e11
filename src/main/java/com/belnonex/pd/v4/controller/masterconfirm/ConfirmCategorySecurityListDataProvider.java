/*
 * Data provider for the master-confirmation folder-security list; beyond its base class, it only
 * builds a ConfirmCategorySecurityListController when asked for one.
 */
package com.belnonex.pd.v4.controller.masterconfirm;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * Ｖ４ マスタ確認でフォルダセキュリティ一覧表示のデータプロバイダ
 *
 */
public class ConfirmCategorySecurityListDataProvider extends AbstractListDataProvider<ConfirmCategorySecurityListBean,
	Void, ConfirmCategorySecurityListController>
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * コンストラクタ
	 *
	 * @param argSearchArgs 検索条件引数
	 */
	public ConfirmCategorySecurityListDataProvider(SearchArgs argSearchArgs)
	{
		super(argSearchArgs);
	}

	/**
	 * ListControllerを生成する。
	 *
	 * @return ListController
	 */
	@Override
	protected final ConfirmCategorySecurityListController createListController()
	{
		// Each call builds a fresh controller and passes it the search arguments returned by
		// getSearchArgs.
		return new ConfirmCategorySecurityListController(getSearchArgs());
	}
}
