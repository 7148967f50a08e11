/*
 * Page that hosts FlowCancelPanel with the approval side menu and shares its model with the panel.
 * The constructor that takes a previous page also keeps that page's feedback messages.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.cancel;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.MenuApprovalSideMenuPanel;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フロー取り消しページ.<br />
 * 
 */
public class FlowCancelWebPage extends AbstractInternalWebPage<FlowCancelInOut> {
    /**
     * ロガー.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowCancelWebPage.class);
    
    /**
     * Constructor.
     * 
     * @param model モデル
     */
    public FlowCancelWebPage(IModel<FlowCancelInOut> model) {
        super(model);
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    
    /**
     * Constructor.
     * 
     * @param model モデル
     * @param prevPage 前ページ
     */
    public FlowCancelWebPage(IModel<FlowCancelInOut> model, Component prevPage) {
        // The stored previous page is what the panel's approval button reads through
        // getPrevPage().
        super(model, prevPage);
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        
        // 前のページのフィードバック情報を取得する.
        saveFeedbackMessages();
    }
    
    @Override
    protected final MenuApprovalSideMenuPanel newSideMenuPanel(String id) {
        return new MenuApprovalSideMenuPanel(id);
    }
    
    @Override
    protected final FlowCancelPanel newContentPanel(String id) {
        // The panel receives the page's own model, so the Output it sets is visible through this
        // page.
        return new FlowCancelPanel(id, getModel());
    }
}
