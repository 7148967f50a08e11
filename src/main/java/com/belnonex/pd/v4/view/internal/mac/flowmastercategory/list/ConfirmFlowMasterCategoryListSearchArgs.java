/*
 * Search arguments type of the flow master category approval list. It adds nothing to
 * AbstractMasterConfirmListSearchArgs but trace logging, and the list form calls loadDefault on a
 * new instance when no search arguments were passed in.
 */
package com.belnonex.pd.v4.view.internal.mac.flowmastercategory.list;

import com.belnonex.pd.v4.controller.masterconfirm.AbstractMasterConfirmListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フローマスタカテゴリ編集画面(list)の検索引数.<br>
 */
public class ConfirmFlowMasterCategoryListSearchArgs extends AbstractMasterConfirmListSearchArgs {

    /** デフォルトシリアルバージョンID. */
    private static final long serialVersionUID = 1L;

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmFlowMasterCategoryListSearchArgs.class);

    /**
     * コンストラクタ.<br>
     *
     */
    public ConfirmFlowMasterCategoryListSearchArgs() {
        super();

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }

}
