/*
 * Abstract search-argument base for group lists; it adds no fields or behavior to
 * AbstractListSearchArgs, and its constructor only emits a trace log entry when trace logging is
 * enabled.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * グループ一覧の業務仕様に関わる検索引数を格納します.<br/>
 */
public abstract class AbstractGroupListSearchArgs extends AbstractListSearchArgs
{
    /** デバッグログ用 */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractGroupListSearchArgs.class);

    /**
     * 初期化
     */
    public AbstractGroupListSearchArgs()
    {
        if (LOGGER.isTraceEnabled())
        {
            LOGGER.trace("Constructed.");
        }
    }
}
