/*
 * Adds a null or not-null test on the filter's item to the caller's where clause. getIsNull sets
 * which of the two tests is used, and the filter's join decides how it is attached.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereNull;
import com.belnonex.pd.v4.model.args.ArgSFilterNull;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

/**
 * Null検索 フィルタ
 *
 */
public class SvcFilterNullV4 implements SvcIFilterV4 {
	
	@Override
	public final void addConditions(final DocWhere where, final IArgFilter argFilter, 
			final String[] params, final HashMap<String, List<IArgFilter>> argRelateFilters, 
			final String tableOrViewName, final SearchArgs sArgs,
			final DocContext context) throws Exception {
		
		// Only ArgSFilterNull is accepted; any other filter type raises a RuntimeException that
		// names its class.
		if (!(argFilter instanceof ArgSFilterNull)) {
			throw new RuntimeException("argFilter is not ArgSFilterNull. argFilter = " + 
					(argFilter.getClass()).getName());
		}
		ArgSFilterNull filter = (ArgSFilterNull)argFilter;
		
		DocWhereNull w = new DocWhereNull(context, filter.getItem().getId(), filter.getIsNull());
		
		// Any join other than AND is applied with OR.
		if (filter.getJoin().equals(EnumArgJoin.AND)) {
			where.and(w);
		} else {
			where.or(w);
		}
	}
}
