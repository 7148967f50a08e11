/*
 * Abstract base for server-watch list search conditions that adds no state of its own to
 * AbstractListSearchArgs; its constructor only writes a trace log entry.
 */
package com.belnonex.pd.v4.controller.sysserverwatch;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * リスト表示するオブジェクトを検索する検索条件を表すクラスの抽象クラスです。
 *
 */
public abstract class AbstractSysServerwatchListSearchArgs
	extends
		AbstractListSearchArgs
{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractSysServerwatchListSearchArgs.class);

	/**
	 * コンストラクタ。
	 *
	 */
	public AbstractSysServerwatchListSearchArgs() {
		// The level check skips building the trace call when trace logging is off.
		if (LOGGER.isTraceEnabled()) LOGGER.trace("Constructed.");
	}

}
