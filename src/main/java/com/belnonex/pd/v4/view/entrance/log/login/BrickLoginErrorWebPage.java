/*
 * Brick login error page. It makes sure a login locale is set, logs out and adds a feedback panel.
 * It then clears the page map and invalidates the session, all within the constructor. Its
 * function code matches the brick login page.
 */
package com.belnonex.pd.v4.view.entrance.log.login;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.entrance.log.AbstractBrickLoginWebPage;
import com.belnonex.pd.v4.view.markup.html.panel.ExtFeedbackPanel;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrickLoginErrorWebPage extends AbstractBrickLoginWebPage<AbstractDocumalInOut<?, ?>> {
    private static final Logger LOGGER = LoggerFactory.getLogger(BrickLoginErrorWebPage.class);

    /**
     * コンストラクタ.
     */
    public BrickLoginErrorWebPage() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        DocumalWebSession session = DocumalWebSession.getInstance();
        // Only fills in a locale when none was selected, so a locale chosen at login is kept.
        if (session.getLoginSelectedLocale() == null) {
            // Stores a Locale whose language is "standard".
            session.setLoginSelectedLocale(new Locale("standard"));
        }
        // Builds the page first; only then is the session logged out, page-map cleared and
        // invalidated.
        init();
        session.logoutAndClearPageMap();
        session.invalidate();
    }

    /**
     * ページの作成.
     */
    private void init() {
        // Plain logout runs before the feedback panel is added; the constructor then performs the
        // full logout and invalidation.
        DocumalWebSession.getInstance().logout();
        ExtFeedbackPanel feedback = new ExtFeedbackPanel("feedback");
        add(feedback);
    }

    /**
     * 機能コードを取得します.
     * @return 機能コード
     */
    @Override
    public final String getFunctionCode() {
        return "RTORF010";
    }

}
