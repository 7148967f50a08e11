/*
 * Adds one equality condition on the filter's selected authority value, joined with AND or OR
 * according to getJoin. The filter must be an ArgSpFilterUserAuthority, and a first params entry
 * overrides the item id as the compared key.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.v4.model.args.ArgSpFilterUserAuthority;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

public class SvcSpFilterUserAuthorityV4 implements SvcIFilterV4 {

	public final void addConditions(
			final DocWhere where,
    		final IArgFilter argFilter,
			final String[] params,
			final HashMap<String, List<IArgFilter>> argRelateFilters,
			final String tableOrViewName,
			final SearchArgs sArgs,
    		final DocContext context )
					throws Exception {

		if( argFilter == null || !(argFilter instanceof ArgSpFilterUserAuthority)) {
			throw new RuntimeException("can't found filter (ArgSpFilterUserAuthority)");
		}
		final ArgSpFilterUserAuthority filter = (ArgSpFilterUserAuthority)argFilter;

		// A null or empty selection adds nothing, so an unset drop-down does not filter the
		// results.
		if( null == filter.getValue().getValue() ||
			filter.getValue().getValue().length() == 0 ) {
			return;
		}

		String key = filter.getItem().getId();
		if( params != null && params.length > 0 ) {
			key = params[0];
		}

		// The value string is passed as it is, and context.createValue handles its conversion to
		// the key's type.
		DocValueInterface docValue = context.createValue(key, filter.getValue().getValue());
		if( filter.getJoin().equals( EnumArgJoin.AND ) ) {
			where.and( new DocWhereCompare( context, DocWhereCompare.EQ, docValue ));
		} else {
			where.or( new DocWhereCompare( context, DocWhereCompare.EQ, docValue ));
		}
	}
}
