/*
 * Wicket page for the detailed search screen. It passes its constructor arguments up to the
 * internal page base class and fills the page with the approval side menu and the detailed
 * condition content panel. Three constructors cover a modal component alone, a model with a modal
 * component, and a model alone.
 */
package com.belnonex.pd.v4.view.internal.wor.progress.condition;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.MenuApprovalSideMenuPanel;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 進捗確認画面（詳細検索）：Webページ
 */
public class ProgressDetailedConditionWebPage
    extends AbstractInternalWebPage<ProgressDetailedConditionInOut> {


    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(ProgressDetailedConditionWebPage.class);

    /**
     * コンストラクタ。
     *
     * @param modal
     *            コンポーネント
     */
    public ProgressDetailedConditionWebPage(Component modal) {

        super(modal);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ。
     *
     * @param inOut
     *            インアウト
     * @param modal
     *            コンポーネント
     */
    public ProgressDetailedConditionWebPage(IModel<ProgressDetailedConditionInOut> inOut, Component modal) {

        // The model given here is what newContentPanel later hands to the content panel through
        // getModel.
        super(inOut, modal);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ。
     *
     * @param inOut
     *            インアウト
     */
    public ProgressDetailedConditionWebPage(IModel<ProgressDetailedConditionInOut> inOut) {

        super(inOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /** {@inheritDoc} */
    @Override
    protected final MenuApprovalSideMenuPanel newSideMenuPanel(String id) {
        // The side menu is always the approval menu, whichever constructor was used.
        return new MenuApprovalSideMenuPanel(id);
    }

    /** {@inheritDoc} */
    @Override
    protected final ProgressDetailedConditionContentPanel newContentPanel(String id) {
        // Passes the page's own model, so the page and the content panel share one InOut, along
        // with the Output search args the form edits.
        return new ProgressDetailedConditionContentPanel(id, this.getModel());
    }

}
