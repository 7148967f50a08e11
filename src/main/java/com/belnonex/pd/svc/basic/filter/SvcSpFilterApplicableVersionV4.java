/*
 * Adds one equality condition for an applicable-version filter on a key column. Nothing is added
 * when the value is null or empty, or when the check box is OFF. The condition is joined by AND or
 * OR according to the filter's join.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.v4.model.args.ArgSpFilterApplicableVersion;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

public class SvcSpFilterApplicableVersionV4 implements SvcIFilterV4 {

	public final void addConditions(DocWhere where, IArgFilter argFilter,
			String[] params, HashMap<String, List<IArgFilter>> argRelateFilters,
			String tableOrViewName, SearchArgs sArgs, DocContext context)
			throws Exception {
		if (argFilter == null
				|| !(argFilter instanceof ArgSpFilterApplicableVersion)) {
			throw new RuntimeException(
					"can't found filter (ArgSpFilterApplicableVersion)");
		}

		ArgSpFilterApplicableVersion filter = (ArgSpFilterApplicableVersion) argFilter;
		// A null or empty value adds no condition.
		if (filter.getValue().getValue() == null
				|| filter.getValue().getValue().length() == 0) {
			return;
		}

		// Only OFF suppresses the condition, so any other check state proceeds.
		if (filter.getCheck().equals(EnumArgCheckBox.OFF)) {
			// false条件
			return;
		}

		String key = filter.getItem().getId();
		// Here params[0] overrides the item id, which is the reverse of the full-text filters. For
		// example, item id "A" with params {"B"} compares column "B".
		if (params != null && params.length > 0) {
			key = params[0];
		}

		DocValueInterface docValue = context.createValue(key, filter.getValue()
				.getValue());
		// A join of AND ANDs the compare into where, and any other join ORs it.
		if (filter.getJoin().equals(EnumArgJoin.AND)) {
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
		} else {
			where.or(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
		}
	}

}
