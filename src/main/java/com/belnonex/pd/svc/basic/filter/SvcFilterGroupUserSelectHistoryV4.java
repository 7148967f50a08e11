/*
 * Narrows user or group pick lists to entries that appear in the logged-in user's T_UGH history.
 * The interface method checks the filter type and applies the condition only when its check is ON.
 * The static method maps the given view to its key column and ANDs one EXISTS subquery bound to
 * the user code.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.v4.model.args.ArgSpFilterGroupUserSelectHistory;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ユーザ、グループ一覧選択履歴（V4用）<br>
 * 選択チェックがONの場合のみ、フィルタを追加する。<br>
 * 自身の選択履歴に存在するユーザ、または、グループのみを対象とするフィルタを追加する。
 */
public class SvcFilterGroupUserSelectHistoryV4 implements SvcIFilterV4 {
	public static final void addConditions(DocWhere where, String tableOrViewName, DocContext context) throws Exception {

		String item = null;
		// Only V_SELUSR and V_SELGRP are accepted, mapped to USR_CODE and GRP_CODE; any other name
		// throws before any SQL is built. Example: V_SELGRP gives "T_UGH.COM_UGCD =
		// V_SELGRP.GRP_CODE".
		if (tableOrViewName.equals("V_SELUSR")) {
			item = "USR_CODE";
		} else if (tableOrViewName.equals("V_SELGRP")) {
			item = "GRP_CODE";
		} else {
			throw new RuntimeException("Illegal tableOrViewName (" + tableOrViewName + ")");
		}

		ArrayList<DocValueInterface> sqlParams = new ArrayList<DocValueInterface>();
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append(" exists");
		sb.append(" ( select 'x' from T_UGH");
		sb.append(" where T_UGH.COM_UGCD = ").append(tableOrViewName).append(".").append(item);
		sb.append(" and T_UGH.USR_CODE = ? )");

		sb.append(" )");
		// The single placeholder takes the user code.
		sqlParams.add(context.createValue("USR_CODE", context.getAccount().getUserCode()));
		where.and(new DocWhereText(context, sb.toString(), sqlParams));
	}

	@Override
	public final void addConditions(DocWhere where,
			IArgFilter argFilter,
			String[] params,
			HashMap<String, List<IArgFilter>> argRelateFilters,
			String tableOrViewName, 
			SearchArgs sArgs,
			DocContext context) throws Exception {

		// Filter型の整合性を確認する。
		if (argFilter == null || !(argFilter instanceof ArgSpFilterGroupUserSelectHistory)) {
			throw new RuntimeException("can't found filter (ArgSpFilterRequested)");
		}
		ArgSpFilterGroupUserSelectHistory filter = (ArgSpFilterGroupUserSelectHistory) argFilter;

		// When the check is not ON nothing is added; the view name comes from tableOrViewName, not
		// from params.
		if (filter.getCheck().equals(EnumArgCheckBox.ON)) {
			addConditions(where, tableOrViewName, context);
		}
	}

}
