/*
 * Feeds SysSettingListBean rows to the list base class through a SysSettingListController that
 * searches with this provider's SearchArgs.
 */
package com.belnonex.pd.v4.controller.syssetting;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

public class SysSettingListDataProvider extends AbstractListDataProvider<SysSettingListBean, Void, SysSettingListController>
{
	/** Serial version. */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param argSearchArgs SearchArgs
	 */
	public SysSettingListDataProvider(SearchArgs argSearchArgs)
	{
		super(argSearchArgs);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final SysSettingListController createListController()
	{
		// Every call builds a fresh controller from the provider's current search arguments.
		return new SysSettingListController(this.getSearchArgs());
	}
}
