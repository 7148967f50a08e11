package com.belnonex.pd.v4.view.internal.sel.flowmaster;

import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractFlowMasterListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フローマスタ選択 (Mobile) 画面の Content Panel 表示のための
 * データ提供抽象クラスである DataProvider に対する
 * Value Object (VO: パラーメタクラス) である SearchArgs の継承クラスです.
 */
public class SelectFlowMasterListMobileSearchArgs extends AbstractFlowMasterListSearchArgs {
	
	private static final long serialVersionUID = 1L;
	
	private static final Logger LOGGER = LoggerFactory
			.getLogger(SelectFlowMasterListSearchArgs.class);
	
	/**
	 * Adds nothing to the base search args. It only writes a trace line, and only when trace
	 * logging is enabled.
	 */
	public SelectFlowMasterListMobileSearchArgs() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}

}
