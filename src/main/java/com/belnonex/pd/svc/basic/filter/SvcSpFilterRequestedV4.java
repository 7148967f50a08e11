/*
 * Limits search results to records whose key equals the logged-in account's user code, but only
 * when the requested checkbox is on. The filter must be an ArgSpFilterRequested, and when the box
 * is off nothing is added. A first entry in params overrides the item id as the key, and getJoin
 * decides between AND and OR.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.v4.model.args.ArgSpFilterRequested;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

public class SvcSpFilterRequestedV4 implements SvcIFilterV4 {

	public final void addConditions(
			final DocWhere where,
    		final IArgFilter argFilter,
			final String[] params,
			final HashMap<String, List<IArgFilter>> argRelateFilters,
			final String tableOrViewName,
			final SearchArgs sArgs,
    		final DocContext context )
					throws Exception {

		if( argFilter == null || !(argFilter instanceof ArgSpFilterRequested)) {
			throw new RuntimeException("can't found filter (ArgSpFilterRequested)");
		}
		final ArgSpFilterRequested filter = (ArgSpFilterRequested)argFilter;
		// Only ON adds a condition; any other checkbox state leaves where untouched.
		if( filter.getCheck().equals( EnumArgCheckBox.ON ) ) {
			String key = filter.getItem().getId();
			if( params != null && params.length > 0 ) {
				key = params[0];
			}

			// The compared value comes from the current account in the context, not from the
			// filter itself.
			DocValueInterface value = context.createValue(key, context.getAccount().getUserCode());
			if( filter.getJoin() == EnumArgJoin.AND ) {
				where.and( new DocWhereCompare( context, DocWhereCompare.EQ, value ));
			} else {
				where.or( new DocWhereCompare( context, DocWhereCompare.EQ, value ));
			}
		}
	}
}
