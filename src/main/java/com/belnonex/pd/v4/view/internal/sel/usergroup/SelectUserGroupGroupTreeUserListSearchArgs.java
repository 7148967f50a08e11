/*
 * Search conditions for the user table in the group tree tab. It adds nothing to its parent class
 * except a trace log on construction, so its defaults and filters come from the inherited code.
 */
package com.belnonex.pd.v4.view.internal.sel.usergroup;

import com.belnonex.pd.v4.controller.user.AbstractUserListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 選択ユーザ・グループ ツリーリストの検索条件クラスです。
 */
public class SelectUserGroupGroupTreeUserListSearchArgs
        extends AbstractUserListSearchArgs {
    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory
            .getLogger(SelectUserGroupGroupTreeUserListSearchArgs.class);

    /**
     * コンストラクタです。
     */
    public SelectUserGroupGroupTreeUserListSearchArgs() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }
}
