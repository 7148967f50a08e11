package com.belnonex.pd.v4.logging;

import javax.servlet.http.HttpServletRequest;

import org.apache.wicket.RequestCycle;
import org.apache.wicket.protocol.http.WebRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Request and response log of the web application. DocumalApplication calls setupRequest when a
 * request cycle begins, and setupResponse and (when enabled) resp when it ends. The lines go at
 * debug level to the loggers "com.belnonex.pd.v4.logging.DocumalLogging.request" and
 * "...response"; the response line tells how long the request took.
 */
public final class DocumalLogging {

    /** request log */
    private static final Logger REQUEST_LOGGER = LoggerFactory.getLogger(DocumalLogging.class
        .getName() + ".request");

    /** response log */
    private static final Logger RESPONSE_LOGGER = LoggerFactory.getLogger(DocumalLogging.class
        .getName() + ".response");

    /** start time and description of the request this thread serves */
    private static final ThreadLocal<Object[]> REQUEST = new ThreadLocal<Object[]>();

    /** response line waiting for resp() */
    private static final ThreadLocal<String> RESPONSE = new ThreadLocal<String>();

    /**
     * Not instantiated.
     */
    private DocumalLogging() {
    }

    /**
     * Notes the start of a request and logs it.
     * @param cycle the request cycle
     */
    public static void setupRequest(RequestCycle cycle) {
        // nothing is logged for this request: its line need not be built
        if (!REQUEST_LOGGER.isDebugEnabled() && !isRespEnabled()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (cycle.getRequest() instanceof WebRequest) {
            HttpServletRequest req = ((WebRequest) cycle.getRequest()).getHttpServletRequest();
            sb.append(req.getMethod()).append(' ').append(req.getRequestURI());
            if (req.getQueryString() != null) {
                sb.append('?').append(req.getQueryString());
            }
            sb.append(" from ").append(req.getRemoteAddr());
            if (req.getSession(false) != null) {
                sb.append(" session ").append(req.getSession(false).getId());
            }
        } else {
            sb.append(cycle.getRequest());
        }
        REQUEST.set(new Object[] {Long.valueOf(System.currentTimeMillis()), sb.toString()});
        if (REQUEST_LOGGER.isDebugEnabled()) {
            REQUEST_LOGGER.debug("request " + sb);
        }
    }

    /**
     * Ends the request of this thread and, when the response log is enabled, makes its line.
     * @param cycle the request cycle
     */
    public static void setupResponse(RequestCycle cycle) {
        Object[] request = REQUEST.get();
        REQUEST.remove();
        if (request != null && isRespEnabled()) {
            long time = System.currentTimeMillis() - ((Long) request[0]).longValue();
            RESPONSE.set("response " + request[1] + " " + time + " ms");
        }
    }

    /**
     * @return true when the response log is enabled
     */
    public static boolean isRespEnabled() {
        return RESPONSE_LOGGER.isDebugEnabled();
    }

    /**
     * Logs the response line made by setupResponse.
     */
    public static void resp() {
        String line = RESPONSE.get();
        RESPONSE.remove();
        if (line != null) {
            RESPONSE_LOGGER.debug(line);
        }
    }
}
