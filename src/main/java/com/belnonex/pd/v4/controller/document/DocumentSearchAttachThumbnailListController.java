/*
 * Turns thumbnail service results into one thumbnail list bean, and turns such a bean back into a
 * service bean. Each service bean holds a list of rows. Every row becomes an inner bean whose PDF
 * display flag comes from the PDF conversion service, asked with a key made from four row columns.
 * Both services are created on first use and kept in the controller's registry under their class
 * names. getDbType opens the services, reads the database type from the list service, and closes
 * them again.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.svc.convert.SvcConvertPdfV4;
import com.belnonex.pd.svc.doc.SvcListDocumentDocDatThumbnailV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.key.KeyAttach;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DocumentSearchAttachThumbnailListController extends
         AbstractListController<DocumentSearchAttachThumbnailListBean, Void, SvcListDocumentDocDatThumbnailV4, SvcListDocumentDocDatThumbnailV4.Bean> {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSearchAttachThumbnailListController.class);

    /**
     * constructor.
     * 
     * @param argSearchArgs
     */
    public DocumentSearchAttachThumbnailListController(final SearchArgs argSearchArgs) {
        super(argSearchArgs);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final SvcListDocumentDocDatThumbnailV4 getSvc() {
        // Looked up by class name, so only the first call creates and registers the service.
        SvcListDocumentDocDatThumbnailV4 aSvc = (SvcListDocumentDocDatThumbnailV4) this.getSvc(SvcListDocumentDocDatThumbnailV4.class.getName());

        if (aSvc == null) {
            // サービスオブジェクトが初期化されていない場合のみ新規登録
            try {
                aSvc = new SvcListDocumentDocDatThumbnailV4(this.getDocContext());

                this.registSvc(aSvc);

            } catch (final Exception argExp) {
                // Construction or registration failures are rethrown unchecked, because the
                // overridden method declares none.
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
        // A second service kept in the same registry under its own class name. The loop below
        // reuses it for every row.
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
    protected final DocumentSearchAttachThumbnailListBean createListBeanImpl(final SvcListDocumentDocDatThumbnailV4.Bean argSvcBean) {
        // One service bean yields one list bean. An empty row list gives a list bean with an empty
        // thumbnail list.
        List<DocDbRowData> docDbRowDataList = argSvcBean.getDbRowDataList();
        List<DocumentSearchAttachThumbnailListBean.ThumbnailBean> beanList = new ArrayList<DocumentSearchAttachThumbnailListBean.ThumbnailBean>(docDbRowDataList.size());

        for (int wkNumb = 0; wkNumb < docDbRowDataList.size(); wkNumb++) {
            // The key is built from DOC_CODE, COM_EDIN, COM_LANG and ATT_NUMB. The two integer
            // columns are cast to DocValueInteger and fail with ClassCastException on any other
            // type.
            KeyAttach attachKey = new KeyAttach(docDbRowDataList.get(wkNumb).getString("DOC_CODE"),
                                                       ((DocValueInteger)docDbRowDataList.get(wkNumb).getDocValue("COM_EDIN")).getValue(), 
                                                       docDbRowDataList.get(wkNumb).getString("COM_LANG"),
                                                       ((DocValueInteger)docDbRowDataList.get(wkNumb).getDocValue("ATT_NUMB")).getValue());
            boolean isPdfDispOriginal = true;
            
            try {
                // A failure for any row stops the whole conversion with an unchecked exception, so
                // no partial list is returned.
                isPdfDispOriginal = getSvcConvertPdfV4().isPdfConvertDispOrignalByKey(attachKey, docDbRowDataList.get(wkNumb).getString("PAC_STAT"));
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
                    
            // Rows keep their service order, so index i of the thumbnail list matches row i.
            beanList.add(new DocumentSearchAttachThumbnailListBean.ThumbnailBean(docDbRowDataList.get(wkNumb), isPdfDispOriginal));
        }

        return new DocumentSearchAttachThumbnailListBean(beanList);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final SvcListDocumentDocDatThumbnailV4.Bean createSvcBeanImpl(final DocumentSearchAttachThumbnailListBean argBean) {
        List<DocumentSearchAttachThumbnailListBean.ThumbnailBean> beanList = argBean.getThumbnailBeanList();
        List<DocDbRowData> docDbRowDataList = new ArrayList<DocDbRowData>(beanList.size());

        for (int wkNumb = 0; wkNumb < beanList.size(); wkNumb++) {
            // Rebuilds the row list in the same order as the thumbnails. The PDF display flags are
            // dropped.
            docDbRowDataList.add(this.getRowData(beanList.get(wkNumb)));
        }

        return new SvcListDocumentDocDatThumbnailV4.Bean(docDbRowDataList);
    }

    /**
     * 現在使用中のデータベースタイプを取得する。
     * 
     * @return データベースタイプ
     * @throws DocumalException
     */
    protected final String getDbType() throws DocumalException {
        // サービスオブジェクト取得
        this.openService();

        // openService runs before the try, so closeService in finally runs only after opening
        // succeeded, and it runs whether the read succeeds or throws.
        try {
            // データベースタイプの取得
            return this.getSvc().getDbType();

        } catch (final DocumalException argExp) {
            // DocumalException is rethrown unchanged so the catch-all below does not wrap it a
            // second time.
            throw argExp;

        } catch (final Exception argExp) {
            // Any other exception is converted to the checked DocumalException this method
            // declares.
            throw ExceptionConverter.toDocumalException(argExp);

        } finally {
            // サービスオブジェクト解放
            this.closeService();
        }
    }
}
