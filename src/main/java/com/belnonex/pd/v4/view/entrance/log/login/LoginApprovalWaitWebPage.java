/*
 * Subclass of BrickLoginWebPage whose runtime type routes a successful login without an original
 * destination to ApprovalWaitWebPage.
 */
package com.belnonex.pd.v4.view.entrance.log.login;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginApprovalWaitWebPage extends BrickLoginWebPage {
    private static final Logger LOGGER = LoggerFactory.getLogger(LoginApprovalWaitWebPage.class);

    /**
     * コンストラクタ.
     */
    public LoginApprovalWaitWebPage() {
        // The inherited constructor has already built the form; nothing else is added here.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
}
