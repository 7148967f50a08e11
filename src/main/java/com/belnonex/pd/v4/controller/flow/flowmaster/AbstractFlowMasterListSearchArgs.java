/*
 * Base search arguments for flow master lists; beyond what the list search superclass provides, it
 * only writes a trace log entry on construction.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フローマスタリスト検索引数.
 */
public abstract class AbstractFlowMasterListSearchArgs extends AbstractListSearchArgs {
	
	/**
	 * コンストラクタ.
	 */
	public AbstractFlowMasterListSearchArgs() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}
	
	/** ロガー. */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractFlowMasterListSearchArgs.class);
}
