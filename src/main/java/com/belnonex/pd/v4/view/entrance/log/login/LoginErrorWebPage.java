/*
 * Login error page. It adds a feedback panel, then logs out, clears the page map and invalidates
 * the session, all during construction.
 */
package com.belnonex.pd.v4.view.entrance.log.login;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.entrance.log.AbstractLoginWebPage;
import com.belnonex.pd.v4.view.markup.html.panel.ExtFeedbackPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginErrorWebPage extends AbstractLoginWebPage<AbstractDocumalInOut<?, ?>> {
    private static final Logger LOGGER = LoggerFactory.getLogger(LoginErrorWebPage.class);

    public LoginErrorWebPage() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        // Added before the session is invalidated.
        add(new ExtFeedbackPanel("feedback"));
        DocumalWebSession session = DocumalWebSession.getInstance();
        // The session is logged out, page-map cleared and invalidated after the page's components
        // are built.
        session.logoutAndClearPageMap();
        session.invalidate();
    }

    /**
     * 機能コードを取得します.
     * @return 機能コード
     */
    @Override
    public final String getFunctionCode() {
        // Shares its function code with LoginLimitErrorWebPage.
        return "RLOGF010";
    }
}
