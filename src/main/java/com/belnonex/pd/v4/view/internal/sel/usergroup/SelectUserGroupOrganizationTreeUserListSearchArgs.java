/*
 * Defines a user-list search argument type that adds nothing to AbstractUserListSearchArgs beyond
 * a serial version and a trace log when an instance is built.
 */
package com.belnonex.pd.v4.view.internal.sel.usergroup;

import com.belnonex.pd.v4.controller.user.AbstractUserListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 組織ツリー＆ユーザ一覧による、ユーザ一覧での SearchArgs の定義
 */
public class SelectUserGroupOrganizationTreeUserListSearchArgs extends AbstractUserListSearchArgs {
    private static final long serialVersionUID = 1L;

    /**
     * クラスのロガー
     */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(SelectUserGroupOrganizationTreeUserListSearchArgs.class);

    /**
     * 組織ツリー＆ユーザ一覧のコンストラクタ
     */
    public SelectUserGroupOrganizationTreeUserListSearchArgs() {
        // The isTraceEnabled check skips the log call entirely when trace logging is off.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }
}
