/*
 * Base page for the PDF conversion admin screens, typed by the in/out object its model holds. Each
 * of the four constructors hands its arguments unchanged to AbstractAdminWebPage and then writes a
 * trace entry. The side menu is fixed here, so subclasses supply only their content panel.
 */
package com.belnonex.pd.v4.view.internal.sys.pdfconv;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.AdminDefaultSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractPdfConvWebPage<T extends AbstractDocumalInOut<?, ?>>
        extends
            AbstractAdminWebPage<T> {

    private static final Logger LOGGER = LoggerFactory.getLogger(
            AbstractPdfConvWebPage.class);

    public AbstractPdfConvWebPage() {
        super();
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    public AbstractPdfConvWebPage(IModel<T> model) {
        super(model);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    public AbstractPdfConvWebPage(IModel<T> model, ExtAbstractWebPage<?> argPrevPage) {
        super(model, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    public AbstractPdfConvWebPage(IModel<T> model, Component component) {
        super(model, component);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    /**
     * Declared final, so every subclass of this page shows the same AdminDefaultSideMenuPanel
     * under the id the parent passes in.
     */
    @Override
    protected final AdminDefaultSideMenuPanel newSideMenuPanel(String id) {
        return new AdminDefaultSideMenuPanel(id);
    }

}
