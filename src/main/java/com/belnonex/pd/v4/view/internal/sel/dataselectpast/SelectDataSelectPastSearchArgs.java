/*
 * Search argument type for the past-value selection window; it adds only a trace log on
 * construction, and the content panel calls loadDefault on a new instance before adding its own
 * conditions.
 */
package com.belnonex.pd.v4.view.internal.sel.dataselectpast;

import com.belnonex.pd.v4.controller.dataselectpast.AbstractDataSelectPastListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * データセレクト過去選択画面用検索条件.
 * 
 */
public class SelectDataSelectPastSearchArgs extends AbstractDataSelectPastListSearchArgs {
	private static final long serialVersionUID = 1L;

	/** ロガー. */
	private static final Logger LOGGER = LoggerFactory.getLogger(SelectDataSelectPastSearchArgs.class);

	public SelectDataSelectPastSearchArgs() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}
}
