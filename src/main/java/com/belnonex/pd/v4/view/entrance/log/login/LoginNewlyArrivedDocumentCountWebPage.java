/*
 * Subclass of BrickLoginWebPage. Its runtime type makes a successful login without an original
 * destination go to NewlyArrivedDocumentCountWebPage.
 */
package com.belnonex.pd.v4.view.entrance.log.login;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginNewlyArrivedDocumentCountWebPage extends BrickLoginWebPage {
    private static final Logger LOGGER = LoggerFactory.getLogger(LoginNewlyArrivedDocumentCountWebPage.class);

    /**
     * コンストラクタ.
     */
    public LoginNewlyArrivedDocumentCountWebPage() {
        // The superclass constructor builds the form; this one only trace-logs.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
}
