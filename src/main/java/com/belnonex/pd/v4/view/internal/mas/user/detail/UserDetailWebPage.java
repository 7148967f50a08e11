/*
 * Full page for the user detail screen. Its three constructors differ only in what they pass to
 * AbstractUserWebPage: the model alone, or the model with a previous page or with a previous
 * panel. Each logs a trace message when tracing is enabled. The page body comes from
 * newContentPanel, which builds a UserDetailContentPanel on the page's model.
 */
package com.belnonex.pd.v4.view.internal.mas.user.detail;

import com.belnonex.pd.v4.view.internal.mas.user.AbstractUserWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザ詳細画面Webページです。
 */
public class UserDetailWebPage
extends AbstractUserWebPage<UserDetailInOut>{

    /**
     * ロガー です。
     */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(UserDetailWebPage.class);

    /**
     * ユーザ詳細画面Webページを構築します。
     * 
     * @param inOut
     */
    public UserDetailWebPage(IModel<UserDetailInOut> inOut) {
        super(inOut);
        if (LOGGER.isTraceEnabled()) LOGGER.trace("Construct.");
    }

    /**
     * ユーザ詳細画面Webページを構築します。
     * 
     * @param argModel
     * @param argPrevPage
     */
    public UserDetailWebPage(
            IModel<UserDetailInOut> argModel, ExtAbstractWebPage<?> argPrevPage) {
        super(argModel, argPrevPage);
        if (LOGGER.isTraceEnabled()) LOGGER.trace("Construct.");
    }

    /**
     * ユーザ詳細画面Webページを構築します。
     * 
     * @param argModel
     * @param argPrevPanel
     */
    public UserDetailWebPage(
            IModel<UserDetailInOut> argModel, Component argPrevPanel) {
        super(argModel, argPrevPanel);
        if (LOGGER.isTraceEnabled()) LOGGER.trace("Construct.");
    }

    /**
     * Final, so subclasses cannot swap in another body. Each call returns a new panel bound to the
     * model current at that moment.
     */
    @Override
    protected final UserDetailContentPanel newContentPanel(String id) {
        return new UserDetailContentPanel(id, getModel());
    }
}
