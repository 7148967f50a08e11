/*
 * Serves as the base admin page for the confirm-group-user screens, typed on the in/out object
 * that each screen carries as its model. Each constructor passes its arguments unchanged to
 * AbstractAdminWebPage and then writes a trace line, only when trace logging is on. The one
 * behaviour it adds is the side menu: newSideMenuPanel is final, so every subclass, such as
 * ConfirmGroupUserListWebPage, shows an AdminDefaultSideMenuPanel and cannot pick another menu.
 */
package com.belnonex.pd.v4.view.internal.mac.groupuser;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.AdminDefaultSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractConfirmGroupUserWebPage<T extends AbstractDocumalInOut<?,?>> extends AbstractAdminWebPage<T> {

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractConfirmGroupUserWebPage.class);

    /**
     * コンストラクター.<br>
     */
    public AbstractConfirmGroupUserWebPage() {

        super();

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクター.<br>
     *
     * @param model
     */
    public AbstractConfirmGroupUserWebPage(final IModel<T> model) {

        super(model);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクター.<br>
     *
     * @param searchArgs
     */
    public AbstractConfirmGroupUserWebPage(final SearchArgs searchArgs) {

        // Subclasses reach this constructor with filter conditions; ConfirmGroupUserListWebPage
        // overrides setFilterModel to wrap such conditions in its in/out model.
        super(searchArgs);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクター.<br>
     *
     * @param model
     * @param argPrevPage リターン先ページ
     */
    public AbstractConfirmGroupUserWebPage(final IModel<T> model, final ExtAbstractWebPage<?> argPrevPage) {

        // argPrevPage is the page to return to, handed to the superclass as is.
        super(model, argPrevPage);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクター.<br>
     *
     * @param model
     * @param component
     */
    public AbstractConfirmGroupUserWebPage(final IModel<T> model, final Component component) {

        super(model, component);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /* (非 Javadoc)
     * @see com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage#newSideMenuPanel(java.lang.String)
     */
    @Override
    protected final AdminDefaultSideMenuPanel newSideMenuPanel(final String id) {
        // A new panel is built with the caller's id on each call; because the method is final,
        // this is the only menu a subclass can show.
        return new AdminDefaultSideMenuPanel(id);
    }

}
