/*
 * Abstract base for user-search list search arguments that adds no state or behaviour to
 * AbstractListSearchArgs beyond logging its own construction.
 */
package com.belnonex.pd.v4.controller.usersearch;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザ検索の検索リスト検索条件のためのベースクラスです。
 * 
 */
public abstract class AbstractUserSearchListSearchArgs
    extends AbstractListSearchArgs
{
    /**
     * ロガーです。
     */
    private static final Logger LOGGER =
        LoggerFactory.getLogger(AbstractUserSearchListSearchArgs.class);
    
    
    /**
     * 作成します。
     */
    public AbstractUserSearchListSearchArgs()
    {
        // The level check skips the trace call entirely when trace output is disabled.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }
}
