/*
 * Subclass of BrickLoginWebPage. Its runtime type makes the inherited login form send users to
 * ApprovalWaitDocumentListWebPage when no original destination exists.
 */
package com.belnonex.pd.v4.view.entrance.log.login;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginApprovalWaitDocumentListWebPage extends BrickLoginWebPage {
    private static final Logger LOGGER = LoggerFactory.getLogger(LoginApprovalWaitDocumentListWebPage.class);

    /**
     * コンストラクタ.
     */
    public LoginApprovalWaitDocumentListWebPage() {
        // The form is built by the superclass constructor; this constructor only trace-logs.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
}
