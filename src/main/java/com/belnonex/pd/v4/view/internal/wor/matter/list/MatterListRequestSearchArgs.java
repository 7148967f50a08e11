/*
 * Search arguments for the requested-matter list, which declare nothing beyond trace logging on
 * construction and take all other behavior from the matter list search base.
 */
package com.belnonex.pd.v4.view.internal.wor.matter.list;

import com.belnonex.pd.v4.controller.matter.AbstractMatterListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MatterListRequestSearchArgs extends AbstractMatterListSearchArgs {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(MatterListRequestSearchArgs.class);

    /**
     * loadDefault, which the request panel calls, is inherited rather than declared here.
     */
    public MatterListRequestSearchArgs() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }
}
