/*
 * Page for the number-of-users log list; everything comes from AbstractLogWebPage except the
 * content panel, which newContentPanel builds from the id it is given.
 */
package com.belnonex.pd.v4.view.internal.lgm.numberofuserslog.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.lgm.AbstractLogWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NumberOfUserLogListWebPage extends AbstractLogWebPage<AbstractDocumalInOut<?,?>> {

	private static final Logger LOGGER = LoggerFactory.getLogger(NumberOfUserLogListWebPage.class);

	/**
	 * 参数なしコンストラクタ。
	 */
	public NumberOfUserLogListWebPage() {
		LOGGER.trace("Construct.");
	}

	/**
	 * Final, so subclasses cannot swap in another panel; the page passes no model, and the panel
	 * loads its own defaults.
	 */
	@Override
	protected final NumberOfUserLogListContentPanel newContentPanel(String id) {
		return new NumberOfUserLogListContentPanel(id);
	}

}
