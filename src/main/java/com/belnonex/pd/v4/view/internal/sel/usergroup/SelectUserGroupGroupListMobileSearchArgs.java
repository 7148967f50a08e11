/*
 * Search-argument type for the mobile group list; the panel calls loadDefault on a new instance
 * when no arguments are saved under its function code, and otherwise all behaviour comes from
 * AbstractGroupListSearchArgs.
 */
package com.belnonex.pd.v4.view.internal.sel.usergroup;

import com.belnonex.pd.v4.controller.group.AbstractGroupListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザ・グループ選択、グループリスト（モバイル）引数。
 *
 */
public class SelectUserGroupGroupListMobileSearchArgs extends AbstractGroupListSearchArgs {

	/** SUID*/
	private static final long serialVersionUID = 1L;

	/** ロガー*/
	private static final Logger LOGGER = LoggerFactory.getLogger(SelectUserGroupGroupListMobileSearchArgs.class);

	/**
	 * コンストラクタ。
	 */
	public SelectUserGroupGroupListMobileSearchArgs() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}

}
