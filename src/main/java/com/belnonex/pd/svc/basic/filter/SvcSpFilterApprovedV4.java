/*
 * When the check is ON and a key is given, adds two ANDed not-equal compares so that rows whose
 * key column holds either "31" or "90" are excluded. In every other case where is left unchanged.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.v4.model.args.ArgSpFilterApproved;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

public class SvcSpFilterApprovedV4 implements SvcIFilterV4 {

	public final void addConditions(DocWhere where, IArgFilter argFilter,
			String[] params, HashMap<String, List<IArgFilter>> argRelateFilters,
			String tableOrViewName, SearchArgs sArgs, DocContext context)
			throws Exception {
		// A null or wrongly typed filter fails at once.
		if (argFilter == null || !(argFilter instanceof ArgSpFilterApproved)) {
			throw new RuntimeException(
					"can't found filter (ArgSpFilterApproved)");
		}

		ArgSpFilterApproved filter = (ArgSpFilterApproved) argFilter;
		// The key comes only from params[0], and the item id is never used as a fallback. With no
		// params, or with the check not ON, no condition is added.
		if (filter.getCheck().equals(EnumArgCheckBox.ON) &&
				params != null && params.length > 0) {
			String key = params[0];

			// Both compares are ANDed whatever the filter's join is, so a row must differ from
			// both values.
			DocValueInterface docValue = context.createValue(key, "31");
			where.and(new DocWhereCompare(context, DocWhereCompare.NE, docValue));
			docValue = context.createValue(key, "90");
			where.and(new DocWhereCompare(context, DocWhereCompare.NE, docValue));
		}
	}
}
