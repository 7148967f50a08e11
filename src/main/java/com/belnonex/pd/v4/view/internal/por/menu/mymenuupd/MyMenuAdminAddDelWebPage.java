/*
 * Builds the admin My Menu page from a default side menu and a MyMenuAdminAddDelContentPanel,
 * placed in the AbstractMenuWebPage layout. Each factory override builds its panel with the wicket
 * ID it is given. The content panel holds all the menu list, add, rename, delete and reorder
 * behaviour.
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
public class MyMenuAdminAddDelWebPage extends AbstractMenuWebPage<AbstractDocumalInOut<?, ?>> {

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(MyMenuAdminAddDelWebPage.class);
    
    
    /**
     * コンストラクタ
     */
    public MyMenuAdminAddDelWebPage() {
        // Construction only logs; both panels come from the factory methods below.
        if (LOGGER.isTraceEnabled()) {LOGGER.trace("Construct.");}
    }

    /** {@inheritDoc} */
    @Override
    protected final MenuDefaultSideMenuPanel newSideMenuPanel(String wicketId) {
        return new MenuDefaultSideMenuPanel(wicketId);
    }

    /** {@inheritDoc} */
    @Override
    protected final MyMenuAdminAddDelContentPanel newContentPanel(String wicketId) {
        // final, with the narrowed return type, keeps subclasses from replacing the admin content
        // panel.
        return new MyMenuAdminAddDelContentPanel(wicketId);
    }

}
