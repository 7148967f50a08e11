/*
 * Search-argument type for the number-of-users log list; it adds no fields or logic of its own,
 * only inheriting AbstractSysSettingListSearchArgs and writing a trace line when built.
 */
package com.belnonex.pd.v4.view.internal.lgm.numberofuserslog.list;

import com.belnonex.pd.v4.controller.syssetting.AbstractSysSettingListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NumberOfUserLogListSearchArgs extends AbstractSysSettingListSearchArgs {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(NumberOfUserLogListSearchArgs.class);

	/**
	 * 构造函数
	 */
	public NumberOfUserLogListSearchArgs() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}

}
