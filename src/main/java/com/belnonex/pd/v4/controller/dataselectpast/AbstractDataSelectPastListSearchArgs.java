package com.belnonex.pd.v4.controller.dataselectpast;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Data List Search Arguments Abstract Class
 */
public abstract class AbstractDataSelectPastListSearchArgs extends AbstractListSearchArgs{

	/** Generated Serial Version UID */
    private static final long serialVersionUID = 1L;

    /** Logger Object */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDataSelectPastListSearchArgs.class);

    /**
     *  Constructor
     */
    public AbstractDataSelectPastListSearchArgs() {
    	// Holds no fields of its own, so every search argument comes from AbstractListSearchArgs.
    	// Construction is only traced.
    	if(LOGGER.isTraceEnabled()) {LOGGER.trace("Constructed.");}
    }

}
