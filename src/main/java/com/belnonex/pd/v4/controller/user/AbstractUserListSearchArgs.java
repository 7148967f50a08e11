/*
 * Abstract base for user-list search conditions; it adds no fields or behavior beyond its parent,
 * and its constructor only writes a trace log entry when trace logging is on.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AbstractUserListSearchArgs
 * <p>
 * 業務の基底となる抽象的な検索条件であるクラスです。
 * </p>
 */
public abstract class AbstractUserListSearchArgs extends AbstractListSearchArgs {
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractUserListSearchArgs.class);

	/**
	 * コンストラクタ<br>
	 */
	public AbstractUserListSearchArgs() {
		super();
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}
}
