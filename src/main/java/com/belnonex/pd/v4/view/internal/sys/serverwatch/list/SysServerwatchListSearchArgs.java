/*
 * Concrete search criteria for the server-watch list. It inherits everything from its abstract
 * parent and adds only a trace log on construction; the list form creates one instance each time
 * it is built.
 */
package com.belnonex.pd.v4.view.internal.sys.serverwatch.list;

import com.belnonex.pd.v4.controller.sysserverwatch.AbstractSysServerwatchListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SysServerwatchListSearchArgs
        extends AbstractSysServerwatchListSearchArgs {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory
            .getLogger(SysServerwatchListSearchArgs.class);

    public SysServerwatchListSearchArgs() {

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }

}
