/*
 * Defines the search arguments for the saved search condition list. It adds only a trace log on
 * construction to what the base class provides. The panel calls loadDefault on a new instance and
 * then adds its absolute filters.
 */
package com.belnonex.pd.v4.view.internal.sel.usersearch;

import com.belnonex.pd.v4.controller.usersearch.AbstractUserSearchListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザ保存検索条件の検索条件クラスです。
 */
public class SelectSavedSearchConditionListSearchArgs extends AbstractUserSearchListSearchArgs {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(SelectSavedSearchConditionListSearchArgs.class);

    /**
     * コンストラクタです。
     */
    public SelectSavedSearchConditionListSearchArgs() {
        if (LOGGER.isTraceEnabled()) {
            // Logged only at trace level; construction does nothing else.
            LOGGER.trace("Constructed.");
        }
    }

}
