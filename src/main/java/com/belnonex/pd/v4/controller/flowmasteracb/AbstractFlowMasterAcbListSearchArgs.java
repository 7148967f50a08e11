/*
 * Abstract search-argument base that adds no fields or behavior to AbstractListSearchArgs;
 * subclasses inherit everything, and construction only writes a trace log entry.
 */
package com.belnonex.pd.v4.controller.flowmasteracb;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 審査システム用組織マスタB一覧の業務仕様に関わる検索引数<br/>
 */
public abstract class AbstractFlowMasterAcbListSearchArgs extends AbstractListSearchArgs
{
    /** デバッグログ用 */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractFlowMasterAcbListSearchArgs.class);

    /**
     * 初期化
     */
    public AbstractFlowMasterAcbListSearchArgs()
    {
        // The level check skips the logging call entirely when trace output is off.
        if (LOGGER.isTraceEnabled())
        {
            LOGGER.trace("Constructed.");
        }
    }
}
