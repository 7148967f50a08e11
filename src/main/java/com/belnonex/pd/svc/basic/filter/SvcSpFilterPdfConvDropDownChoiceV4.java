/*
 * Adds one equality condition to a search WHERE clause from a drop-down filter value, and always
 * joins it with AND whatever the filter's join setting. The filter must be an
 * ArgSpFilterPdfConvDropDownChoice. A null or empty selected value adds nothing, and a first entry
 * in params replaces the item id as the compared key.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.v4.model.args.ArgSpFilterPdfConvDropDownChoice;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

public class SvcSpFilterPdfConvDropDownChoiceV4 implements SvcIFilterV4 {

	public final void addConditions(
			final DocWhere where,
    		final IArgFilter argFilter,
			final String[] params,
			final HashMap<String, List<IArgFilter>> argRelateFilters,
			final String tableOrViewName,
			final SearchArgs sArgs,
    		final DocContext context )
					throws Exception {

		// A null filter or any other filter type is rejected with a RuntimeException before
		// anything is added to where.
		if( argFilter == null || !(argFilter instanceof ArgSpFilterPdfConvDropDownChoice)) {
			throw new RuntimeException("can't found filter (ArgSpFilterRunningFlowDropDownChoice)");
		}
		final ArgSpFilterPdfConvDropDownChoice filter = (ArgSpFilterPdfConvDropDownChoice)argFilter;

		// An unselected drop-down, meaning a null or zero-length value, leaves where unchanged.
		if( null == filter.getValue().getValue() ||
			filter.getValue().getValue().length() == 0 ) {
			return;
		}

		String key = filter.getItem().getId();
		if( params != null && params.length > 0 ) {
			key = params[0];
		}

		// PDF変換アイテムの条件を追加
		DocValueInterface docValue = context.createValue(key, filter.getValue().getValue());
		{
			where.and( new DocWhereCompare( context, DocWhereCompare.EQ, docValue ));
		}
	}

}
