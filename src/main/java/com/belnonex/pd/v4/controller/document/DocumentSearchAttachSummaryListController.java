/*
 * Builds the list beans for an attachment summary search, one bean for each service row, with a
 * flag that picks which PDF to show. The list service and the attachment PDF conversion service
 * are looked up by class name in the controller's service registry. Each one is created and
 * registered on its first use only. createListBeanImpl builds an attachment key from the row and
 * asks the conversion service for the display flag. createSvcBeanImpl turns a list bean back into
 * a service bean from its row and summary.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.svc.convert.SvcConvertPdfV4;
import com.belnonex.pd.svc.doc.SvcListDocumentDocDatSummaryV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.key.KeyAttach;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DocumentSearchAttachSummaryListController extends
         AbstractListController<DocumentSearchAttachSummaryListBean, Void, SvcListDocumentDocDatSummaryV4, SvcListDocumentDocDatSummaryV4.Bean> {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSearchAttachSummaryListController.class);

    /**
     * constructor.
     * 
     * @param argSearchArgs
     */
    public DocumentSearchAttachSummaryListController(final SearchArgs argSearchArgs) {
        super(argSearchArgs);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final SvcListDocumentDocDatSummaryV4 getSvc() {
        // The registry key is the class name, so every later call returns the instance registered
        // on the first call.
        SvcListDocumentDocDatSummaryV4 aSvc = (SvcListDocumentDocDatSummaryV4) this.getSvc(SvcListDocumentDocDatSummaryV4.class.getName());

        if (aSvc == null) {
            // サービスオブジェクトが初期化されていない場合のみ新規登録
            try {
                aSvc = new SvcListDocumentDocDatSummaryV4(this.getDocContext());

                this.registSvc(aSvc);

            } catch (final Exception argExp) {
                // getSvc declares no checked exceptions, so any failure while constructing or
                // registering is rethrown unchecked, and nothing is registered.
                throw ExceptionConverter.toDocumalRuntimeException(argExp);
            }
        }

        return aSvc;
    }

    /**
     * （添付ファイルPDF変換）サービスを取得する。
     * 
     * @return （添付ファイルPDF変換）サービス
     */
    protected final SvcConvertPdfV4 getSvcConvertPdfV4() {
        // Cached under its own class name, separate from the list service, so both services live
        // side by side in the same registry.
        SvcConvertPdfV4 svc = (SvcConvertPdfV4) this.getSvc(SvcConvertPdfV4.class.getName());

        if (svc == null) {
            // サービスオブジェクトが初期化されていない場合のみ新規登録
            try {
                svc = new SvcConvertPdfV4(getDocContext());

                this.registSvc(svc);

            } catch (final Exception argExp) {
                throw ExceptionConverter.toDocumalRuntimeException(argExp);
            }
        }

        return svc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final DocumentSearchAttachSummaryListBean createListBeanImpl(final SvcListDocumentDocDatSummaryV4.Bean argSvcBean) {
        // The four key columns are DOC_CODE, COM_EDIN, COM_LANG and ATT_NUMB. COM_EDIN and
        // ATT_NUMB are cast to DocValueInteger, so a row holding any other value type there fails
        // with ClassCastException.
        KeyAttach attachKey = new KeyAttach(argSvcBean.getDbRowData().getString("DOC_CODE"),
                                                   ((DocValueInteger)argSvcBean.getDbRowData().getDocValue("COM_EDIN")).getValue(), 
                                                   argSvcBean.getDbRowData().getString("COM_LANG"),
                                                   ((DocValueInteger)argSvcBean.getDbRowData().getDocValue("ATT_NUMB")).getValue());
        // This initial true never reaches a bean, because the call below either assigns the flag
        // or throws.
        boolean isPdfDispOriginal = true;
        
        try {
            // The row's PAC_STAT value is passed with the key. The service's answer becomes the
            // bean's original-versus-other PDF choice.
            isPdfDispOriginal = getSvcConvertPdfV4().isPdfConvertDispOrignalByKey(attachKey, argSvcBean.getDbRowData().getString("PAC_STAT"));
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
        
        // The bean keeps the service row and its summary, plus the flag just computed.
        return new DocumentSearchAttachSummaryListBean(argSvcBean.getDbRowData(), argSvcBean.getSummary(), isPdfDispOriginal);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final SvcListDocumentDocDatSummaryV4.Bean createSvcBeanImpl(final DocumentSearchAttachSummaryListBean argBean) {
        // Only the row and summary go back to the service bean, and the PDF display flag is not
        // carried over.
        return new SvcListDocumentDocDatSummaryV4.Bean(this.getRowData(argBean), argBean.getSummary());
    }
}
