/*
 * Defines the flow master list page, whose content is a FlowMasterListContentPanel. setFilterModel
 * replaces the page model with a new in-out holding the given search arguments. newContentPanel
 * uses the page model or, when none is set, a fresh in-out without arguments, so the content panel
 * always receives a non-null model.
 */
package com.belnonex.pd.v4.view.internal.flm.flowmaster.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.flm.flowmaster.AbstractFlowMasterWebPage;

import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フローマスター一覧画面です。
 */
public class FlowMasterListWebPage extends AbstractFlowMasterWebPage<FlowMasterListInOut> {

    /**
     * ロガーです。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowMasterListWebPage.class);

    /**
     * デフォルトコンストラクタです。
     */
    public FlowMasterListWebPage() {
        super();

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     * 
     * @param searchArgs 検索引数。
     */
    public FlowMasterListWebPage(SearchArgs searchArgs) {
        super(searchArgs);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final void setFilterModel(SearchArgs searchArgs) {
        // The previous model is replaced rather than updated.
        setModel(new Model<FlowMasterListInOut>(FlowMasterListInOut.create(searchArgs)));
    }

    @Override
    protected final FlowMasterListContentPanel newContentPanel(String id) {
        // When no model is set, an empty in-out is used instead, which makes the list form fall
        // back to default search arguments.
        if (getModel() != null) {
            return new FlowMasterListContentPanel(id, getModel());
        } else {
            return new FlowMasterListContentPanel(id, new Model<FlowMasterListInOut>(
                    FlowMasterListInOut.create()));
        }
    }
}
