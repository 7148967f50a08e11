/*
 * Document list controller used for CSV output. It changes only how the list service is built,
 * choosing whether the service also loads attachment files. Attachments are loaded only when the
 * attachment output maximum is above zero and the search arguments have selected the attachment
 * files item. In every other case the service is built with false.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.doc.SvcListDocumentDocV4;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DocumentSearchDocumentListCsvController extends
         DocumentSearchDocumentListController {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;
    
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSearchDocumentListController.class);

    /**
     * constructor.
     * 
     * @param argSearchArgs
     */
    public DocumentSearchDocumentListCsvController(final SearchArgs argSearchArgs) {
        super(argSearchArgs);
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final SvcListDocumentDocV4 getSvc() {
        SvcListDocumentDocV4 aSvc = (SvcListDocumentDocV4) this.getSvc(SvcListDocumentDocV4.class.getName());

        if (aSvc == null) {
            // サービスオブジェクトが初期化されていない場合のみ新規登録
            try {
                // With a maximum of zero or less, attachments are never loaded, whatever items are
                // selected.
                if (getAttachFileOutputCountMax() > 0) {
                    // 添付ファイルのCSV出力をONにする場合、添付ファイルを取得する
                    if (getSearchArgs().getSelectedItems().contains(new ArgItem("VI_ATTACH_FILES"))) {
                        // The item is matched by equality with a new ArgItem for VI_ATTACH_FILES.
                        aSvc = new SvcListDocumentDocV4(this.getDocContext(), true);
                    } else {
                        aSvc = new SvcListDocumentDocV4(this.getDocContext(), false);
                    }
                } else {
                    // Like the unselected case above, the service is built without attachments.
                    // The service is then registered once, either way.
                    aSvc = new SvcListDocumentDocV4(this.getDocContext(), false);
                }

                this.registSvc(aSvc);

            } catch (final Exception argExp) {
                throw ExceptionConverter.toDocumalRuntimeException(argExp);
            }
        }

        return aSvc;
    }
    
}
