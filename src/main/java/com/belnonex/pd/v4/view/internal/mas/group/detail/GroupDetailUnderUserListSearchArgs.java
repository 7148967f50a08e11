/*
 * Search argument type for the group detail page's user list. It adds nothing to its user-list
 * parent except a trace log on construction; the panel loads its defaults and then adds the
 * group-code filter.
 */
package com.belnonex.pd.v4.view.internal.mas.group.detail;

import com.belnonex.pd.v4.controller.user.AbstractUserListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * グループ詳細画面配下ユーザーリスト検索条件構造体
 */
public class GroupDetailUnderUserListSearchArgs extends AbstractUserListSearchArgs {
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerFactory
            .getLogger(GroupDetailUnderUserListSearchArgs.class);

    public GroupDetailUnderUserListSearchArgs() {
        if (LOGGER.isTraceEnabled()) LOGGER.trace("Constructed.");
    }
}
