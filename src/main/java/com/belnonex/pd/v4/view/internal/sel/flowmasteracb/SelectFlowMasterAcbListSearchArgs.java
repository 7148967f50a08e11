/*
 * A concrete search-parameter type for the action button picker; the content panel creates one and
 * calls loadDefault when no saved conditions exist for its function code.
 */
package com.belnonex.pd.v4.view.internal.sel.flowmasteracb;

import com.belnonex.pd.v4.controller.flowmasteracb.AbstractFlowMasterAcbListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * アクションボタン選択画面のSearchArgs.
 * 
 */
public class SelectFlowMasterAcbListSearchArgs extends AbstractFlowMasterAcbListSearchArgs {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory
			.getLogger(SelectFlowMasterAcbListSearchArgs.class);

	/**
	 * コンストラクタ.
	 */
	public SelectFlowMasterAcbListSearchArgs() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}
}
