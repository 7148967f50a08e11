package com.belnonex.pd.v4.controller.dataselectpast;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * <PRE>
 * Discarded data Explorer List Data Provider Class
 * </PRE>
 *
 */
public class DataSelectPastDataProvider extends AbstractListDataProvider<DataSelectPastListBean,Void,DataSelectPastListController>{

	/** Generated Serial Version UID */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     *
     * @param argSearchArgs Execution Arguments
     */
    public DataSelectPastDataProvider(SearchArgs argSearchArgs) {
    	super(argSearchArgs);
    }

    /**
     * @return List Controller
     */
    @Override
    protected final DataSelectPastListController createListController() {
        // Builds a new list controller on each call, passing the same search arguments this
        // provider was constructed with.
        return new DataSelectPastListController(getSearchArgs());
    }
}
