/*
 * Abstract search-arguments type for the progress list; it adds only a trace log on construction
 * to AbstractListSearchArgs.
 */
package com.belnonex.pd.v4.controller.progress;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 経過一覧検索引数抽象クラスです。
 */
public abstract class AbstractProgressListSearchArgs extends AbstractListSearchArgs {

	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractProgressListSearchArgs.class);

	//*************************************************************************
	// コンストラクタ
	//*************************************************************************
	/**
	 * コンストラクタ
	 */
	public AbstractProgressListSearchArgs() {
		// Checked first so the trace call costs nothing when disabled.
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}

}
