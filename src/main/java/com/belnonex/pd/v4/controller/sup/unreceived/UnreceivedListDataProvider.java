/*
 * Supplies unreceived-list data by passing its SearchArgs to a new UnreceivedListController
 * whenever the base provider calls createListController.
 */
package com.belnonex.pd.v4.controller.sup.unreceived;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * 未回収一覧用DataProvider
 *
 */

public class UnreceivedListDataProvider extends AbstractListDataProvider<UnreceivedListBean, Void, UnreceivedListController> {


	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * @param argSearchArgs　SearchArgs
	 */
	public UnreceivedListDataProvider(SearchArgs argSearchArgs) {
		super(argSearchArgs);
	}

	/*
	 * (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractGenericListDataProvider#createListController()
	 */
	@Override
	protected final UnreceivedListController createListController() {
		// Each call builds a new controller from the current search arguments.
		return new UnreceivedListController(getSearchArgs());
	}
}
