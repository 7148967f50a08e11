/*
 * Base page for the user-master screens, built on the admin page so they share its layout. Each
 * constructor hands its arguments unchanged to the matching admin-page constructor and then writes
 * a trace entry. The side-menu factory is overridden and made final, so every user page gets the
 * same default admin side menu.
 */
package com.belnonex.pd.v4.view.internal.mas.user;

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
 * [MAS ユーザーWebの基本ページクラス]
 * <p>
 * [Web基本ページクラスを継承し、本VIEW構造での本機能共通処理を実装]
 * </p>
 */
public abstract class AbstractUserWebPage<T extends AbstractDocumalInOut<?, ?>> extends AbstractAdminWebPage<T> {

    /**
     * ロガー.
     */
    private static final Logger   LOGGER           = LoggerFactory.getLogger(AbstractUserWebPage.class);

    /**
     * コンストラクタ
     */
    public AbstractUserWebPage() {
        // The level check means the no-argument path, which relies on the parent's implicit
        // constructor, logs only when trace output is enabled.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * サイドメニューPanelの作成.
     *
     * @param id ID
     * @return AdminDefaultSideMenuPanel サイドメニューPanel
     * @see com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage#newSideMenuPanel(java.lang.String)
     */
    @Override
    protected final AdminDefaultSideMenuPanel newSideMenuPanel(final String id) {
        // Being final, subclasses cannot swap the menu. A new panel is built with the id the
        // parent supplies, so the caller decides where it is mounted.
        return new AdminDefaultSideMenuPanel(id);
    }

    /**
     * コンストラクタ
     * @see com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage#AbstractAdminWebPage(org.apache.wicket.model.IModel)
     * @param model IModel
     */
    public AbstractUserWebPage(final IModel<T> model) {
        // The model must reach the admin page first, since the superclass call has to come before
        // any other statement.
        super(model);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ
     * @see com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage#AbstractAdminWebPage(com.belnonex.pd.v4.model.args.SearchArgs)
     * @param args SearchArgs
     */
    public AbstractUserWebPage(final SearchArgs args) {
        // Search arguments let a page open from a search context rather than from a ready model.
        super(args);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ
     * @see com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage#AbstractAdminWebPage(org.apache.wicket.model.IModel, com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage)
     * @param argModel IModel
     * @param argPrevPage 前画面
     */
    public AbstractUserWebPage(final IModel<T> argModel, final ExtAbstractWebPage<?> argPrevPage) {
        // The previous page is kept by the parent so the screen can return to it.
        super(argModel, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ
     *
     * @param argModel IModel
     * @param argReturnPage Component
     */
    public AbstractUserWebPage(final IModel<T> argModel, final Component argReturnPage) {
        // This variant takes any component as the return target rather than a whole page.
        super(argModel, argReturnPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

}
