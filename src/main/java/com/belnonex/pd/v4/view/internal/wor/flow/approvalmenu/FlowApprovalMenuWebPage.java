/*
 * Page for the proxy approval selection screen. It overrides two factory methods that take a
 * component id: one returns the approval side menu, and the other returns
 * FlowApprovalMenuContentPanel. Both overrides are final, so a subclass cannot replace either
 * part.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.approvalmenu;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.MenuApprovalSideMenuPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 代行承認先選択画面です.<br>
 *
 */
public class FlowApprovalMenuWebPage
        extends AbstractInternalWebPage<AbstractDocumalInOut<?, ?>> {

    /*
     * <pre>
     * <定数部>
     * </pre>
     */

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowApprovalMenuWebPage.class);

    /*
     * <pre>
     * <コンストラクタ部>
     * </pre>
     */

    /**
     * コンストラクタです.<br>
     *
     */
    public FlowApprovalMenuWebPage() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /*
     * <pre>
     * <protected override メソッド部>
     * </pre>
     */

    /* (非 Javadoc)
     * @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage#newSideMenuPanel(java.lang.String)
     */
    @Override
    protected final MenuApprovalSideMenuPanel newSideMenuPanel(final String argId) {
        // Side menu shared with the other approval screens that use MenuApprovalSideMenuPanel.
        return new MenuApprovalSideMenuPanel(argId);
    }

    /* (非 Javadoc)
     * @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage#newContentPanel(java.lang.String)
     */
    @Override
    protected final FlowApprovalMenuContentPanel newContentPanel(final String argId) {
        // The panel is created with only its id; it builds its own form later in initPanel.
        return new FlowApprovalMenuContentPanel(argId);
    }
}
