/*
 * Abstract base for the search arguments of the unreceived list. It adds nothing to
 * AbstractListSearchArgs except a trace log line written when an instance is constructed.
 */
package com.belnonex.pd.v4.controller.sup.unreceived;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  SearchArgsクラス<br>
 *
 */
@SuppressWarnings("serial")
public abstract class AbstractUnreceivedListSearchArgs extends AbstractListSearchArgs {

	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractUnreceivedListSearchArgs.class);


	/**
	 * Constructor
	 */
	public AbstractUnreceivedListSearchArgs() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}

}
