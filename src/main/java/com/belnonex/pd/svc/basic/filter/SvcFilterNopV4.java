/*
 * Implements the filter interface with an empty addConditions, so the where clause passed in is
 * left unchanged whatever arguments arrive; it can fill a place where a filter is required but no
 * condition is wanted.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

/**
 * 何もしないフィルタ
 *
 */
public class SvcFilterNopV4 implements SvcIFilterV4 {
	
	@Override
	public final void addConditions(final DocWhere where, final IArgFilter argFilter, 
			final String[] params, final HashMap<String, List<IArgFilter>> argRelateFilters, 
			final String tableOrViewName, final SearchArgs sArgs,
			final DocContext context) throws Exception {

	}
}
