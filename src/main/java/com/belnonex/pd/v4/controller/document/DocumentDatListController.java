/*
 * List controller for document-file rows that converts between the list service's row beans and
 * DocumentDatDetailBean in both directions. Its list service is created lazily and registered by
 * class name. It is built with the isOld flag given to the constructor, which selects whether the
 * old file table is read. The flag is only read when the service is first created.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.doc.SvcListDocumentDatV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsDocumentDat;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書ファイルに関するListコントローラです。
 *
 */
public class DocumentDatListController extends
        AbstractListController<DocumentDatDetailBean, ParamsDocumentDat,
            SvcListDocumentDatV4, SvcAbstractListV4.Bean>
            implements Serializable {

    /**
     * Needed because the controller implements Serializable.
     */
    private static final long serialVersionUID = 1L;

	/** ロガー */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(DocumentDatListController.class);

    /** 旧ファイルテーブルを参照にするかどうかのフラグ */
    private boolean isOld = false;

    /**
     * The flag must be set before getSvc() is first called, since the service copies it only at
     * creation time.
     */
    public DocumentDatListController(
            final SearchArgs argSearchArgs, boolean argIsOld) {
        super(argSearchArgs);
        isOld = argIsOld;
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see com.belnonex.pd.v4.controller.basic.AbstractListController#getSvc()
     */
    @Override
    protected final SvcListDocumentDatV4 getSvc() {
        // Lookup by class name; when nothing is registered yet, a service bound to the document
        // context and the isOld flag is built and registered.
        SvcListDocumentDatV4 svc =
            (SvcListDocumentDatV4) getSvc(SvcListDocumentDatV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcListDocumentDatV4(getDocContext(), isOld);
                registSvc(svc);
            } catch (Exception e) {
                // Construction failures are rethrown unchecked because getSvc() declares no
                // exceptions.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.belnonex.pd.v4.controller.basic.AbstractListController#createListBeanImpl(com.belnonex.pd.svc.basic.SvcAbstractListV4.Bean)
     */
    @Override
    protected final DocumentDatDetailBean createListBeanImpl(
    		SvcAbstractListV4.Bean svcBean) {
        // Wraps the service bean's row data in a detail bean for the list view.
        return new DocumentDatDetailBean(svcBean.getDbRowData());
    }

    /**
     * {@inheritDoc}
     *
     * @see com.belnonex.pd.v4.controller.basic.AbstractListController#createSvcBeanImpl(com.belnonex.pd.v4.controller.document.DocumentDatDetailBean)
     */
    @Override
    protected final SvcAbstractListV4.Bean createSvcBeanImpl(
    		DocumentDatDetailBean bean) {
        // The reverse conversion: the row data taken from the detail bean becomes a service bean
        // again.
        return new SvcAbstractListV4.Bean(getRowData(bean));
    }
}
