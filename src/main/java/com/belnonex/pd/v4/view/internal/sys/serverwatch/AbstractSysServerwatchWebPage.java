/*
 * Base class for server-watch admin pages, typed by the page data model T. Its four constructors
 * match those of AbstractAdminWebPage, pass their arguments straight up, and add only a trace log
 * line. The no-argument form calls the parent's no-argument constructor implicitly. Subclasses
 * supply their own content, but newSideMenuPanel is final, so every server-watch page gets the
 * admin default side menu.
 */
package com.belnonex.pd.v4.view.internal.sys.serverwatch;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.AdminDefaultSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * システム管理画面ページ基底クラス
 * 
 * @param <T>
 *            データモデル型
 */
public abstract class AbstractSysServerwatchWebPage<T extends AbstractDocumalInOut<?, ?>> extends
        AbstractAdminWebPage<T> {

    /**
     * Logger named after this base class, so the trace lines written in these constructors appear
     * under this name even when a subclass is being built.
     */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(com.belnonex.pd.v4.view.internal.sys.serverwatch.AbstractSysServerwatchWebPage.class);

    public AbstractSysServerwatchWebPage() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    public AbstractSysServerwatchWebPage(final IModel<T> model) {
        super(model);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    public AbstractSysServerwatchWebPage(final IModel<T> model, final ExtAbstractWebPage<?> argPrevPage) {
        super(model, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    public AbstractSysServerwatchWebPage(final IModel<T> model, final Component component) {
        super(model, component);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final AdminDefaultSideMenuPanel newSideMenuPanel(final String id) {
        // Builds a new panel with the given id on each call.
        return new AdminDefaultSideMenuPanel(id);
    }

}
