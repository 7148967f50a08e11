/*
 * Feeds SysServicePdfListBean rows to the list base class through a SysServicePdfListController
 * that searches with this provider's SearchArgs.
 */
package com.belnonex.pd.v4.controller.sysservice;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

public class SysServicePdfListDataProvider extends AbstractListDataProvider<SysServicePdfListBean, Void, SysServicePdfListController>
{
	/** Serial version. */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param argSearchArgs SearchArgs
	 */
	public SysServicePdfListDataProvider(SearchArgs argSearchArgs)
	{
		super(argSearchArgs);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final SysServicePdfListController createListController()
	{
		// Each call creates a new controller from the search arguments the provider currently
		// holds.
		return new SysServicePdfListController(this.getSearchArgs());
	}
}
