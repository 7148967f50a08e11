/*
 * Data provider for the master-confirmation list of folders inside a folder; beyond its base
 * class, it only creates a ConfirmFlowMasterCategoryListController.
 */
package com.belnonex.pd.v4.controller.masterconfirm;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * データプロバイダ
 *
 */
public class ConfirmFlowMasterCategoryListDataProvider extends AbstractListDataProvider<ConfirmFlowMasterCategoryListBean
	, Void, ConfirmFlowMasterCategoryListController>
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * コンストラクタ
	 *
	 * @param argSearchArgs 検索条件引数
	 */
	public ConfirmFlowMasterCategoryListDataProvider(SearchArgs argSearchArgs)
	{
		super(argSearchArgs);
	}

	/**
	 * ListControllerを生成する。
	 *
	 * @return ListController
	 */
	@Override
	protected final ConfirmFlowMasterCategoryListController createListController()
	{
		// Every call builds a new controller and gives it the search arguments from getSearchArgs.
		return new ConfirmFlowMasterCategoryListController(getSearchArgs());
	}
}
