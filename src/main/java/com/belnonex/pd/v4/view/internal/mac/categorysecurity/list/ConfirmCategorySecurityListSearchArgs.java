/*
 * Search arguments type for the category security confirmation list. It adds no fields to the
 * master-confirm list base and only logs construction. The content form calls loadDefault on a new
 * instance when no arguments were handed over.
 */
package com.belnonex.pd.v4.view.internal.mac.categorysecurity.list;

import com.belnonex.pd.v4.controller.masterconfirm.AbstractMasterConfirmListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリセキュリティ確認一覧画面検索条件です。
 * 
 *
 */
public class ConfirmCategorySecurityListSearchArgs extends AbstractMasterConfirmListSearchArgs {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
    /** Logger */
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmCategorySecurityListSearchArgs.class);

    /**
     * コンストラクタです。
     * 
     */
    public ConfirmCategorySecurityListSearchArgs() {
        super();

        // The trace entry is written only when trace logging is on.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }


}
