/*
 * A concrete search-parameter type for the flow master selection list; every field and default
 * comes from the superclass.
 */
package com.belnonex.pd.v4.view.internal.sel.flowmaster;

import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractFlowMasterListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フローマスタ選択画面のContent Panel表示のためのDataProviderに対する検索用パラメーターを
 * 保持するValue Object (VO) です.
 * 
 * AbstractFlowMasterListSearchArgsを継承し、コンストラクタでLoggerの出力を行います。
 */
public class SelectFlowMasterListSearchArgs extends AbstractFlowMasterListSearchArgs {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory
			.getLogger(SelectFlowMasterListSearchArgs.class);

	public SelectFlowMasterListSearchArgs() {
		// The trace check skips the log call when tracing is off.
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}

}
