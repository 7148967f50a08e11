/*
 * Abstract base that adds nothing to AbstractListSearchArgs except a trace log on construction, so
 * subclasses inherit all search behaviour from that base.
 */
package com.belnonex.pd.v4.controller.syssetting;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * システム設定 検索パラメーター 基底クラス.
 */
public abstract class AbstractSysSettingListSearchArgs extends AbstractListSearchArgs
{
	/** Serial version. */
	private static final long serialVersionUID = 1L;
	/** Logger. */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractSysSettingListSearchArgs.class);

	/**
	 * Constructor.
	 */
	public AbstractSysSettingListSearchArgs()
	{
		super();
		// The guard skips the trace call when trace logging is off.
		if (LOGGER.isTraceEnabled())
		{
			LOGGER.trace("Constructed.");
		}
	}
}
