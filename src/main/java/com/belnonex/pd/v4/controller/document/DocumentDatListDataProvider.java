/*
 * Data provider that builds a DocumentDatListController from its search arguments and an old-table
 * flag. The flag is stored at construction and handed to each controller the provider creates.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsDocumentDat;

public class DocumentDatListDataProvider extends AbstractListDataProvider<
    DocumentDatDetailBean, ParamsDocumentDat, DocumentDatListController>{

	/** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** 旧ファイルテーブルを参照にするかどうかのフラグ */
    private boolean isOld = false;

    /**
     * Constructor。
     */
    public DocumentDatListDataProvider() {
    	// The no-argument form has no search arguments and reads the current file table (isOld
    	// false).
    	this(null, false);
    }

    /**
     * Constructor。
     */
    public DocumentDatListDataProvider(
            final SearchArgs argSearchArgs, boolean argIsOld) {
        super(argSearchArgs);
        // Kept so that createListController can pass the same table choice on to every controller.
        isOld = argIsOld;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.belnonex.pd.v4.controller.basic.AbstractListDataProvider#createListController()
     */
    @Override
    protected final DocumentDatListController createListController() {
        // Builds a fresh controller each time it is called, with the search arguments currently
        // held by the base class.
        return new DocumentDatListController(getSearchArgs(), isOld);
    }
}
