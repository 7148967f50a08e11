/*
 * Keeps workflow "action boxes" and the actions inside each one in step with their database rows,
 * and moves them through request, approve, reject, cancel, omit and skip. Each transition method
 * loops over the box's action beans and calls the matching method on every bean. When a box
 * completes, the flow service from SvcFlowFactory is told about it. Subclasses supply three
 * pieces: the action service, how a bean is built from a row, and a set of overridable hooks.
 * Almost every change runs between beginTran and commitTran. On failure it calls rollbackTran and
 * rethrows the error wrapped by createException with code RDB000-E. When an action reports
 * approval through notifyApproved, approveActBox runs again for its parent box, and that call
 * decides whether the box is now finished.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.utl.UtlCsvLine;
import com.belnonex.pd.utl.UtlExecute;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.utility.UtilMultiLang;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Abstract base for box services; it holds no per-box state of its own, so every method receives
 * the box bean it works on.
 */
public abstract class SvcFloActBox extends SvcAbstractComV4
		implements DocConsts, DocDbTableConsts {

	private static final String FLO_STA_USER_DELIM = ", ";
	private static final int FLO_STA_USER_MAX = 5;
	
	public SvcFloActBox(DocContext context) throws Exception {
		super(context);
		setAutoUpdField(true);
	}
	
	/**
	 * Each caller destroys the returned action service in a finally block, so a new instance is
	 * created per operation.
	 */
	protected abstract SvcFloAct createActionService() throws Exception;
	protected abstract SvcFloActBoxBean createActBox(DocDbRowData actBoxData) throws Exception;
	protected abstract void updateRequest(SvcFloActBoxBean actBox) throws Exception;
	
	/**
	 * Builds a new, unsaved box bean. The method fills a fresh T_ACB row with initial flag values
	 * and REC_VERS 1, wraps it through the subclass factory and sets a multi-locale default name.
	 * This method issues no insert; the row is written later by updateActBox.
	 */
	SvcFloActBoxBean createActBox() throws Exception {
		sysLog.debugWrite("SvcFloActBox : createActBox");
		DocDbTable actBoxTable =
				new DocDbTable(context, "T_ACB");
		actBoxTable.addRowData();
		DocDbRowData actBoxData = actBoxTable.getRowInfomation();
		actBoxData.setString("ACB_SFLG", "0");
		actBoxData.setString("ACB_OFLG", "0");
		actBoxData.setString("ACB_RFLG", "0");
		actBoxData.setString("ACB_CFLG", "1");
		actBoxData.setString("PRA_CLAS", "0");
		actBoxData.setString("ACB_PFLG", "0");
		actBoxData.setString("FIN_FLAG", "0");
		actBoxData.setString("ABB_FLAG", "0");
		
		actBoxData.setString("MAI_CLAS", "0");
		actBoxData.setString("MAI_NFLG", "1");
		actBoxData.setString("ACB_RJFG", "1");
		actBoxData.setString("ACB_PWFG", "0");
		// ACB_PWFG starts as "0". Only when both the account-lock and check-password-enabled
		// properties are true does the default property decide the value. For example,
		// true/true/true gives "1", while true/false/anything leaves "0".
		if (context.getProperty().getBoolean("/security/accountlock")
				&& context.getProperty().getBoolean("/security/approve/checkpassword/enabled")) {
			if (context.getProperty().getBoolean("/security/approve/checkpassword/default")) {
				actBoxData.setString("ACB_PWFG", "1");
			} else {
				actBoxData.setString("ACB_PWFG", "0");
			}
		}
		((DocValueLong)actBoxData.getDocValue("REC_VERS")).setValue(1L);
		actBoxData.setString("ACB_SAFG", "0");
		
		
		SvcFloActBoxBean actBox = this.createActBox(actBoxData);
		// The resource key comes from the bean, and the stored name is one CSV item per company
		// locale (see getDefaultString).
		String namm = getDefaultString(this.context, actBox.getAcbClasNameRes());
		actBox.getAcbNamm().setString(namm);
		return actBox;
	}

	/**
	 * Wraps an already-loaded box row, links it to its flow, then loads its actions. Passing null
	 * for allActDatas makes selectActions query the database for this box alone.
	 */
	final SvcFloActBoxBean selectActBox(SvcFlowBean flow , DocDbRowData actBoxData, DocDbTable allActDatas , Hashtable<String, DocDbTable> allPxxActDatas) throws Exception {
		sysLog.debugWrite(new StringBuilder("SvcFloActBox : selectActBox (").append(actBoxData.getString("FLW_CODE")).append(", ").append(actBoxData.getString("ACB_NUMB")).append(")").toString());
		SvcFloActBoxBean actBox = createActBox(actBoxData);
		actBox.setParent(flow);
		selectActions(actBox, allActDatas , allPxxActDatas);
		return actBox;
	}

	/**
	 * Reloads the box's actions while keeping existing bean objects. It first maps the current
	 * actions by equality. For each loaded action, an equal old bean receives the new data through
	 * setData and is re-added in place of the fresh one, so outside references to the old beans
	 * stay valid.
	 */
	protected void selectActions(SvcFloActBoxBean actBox, DocDbTable allActDatas , Hashtable<String, DocDbTable> allPxxActDatas ) throws Exception {
		SvcFloAct svcAct = createActionService();
		try {
			Hashtable list = new Hashtable();
			Enumeration e = actBox.getActions();
			while ( e.hasMoreElements() ) {
				Object obj = e.nextElement();
				list.put(obj, obj);
			}
			DocDbTable table = getActInfo(actBox , allActDatas);
			// The action list is cleared before the rebuild, so an empty result leaves the box
			// with no actions.
			actBox.deleteActions();
			if ( table.getRowCount() > 0 ) {
				DocDbRowData rec = table.getRowInfomation();
				// The returned table is keyed by the ACT_NUMB string of each row, which the loop
				// below uses for lookup.
				Hashtable acts = svcAct.selectAction(actBox, table , allPxxActDatas);
				// The cursor is rewound because the same table was just handed to selectAction,
				// which may have moved it.
				table.rowFirst();
				while(!table.isEndOfRow()){
					rec = table.getRowInfomation();
					SvcFloActBean act = (SvcFloActBean)acts.get(rec.getString("ACT_NUMB"));
					SvcFloActBean src = (SvcFloActBean)list.get(act);
					if ( src != null ) {
						src.setData(act);
						act = src;
					}
					actBox.addAction(act);
					table.rowNext();
				}
			}
		} finally {
			svcAct.destroy();	
		}
	}
	
	/**
	 * Returns the action rows for one box. With no preloaded table it selects from the flow's
	 * V_FLOACT view, filtered by flow code and box number and ordered by ACT_NUMB.
	 */
	private final DocDbTable getActInfo( SvcFloActBoxBean actBox , DocDbTable allActDatas ) throws Exception {
		if ( allActDatas == null ) {
			DocWhere where = new DocWhere(context);
			where.and( new DocWhereCompare(context,DocWhereCompare.EQ, actBox.getFlwCode() ));
			where.and( new DocWhereCompare(context,DocWhereCompare.EQ, actBox.getAcbNumb() ));
			DocOrder order = new DocOrder(context);
			order.add("ACT_NUMB");
			DocDbTable table = new DocDbTable(context, SvcFlow.getTableName(actBox.getParent(), "V_FLOACT"));
			select(table, table.getTableName(), where, null , order);
			return table;
		} else {
			// In preloaded mode the rows are copied out by a linear scan that leaves the caller's
			// table cursor moved.
			DocDbTable table = new DocDbTable(context, SvcFlow.getTableName(actBox.getParent(), "V_FLOACT"));
			boolean isSearchOk = false;
			allActDatas.rowFirst();
			while ( !allActDatas.isEndOfRow() ) {
				if ( allActDatas.getString("FLW_CODE").equals(actBox.getFlwCode().getString()) && ((DocValueInteger)allActDatas.getDocValue("ACB_NUMB")).getValue() == ((DocValueInteger)actBox.getAcbNumb()).getValue() ) {
					isSearchOk = true;
					table.addRowData();
					table.setRowInfomation(allActDatas.getRowInfomation());
				} else if ( isSearchOk ) {
					return table;
				}
				allActDatas.rowNext();
			}
			return table;
		}
	}

	/**
	 * Writes the box row and rewrites its actions. Unless forced, it only acts on a box in edit
	 * status whose status is still ACB_STA_NONE; otherwise it returns silently.
	 */
	void updateActBox(SvcFloActBoxBean actBox, boolean forced, boolean isInsertOnly) throws Exception {
		sysLog.debugWrite(new StringBuilder("SvcFloActBox : updateActBox (").append(actBox.getFlwCode().getString()).append(", ").append(actBox.getAcbNumb().getString()).append(")").toString());
		if ( !forced ) {
			if ( !actBox.isEditStatus() ) return;
			if ( actBox.getStatus() != DocConsts.ACB_STA_NONE ) return;
		}
		SvcFloAct svcAct = createActionService();
		try {
			beginTran();
			DocWhere where = new DocWhere(context);
			where.and(new DocWhereCompare(context,DocWhereCompare.EQ, actBox.getFlwCode()));
			where.and(new DocWhereCompare(context,DocWhereCompare.EQ, actBox.getAcbNumb()));
			DocDbRowData actBoxData = actBox.getActBoxData();
			String acbTblName = SvcFlow.getTableName(actBox.getParent(), "T_ACB");
			// Upsert: the update is skipped when isInsertOnly is set. Any update count other than
			// exactly 1 falls through to an insert, and that insert must then affect exactly one
			// row.
			if(isInsertOnly || update(actBoxData, acbTblName, where) != 1){
				int updCount = insert(actBoxData, acbTblName);
				checkUpdateCount(1, updCount, acbTblName);				
			}
			
			String flwCode = actBox.getFlwCode().getString();
			String acbNumb = actBox.getAcbNumb().getString();
			
			// Old action rows are deleted first, so the loop below can re-insert them renumbered
			// without key clashes.
			if(!isInsertOnly){
				svcAct.deleteActions(actBox , true);	
			}
			
			Vector actList = actBox.getActList();
			int actNumb = 1;
			// Actions are renumbered 1..n in list order and given the box's keys. For example,
			// actions numbered 2, 5 and 9 are saved as 1, 2 and 3.
			for ( int i = 0 ; i < actList.size() ; i++ ) {
				SvcFloActBean act = (SvcFloActBean) actList.elementAt(i);
				act.getFlwCode().setString(flwCode);
				((DocValueInteger)act.getAcbNumb()).setString(acbNumb);
				((DocValueInteger)act.getActNumb()).setValue(actNumb);
				actNumb++;
				act.update(context,forced,true);
			}
			commitTran();
		} catch ( Exception e ) {
			rollbackTran();
			throw createException("update of action box data failed.","RDB000-E", e);
		} finally {
			svcAct.destroy();
		}
	}

	/**
	 * Deletes the box row and then its actions in one transaction.
	 */
	void deleteActBoxs(SvcFloActBoxBean actBox) throws Exception {
		String flwCode = actBox.getFlwCode().getString();
		String acbNumb = actBox.getAcbNumb().getString();
		sysLog.debugWrite(new StringBuilder("SvcFloActBox : deleteActBoxs (").append(flwCode).append(",").append(String.valueOf(acbNumb)).append(")").toString());
		SvcFloAct svcAct = createActionService();
		try {
			beginTran();
			DocWhere where = new DocWhere(context);
			DocValueInterface valFlwCode = context.createValue("FLW_CODE");
			valFlwCode.setString(flwCode);
			where.and(new DocWhereCompare(context,DocWhereCompare.EQ, valFlwCode));
			// When the box number string is null, only the flow-code condition is applied, so
			// every T_ACB row of that flow in the table matches.
			if (acbNumb != null){
				DocValueInteger valAcbNumb = (DocValueInteger)context.createValue("ACB_NUMB");
				valAcbNumb.setString(acbNumb);
				where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valAcbNumb));
			}
			delete(SvcFlow.getTableName(actBox.getParent(), "T_ACB"), where);
			svcAct.deleteActions(actBox, false);
			commitTran();
		} catch ( Exception e ) {
			rollbackTran();
			throw createException("deletes of action box data failed.","RDB000-E", e);
		} finally {
			svcAct.destroy();
		}
	}

	/**
	 * Deploys only the actions that getNextRunActions(false) returns. A box that is already
	 * performed is left alone, and no transaction is opened.
	 */
	void deployActBox(SvcFloActBoxBean actBox) throws Exception {
		sysLog.debugWrite(new StringBuilder("SvcFloActBox : deployActBox (").append(actBox.getFlwCode().getString()).append(", ").append(actBox.getAcbNumb().getString()).append(")").toString());
		if ( actBox.isPerformed() ) return;
		Vector list = actBox.getNextRunActions(false);
		Enumeration e = list.elements();
		while ( e.hasMoreElements() ) {
			SvcFloActBean act = (SvcFloActBean) e.nextElement();
			act.deploy(context);
		}
	}

	/**
	 * Same as deployActBox but deploys every action in the list rather than only the next runnable
	 * ones.
	 */
	void deployActBoxAll(SvcFloActBoxBean actBox) throws Exception {
		sysLog.debugWrite(new StringBuilder("SvcFloActBox : deployActBox (").append(actBox.getFlwCode().getString()).append(", ").append(actBox.getAcbNumb().getString()).append(")").toString());
		if ( actBox.isPerformed() ) return;
		Vector list = actBox.getActList();
		Enumeration e = list.elements();
		while ( e.hasMoreElements() ) {
			SvcFloActBean act = (SvcFloActBean) e.nextElement();
			act.deploy(context);
		}
	}

	/**
	 * Chooses the reject flag for the private requestActBox. It is true only when a sender exists
	 * and its STA_CLAS string equals "50"; a missing sender gives false.
	 */
	void requestActBox(SvcFloActBoxBean actBox, SvcFloReqInfo info) throws Exception {
		if ( info.getSender()==null){
			requestActBox(actBox, info, false);
		}else if(info.getSender().getStaClas().getString().equals("50")){
			requestActBox(actBox, info, true);
		}else{
			requestActBox(actBox, info, false);
		}
	}

	/**
	 * Calls finishRequest on every action inside one transaction; a failure in any action rolls
	 * back all of them.
	 */
	void finishRequestActBox(SvcFloActBoxBean actBox, SvcFloReqInfo info) throws Exception {
		sysLog.debugWrite(new StringBuilder("SvcFloActBox : finishRequestActBox (").append(actBox.getFlwCode().getString()).append(", ").append(actBox.getAcbNumb().getString()).append(")").toString());
		try {
			beginTran();
			Enumeration e = actBox.getActions();
			while ( e.hasMoreElements() ) {
				SvcFloActBean act = (SvcFloActBean)e.nextElement();
				act.finishRequest(context, info);
			}
			commitTran();
		} catch ( Exception e ) {
			rollbackTran();
			throw createException("finish request of actionBox data failed.","RDB000-E", e);
		}
	}

	/**
	 * Decides whether the box is finished, based on getApproveType. When it is, the method runs
	 * the shared finishing sequence. When it is not, it commits and returns, leaving the box open
	 * until the next action approval calls back through notifyApproved.
	 */
	void approveActBox(SvcFloActBoxBean actBox, SvcFloReqInfo info) throws Exception {
		sysLog.debugWrite(new StringBuilder("SvcFloActBox : approveActBox (").append(actBox.getFlwCode().getString()).append(", ").append(actBox.getAcbNumb().getString()).append(")").toString());
		try {
			beginTran();
			int appType = actBox.getApproveType();
			
			// Type 2: running actions are skipped first. The box then finishes only if every
			// action is enabled or finished; any other action ends the call early.
			if (appType == 2) {
				Enumeration e = actBox.getActions();
				while (e.hasMoreElements()) {
					SvcFloActBean act = (SvcFloActBean) e.nextElement();
					if (act.getStatus() == DocConsts.ACT_STA_RUN) {
						act.skip(context);
					}
				}
				
				e = actBox.getActions();
				while (e.hasMoreElements()) {
					SvcFloActBean act = (SvcFloActBean) e.nextElement();
					if (act.isEnabled() || act.getStatus() == DocConsts.ACT_STA_FIN) {
						continue;
					}
	
					commitTran();
					return;
				}
				// Finishing sequence: mark finished, run the subclass hook, notify the flow,
				// commit, and only then run the configured end command.
				updateFinish(actBox);
				endApproveActBox(actBox, info);
				SvcFlow svcFlow = SvcFlowFactory.create(context);
				try {
					// The no-wait notice is sent only for a no-wait box that has actions and is
					// enabled. A no-wait box that is not enabled gets no notice, and a no-wait box
					// with no actions gets the normal notifyApproved.
					if(actBox.isNoWait() && actBox.getActionSize() > 0){
						if(actBox.isEnabled())
							svcFlow.notifyNoWaitApproved(actBox, info);
					}else{
						svcFlow.notifyApproved(actBox, info);
					}
				} catch ( Exception e1 ) {
					throw e1;
				} finally {
					svcFlow.destroy();				
				}			
				commitTran();
				afterExec(actBox);
			} else if (appType == 1) {
				Enumeration e = actBox.getActions();
				while (e.hasMoreElements()) {
					SvcFloActBean act = (SvcFloActBean) e.nextElement();
					if ( act.getStatus() == DocConsts.ACT_STA_FIN ) {
						continue;
					}
	
					commitTran();
					return;
				}
				updateFinish(actBox);
				endApproveActBox(actBox, info);
				SvcFlow svcFlow = SvcFlowFactory.create(context);
				try {
					if(actBox.isNoWait() && actBox.getActionSize() > 0){
						if(actBox.isEnabled())
							svcFlow.notifyNoWaitApproved(actBox, info);						
					}else{
						svcFlow.notifyApproved(actBox, info);
					}
				} catch ( Exception e1 ) {
					throw e1;
				} finally {
					svcFlow.destroy();				
				}
				commitTran();
				afterExec(actBox);
			} else {
				// sequential approval: request the next action that has not been requested yet
				Enumeration e = actBox.getActions();
				while (e.hasMoreElements()) {
					SvcFloActBean act = (SvcFloActBean) e.nextElement();
					if (act.getStatus() == DocConsts.ACT_STA_NONE) {
						act.request(context, info);
						commitTran();
						return;
					}
				}
				updateFinish(actBox);
				endApproveActBox(actBox, info);
				SvcFlow svcFlow = SvcFlowFactory.create(context);
				try {
					if(actBox.isNoWait() && actBox.getActionSize() > 0){
						if(actBox.isEnabled())
							svcFlow.notifyNoWaitApproved(actBox, info);
					}else{
						svcFlow.notifyApproved(actBox, info);
					}
				} catch ( Exception e1 ) {
					throw e1;
				} finally {
					svcFlow.destroy();				
				}	
				commitTran();
				afterExec(actBox);
			}
		} catch ( Exception e ) {
			rollbackTran();
			throw createException("approve of actionBox data failed.","RDB000-E", e);
		}
	}

	/**
	 * Empty hook for subclasses. It runs after updateFinish and before the flow is notified, and
	 * also on the no-wait path of requestActBox.
	 */
	protected void endApproveActBox(SvcFloActBoxBean actBox, SvcFloReqInfo info) throws Exception {
		
	}
	
	/**
	 * Builds the request info from the rejecting action and its memo text, then runs the full
	 * reject sequence.
	 */
	public void rejectActBox(SvcFloActBoxBean actBox, SvcFloActBean act) throws Exception {
		SvcFloReqInfo info = new SvcFloReqInfo(act,act.getActMemm().getString());
		rejectActBox(actBox,info);
	}
	
	/**
	 * Reject sequence for the box's flow. It marks the flow rejected, re-requests this box with
	 * the reject flag, finishes the flow-level reject, sets the under-reject flag and finishes the
	 * request. A box without a parent flow is ignored.
	 */
	void rejectActBox(SvcFloActBoxBean actBox, SvcFloReqInfo info) throws Exception {
		sysLog.debugWrite(new StringBuilder("SvcFloActBox : rejectActBox (").append(actBox.getFlwCode().getString()).append(", ").append(actBox.getAcbNumb().getString()).append(")").toString());
		SvcFlowBean flow = actBox.getParent();
		if(flow != null){
			SvcFlow svc = SvcFlowFactory.create(context);
			try {
				beginTran();
				svc.rejectFlow(flow,actBox,info);
				// requestActBox requires the box status to be ACB_STA_NONE at this point, or it
				// throws SVC104-E, unless the box's ABB flag sends it to omit.
				requestActBox(actBox, info,true);
				svc.finishRejectFlow(flow,actBox,info);
				
				flow.setUnderReject(true);
				finishRequestActBox(actBox,info);
	
				commitTran();
			} catch ( Exception e ) {
				rollbackTran();
				throw createException("reject ActBox failed.","RDB000-E", e);
			} finally {
				svc.destroy();
			}
		}	
	}

	/**
	 * Rejects actions from last to first. For type 0 the range runs from the sender's index (when
	 * the sender is in this box) down to the target's index (when the target is in this box). Type
	 * 0 therefore needs info to carry a sender.
	 */
	void rejectActBox(SvcFloActBoxBean actBox, SvcFloActBean target, SvcFloReqInfo info) throws Exception {
		try {
			beginTran();
			SvcFloActBean sender = info.getSender();
			int appType = actBox.getApproveType();
			if ( appType == 0 ) {
				int fromIndex = actBox.getActionSize() - 1;
				int toIndex = 0;
				if ( actBox.equals(sender.getParent()) ) {
					fromIndex = sender.getIndex();
				}
				if ( target != null && actBox.equals(target.getParent()) ) {
					toIndex = target.getIndex();
				}

				// Example: with five actions, sender at index 3 and target at index 1 in this box,
				// actions 3, 2 and 1 are rejected. With both outside the box, actions 4 down to 0
				// are rejected.
				for ( int i = fromIndex ; i >= toIndex ; i-- ) {
					SvcFloActBean act = actBox.getAction(i);
					act.reject(context, target, info);
				}
			} else {
				for ( int i = actBox.getActionSize() - 1 ; i >= 0 ; i-- ) {
					SvcFloActBean act = actBox.getAction(i);
					act.reject(context, target, info);
				}
			}
			commitTran();
		} catch ( Exception e ) {
			rollbackTran();
			throw createException("reject actbox failed.","RDB000-E", e);
		}
	}

	/**
	 * Mirrors rejectActBox's index range but calls finishReject on each action.
	 */
	void finishRejectActBox(SvcFloActBoxBean actBox, SvcFloActBean target, SvcFloReqInfo info) throws Exception {
		sysLog.debugWrite( new StringBuilder("SvcFloActBox : finishRejectActBox (").append(actBox.getFlwCode().getString()).append(", ").append(actBox.getAcbNumb().getString()).append(")").toString());
		SvcFloAct svcAct = createActionService();
		try {
			beginTran();
			SvcFloActBean sender = info.getSender();
			int appType = actBox.getApproveType();
			if ( appType == 0 ) {
				int fromIndex = actBox.getActionSize() - 1;
				int toIndex = 0;
				if ( actBox.equals(sender.getParent()) ) {
					fromIndex = sender.getIndex();
				}
				if ( target != null && actBox.equals(target.getParent()) ) {
					toIndex = target.getIndex();
				}
				// With /common/rejectallmail enabled, the lower bound is reset to 0, so
				// finishReject reaches every action from the sender's index down to the first.
				if(context.getProperty().getBoolean("/common/rejectallmail", false)){
					toIndex = 0;
				}

				for ( int i = fromIndex ; i >= toIndex ; i-- ) {
					SvcFloActBean act = actBox.getAction(i);
					act.finishReject(context, target, info);
				}
			} else {
				for ( int i = actBox.getActionSize() - 1 ; i >= 0 ; i-- ) {
					SvcFloActBean act = actBox.getAction(i);
					act.finishReject(context, target, info);
				}
			}
			commitTran();
		} catch ( Exception e ) {
			rollbackTran();
			throw createException("finish reject actbox failed.","RDB000-E", e);
		} finally {
			svcAct.destroy();
		}
	}


	/**
	 * Cancels every action, then clears FIN_FLAG to "0" and rewrites the whole box row. Exactly
	 * one row must be updated.
	 */
	void cancelActBox(SvcFloActBoxBean actBox, SvcFloActBean sender, SvcFloReqInfo info) throws Exception {
		sysLog.debugWrite(new StringBuilder("SvcFloActBox : cancelActBox (").append(actBox.getFlwCode().getString()).append(", ").append(actBox.getAcbNumb().getString()).append(")").toString());
		try {
			beginTran();
			Enumeration ea = actBox.getActions();
			while ( ea.hasMoreElements() ) {
				SvcFloActBean act = (SvcFloActBean) ea.nextElement();
				act.cancel(context, sender, info);
			}

			actBox.getFinFlag().setString("0");
			DocWhere where = new DocWhere(context);
			where.and(new DocWhereCompare(context,DocWhereCompare.EQ, actBox.getFlwCode()));
			where.and(new DocWhereCompare(context,DocWhereCompare.EQ, actBox.getAcbNumb()));
			DocDbRowData actBoxData = actBox.getActBoxData();
			String acbTblName = SvcFlow.getTableName(actBox.getParent(), "T_ACB");
			int updCount = update(actBoxData, acbTblName, where);
			checkUpdateCount(1, updCount, acbTblName);
			commitTran();
		} catch ( Exception e ) {
			rollbackTran();
			throw createException("cancel of actionBox data failed.","RDB000-E", e);
		}
	}
	
	/**
	 * Runs finishCancel on every action in one transaction.
	 */
	void finishCancelActBox(SvcFloActBoxBean actBox, SvcFloActBean sender, SvcFloReqInfo info) throws Exception{
		sysLog.debugWrite(new StringBuilder("SvcFloActBox : finishCancelActBox (").append(actBox.getFlwCode().getString()).append(", ").append(actBox.getAcbNumb().getString()).append(")").toString());
		try {
			beginTran();
			Enumeration ea = actBox.getActions();
			while ( ea.hasMoreElements() ) {
				SvcFloActBean act = (SvcFloActBean) ea.nextElement();
				act.finishCancel(context, sender, info);
			}
			commitTran();
		} catch ( Exception e ) {
			rollbackTran();
			throw createException("finish cancel of actionBox data failed.","RDB000-E", e);
		}
	}

	
	/**
	 * Omits the box, then reports it to the flow as approved so the flow can move past it.
	 */
	protected void omitActBox(SvcFloActBoxBean actBox, SvcFloReqInfo info) throws Exception{
		sysLog.debugWrite(new StringBuilder("SvcFloActBox : omitActBox (").append(actBox.getFlwCode().getString()).append(", ").append(actBox.getAcbNumb().getString()).append(")").toString());
		try {
			beginTran();
			omitActBox(actBox);

			SvcFlow svcFlow = SvcFlowFactory.create(context);
			try {
				svcFlow.notifyApproved(actBox, info);
			} finally {
				svcFlow.destroy();				
			}

			commitTran();
		} catch ( Exception e ) {
			rollbackTran();
			throw createException("omit of actionBox data failed.","RDB000-E", e);
		}
	}

	/**
	 * Omits every action. When the parent flow is already finished, the box row is first rewritten
	 * with FIN_FLAG "1", and exactly one row must be updated.
	 */
	void omitActBox(SvcFloActBoxBean actBox) throws Exception{
		sysLog.debugWrite(new StringBuilder("SvcFloActBox : omitActBox (").append(actBox.getFlwCode().getString()).append(", ").append(actBox.getAcbNumb().getString()).append(")").toString());
		try {
			beginTran();

			if(actBox.getParent().isFinished()){
				actBox.getFinFlag().setString("1");
				DocWhere where = new DocWhere(context);
				where.and(new DocWhereCompare(context,DocWhereCompare.EQ, actBox.getFlwCode()));
				where.and(new DocWhereCompare(context,DocWhereCompare.EQ, actBox.getAcbNumb()));
				String acbTblName = SvcFlow.getTableName(actBox.getParent(), "T_ACB");
				int updCount = update(actBox.getActBoxData(), acbTblName, where);
				checkUpdateCount(1, updCount, acbTblName);
			}
			
			Enumeration e = actBox.getActions();
			while ( e.hasMoreElements() ) {
				SvcFloActBean act = (SvcFloActBean) e.nextElement();
				act.omit(context);
			}

			commitTran();
		} catch ( Exception e ) {
			rollbackTran();
			throw createException("omit of actionBox data failed.","RDB000-E", e);
		}
	}

	/**
	 * Skips every action in one transaction, whatever its status.
	 */
	void skipActBox(SvcFloActBoxBean actBox) throws Exception {
		sysLog.debugWrite(new StringBuilder("SvcFloActBox : skipActBox (").append(actBox.getFlwCode().getString()).append(", ").append(actBox.getAcbNumb().getString()).append(")").toString());
		try {
			beginTran();
			Enumeration e = actBox.getActions();
			while ( e.hasMoreElements() ) {
				SvcFloActBean act = (SvcFloActBean) e.nextElement();
				act.skip(context);
			}
			commitTran();
		} catch ( Exception e ) {
			rollbackTran();
			throw createException("skip of actionBox data failed.","RDB000-E", e);
		}
	}

	/**
	 * Called back by an action on approval. It re-runs approveActBox on the sender's parent box,
	 * which decides whether that box is now complete.
	 */
	void notifyApproved(SvcFloActBean sender, SvcFloReqInfo info) throws Exception {
		sysLog.debugWrite(new StringBuilder("SvcFloActBox : notifyApproved (").append(sender.getFlwCode().getString()).append(", ").append(sender.getAcbNumb().getString()).append(", ").append(sender.getActNumb().getString()).append(")").toString());
		approveActBox(sender.getParent(), info);
	}

	/**
	 * Forwards the request class and stamp to the flow service for the box's owner flow.
	 */
	protected final void updateRequest(SvcFloActBoxBean actBox, String reqClas, String rrfStam) throws Exception {
		sysLog.debugWrite(new StringBuilder("SvcFloAct : updateRequest (").append(actBox.getFlwCode().getString()).append(", ").append(actBox.getAcbNumb().getString()).append(")").toString());
		SvcFlowBean flow = actBox.getOwner();
		SvcFlow svcFlow = SvcFlowFactory.create(context);
		try {
			svcFlow.updateRequest(flow, reqClas, rrfStam);
		} finally {
			svcFlow.destroy();
		}
	}
	
	protected void updateFinish(SvcFloActBoxBean actBox) throws Exception {
		updateFinish(actBox, false);		
	}

	/**
	 * Sets FIN_FLAG to "1" on the bean and writes only that column through a one-column table.
	 * Unless forced, it does nothing when isFinishedFlow is false. The beforeUpdateFinish hook
	 * runs inside the same transaction before the write.
	 */
	protected void updateFinish(SvcFloActBoxBean actBox , boolean forced) throws Exception {
		if(!forced && !isFinishedFlow(actBox)) return;
		try {
			beginTran();

			beforeUpdateFinish(actBox);
			
			DocWhere where = new DocWhere(context);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, actBox.getFlwCode()));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, actBox.getAcbNumb()));
			actBox.getFinFlag().setString("1");
			String[] cols = new String[1];
			cols[0] = "FIN_FLAG";
			DocDbTable table = new DocDbTable(context, cols);
			table.addRowData();
			DocDbRowData data = table.getRowInfomation();
			data.setString("FIN_FLAG", actBox.getFinFlag().getString());
			// updateMultiRecord is used here, and no update count is checked, unlike the
			// single-row updates elsewhere.
			updateMultiRecord(data, SvcFlow.getTableName(actBox.getOwner(), "T_ACB"), where);
			commitTran();
		} catch ( Exception e ) {
			rollbackTran();
			throw createException("update finish of actionBox failed.", "RDB000-E", e);
		}
	}

	/**
	 * Requests actions that were added to a box already running. A box with ABB flag "1" is
	 * omitted instead, and any status other than ACB_STA_RUN throws SVC105-E.
	 */
	void addRequestActBox(SvcFloActBoxBean actBox, SvcFloReqInfo info) throws Exception {
		sysLog.debugWrite(new StringBuilder("SvcFloActBox : addRequestActBox (").append(actBox.getFlwCode().getString()).append(", ").append(actBox.getAcbNumb().getString()).append(")").toString());
		
		String abbFlag = actBox.getAbbFlag().getString();
		if(abbFlag.equals("1")){
			
			omitActBox(actBox, info);
			return;			
		}
		
		if(actBox.getStatus() != DocConsts.ACB_STA_RUN){
			throw new DocSvcException("SVC105-E");
		}
		try {
			beginTran();
			int appType = actBox.getApproveType();
			// Type 0 requests nothing here; under sequential approval, approveActBox requests the
			// next ACT_STA_NONE action later.
			if ( appType != 0 ) {
				
				// NONE actions are counted first so each one can be told whether it is the first
				// or last among them. For example, statuses FIN, NONE, NONE give the second action
				// (true,false) and the third (false,true).
				int noneSize = 0;
				Enumeration e = actBox.getActions();
				while ( e.hasMoreElements() ) {
					SvcFloActBean act = (SvcFloActBean) e.nextElement();
					if ( act.getStatus() == DocConsts.ACT_STA_NONE ) {
						noneSize++;
					}
				}
				
				int noneCount = 0;
				Enumeration e1 = actBox.getActions();
				while ( e1.hasMoreElements() ) {
					SvcFloActBean act = (SvcFloActBean) e1.nextElement();

					if ( act.getStatus() == DocConsts.ACT_STA_NONE ) {
						// For box class "30" the action must be a SvcFloDisActBean, or the cast
						// fails.
						if (actBox.getAcbClas().getString().equals("30")) {
							((SvcFloDisActBean)act).request(context, info, false, noneCount==0 , noneCount == noneSize - 1);							
						}else{
							act.request(context, info, false);	
						}
						noneCount++;
						
					}
				}
			}

			commitTran();	
		} catch ( Exception e ) {
			rollbackTran();
			throw createException("addRequest of actionBox data failed.","RDB000-E", e);
		}
	}

	/**
	 * Saves a running box after actions were added. It only acts on a box in edit status with
	 * status ACB_STA_RUN. It does not delete existing action rows, and it inserts the box row only
	 * when the update affects zero rows.
	 */
	void addUpdateActBox(SvcFloActBoxBean actBox) throws Exception {
		sysLog.debugWrite(new StringBuilder("SvcFloActBox : addUpdateActBox (").append(actBox.getFlwCode().getString()).append(", ").append(actBox.getAcbNumb().getString()).append(")").toString());
		if ( !actBox.isEditStatus() ) return;

		if ( actBox.getStatus() != DocConsts.ACB_STA_RUN ) return;

		SvcFloAct svcAct = createActionService();
		try {
			beginTran();
			DocWhere where = new DocWhere(context);
			where.and(new DocWhereCompare(context,DocWhereCompare.EQ, actBox.getFlwCode()));
			where.and(new DocWhereCompare(context,DocWhereCompare.EQ, actBox.getAcbNumb()));
			DocDbRowData actBoxData = actBox.getActBoxData();
			String acbTblName = SvcFlow.getTableName(actBox.getParent(), "T_ACB");
			if(update(actBoxData, acbTblName, where) == 0){
				int updCount = insert(actBoxData, acbTblName);
				checkUpdateCount(1, updCount, acbTblName);				
			}

			String flwCode = actBox.getFlwCode().getString();
			int acbNumb = ((DocValueInteger)actBox.getAcbNumb()).getValue();

			Vector actList = actBox.getActList();
			int actNumb = 1;
			// Started actions keep their numbers, and numbering continues after the last one seen.
			// For example, FIN#1, FIN#2, NONE, NONE numbers the new actions 3 and 4, while FIN#1,
			// NONE, FIN#4, NONE gives 2 and 5.
			for ( int i = 0 ; i < actList.size() ; i++ ) {
				SvcFloActBean act = (SvcFloActBean) actList.elementAt(i);
				if (act.getStatus() != DocConsts.ACT_STA_NONE) {
					actNumb = ((DocValueInteger)act.getActNumb()).getValue();
					actNumb ++;
					continue;
				}
				act.getFlwCode().setString(flwCode);
				((DocValueInteger)act.getAcbNumb()).setValue(acbNumb);
				((DocValueInteger)act.getActNumb()).setValue(actNumb);
				actNumb++;
				act.update(context,false);
			}
			commitTran();
		} catch ( Exception e ) {
			rollbackTran();
			throw createException("add update of action box data failed.","RDB000-E", e);
		} finally {
			svcAct.destroy();
		}
	}

	/**
	 * Deploys the next runnable actions, but only while the box status is ACB_STA_RUN.
	 */
	void addDeployActBox(SvcFloActBoxBean actBox) throws Exception {
		sysLog.debugWrite(new StringBuilder("SvcFloActBox : addDeployActBox (").append(actBox.getFlwCode().getString()).append(", ").append(actBox.getAcbNumb().getString()).append(")").toString());
		
		if(actBox.getStatus() != DocConsts.ACB_STA_RUN){
			return;
		}
		Vector list = actBox.getNextRunActions();
		Enumeration e = list.elements();
		while ( e.hasMoreElements() ) {
			SvcFloActBean act = (SvcFloActBean) e.nextElement();
			act.deploy(context);
		}
	}

	/**
	 * Runs the user-selection check on every action unless the box is already performed.
	 */
	void checkUsrSelectActBox(SvcFloActBoxBean actBox) throws Exception {
		sysLog.debugWrite(new StringBuilder("SvcFloActBox : checkUsrSelectActBox (").append(actBox.getFlwCode().getString()).append(", ").append(actBox.getAcbNumb().getString()).append(")").toString());

		if(actBox.isPerformed()) return;	

		List actList = actBox.getActList();
		Iterator i = actList.iterator();
		while(i.hasNext()){
			SvcFloActBean act =  (SvcFloActBean)i.next();
			act.checkUsrSelect(context);
		}
	}

	/**
	 * Condition used by updateFinish when not forced. By default it asks whether the owner flow is
	 * finished, and subclasses may override it.
	 */
	protected boolean isFinishedFlow(SvcFloActBoxBean actBox) throws Exception {
		return actBox.getOwner().isFinished();
	}
	
	protected void beforeUpdateFinish(SvcFloActBoxBean actBox) throws Exception {}

	/**
	 * Starts a box whose status must be ACB_STA_NONE, otherwise it throws SVC104-E. An ABB flag of
	 * "1" omits the box instead, which also notifies the flow.
	 */
	private void requestActBox(SvcFloActBoxBean actBox, SvcFloReqInfo info, boolean rjflg) throws Exception {
		sysLog.debugWrite(new StringBuilder("SvcFloActBox : requestActBox (").append(actBox.getFlwCode().getString()).append(", ").append(actBox.getAcbNumb().getString()).append(")").toString());
		
		String abbFlag = actBox.getAbbFlag().getString();
		if(abbFlag.equals("1")){
			omitActBox(actBox, info);	
			return;
		}
		
		if(actBox.getStatus() != DocConsts.ACB_STA_NONE){
			throw new DocSvcException("SVC104-E");
		}
		try {
			beginTran();

			onBeginRequestActBox(actBox, info, rjflg);

			// A box with no actions is approved at once. Each branch of approveActBox finds
			// nothing to wait on and goes straight to finishing.
			if(actBox.getActionSize() <= 0){
				approveActBox(actBox, info);
				commitTran();
				return;
			}
			
			
			int appType = actBox.getApproveType();
			
			// Type 0 requests only the first action. approveActBox requests each following one as
			// the previous approves. For box class "30", the reject flag is not passed.
			if ( appType == 0 ) {

				SvcFloActBean act = actBox.getAction(0);
				if (actBox.getAcbClas().getString().equals("30")) {
					((SvcFloDisActBean)act).request(context, info , false ,true, true);
				}else{
					act.request(context, info, false ,rjflg);		
				}
			} else {
				// Other types request every action at once. For class "30" the position count
				// gives first and last flags, for example count 1 of 3 is first and count 3 is
				// last.
				int count = 1;
				Enumeration e = actBox.getActions();
				while ( e.hasMoreElements() ) {
					SvcFloActBean act = (SvcFloActBean) e.nextElement();

					if (actBox.getAcbClas().getString().equals("30")) {
						((SvcFloDisActBean)act).request(context, info , false ,count==1, count==actBox.getActionSize());							
					}else{
						act.request(context, info, false,rjflg);
					}
					count++;
				}
			}

			// A no-wait box tells the flow it is approved right after its actions are requested,
			// so the flow moves on without waiting for them.
			if(actBox.isNoWait()){
				endApproveActBox(actBox, info);
				
				SvcFlow svcFlow = SvcFlowFactory.create(context);
				try {
					svcFlow.notifyApproved(actBox, info);
				} catch ( Exception e ) {
					throw e;
				} finally {
					svcFlow.destroy();				
				}
			}
			commitTran();
			
		} catch ( Exception e ) {
			rollbackTran();
			throw createException("request of actionBox data failed.","RDB000-E", e);
		}
	}
	
	/**
	 * Runs the box's END_EXEC command as an external process, with the flow code and box number as
	 * arguments. A failure reported by getException is only logged, so it never rolls back the
	 * approval.
	 */
	private void afterExec(SvcFloActBoxBean actBox) throws Exception {
		if(actBox.getEndExec() != null && actBox.getEndExec().getString() != null && actBox.getEndExec().getString().length() > 0){
			List<String> commandList = Arrays.asList(new String[]{ actBox.getEndExec().getString(), actBox.getFlwCode().getString(), actBox.getAcbNumb().getString() });
			// A command containing ".bat" at an index above 0, in any letter case, is wrapped as
			// cmd.exe /c. For example, "post.BAT" becomes [cmd.exe, /c, post.BAT, flowCode,
			// boxNumber].
			if (actBox.getEndExec().getString().toLowerCase().lastIndexOf(".bat") > 0) {
				commandList = Arrays.asList(new String[]{ "cmd.exe", "/c", actBox.getEndExec().getString(), actBox.getFlwCode().getString(), actBox.getAcbNumb().getString() });
			}
			sysLog.debugWrite(new StringBuilder("Runtime.exec COMMAND = ").append(commandList.toString()).toString());
			UtlExecute utlExecute = new UtlExecute(); 
			// Waiting is on by default. The check interval (default 10 s) and the maximum wait
			// (default 1800 s) are multiplied by 1000, so the defaults are 10000 and 1800000. When
			// waiting is disabled, none of these four settings are applied.
			if (context.getProperty().getBoolean("/acbafterexec/endwait/enabled", true)) {
				utlExecute.setSleepTime(context.getProperty().getInteger("/acbafterexec/endwait/checkinterval", 10) * 1000);
				utlExecute.setWaitTime(context.getProperty().getInteger("/acbafterexec/endwait/wait", 1800) * 1000);
				utlExecute.setIsExeSync(true);
				utlExecute.setIsExeDestory(true);
			}
			utlExecute.setCommand(commandList.toArray(new String[0]));
			utlExecute.start();
			Exception e = utlExecute.getException();
			if(e != null)
				sysLog.errorWrite(new StringBuilder("updateFinish END_EXEC error COMMAND =").append(commandList.toString()).toString(),e);
		}
	}
	
	/**
	 * Empty hook run inside the request transaction, after the status checks and before any action
	 * is requested.
	 */
	protected void onBeginRequestActBox(SvcFloActBoxBean actBox, SvcFloReqInfo info, boolean rjflg) throws Exception {
		
	}
	
	/**
	 * Selects a box's actions ordered by ACT_NUMB from the fixed V_FLOACT name, not from the
	 * flow-specific name that getActInfo uses. The keys are built from the given strings.
	 */
	@Deprecated
	public DocDbTable getActInfoNoCache(String flwCode, String acbNumb) throws Exception {
		DocValueInterface docFlwCode = context.createValue("FLW_CODE");
		docFlwCode.setString(flwCode);
		DocValueInterface docAcbNumb = context.createValue("ACB_NUMB");
		docAcbNumb.setString(acbNumb);
		
		DocWhere where = new DocWhere(context);
		where.and( new DocWhereCompare(context,DocWhereCompare.EQ, docFlwCode));
		where.and( new DocWhereCompare(context,DocWhereCompare.EQ, docAcbNumb));
		DocOrder order = new DocOrder(context);
		order.add("ACT_NUMB");
		DocDbTable table = new DocDbTable(context, "V_FLOACT");
		select(table, table.getTableName(), where, null , order);
		return table;
	}

	/**
	 * Looks up one resource key in the resource bundle of each company-supported locale and joins
	 * the values into one CSV line. There is one item per locale, in the order the locale list
	 * returns them.
	 */
	private final String getDefaultString(DocContext context, String acbResInitName) {
		SupportedLocales supportedLocales = SupportedLocales.getInstance();
		SupportedLocales compLocales = UtilMultiLang.getSupportedLocalesByCompany(supportedLocales, context);

		UtlCsvLine csvLine = new UtlCsvLine();
		for(int i = 0; i < compLocales.size(); i++) {
			csvLine.addItem(context.getResource(context.getLocale(compLocales.get(i).getLanguage())).getValue(acbResInitName));
		}

		return csvLine.getLine();
	}
	
}
