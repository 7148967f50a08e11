/*
 * Reads the last-modified value of a document attachment through SvcDatLastModifiedV4, for
 * DocumentDatUrlCreater's lm query parameter. getSvc follows the lazy lookup-or-create registry
 * pattern. getRecUymd builds its own service instance on each call and turns any failure into -1.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.doc.SvcDatLastModifiedV4;
import com.belnonex.pd.v4.controller.basic.AbstractController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentDatUrlCreaterController
    extends AbstractController<SvcDatLastModifiedV4> {

	/** serialVersionUID */
    private static final long serialVersionUID = 1L;

	/** ロガー */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(DocumentDatUrlCreaterController.class);

    public DocumentDatUrlCreaterController() {
        super();
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see com.belnonex.pd.v4.controller.basic.AbstractController#getSvc()
     */
    @Override
    protected final SvcDatLastModifiedV4 getSvc() {
        // Lookup by class name; when nothing is registered yet, a service is built from the
        // document context and registered.
        SvcDatLastModifiedV4 svc =
            (SvcDatLastModifiedV4) getSvc(SvcDatLastModifiedV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcDatLastModifiedV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * Constructs the service directly instead of using getSvc(), so nothing is registered and no
     * openService or closeService bracket is used.
     */
    public final long getRecUymd(final String docCode, final int comEdin, final int attNumb) {
        try {
	        SvcDatLastModifiedV4 svc = new SvcDatLastModifiedV4(getDocContext());

	        return svc.getRecUymd(docCode, comEdin, attNumb);
        } catch (Exception e) {
        	// Every exception, including a failure to build the service, is swallowed and reported
        	// as -1, so callers never see an error from this method.
        	return -1;
        }
    }
}
