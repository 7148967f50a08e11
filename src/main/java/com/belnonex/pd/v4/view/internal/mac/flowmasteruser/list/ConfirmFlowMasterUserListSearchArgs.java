package com.belnonex.pd.v4.view.internal.mac.flowmasteruser.list;

import com.belnonex.pd.v4.controller.masterconfirm.AbstractMasterConfirmListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p/>
 * This class holds parameters used in flow_master_user page.
 */
public class ConfirmFlowMasterUserListSearchArgs extends AbstractMasterConfirmListSearchArgs {

	/** for serialization. */
	private static final long serialVersionUID = 1L;

	/** for debug log. */
	private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmFlowMasterUserListSearchArgs.class);


	/**
	 * Constructed.
	 */
	public ConfirmFlowMasterUserListSearchArgs() {
		// Only logs. Default values come from loadDefault, which the list form calls when no
		// search args are given.
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}
}
