/*
 * Base page for the document registration screens. Each constructor passes its arguments unchanged
 * to the admin page base class and then writes a trace log line. newSideMenuPanel is final, so
 * every subclass shows the registration side menu. Subclasses only choose the model type, which
 * must extend AbstractDocumalInOut.
 */
package com.belnonex.pd.v4.view.internal.doc.regist;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSideMenuPanel;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.MenuRegistSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書登録画面用のWebPage抽象クラス。
 * @param <T>    入出力値インタフェース
 */
public abstract class AbstractDocumentRegistWebPage<T extends AbstractDocumalInOut<?, ?>>
extends AbstractAdminWebPage<T> {

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDocumentRegistWebPage.class);

    /** {@inheritDoc} */
    public AbstractDocumentRegistWebPage() {
        // The no-argument constructor relies on the implicit super() call, so this base class
        // keeps no state of its own.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /** {@inheritDoc} */
    public AbstractDocumentRegistWebPage(IModel<T> model) {
        super(model);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /** {@inheritDoc} */
    public AbstractDocumentRegistWebPage(IModel<T> model, ExtAbstractWebPage<?> argPrevPage) {
        super(model, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /** {@inheritDoc} */
    public AbstractDocumentRegistWebPage(IModel<T> model, Component component) {
        super(model, component);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ。
     * @param searchArgs    引継条件
     */
    public AbstractDocumentRegistWebPage(SearchArgs searchArgs) {
        // The carried-over search conditions go straight to the admin base class, and this class
        // keeps no copy of them.
        super(searchArgs);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /** {@inheritDoc} */
    @Override
    protected final AbstractInternalSideMenuPanel<?> newSideMenuPanel(String id) {
        // A new registration menu panel is built under whatever id the base class passes in, and
        // the final modifier stops subclasses from replacing it.
        return new MenuRegistSideMenuPanel(id);
    }

}
