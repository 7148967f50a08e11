/*
 * Subclass of BrickLoginWebPage. Its runtime type routes a successful login without an original
 * destination to RegisteredDocumentSearchWebPage.
 */
package com.belnonex.pd.v4.view.entrance.log.login;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginRegisteredDocumentSearchWebPage extends BrickLoginWebPage {
    private static final Logger LOGGER = LoggerFactory.getLogger(LoginRegisteredDocumentSearchWebPage.class);

    /**
     * コンストラクタ.
     */
    public LoginRegisteredDocumentSearchWebPage() {
        // The form comes from the superclass constructor; only a trace line is written here.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
}
