package com.belnonex.pd.v4.logging;

import org.apache.wicket.protocol.http.RequestLogger;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wicket's request logger (sessions, requests, their times and sizes) for DocumalApplication,
 * writing its lines to the logger of this class. Wicket uses it when the request logger setting
 * is enabled.
 */
public class DocumalRequestLogger extends RequestLogger {

    /** log */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumalRequestLogger.class);

    /**
     * {@inheritDoc}
     */
    @Override
    protected void log(RequestData rd, SessionData sd) {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info(createLogString(rd, sd, true).toString());
        }
    }
}
