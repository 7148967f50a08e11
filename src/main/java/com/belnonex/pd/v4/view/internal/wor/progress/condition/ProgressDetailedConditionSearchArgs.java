/*
 * Gives the detailed search screen its own SearchArgs type built on the shared progress list
 * search args. ProgressDetailedConditionInOut.create uses it to load the default conditions.
 */
package com.belnonex.pd.v4.view.internal.wor.progress.condition;

import com.belnonex.pd.v4.controller.progress.AbstractProgressListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 進捗確認画面（詳細検索）：検索条件
 */
public class ProgressDetailedConditionSearchArgs
    extends AbstractProgressListSearchArgs {

    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(ProgressDetailedConditionSearchArgs.class);

    /**
     * コンストラクタ
     */
    public ProgressDetailedConditionSearchArgs() {
        // Adds no state of its own; the constructor only writes a trace message when trace logging
        // is on.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }

}
