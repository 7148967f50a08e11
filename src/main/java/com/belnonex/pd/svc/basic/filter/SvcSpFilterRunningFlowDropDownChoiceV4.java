/*
 * Builds a group of flow-status equality tests from a drop-down choice and ANDs it into the
 * search, ignoring any join setting. The choice selects status 90 alone, 10 or 11, or all three.
 * General users are forced to the first choice when the /common/search/runningflow property is
 * false. Nothing is added when no choice was made, and a first params entry overrides the item id
 * as the key.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.model.args.ArgSpFilterRunningFlowDropDownChoice;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

public class SvcSpFilterRunningFlowDropDownChoiceV4 implements SvcIFilterV4 {

	/**
	 * These are the accepted drop-down values, and each maps to the status codes tested below.
	 */
	private static final String COMPLETED_ONLY = "COMPLETED_ONLY";						//完結のみ
	private static final String RUNNINGFLOW_ONLY = "RUNNINGFLOW_ONLY";					//完結以外
	private static final String RUNNINGFLOW_CONTAIN = "RUNNINGFLOW_CONTAIN";				//全部

	public final void addConditions(
			final DocWhere where,
    		final IArgFilter argFilter,
			final String[] params,
			final HashMap<String, List<IArgFilter>> argRelateFilters,
			final String tableOrViewName,
			final SearchArgs sArgs,
    		final DocContext context )
					throws Exception {

		if( argFilter == null || !(argFilter instanceof ArgSpFilterRunningFlowDropDownChoice)) {
			throw new RuntimeException("can't found filter (ArgSpFilterRunningFlowDropDownChoice)");
		}
		final ArgSpFilterRunningFlowDropDownChoice filter = (ArgSpFilterRunningFlowDropDownChoice)argFilter;

		if( null == filter.getValue().getValue() ||
			filter.getValue().getValue().length() == 0 ) {
			return;
		}

		String key = filter.getItem().getId();
		String runningFlowParam = filter.getValue().getValue();

		DocAccount account = context.getAccount();
		// Only accounts that are neither system administrators nor administrators are restricted.
		// The property defaults to true, so a missing setting keeps the user's choice.
		if( !account.isSysAdm() && !account.isAdm() ) {		// 一般ユーザ
			// 設定で途中フローの検索が無効なら完結のみとする
			if( !DocumalProperties.getInstance().getBoolean("/common/search/runningflow", true) ) {
				runningFlowParam = COMPLETED_ONLY;
			}
		}

		if( params != null && params.length > 0 ) {
			key = params[0];
		}

		// The alternatives are ORed inside their own DocWhere, so the group enters the outer
		// clause as one ANDed condition.
		DocWhere runningFlowWhere = new DocWhere(context);
		DocValueInterface finDocValue  = context.createValue(key, "90");
		DocValueInterface editDocValue = context.createValue(key, "10");
		DocValueInterface cmplDocValue = context.createValue(key, "11");
		// 検索設定値に応じて条件を組み立てる
		if(runningFlowParam.equals(COMPLETED_ONLY)) {
			runningFlowWhere.or( new DocWhereCompare( context, DocWhereCompare.EQ, finDocValue));
		} else if(runningFlowParam.equals(RUNNINGFLOW_ONLY)) {
			runningFlowWhere.or( new DocWhereCompare( context, DocWhereCompare.EQ, editDocValue));
			runningFlowWhere.or( new DocWhereCompare( context, DocWhereCompare.EQ, cmplDocValue));
		} else if(runningFlowParam.equals(RUNNINGFLOW_CONTAIN)) {
			runningFlowWhere.or( new DocWhereCompare( context, DocWhereCompare.EQ, finDocValue));
			runningFlowWhere.or( new DocWhereCompare( context, DocWhereCompare.EQ, editDocValue));
			runningFlowWhere.or( new DocWhereCompare( context, DocWhereCompare.EQ, cmplDocValue));
		}

		where.and(runningFlowWhere);
	}
}
