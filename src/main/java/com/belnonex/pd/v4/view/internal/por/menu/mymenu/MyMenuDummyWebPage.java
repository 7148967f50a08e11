/*
 * Page that plugs the default menu side panel and MyMenuContentPanel into AbstractMenuWebPage
 * through its two factory methods; it builds the same panels as MyMenuWebPage.
 */
package com.belnonex.pd.v4.view.internal.por.menu.mymenu;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.por.menu.AbstractMenuWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.MenuDefaultSideMenuPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyMenuDummyWebPage extends AbstractMenuWebPage<AbstractDocumalInOut<?, ?>>{

    /** ロガー。 */
    private static final Logger LOGGER = LoggerFactory.getLogger(MyMenuWebPage.class);

    /**
     * コンストラクタ。
     */
    public MyMenuDummyWebPage() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final MenuDefaultSideMenuPanel newSideMenuPanel(String id) {
        // Declared final, so a subclass cannot swap out the side panel.
        return new MenuDefaultSideMenuPanel(id);
    }

    @Override
    protected final MyMenuContentPanel newContentPanel(String id) {
        // A new content panel is built on each call, with the id chosen by the base page; final as
        // well.
        return new MyMenuContentPanel(id);
    }

}
