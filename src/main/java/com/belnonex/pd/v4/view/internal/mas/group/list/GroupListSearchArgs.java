/*
 * Group list search args that add only constructor trace logging to AbstractGroupListSearchArgs;
 * the list form creates one and calls loadDefault when no args were given.
 */
package com.belnonex.pd.v4.view.internal.mas.group.list;

import com.belnonex.pd.v4.controller.group.AbstractGroupListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupListSearchArgs extends
		AbstractGroupListSearchArgs {

	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Logger
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(GroupListSearchArgs.class);

	public GroupListSearchArgs() {

		if (GroupListSearchArgs.LOGGER.isTraceEnabled()) {
			GroupListSearchArgs.LOGGER.trace("Constructed.");
		}
	}
}
