/*
 * Search-condition type for the confirm-group-user list; it adds nothing to
 * AbstractMasterConfirmListSearchArgs beyond a trace line in its constructor. The content panel
 * creates one and calls loadDefault when the in/out carries no conditions.
 */
package com.belnonex.pd.v4.view.internal.mac.groupuser.list;

import com.belnonex.pd.v4.controller.masterconfirm.AbstractMasterConfirmListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 【検索条件】幹事ユーザー確認一覧の検索条件です.
 * <ul>
 * <li>{@link com.belnonex.pd.v4.controller.masterconfirm.AbstractMasterConfirmListSearchArgs}</li>
 * </ul>
 *
 */
public class ConfirmGroupUserListSearchArgs extends AbstractMasterConfirmListSearchArgs {

    /**
     * HACK SerialVersionUID定義項目.<br>.
     */
    private static final long serialVersionUID = 1L;

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmGroupUserListSearchArgs.class);

    /**
     * コンストラクター.<br>
     */
    public ConfirmGroupUserListSearchArgs() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }

}
