/*
 * Builds a menu web page from two panels, a default side menu and a MyMenuAddDelContentPanel. The
 * two factory overrides each return a new panel built with the wicket ID they are given. The
 * layout and the places those panels fill come from AbstractMenuWebPage.
 */
package com.belnonex.pd.v4.view.internal.por.menu.mymenuupd;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.por.menu.AbstractMenuWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.MenuDefaultSideMenuPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * マイメニュー登録・削除 Webページクラスです。
 *
 */
public class MyMenuAddDelWebPage extends AbstractMenuWebPage<AbstractDocumalInOut<?, ?>> {

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(MyMenuAddDelWebPage.class);
    
    /**
     * コンストラクタ
     */
    public MyMenuAddDelWebPage() {
        // Construction only logs; the panels come from the factory methods below.
        if (LOGGER.isTraceEnabled()) {LOGGER.trace("Construct.");}
    }

    /** {@inheritDoc} */
    @Override
    protected final MenuDefaultSideMenuPanel newSideMenuPanel(String wicketId) {
        return new MenuDefaultSideMenuPanel(wicketId);
    }

    /** {@inheritDoc} */
    @Override
    protected final MyMenuAddDelContentPanel newContentPanel(String wicketId) {
        // The covariant return type narrows the base signature, and final keeps subclasses from
        // swapping in a different content panel.
        return new MyMenuAddDelContentPanel(wicketId);
    }

}
