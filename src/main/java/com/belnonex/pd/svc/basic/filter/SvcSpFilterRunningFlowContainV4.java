/*
 * Adds a flow-status equality condition to the search when the contain-running-flow checkbox is
 * off, so an unchecked search keeps to a single status. The filter must be an
 * ArgSpFilterRunningFlowContain. A first params entry overrides the item id as the key, and
 * getJoin decides between AND and OR.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.v4.model.args.ArgSpFilterRunningFlowContain;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

public class SvcSpFilterRunningFlowContainV4 implements SvcIFilterV4 {

	public final void addConditions(
			final DocWhere where,
    		final IArgFilter argFilter,
			final String[] params,
			final HashMap<String, List<IArgFilter>> argRelateFilters,
			final String tableOrViewName,
			final SearchArgs sArgs,
    		final DocContext context )
					throws Exception {

		if( argFilter == null || !(argFilter instanceof ArgSpFilterRunningFlowContain)) {
			throw new RuntimeException("can't found filter (ArgSpFilterRunningFlowContain)");
		}
		final ArgSpFilterRunningFlowContain filter = (ArgSpFilterRunningFlowContain)argFilter;
		// The test is on OFF: an unchecked box restricts the results, while ON adds no status
		// condition here.
		if( filter.getCheck().equals( EnumArgCheckBox.OFF ) ) {
			String key = filter.getItem().getId();
			if( params != null && params.length > 0 ) {
				key = params[0];
			}

			// フローステータスが90のもののみ対象とする
			DocWhereInterface flowWhere = new DocWhereCompare( context, DocWhereCompare.EQ, context.createValue(key, "90"));
			if( filter.getJoin() == EnumArgJoin.AND ) {
				where.and(flowWhere);
			} else {
				where.or( flowWhere);
			}
		}
	}
}
