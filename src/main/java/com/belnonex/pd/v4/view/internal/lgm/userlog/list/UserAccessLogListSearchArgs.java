/*
 * Search-argument type for the user access log list; it adds no fields or logic of its own, only
 * inheriting AbstractMasterConfirmListSearchArgs and writing a trace line when built.
 */
package com.belnonex.pd.v4.view.internal.lgm.userlog.list;

import com.belnonex.pd.v4.controller.masterconfirm.AbstractMasterConfirmListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserAccessLogListSearchArgs extends AbstractMasterConfirmListSearchArgs {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(UserAccessLogListSearchArgs.class);

	/**
	 * 构造函数
	 */
	public UserAccessLogListSearchArgs() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}

}
