/*
 * Runs every flow action returned by V_AUTOREC through SvcFloDisAct.approveAction and appends a
 * total/ok/ng summary to the result message. The constructor sets the service name and runs the
 * inherited init. executeLocal then calls autoRec, which selects rows whose ACT_LYMD is compared
 * LE against the current time. Each row is handled in its own transaction under the account of the
 * action's person, and a failure rolls back only that row.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.svc.flow.SvcFloDisAct;
import com.belnonex.pd.svc.flow.SvcFlow;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.svc.flow.SvcFlowFactory;
import com.belnonex.pd.utl.UtlProperty;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class automatically runs the due actions of flow objects through SvcFloDisAct.
 */
public class SvcServiceAutoRec extends SvcService {

	/** The log service */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceAutoRec.class);

	/**
	 * Constructor for AutoRec service.
	 * 
	 * @param context  the document context object
	 * @param optProperty  the option property
	 * @param isNeedCheckMultiExetute  a flag how to check for multiple execution
	 * @param argPlanDateTime  the planned time to execute the service
	 * @throws Exception
	 */
	public SvcServiceAutoRec(DocContext context, UtlProperty optProperty, boolean isNeedCheckMultiExetute, Date argPlanDateTime) throws Exception {
		super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);
		autoRecinit();
	}
	
	/**
	 * Initialize for AutoRec.
	 *
	 * @throws Exception
	 */
	protected final void autoRecinit() throws Exception {
		setServiceClassName("AutoRec");
		// The service class name is set before the inherited init() runs.
		super.init();
	}

	/**
	 * Run AutoRec.
	 *
	 * @throws Exception
	 */
	@Override
	public final boolean executeLocal() throws Exception {
		return autoRec();
	}
	
	/**
	 * Automatically run the due actions of the flow objects.
	 *
	 * @return true:success false:error
	 * @throws Exception
	 */
	public synchronized final boolean autoRec() throws Exception {
		boolean ans = true;
		int totalCount = 0;
		int okCount = 0;
		int ngCount = 0;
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
		// Rows are sorted by flow code, box number and action number, so actions are processed in
		// that order.
		select(table, "V_AUTOREC", docWhere, null, docOrder);
		totalCount = table.getRowCount();
		// With no rows a fixed English text is appended instead of a resource message, and the run
		// counts as successful.
		if (table.getRowCount() == 0) {
			getResultMessage().append("[NO DATA] The object data doesn't exist. \n");
			if(LOGGER.isDebugEnabled()) {
				LOGGER.debug(getResultMessage().toString());
			}
			return true;
		}

		SvcFlow svcFlow = SvcFlowFactory.create(context);
		table.rowFirst();
		while (!table.isEndOfRow()) {
			try {
				String flwCode = table.getString("FLW_CODE");
				String acbNumb = table.getString("ACB_NUMB");
				String actNumb = table.getString("ACT_NUMB");
				// A transaction per row keeps earlier commits intact when a later row fails.
				beginTransactionFromV4Controller();
				SvcFlowBean    svcFlowBean    = svcFlow.selectFlow(flwCode);
				SvcFloActBoxBean svcFloActBoxBean = svcFlowBean.getActBoxByKey(Integer.parseInt(acbNumb));
				SvcFloActBean    svcFloActBean    = svcFloActBoxBean.getActionByKey(Integer.parseInt(actNumb));
				SvcFloDisAct svcFloDisAct = new SvcFloDisAct(context);
				//Same accountSetup
				DocAccount docAccount = new DocAccount();
				docAccount.setAccountFromDB(svcFloActBean.getActPucd().getString(), context);
				docAccount.setIpAddress("127.0.0.1");
				// The action's person becomes the context account, so the deploy and the action
				// run as that user.
				context.setAccount(docAccount);
				svcFlowBean.deployAndUpdate(context);
				// The commit happens only after both deployAndUpdate and approveAction return
				// without throwing.
				svcFloDisAct.approveAction(svcFloActBean);
				commitTransactionFromV4Controller();
				okCount++;
			} catch (Exception e) {
				// The result becomes false on the first failure, but the remaining rows are still
				// processed.
				ans = false;
				rollbackTransactionFromV4Controller();
				ngCount++;
				String errMsg = e.getMessage();
				if (e instanceof DocSvcException) {
					DocSvcException dse = (DocSvcException)e;
					errMsg = dse.getMessageObject().getId() + dse.getMessageObject().getMessage(context.getResource());
				}
				// The cursor has not advanced yet, so these columns name the row that failed.
				getResultMessage().append("\n  " + table.getString("FLW_CODE") + " " + table.getString("ACB_NUMB") + " " + table.getString("ACT_NUMB") + " Failed " + errMsg + "\n\n");
			}
			table.rowNext();
		}
		// Here total always equals ok plus ng; for example 4 rows with 1 failure give 4/3/1.
		getResultMessage().append("\n  " + context.getResource().getValue("/str" + getServicePrefix() + "/result") + totalCount + "/" + okCount + "/" + ngCount + "\n\n");
		return ans;
	}
}
