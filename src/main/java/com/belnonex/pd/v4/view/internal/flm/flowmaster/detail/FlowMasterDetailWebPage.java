/*
 * Defines the flow master detail page, an AbstractFlowMasterWebPage typed to FlowMasterDetailInOut
 * whose content area is a FlowMasterDetailContentPanel built from the page model. The three
 * constructors differ only in the page to return to: none, an ExtAbstractWebPage, or any
 * Component. The list screen uses the Component form, passing either its content panel or its new
 * button.
 */
package com.belnonex.pd.v4.view.internal.flm.flowmaster.detail;

import com.belnonex.pd.v4.view.internal.flm.flowmaster.AbstractFlowMasterWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フローマスター明細画面です。
 */
public class FlowMasterDetailWebPage extends AbstractFlowMasterWebPage<FlowMasterDetailInOut> {

    /**
     * ロガーです。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowMasterDetailWebPage.class);

    /**
     * コンストラクタです。
     * 
     * @param inOut 遷移元からの入出力データ。
     */
    public FlowMasterDetailWebPage(IModel<FlowMasterDetailInOut> inOut) {
        super(inOut);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     * 
     * @param model モデルオブジェクト。
     * @param argPrevPage 戻り画面。
     */
    public FlowMasterDetailWebPage(IModel<FlowMasterDetailInOut> model,
            ExtAbstractWebPage<?> argPrevPage) {
        super(model, argPrevPage);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     * 
     * @param model モデルオブジェクト。
     * @param argPrevPage 戻り画面(ExtAbstractWebPageのコンストラクタとは異なるタイプ)。
     */
    public FlowMasterDetailWebPage(IModel<FlowMasterDetailInOut> model,
            Component argPrevPage) {
        // Chosen when the caller is a component rather than a page, as with the list's content
        // panel and its new button.
        super(model, argPrevPage);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final FlowMasterDetailContentPanel newContentPanel(String id) {
        // The content panel receives the page's own model, so the page and the panel work on one
        // FlowMasterDetailInOut.
        return new FlowMasterDetailContentPanel(id, getModel());
    }

}
