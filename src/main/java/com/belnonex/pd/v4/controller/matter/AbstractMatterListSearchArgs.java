/*
 * Serves as the common base for matter list search conditions. It adds nothing to the generic list
 * search arguments except a trace log on construction, so subclasses inherit the base defaults.
 */
package com.belnonex.pd.v4.controller.matter;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 事案リスト検索条件基幹クラスです。
 */
public abstract class AbstractMatterListSearchArgs extends AbstractListSearchArgs {

	/**
	 * ロガーです。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractMatterListSearchArgs.class);

	/**
	 * コンストラクタです。
	 */
	public AbstractMatterListSearchArgs() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}
}
