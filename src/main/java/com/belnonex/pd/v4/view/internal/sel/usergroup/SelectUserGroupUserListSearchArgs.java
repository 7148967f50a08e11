/*
 * Holds the search conditions for the user list in the group user selection dialog, adding only
 * trace logging to AbstractUserListSearchArgs; the panel builds it through loadDefault when no
 * conditions were saved.
 */
package com.belnonex.pd.v4.view.internal.sel.usergroup;

import com.belnonex.pd.v4.controller.user.AbstractUserListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <jp>内部ダイアログ： ユーザー選択ダイアログのユーザー一覧の検索条件です。</jp>
 */
public class SelectUserGroupUserListSearchArgs extends AbstractUserListSearchArgs {
	
	private static final long serialVersionUID = 1L;
	
	private static final Logger LOGGER = LoggerFactory.getLogger(SelectUserGroupUserListSearchArgs.class);
	
	public SelectUserGroupUserListSearchArgs() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}
	
}
