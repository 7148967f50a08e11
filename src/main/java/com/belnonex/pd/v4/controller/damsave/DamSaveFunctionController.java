/*
 * Runs a save job for an administrator against the parameter bean given at construction.
 * doConfirmation asks the service for the number of documents to store. doTask checks the account,
 * turns off the simple cache and calls doExec. doExec opens a service and a transaction, passes
 * the bean to SvcDamSave, creates a lock file, runs exec with progress reporting and deletes the
 * lock file. getSvc looks up one SvcDamSave by class name, creating and registering it when
 * absent, and both doConfirmation and doExec get their service from it.
 */
package com.belnonex.pd.v4.controller.damsave;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocAuthorityException;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.damsave.SvcDamSave;
import com.belnonex.pd.v4.basic.DocumalAuthorityRuntimeException;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityProgressBarController;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.export.ExportFacilityController;
import com.belnonex.pd.v4.view.internal.dam.damsave.list.DamSaveFunctionInOut;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <PRE>
 * DAM System Set Export Facility Controller Class
 * </PRE>
 */
public class DamSaveFunctionController extends AbstractFacilityProgressBarController<SvcCom>{

	/** Generated Serial Version UID */
    private static final long serialVersionUID = 1L;

    /** Logger Object */
    static final Logger LOGGER = LoggerFactory.getLogger(ExportFacilityController.class);

    /**Set parameterized Bean  */
    private DamSaveFunctionInOut damSaveInput;

    /**
     * Constructor
     */
    public DamSaveFunctionController(DamSaveFunctionInOut argdamSaveInput) {
    	// The bean is kept and set on the service again in both doConfirmation and doExec, so both
    	// calls work from the same parameters.
    	this.damSaveInput = argdamSaveInput;
    	if(LOGGER.isTraceEnabled()) {LOGGER.trace("Construct.");}
    }

    /**
     * @return DAM Save Service
     * @see com.belnonex.pd.v4.controller.basic.AbstractFacilityController#getSvc()
     */
    @Override
    protected final SvcDamSave getSvc() {
    	// The cast assumes that whatever is registered under the SvcDamSave class name is a
    	// SvcDamSave; creation failures are rethrown unchecked because this override declares no
    	// checked exceptions.
    	SvcDamSave svc = (SvcDamSave) getSvc(SvcDamSave.class.getName());
        if(svc==null) {
        	try {
        		svc = new SvcDamSave(getDocContext());
        		registSvc(svc);
        	}catch(Exception e) {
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
    	// doTask reads its account from this same getDocContext(), so its admin check sees the
    	// flags of this account once it is set.
    	getDocContext().setAccount(docAccount);
    }

    /**
     * Execute the DAM save process (administrators only).
     * @return do true
     * @throws com.belnonex.pd.v4.basic.DocumalException on authority or execution error
     */
    public final boolean doTask(CategoryTreeMap map, ExtIProgressBarProgressEvnet progressEvent) throws DocumalException {
    	try {
    	// Either the system-admin flag or the admin flag is enough; any other account gets an
    	// authority exception, which the outer catch converts like every other failure.
    	if(! getDocContext().getAccount().isSysAdm() && !getDocContext().getAccount().isAdm() ) {
    		throw new DocAuthorityException(new DocMessage("SYS000-E"));
    	}
		DocContext dc = getDocContext();
		// The simple cache is switched off on the shared context before the save, and nothing here
		// switches it back on.
		dc.getCacheManagerSimple().setEnabled(false);
		boolean rc;
		try {
			rc = doExec(dc, progressEvent, map);
		} finally {
			getDocContext().getDataSource().close();
		}
		return rc;
    	}catch(Exception e) {
    		throw ExceptionConverter.toDocumalException(e);
    	}
    }

    /**
     * Run the save under a lock file; the transaction is always rolled back.
     * @return do true
     */
    private boolean doExec(DocContext dc, ExtIProgressBarProgressEvnet progressEvent, CategoryTreeMap map)throws Exception {

		SvcDamSave svc = null;
		// closeService in the finally block pairs with this open on every path, including failures
		// in beginTransaction.
		openService();
		try {
			beginTransaction();
			svc = getSvc();

			svc.setDamSaveFunctionInOut(damSaveInput);
			svc.createLockFile();
			progressEvent.onEvnet(ExtProgression.PROGRESS_MIN, "start");
			svc.exec(progressEvent, map);
			svc.deleateLockFile();
			// Rollback happens on success too, so nothing the save writes is committed through
			// this transaction.
			rollbackTransaction();

		} catch (DocumalAuthorityRuntimeException e) {
			// DAM011-E: the lock file belongs to the run that holds it, so it is not deleted here.
			rollbackTransaction();
			progressEvent.onEvnet(ExtProgression.PROGRESS_MIN, new StringBuilder("** ERROR **").append(e.getMessage()).toString());
			return false;
		} catch (Exception e) {
			// svc stays null if beginTransaction or getSvc threw, so the lock file is deleted and
			// clean is called only once a service exists.
			if(svc != null) {
				svc.deleateLockFile();
			}
			rollbackTransaction();
			progressEvent.onEvnet(ExtProgression.PROGRESS_MIN, new StringBuilder("** ERROR **").append(e.getMessage()).toString());
			if(svc != null) {
				svc.clean();
			}
			return false;
		} finally {
			closeService();
			// destroy runs after closeService on every path, including the authority path that
			// leaves the lock file in place.
			if(svc != null) {
				svc.destroy();
			}
		}
		return true;
    }

    /**
     * @return do number data
     */
    public final int doConfirmation()throws DocumalException{
    	// Unlike doTask there is no admin check and no transaction; failures become
    	// DocumalException, so a zero result is a real count.
    	openService();
    	int count = 0;
    	try {
    		SvcDamSave svc = getSvc();
    		svc.setDamSaveFunctionInOut(damSaveInput);//ParameterBean.
    		count = svc.countStorageDocument();
    	}catch(Exception e) {
    		throw ExceptionConverter.toDocumalException(e);
    	}finally {
    		closeService();
    	}
    	return count;
    }
}
