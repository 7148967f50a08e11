/*
 * Runs every flow action returned by a scheduled query through SvcFloAppAct.approveAction, one
 * transaction per row, then appends a count summary to the result message. The constructor calls
 * autoAppinit, which decides from the "pdfcheck" option and the PDF license whether the PDF
 * variant is on. executeLocal calls autoApp, which loads rows from V_AUTOAPPPDF or V_AUTOAPP and
 * reads flow, action box and action numbers from each. In PDF mode, actions of the configured user
 * are skipped while their flow's PDF status check fails.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.doc.SvcDocPdf;
import com.belnonex.pd.svc.doc.SvcDocPdfFactory;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.svc.flow.SvcFloAppAct;
import com.belnonex.pd.svc.flow.SvcFlow;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.svc.flow.SvcFlowFactory;
import com.belnonex.pd.utl.UtlProperty;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class automatically approves the due actions of flow objects.
 */
public class SvcServiceAutoApp extends SvcService {
	
	/** The pdf Check flag */
	private boolean pdfCheck = false;
	/** The pdf Check User */
	private String pdfCheckUser = null;
	/** The log service */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceAutoApp.class);
	
	/**
	 * Constructor for AutoApp service.
	 * 
	 * @param context  the document context object
	 * @param optProperty  the option property
	 * @param isNeedCheckMultiExetute  a flag how to check for multiple execution
	 * @param argPlanDateTime  the planned time to execute the service
	 * @throws Exception
	 */
    public SvcServiceAutoApp(DocContext context, UtlProperty optProperty, boolean isNeedCheckMultiExetute, Date argPlanDateTime) throws Exception {
    	super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);
    	autoAppinit();
    }

    /**
     * Initialize for AutoApp.
     *
     * @throws Exception
     */
    protected final void autoAppinit() throws Exception {
    	setServiceClassName("AutoApp");
    	// The service class name is set first so that it is already in place when the inherited
    	// init() runs.
    	super.init();
    	pdfCheckUser = getOptProperty().getValue("pdfcheck", null);
    	
    	// PDF checking is enabled only when both the license flag and a non-empty "pdfcheck" user
    	// are present; otherwise pdfCheck stays false and the plain query is used.
    	if(context.getApplication().isPdfLicense() && pdfCheckUser != null  && pdfCheckUser.length() > 0) {
    		pdfCheck = true;
    	}
    }

    /**
     * Run AutoApp.
     *
     * @throws Exception
     */
    @Override
	public final boolean executeLocal() throws Exception {
		return autoApp();
	}

    /**
     * Automatically approve the due actions of the flow objects.
     *
     * @return true:success false:error
     * @throws Exception
     */
    public synchronized final boolean autoApp() throws Exception {
        boolean ans = true;
        int totalCount = 0;
        int okCount = 0;
        int ngCount = 0;
        int pdfIncomplete = 0;
        DocDbTable table = null;
        
        // The query choice here also decides which summary format is written at the end.
        if(pdfCheck) {
        	table = selectAllExecuteTargetPDF();
        } else {
        	table = selectAllExecuteTarget();
        }
        totalCount = table.getRowCount();
        // With no rows, the SER020-I message is appended and the method returns true before any
        // PDF service is created, so there is nothing to destroy.
        if (table.getRowCount() == 0) {
            getResultMessage().append(getServiceMessage("SER020-I"));
            if(LOGGER.isDebugEnabled()) {
            	LOGGER.debug(getResultMessage().toString());
            }
            return true;
        }
        // svcPdf is destroyed in the finally block, so it is released even if flow service
        // creation or a catch block throws out of the loop.
        SvcDocPdf svcPdf = SvcDocPdfFactory.create(context);
        try {
        SvcFlow svcFlow = SvcFlowFactory.create(context);
        table.rowFirst();
        while (!table.isEndOfRow()) {
            try {
                String flwCode = table.getString("FLW_CODE");
                String acbNumb = table.getString("ACB_NUMB");
                String actNumb = table.getString("ACT_NUMB");
                // Each row gets its own transaction, so a failing row is rolled back alone and
                // earlier committed rows stay approved.
                beginTransactionFromV4Controller();
                
                SvcFlowBean    svcFlowBean    = svcFlow.selectFlow(flwCode);
                SvcFloActBoxBean svcFloActBoxBean = svcFlowBean.getActBoxByKey(Integer.parseInt(acbNumb));
                SvcFloActBean    svcFloActBean    = svcFloActBoxBean.getActionByKey(Integer.parseInt(actNumb));
                SvcFloAppAct svcFloAppAct = new SvcFloAppAct(context);
                // Skip actions of the PDF check user while the PDF conversion is not finished
                if(pdfCheck) {
                	// An action is skipped only when it belongs to the PDF check user and
                	// chkPdfStatByBind returns false; actions of other users are never held back
                	// here.
                	if(svcFloActBean.getActPucd().getString().equals(pdfCheckUser) &&
                	   svcPdf.chkPdfStatByBind(svcFlowBean) == false) {
                        if(LOGGER.isDebugEnabled()) {
                        	LOGGER.debug("PDF変換が完了していません。 " + flwCode);
                        }
                		// The transaction opened for this row is rolled back, and rowNext is
                		// called here because continue jumps past the rowNext at the end of the
                		// loop body.
                		rollbackTransactionFromV4Controller();

                		pdfIncomplete++;
                		table.rowNext();
                		
                		continue;
                	}
                }
                
                //Same accountSetup
                DocAccount docAccount = new DocAccount();
                // The context account is replaced with the action's person, so the deploy and
                // approval below run as that user.
                docAccount.setAccountFromDB(svcFloActBean.getActPucd().getString(), context);
                docAccount.setIpAddress("127.0.0.1");
                context.setAccount(docAccount);
                // The flow is deployed and updated before approveAction, and the commit follows
                // only if both succeed.
                svcFlowBean.deployAndUpdate(context);
                svcFloAppAct.approveAction(svcFloActBean);
                commitTransactionFromV4Controller();
                okCount++;
            } catch (Exception e) {
                // One failure makes the overall result false, but the loop goes on with the next
                // row.
                ans = false;
                rollbackTransactionFromV4Controller();
                ngCount++;
                String errMsg = e.getMessage();
                if (e instanceof DocSvcException) {
                	DocSvcException dse = (DocSvcException)e;
                	// For DocSvcException the message becomes its message id followed by the text
                	// resolved from the context resources.
                	errMsg = dse.getMessageObject().getId() + dse.getMessageObject().getMessage(context.getResource());
                }
                // The cursor still points at the failing row because rowNext has not yet run, so
                // these columns identify it.
                getResultMessage().append("\n  " + table.getString("FLW_CODE") + " " + table.getString("ACB_NUMB") + " " + table.getString("ACT_NUMB") + " Failed " + errMsg + "\n\n");
            }
            table.rowNext();
        }
        } finally {
            svcPdf.destroy();
        }
        
        if(pdfCheck) {
            // The summary reads total/ok/ng/incomplete; for example 5 rows with 3 approved, 1
            // failed and 1 skipped give 5/3/1/1, and total always equals the sum of the other
            // three.
            getResultMessage().append("\n  " + context.getResource().getValue("/str" + getServicePrefix() + "/resultpdf") + totalCount + "/" + okCount + "/" + ngCount + "/" + pdfIncomplete + "\n\n");
        } else {
        	getResultMessage().append("\n  " + context.getResource().getValue("/str" + getServicePrefix() + "/result") + totalCount + "/" + okCount + "/" + ngCount + "\n\n");
        }
        return ans;
    }
    
    /**
     * Get the destination data.
     *
     * @return the execution target data
     * @throws Exception
     */
    private DocDbTable selectAllExecuteTarget() throws Exception {
    	try {
            String cols[] = {"FLW_CODE", "ACB_NUMB", "ACT_NUMB", "ACT_LYMD"};
            DocDbTable table = new DocDbTable(context, cols);
            DocWhere docWhere = new DocWhere(context);
            DocValueInterface actLymd = context.createValue("ACT_LYMD");
            ((DocValueDateTime)actLymd).setValue(new Date());
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.LE, actLymd));
            DocOrder docOrder = new DocOrder(context);
            docOrder.add("FLW_CODE");
            docOrder.add("ACB_NUMB");
            docOrder.add("ACT_NUMB");
            // Rows from V_AUTOAPP with ACT_LYMD compared LE against the current time, sorted by
            // flow code, box number and action number.
            select(table, "V_AUTOAPP", docWhere, null, docOrder);
            return table;
        } catch (Exception e) {
            e.printStackTrace();
            // Any query failure is rethrown as RDB000-E with the original cause attached.
            throw createException("getting of execute target records failed.", "RDB000-E", e);
        }
    }
    
    /**
     * Get the destination data PDF.
     *
     * @return the execution target data
     * @throws Exception
     */
    private DocDbTable selectAllExecuteTargetPDF() throws Exception {
    	try {
            // ACT_LDAY and ACT_PUCD are fetched in addition to the columns of the plain query.
            String cols[] = {"FLW_CODE", "ACB_NUMB", "ACT_NUMB", "ACT_LYMD", "ACT_LDAY", "ACT_PUCD"};
            DocDbTable table = new DocDbTable(context, cols);
            DocWhere docWhere = new DocWhere(context);

            // Due actions of other users with a positive ACT_LDAY
            DocWhere subWhere = new DocWhere(context);
            DocValueInterface actLymd = context.createValue("ACT_LYMD");
            ((DocValueDateTime)actLymd).setValue(new Date());
            
            subWhere.and(new DocWhereCompare(context, DocWhereCompare.LE, actLymd));

            DocValueInterface actLday = context.createValue("ACT_LDAY");
            ((DocValueInteger)actLday).setValue(0);
            
            subWhere.and(new DocWhereCompare(context, DocWhereCompare.GT, actLday));
            DocValueInterface actPucd = context.createValue("ACT_PUCD");
            // The same actPucd value serves both the NE test here and the EQ test in the second
            // branch.
            actPucd.setString(pdfCheckUser);
            subWhere.and(new DocWhereCompare(context, DocWhereCompare.NE, actPucd));
            docWhere.or(subWhere);
            // Or any action of the PDF check user
            DocWhere subWhere2 = new DocWhere(context);
            subWhere2.and(new DocWhereCompare(context, DocWhereCompare.EQ, actPucd));
            // The final filter is (due AND ACT_LDAY GT 0 AND person NE check user) OR (person EQ
            // check user), so the check user's actions are selected whatever their ACT_LYMD.
            docWhere.or(subWhere2);
            
            DocOrder docOrder = new DocOrder(context);
            docOrder.add("FLW_CODE");
            docOrder.add("ACB_NUMB");
            docOrder.add("ACT_NUMB");
            select(table, "V_AUTOAPPPDF", docWhere, null, docOrder);
            return table;
        } catch (Exception e) {
            e.printStackTrace();
            throw createException("getting of execute target records failed.", "RDB000-E", e);
        }
    }
}
