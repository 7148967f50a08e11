/*
 * Supplies attachment summary search results by creating the list controller that builds them from
 * the provider's search arguments.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

public class DocumentSearchAttachSummaryListDataProvider extends
         AbstractListDataProvider<DocumentSearchAttachSummaryListBean, Void, DocumentSearchAttachSummaryListController> {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * constructor.
     * 
     * @param argSearchArgs
     */
    public DocumentSearchAttachSummaryListDataProvider(final SearchArgs argSearchArgs) {
        super(argSearchArgs);
    }

    @Override
    protected final DocumentSearchAttachSummaryListController createListController() {
        // Each call builds a new controller from the search arguments currently held by the
        // provider.
        return new DocumentSearchAttachSummaryListController(this.getSearchArgs());
    }
}
