/*
 * Search args type that MatterListApprovalMobilePanel creates in order to call loadDefault, before
 * it adds its USR_CODE absolute filter. Beyond a trace message on construction, all its behaviour
 * is inherited from AbstractMatterListSearchArgs.
 */
package com.belnonex.pd.v4.view.internal.wor.matter.list;

import com.belnonex.pd.v4.controller.matter.AbstractMatterListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link MatterListApprovalMobilePanel}パネル用検索引数クラス。
 */
public class MatterListApprovalMobileSearchArgs extends AbstractMatterListSearchArgs {

    /**
     * シリアルバージョンID。
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(MatterListApprovalSearchArgs.class);

    /**
     * コンストラクタ。
     */
    public MatterListApprovalMobileSearchArgs() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }

}
