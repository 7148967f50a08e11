/*
 * Supplies thumbnail search results by creating the thumbnail list controller from its search
 * arguments. It also reads the current database type through that controller and then calls
 * detach.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

public class DocumentSearchAttachThumbnailListDataProvider extends
         AbstractListDataProvider<DocumentSearchAttachThumbnailListBean, Void, DocumentSearchAttachThumbnailListController> {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * constructor.
     * 
     * @param argSearchArgs
     */
    public DocumentSearchAttachThumbnailListDataProvider(final SearchArgs argSearchArgs) {
        super(argSearchArgs);
    }

    @Override
    protected final DocumentSearchAttachThumbnailListController createListController() {
        // Each call creates a new controller from the provider's current search arguments.
        return new DocumentSearchAttachThumbnailListController(this.getSearchArgs());
    }

    /**
     * 現在使用中のデータベースタイプを取得する。
     * 
     * @return データベースタイプ
     * @throws DocumalException
     */
    public final String getDbtype() throws DocumalException {
        // Goes through the provider's list controller, which opens and closes its services around
        // the read.
        final String dbType = this.getListController().getDbType();
        // detach runs only after the value has been read. If getDbType throws, detach is skipped.
        this.detach();
        return dbType;

    }
}
