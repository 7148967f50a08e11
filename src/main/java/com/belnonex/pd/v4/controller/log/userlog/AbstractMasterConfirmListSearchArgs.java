/*
 * Abstract base for the search arguments of the master-confirmation list. It adds no fields or
 * behaviour to AbstractListSearchArgs beyond a trace message when an instance is built.
 */
package com.belnonex.pd.v4.controller.log.userlog;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * マスタ確認一覧の検索引数Base.
 */
public abstract class AbstractMasterConfirmListSearchArgs extends AbstractListSearchArgs {

    /** シリアルVersion UID.  */
    private static final long serialVersionUID = 1L;

    /** Logger.  */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractMasterConfirmListSearchArgs.class);


    /**
     * コンストラクタ.
     *
     */
    public AbstractMasterConfirmListSearchArgs() {
        super();
        // Logging is the only work done here; the base constructor has already run.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }



}
