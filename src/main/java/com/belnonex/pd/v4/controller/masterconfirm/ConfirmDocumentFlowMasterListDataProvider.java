/*
 * Data provider for the master-confirmation document list; its only job beyond the base class is
 * creating the matching ConfirmDocumentFlowMasterListController.
 */
package com.belnonex.pd.v4.controller.masterconfirm;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * Ｖ４ マスタ確認で伝票一覧表示のDataProvider
 *
 */
public class ConfirmDocumentFlowMasterListDataProvider extends AbstractListDataProvider<ConfirmDocumentFlowMasterListBean
	, Void, ConfirmDocumentFlowMasterListController>
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * コンストラクタ
	 *
	 * @param argSearchArgs 検索条件引数
	 */
	public ConfirmDocumentFlowMasterListDataProvider(SearchArgs argSearchArgs)
	{
		super(argSearchArgs);
	}

	/**
	 * ListControllerを生成する。
	 *
	 * @return ListController
	 */
	@Override
	protected final ConfirmDocumentFlowMasterListController createListController()
	{
		// A new controller is built on every call, using the search arguments returned by
		// getSearchArgs.
		return new ConfirmDocumentFlowMasterListController(getSearchArgs());
	}
}
