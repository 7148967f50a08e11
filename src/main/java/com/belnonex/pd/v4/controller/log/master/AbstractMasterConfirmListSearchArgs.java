/*
 * Abstract base for the search arguments of the master confirmation log screens. It adds nothing
 * to AbstractListSearchArgs beyond a trace entry written when an instance is constructed.
 */
package com.belnonex.pd.v4.controller.log.master;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * マスター確認ログ画面向け 検索引数抽象クラス
 */

public abstract class AbstractMasterConfirmListSearchArgs extends AbstractListSearchArgs {

    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /** Logger */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractMasterConfirmListSearchArgs.class);

    /** コンストラクタ */
    public AbstractMasterConfirmListSearchArgs() {
        // Logs only at trace level, so construction stays silent in normal runs.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }

}
