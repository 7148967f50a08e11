/*
 * Base page for the import screens, built on the admin page layout. Each of the four constructors
 * passes its model, and optionally the previous page or panel, straight to AbstractAdminWebPage
 * and then logs a trace message. The side menu is fixed to a plain AdminDefaultSideMenuPanel, and
 * subclasses supply only their content panel.
 */
package com.belnonex.pd.v4.view.internal.sys.ximport;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.AdminDefaultSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * インポート画面統括パネル。
 */
public abstract class AbstractSysImportWebPage<T extends AbstractDocumalInOut<?, ?>> extends
        AbstractAdminWebPage<T> {
    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractSysImportWebPage.class);

    /**
     * コンストラクタ。
     */
    public AbstractSysImportWebPage() {
        super();
        // The guard skips the log call entirely unless trace is on; the other three constructors
        // repeat the same pattern after their own super call.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ。
     *
     * @param argModel モデル。
     */
    public AbstractSysImportWebPage(final IModel<T> argModel) {
        super(argModel);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ。
     *
     * @param argModel モデル。
     * @param argPrevPage 前のページ。
     */
    public AbstractSysImportWebPage(final IModel<T> argModel,
            final ExtAbstractWebPage<?> argPrevPage) {
        super(argModel, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ。
     *
     * @param argModel モデル。
     * @param argPrevPanel 前のパネル。
     */
    public AbstractSysImportWebPage(final IModel<T> argModel, final Component argPrevPanel) {
        super(argModel, argPrevPanel);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 部パネルのベースとなるサイドメニューパネルを作成します。
     *
     * @param argPanelId パネルID。
     * @return サイドメニューパネル。
     */
    @Override
    protected final AdminDefaultSideMenuPanel newSideMenuPanel(final String argPanelId) {
        // Declared final, so every import page gets the same admin side menu; a new panel is built
        // with the given id on each call.
        return new AdminDefaultSideMenuPanel(argPanelId);
    }
}
