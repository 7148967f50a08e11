/*
 * Data provider for the flow master selection list; its base class keeps the search arguments and
 * it builds a SelectFlowMasterListController with them.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

public class SelectFlowMasterListDataProvider extends AbstractListDataProvider<FlowMasterListBean, Void,
                                                                            SelectFlowMasterListController> {

    /**
     * class serial version uid.
     */
    private static final long serialVersionUID = 1L;

    /**
     * constructor.
     * @param argSearchArgs search args.
     */
    public SelectFlowMasterListDataProvider(final SearchArgs argSearchArgs) {
        super(argSearchArgs);
    }

    /**
     * Each call creates a new controller from the provider's current search arguments.
     */
    @Override
    protected final SelectFlowMasterListController createListController() {
        return (new SelectFlowMasterListController(getSearchArgs()));
    }
}
