/*
 * Concrete search conditions for the user list. It adds no state of its own and only logs its
 * construction at trace level, leaving all fields and loadDefault to its superclass chain.
 */
package com.belnonex.pd.v4.view.internal.mas.user.list;

import com.belnonex.pd.v4.controller.user.AbstractUserListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザリスト用フィルター情報。
 */
public class UserListSearchArgs extends AbstractUserListSearchArgs {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(UserListSearchArgs.class);

    /**
     * Constructor.
     */
    public UserListSearchArgs() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }
}
