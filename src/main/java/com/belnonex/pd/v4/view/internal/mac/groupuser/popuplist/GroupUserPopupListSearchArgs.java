/*
 * Search arguments for the group-user popup list. The class adds nothing to
 * AbstractUserListSearchArgs beyond a trace log on construction. The popup form calls loadDefault
 * on it and then adds a group-code filter.
 */
package com.belnonex.pd.v4.view.internal.mac.groupuser.popuplist;

import com.belnonex.pd.v4.controller.user.AbstractUserListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * グループ配下利用者一覧カスタムSearchArgsクラス
 *
 */
public class GroupUserPopupListSearchArgs extends AbstractUserListSearchArgs {

    /**
     * シリアルバージョンUID
     */
    private static final long serialVersionUID = 1L;
    /**
     * Logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(GroupUserPopupListSearchArgs.class);

    /**
     * Constructor
     */
    public GroupUserPopupListSearchArgs() {
        super();
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }

}
