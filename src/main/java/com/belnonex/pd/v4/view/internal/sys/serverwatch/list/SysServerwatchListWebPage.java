/*
 * Server-watch list page. It takes the admin side menu from its base and supplies
 * SysServerwatchListContentPanel as its content. It has only a no-argument constructor, so it is
 * always built without a model or previous page.
 */
package com.belnonex.pd.v4.view.internal.sys.serverwatch.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.sys.serverwatch.AbstractSysServerwatchWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * システム管理:サーバ監視一覧画面Webページ
 */
public class SysServerwatchListWebPage extends AbstractSysServerwatchWebPage<AbstractDocumalInOut<?, ?>> {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(com.belnonex.pd.v4.view.internal.sys.serverwatch.list.SysServerwatchListWebPage.class);

    public SysServerwatchListWebPage() {
        super();
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final SysServerwatchListContentPanel newContentPanel(final String id) {
        // Builds a new content panel with the given id on each call; the method is final, so
        // subclasses cannot swap the content.
        return new SysServerwatchListContentPanel(id);
    }

}
