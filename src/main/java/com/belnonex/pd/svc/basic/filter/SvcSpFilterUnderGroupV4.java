/*
 * Checks that the filter is an ArgSpFilterUnderGroup and adds no condition to the WHERE clause. A
 * null filter or any other type throws a RuntimeException.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.v4.model.args.ArgSpFilterUnderGroup;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

public class SvcSpFilterUnderGroupV4 implements SvcIFilterV4 {

	/**
	 * The params, related filters, table name and search arguments are not read here.
	 */
	public final void addConditions(
			final DocWhere where,
    		final IArgFilter argFilter,
			final String[] params,
			final HashMap<String, List<IArgFilter>> argRelateFilters,
			final String tableOrViewName,
			final SearchArgs sArgs,
    		final DocContext context )
					throws Exception {

		if( argFilter == null || !(argFilter instanceof ArgSpFilterUnderGroup)) {
			throw new RuntimeException("can't found filter (ArgSpFilterUnderGroup)");
		}

		// 条件は追加しない
	}
}
