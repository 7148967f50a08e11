/*
 * Defines the concrete search arguments type for the flow master list; on top of
 * AbstractFlowMasterListSearchArgs it adds only trace logging on construction.
 * FlowMasterListContentPanel creates one and calls loadDefault on it when the list in-out carries
 * no arguments.
 */
package com.belnonex.pd.v4.view.internal.flm.flowmaster.list;

import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractFlowMasterListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フローマスター一覧の検索引数です。
 */
public class FlowMasterListSearchArgs extends AbstractFlowMasterListSearchArgs {

    /**
     * SerialVersionUIDです。
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガーです。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowMasterListSearchArgs.class);

    /**
     * デフォルトコンストラクタです。
     */
    public FlowMasterListSearchArgs() {

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }
}
