/*
 * Base class for service admin pages, typed by the page data model T. Its four constructors mirror
 * AbstractAdminWebPage, pass their arguments up unchanged, and add only a trace log line. The
 * no-argument form calls the parent's no-argument constructor implicitly. Subclasses provide their
 * content, while the final newSideMenuPanel fixes the admin default side menu for every service
 * page.
 */
package com.belnonex.pd.v4.view.internal.sys.service;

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
public abstract class AbstractSysServiceWebPage<T extends AbstractDocumalInOut<?, ?>> extends
        AbstractAdminWebPage<T> {

    /**
     * Trace lines from these constructors are logged under this base class's name, including when
     * a subclass is being built.
     */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(com.belnonex.pd.v4.view.internal.sys.service.AbstractSysServiceWebPage.class);

    public AbstractSysServiceWebPage() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    public AbstractSysServiceWebPage(final IModel<T> model) {
        super(model);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    public AbstractSysServiceWebPage(final IModel<T> model, final ExtAbstractWebPage<?> argPrevPage) {
        super(model, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    public AbstractSysServiceWebPage(final IModel<T> model, final Component component) {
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
        // Builds a new panel with the given id on each call; the method is final, so subclasses
        // cannot override it.
        return new AdminDefaultSideMenuPanel(id);
    }

}
