/*
 * Supplies the search-condition object for the group selection panel. Beyond a constructor that
 * only logs at trace level, it adds nothing to its parent class, so the panel's loadDefault() call
 * gets its defaults from the inherited methods.
 */
package com.belnonex.pd.v4.view.internal.sel.usergroup;

import com.belnonex.pd.v4.controller.group.AbstractGroupListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * グループ絞込一覧選択用の検索条件保持.
 */
public class SelectUserGroupGroupListSearchArgs extends AbstractGroupListSearchArgs {

    /** シリアルバージョンUID. */
    private static final long serialVersionUID = 1L;

    /** ロガー. */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(SelectUserGroupGroupListSearchArgs.class);

    /**
     * コンストラクタ.
     */
    public SelectUserGroupGroupListSearchArgs() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }
}
