/*
 * Page for the log screen. Its only job is to supply the content panel, and it always gives the
 * panel a model: its own model when it has one, otherwise a new model around an empty InOut.
 */
package com.belnonex.pd.v4.view.internal.sup.getlog;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.mas.user.AbstractUserWebPage;

import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ログ取得画面.
 */
public class SupportGetLogWebPage extends AbstractUserWebPage<SupportGetLogInOut> {

    private static final Logger LOGGER = LoggerFactory.getLogger(SupportGetLogWebPage.class);

    public SupportGetLogWebPage() {

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    public SupportGetLogWebPage(SearchArgs searchArgs) {

        super(searchArgs);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final SupportGetLogContentPanel newContentPanel(String id) {
        // If the page has no model, the panel gets a fresh InOut from SupportGetLogInOut.create()
        // instead.
        if (getModel() != null) {
            return new SupportGetLogContentPanel(id, getModel());
        } else {
            return new SupportGetLogContentPanel(id, new Model<>(SupportGetLogInOut.create()));
        }
    }

}
