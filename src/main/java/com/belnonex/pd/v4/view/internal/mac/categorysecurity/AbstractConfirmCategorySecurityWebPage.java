/*
 * Base page for the category security confirmation screens. Each constructor hands its arguments
 * unchanged to the admin page superclass and writes a trace entry only when trace logging is on.
 * The side menu is fixed to the admin default panel for every subclass.
 */
package com.belnonex.pd.v4.view.internal.mac.categorysecurity;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.AdminDefaultSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * このアプリケーションにおけるページの抽象クラスです。
 * 
 *
 * @param <T> ViewInOut型
 */
public abstract class AbstractConfirmCategorySecurityWebPage<T extends AbstractDocumalInOut<?, ?>> extends AbstractAdminWebPage<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractConfirmCategorySecurityWebPage.class);

    public AbstractConfirmCategorySecurityWebPage() {
        super();
        // The check skips the logging call entirely when trace is off; the same pattern is used in
        // each constructor.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    public AbstractConfirmCategorySecurityWebPage(IModel<T> argModel) {
        super(argModel);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    public AbstractConfirmCategorySecurityWebPage(SearchArgs argSearchArgs) {
        super(argSearchArgs);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    public AbstractConfirmCategorySecurityWebPage(IModel<T> argModel, ExtAbstractWebPage<?> argPrevPage) {
        super(argModel, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * This overload takes any Wicket component as the previous page, such as a content panel,
     * rather than only an extended web page.
     */
    public AbstractConfirmCategorySecurityWebPage(IModel<T> argModel, Component argPrevPage) {
        super(argModel, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * サイドメニューパネルを生成し、返却します。
     * @param wicketId wicketID
     * @return AdminDefaultSideMenuPanel
     */
    @Override
    protected final AdminDefaultSideMenuPanel newSideMenuPanel(String wicketId) {
        // Because the override is final, subclasses such as the list page cannot swap in a
        // different side menu.
        return new AdminDefaultSideMenuPanel(wicketId);
    }
}
