/*
 * Web page for the read-only my menu. It supplies AbstractMenuWebPage with the default menu side
 * panel and with MyMenuContentPanel through two factory methods, which the base page calls with
 * the component ids it chooses.
 */
package com.belnonex.pd.v4.view.internal.por.menu.mymenu;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.por.menu.AbstractMenuWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.MenuDefaultSideMenuPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
*
* <strong>マイメニュー（表示）のWebページ。</strong>
*
*/
public class MyMenuWebPage extends AbstractMenuWebPage<AbstractDocumalInOut<?, ?>>
{
    /** ロガー。 */
    private static final Logger LOGGER = LoggerFactory.getLogger(MyMenuWebPage.class);

    /**
     * コンストラクタ。
     */
    public MyMenuWebPage() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final MenuDefaultSideMenuPanel newSideMenuPanel(String id) {
        // Declared final, so subclasses cannot replace the side panel.
        return new MenuDefaultSideMenuPanel(id);
    }

    @Override
    protected final MyMenuContentPanel newContentPanel(String id) {
        // A fresh MyMenuContentPanel is returned for each call; declaring this final fixes the
        // content of the page.
        return new MyMenuContentPanel(id);
    }
}
