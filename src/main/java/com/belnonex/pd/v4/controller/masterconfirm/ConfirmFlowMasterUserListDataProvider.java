/*
 * Data provider for the master-confirmation list of users who can reference a document; beyond its
 * base class, it only creates a ConfirmFlowMasterUserListController.
 */
package com.belnonex.pd.v4.controller.masterconfirm;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * Ｖ４ マスタ確認で伝票に参照できるユーザの情報を表示を制御するデータプロバイダ
 *
 */
public class ConfirmFlowMasterUserListDataProvider extends AbstractListDataProvider<ConfirmFlowMasterUserListBean, Void, 
	ConfirmFlowMasterUserListController>
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * コンストラクタ
	 *
	 * @param argSearchArgs 検索引数
	 */
	public ConfirmFlowMasterUserListDataProvider(SearchArgs argSearchArgs)
	{
		super(argSearchArgs);
	}

	/**
	 * ListControllerを生成する。
	 *
	 * @return ListController
	 */
	@Override
	protected final ConfirmFlowMasterUserListController createListController()
	{
		// Each call builds a fresh controller with the search arguments returned by getSearchArgs.
		return new ConfirmFlowMasterUserListController(getSearchArgs());
	}
}
