package com.belnonex.pd.v4.controller.damrestore;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocAuthorityException;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.damrestore.SvcDamRestore;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityProgressBarController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.export.ExportFacilityController;
import com.belnonex.pd.v4.view.internal.dam.damrestore.list.DamRestorebean;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <PRE>
 * DAM System Set Import Facility Controller Class
 * </PRE>
 */
public class DamRestoreFunctionController extends AbstractFacilityProgressBarController<SvcCom> implements Serializable{

	/** Generated Serial Version UID */
    private static final long serialVersionUID = 1L;

    /** Logger Object */
    static final Logger LOGGER = LoggerFactory.getLogger(ExportFacilityController.class);

    /**
     * Constructor
     */
    public DamRestoreFunctionController() {
    	if(LOGGER.isTraceEnabled()) {LOGGER.trace("Construct.");}
    }

    /**
     * @return Import Service
     * @see com.belnonex.pd.v4.controller.basic.AbstractFacilityController#getSvc()
     */
    @Override
    protected final SvcCom getSvc() {
    	// Reuses the service registered under this class name; a new one is created and registered
    	// only on the first call, so later calls share it.
    	SvcCom svc = getSvc(SvcCom.class.getName());
        if(svc==null) {
        	try {
        		svc = new SvcCom(getDocContext());
        		registSvc(svc);
        	}catch(Exception e) {
        		// Rethrown unchecked because this override declares no checked exceptions.
        		throw ExceptionConverter.toDocumalRuntimeException(e);
        	}
        }
        return svc;
    }

    /**
     * Set Account for COMMAND Execute User
     */
    public final void setDocAccountForCommandExecuter() {
    	DocAccount docAccount = new DocAccount("COMMAND EXECUTER");
    	docAccount.setUserCode("US00000080");//CAUTION!! Hard code.
    	docAccount.setLoginId("COMMAND_EXECUTER");
    	docAccount.setUserAuth("0");//USR_AUTH_CODE
    	docAccount.setUserAuthFlg();
    	// Replaces the context account, so the authority check in doTask runs against this account
    	// from here on.
    	getDocContext().setAccount(docAccount);
    }

    /**
     * Execute the DAM restore process (administrators only).
     * @return true if the restore succeeded
     * @throws com.belnonex.pd.v4.basic.DocumalException on authority or execution error
     */
    public final boolean doTask(ExtIProgressBarProgressEvnet progressEvent, DamRestorebean damRestorebean) throws DocumalException {
    	try {
    	// Either a system administrator or an administrator passes. Anyone else gets SYS000-E
    	// before any service is opened.
    	if(! getDocContext().getAccount().isSysAdm() && !getDocContext().getAccount().isAdm() ) {
    		throw new DocAuthorityException(new DocMessage("SYS000-E"));
    	}
		DocContext dc = getDocContext();
		boolean rc = doExec(dc, progressEvent, damRestorebean);
		// Reached only when doExec returns normally, whether its result is true or false.
		getDocContext().getDataSource().close();
		return rc;
    	}catch(Exception e) {
    		// Every failure, the authority error included, leaves this method as a
    		// DocumalException.
    		throw ExceptionConverter.toDocumalException(e);
    	}
    }

    /**
     * Import the data within a transaction.
     * @return true if the import succeeded
     */
    private boolean doExec(DocContext dc, ExtIProgressBarProgressEvnet progressEvent, DamRestorebean damRestorebean)throws Exception {

		SvcDamRestore svc = null;
		// Called before the try, so a failure here skips both rollback and closeService.
		openService();
		try {
			beginTransaction();
			svc = new SvcDamRestore(dc);

			progressEvent.onEvnet(ExtProgression.PROGRESS_MIN, "start");
			svc.importData(progressEvent, damRestorebean);
			// Added after the commit. If the commit throws, the catch rolls back and returns
			// false without a success message.
			commitTransaction();
			dc.addMessage(new DocMessage("DAM210-I"));

		} catch (Exception e) {
			// Import errors are not rethrown. The transaction is rolled back, the progress bar
			// shows the error text at 0, and the caller gets false.
			LOGGER.error("DAM restore failed.", e);
			rollbackTransaction();
			progressEvent.onEvnet(ExtProgression.PROGRESS_MIN, "** ERROR **");
			return false;

		} finally {
			// Runs on success and on failure. svc is still null if the failure came before it was
			// built, and then destroy is skipped.
			closeService();
			if(svc != null) {
				svc.destroy();
			}
		}

		return true;
    }

    /**
     * Get the restore index list.
     *
     * @return index list, or null on error
     */
    public final List<DamRestorebean> getList() {
        // Any exception gives null, not an empty list, so callers must check for null. Messages
        // are transferred either way.
        try {
        	DocContext dc = getDocContext();
        	SvcDamRestore svc = new SvcDamRestore(dc);
            return svc.createIndexlist();
        } catch (Exception e) {
            return null;
        } finally {
            transferMessages();
        }
    }

    /**
     * period search
     *
     * @param periodFrom
     * @param periodTo
     *
     * @return exec file period
     */
    public final List<DamRestorebean> getListsearch(String periodFrom, String periodTo) {
        try {
        	DocContext dc = getDocContext();
        	SvcDamRestore svc = new SvcDamRestore(dc);
            // The period bounds go to the service unchanged. Failures give null, as in getList.
            return svc.createIndexlistsearch(periodFrom, periodTo);
        } catch (Exception e) {
            return null;
        } finally {
            transferMessages();
        }
    }


}
