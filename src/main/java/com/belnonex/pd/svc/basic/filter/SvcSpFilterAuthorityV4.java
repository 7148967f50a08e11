/*
 * Adds one equality condition on a key column for an authority filter. The condition is skipped
 * when the value is null or equals VAL_AUTHORITY_NON. It is joined by AND or OR according to the
 * filter's join.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.v4.model.args.ArgSpFilterAuthority;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

public class SvcSpFilterAuthorityV4 implements SvcIFilterV4 {

	/**
	 * A filter value equal to this constant adds no condition.
	 */
	private static final String VAL_AUTHORITY_NON = "X";

	public final void addConditions(DocWhere where, IArgFilter argFilter,
			String[] params, HashMap<String, List<IArgFilter>> argRelateFilters,
			String tableOrViewName, SearchArgs sArgs, DocContext context)
			throws Exception {
		if (argFilter == null
				|| !(argFilter instanceof ArgSpFilterAuthority)) {
			throw new RuntimeException(
					"can't found filter (ArgSpFilterAuthority)");
		}

		ArgSpFilterAuthority filter = (ArgSpFilterAuthority) argFilter;
		// A null value is also treated as no restriction. An empty string is not, and would
		// produce an equality compare against the empty value.
		if (filter.getValue().getValue() == null
				|| filter.getValue().getValue().equals(VAL_AUTHORITY_NON)) {
			return;
		}

		String key = filter.getItem().getId();
		// A non-empty params overrides the item id with its first entry as the column key.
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
