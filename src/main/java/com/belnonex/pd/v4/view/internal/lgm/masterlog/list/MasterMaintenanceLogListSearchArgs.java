/*
 * Search-argument type for the master maintenance log list. It adds nothing to its base class
 * except a trace log on construction. The list form creates one and calls loadDefault when no
 * arguments were supplied.
 */
package com.belnonex.pd.v4.view.internal.lgm.masterlog.list;

import com.belnonex.pd.v4.controller.masterconfirm.AbstractMasterConfirmListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MasterMaintenanceLogListSearchArgs extends AbstractMasterConfirmListSearchArgs{

	private static final long serialVersionUID = 1L;

	/** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(MasterMaintenanceLogListSearchArgs.class);

    /**
     * コンストラクタ.
     */
    public MasterMaintenanceLogListSearchArgs() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }
}
