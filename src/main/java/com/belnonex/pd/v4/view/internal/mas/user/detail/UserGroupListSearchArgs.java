/*
 * Search-argument holder for the user's group list. It adds nothing to AbstractUserListSearchArgs
 * beyond a trace message when built, so its defaults come from the base class, and
 * UserGroupListPanel narrows them to one user code.
 */
package com.belnonex.pd.v4.view.internal.mas.user.detail;

import com.belnonex.pd.v4.controller.user.AbstractUserListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザ所属グループ一覧の検索条件情報を保持するクラスです。
 */
public class UserGroupListSearchArgs
        extends AbstractUserListSearchArgs {

        /**
         * シリアル バージョンUID です。
         */
        private static final long serialVersionUID = 1L;

        /**
         * ロガー です。
         */
        private static final Logger LOGGER = LoggerFactory.getLogger(UserGroupListSearchArgs.class);

        /**
         * インスタンスを構築します。
         */
        public UserGroupListSearchArgs() {
                if (LOGGER.isTraceEnabled())
                        LOGGER.trace("Constructed.");
        }

}
