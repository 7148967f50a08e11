/*
 * Serves as the common base for My Menu list search conditions. It adds nothing to the generic
 * list search arguments except a trace log on construction, so subclasses inherit the base
 * defaults.
 */
package com.belnonex.pd.v4.controller.mymenu;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * マイメニューリスト検索条件基幹クラスです。
 */
public abstract class AbstractMyMenuListSearchArgs extends AbstractListSearchArgs {
	
	/**
	 * ロガーです。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractMyMenuListSearchArgs.class);

	/**
	 * コンストラクタです。
	 */
	public AbstractMyMenuListSearchArgs() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}
}
