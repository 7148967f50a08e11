/*
 * When the checkbox is on, restricts the search to records whose key equals any of the filter's
 * split values. Each value becomes an equality test ORed into a separate group, and getJoin
 * decides whether that group joins the outer clause with AND or OR. A first params entry overrides
 * the item id as the key.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.v4.model.args.ArgSpFilterRunningFlowOnly;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

public class SvcSpFilterRunningFlowOnlyV4 implements SvcIFilterV4 {

	public final void addConditions(
			final DocWhere where,
    		final IArgFilter argFilter,
			final String[] params,
			final HashMap<String, List<IArgFilter>> argRelateFilters,
			final String tableOrViewName,
			final SearchArgs sArgs,
    		final DocContext context )
					throws Exception {

		if( argFilter == null || !(argFilter instanceof ArgSpFilterRunningFlowOnly)) {
			throw new RuntimeException("can't found filter (ArgSpFilterRunningFlowOnly)");
		}
		final ArgSpFilterRunningFlowOnly filter = (ArgSpFilterRunningFlowOnly)argFilter;
		if( filter.getCheck().equals( EnumArgCheckBox.ON ) ) {
			String key = filter.getItem().getId();
			if( params != null && params.length > 0 ) {
				key = params[0];
			}

			// Each split value produces one EQ test, so two values a and b make the group key = a
			// OR key = b.
			String[] values = filter.getValue().getSplitValue();
			DocWhere flowWhere = new DocWhere(context);
			for( String value : values ) {
				flowWhere.or( new DocWhereCompare( context, DocWhereCompare.EQ, context.createValue(key, value) ));
			}
			if( filter.getJoin() == EnumArgJoin.AND ) {
				where.and(flowWhere);
			} else {
				where.or( flowWhere);
			}
		}
	}
}
