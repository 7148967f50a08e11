/*
 * Data provider for server-watch lists; its only specific step is creating a
 * SysServerwatchListController from the provider's search arguments.
 */
package com.belnonex.pd.v4.controller.sysserverwatch;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * このクラスは、サーバウォッチデータプロバイダーです。
 *
 */
public class SysServerwatchListDataProvider
	extends
	AbstractListDataProvider<
			SysServerwatchListBean,
			Void,
			SysServerwatchListController
		>
{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタです。
	 *
	 * @param argSearchArgs 検索引数
	 */
	public SysServerwatchListDataProvider(
		final SearchArgs argSearchArgs
		)
	{
		super(argSearchArgs);
	}

	@Override
	protected final SysServerwatchListController createListController() {
		// The controller is built from getSearchArgs, so provider and controller search with the
		// same conditions.
		return new SysServerwatchListController(getSearchArgs());
	}

}
