/*
 * Supplies document search results for CSV output by creating the CSV variant of the document list
 * controller.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

public class DocumentSearchDocumentListCsvDataProvider extends AbstractListDataProvider<DocumentSearchDocumentListBean, Void, DocumentSearchDocumentListController> {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * constructor.
     * 
     * @param argSearchArgs
     */
    public DocumentSearchDocumentListCsvDataProvider(final SearchArgs argSearchArgs) {
        super(argSearchArgs);
    }

    @Override
    protected final DocumentSearchDocumentListCsvController createListController() {
        // The return type narrows the provider's generic controller type, so callers get the CSV
        // controller and its attachment-aware service setup.
        return new DocumentSearchDocumentListCsvController(this.getSearchArgs());
    }

}
