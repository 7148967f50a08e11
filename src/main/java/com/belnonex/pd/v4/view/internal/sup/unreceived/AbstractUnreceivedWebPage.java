/*
 * Base page for the admin unreceived screens. Each constructor passes its arguments unchanged to
 * AbstractAdminWebPage and writes a trace line. The class fixes the side menu to the default admin
 * menu, and because that override is final, subclasses choose only the InOut type T and cannot
 * replace the menu.
 */
package com.belnonex.pd.v4.view.internal.sup.unreceived;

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
 * 管理者向け未受信画面に利用する抽象WebPageクラス.
 *
 * @param <T> 入出力モデル
 */
public abstract class AbstractUnreceivedWebPage<T extends AbstractDocumalInOut<?, ?>>//
        extends AbstractAdminWebPage<T> {

    private static final Logger LOGGER =
            LoggerFactory.getLogger(AbstractUnreceivedWebPage.class);

    /**
     * No model is passed to the parent here; subclasses that have a model use one of the other
     * constructors.
     */
    public AbstractUnreceivedWebPage() {

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    public AbstractUnreceivedWebPage(IModel<T> model) {

        super(model);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    public AbstractUnreceivedWebPage(SearchArgs searchArgs) {

        super(searchArgs);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Both the model and the previous page go to the parent unchanged; this class does not keep
     * either of them.
     */
    public AbstractUnreceivedWebPage(IModel<T> model, ExtAbstractWebPage<?> argPrevPage) {

        super(model, argPrevPage);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    public AbstractUnreceivedWebPage(IModel<T> model, Component component) {

        super(model, component);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * サイドメニューをオーバーライドします.
     *
     * @param id ID {@link String}
     */
    @Override
    protected final AdminDefaultSideMenuPanel newSideMenuPanel(String id) {
        // A new default admin menu is built with the given id on each call, so every subclass
        // shows the same menu.
        return new AdminDefaultSideMenuPanel(id);
    }
}
