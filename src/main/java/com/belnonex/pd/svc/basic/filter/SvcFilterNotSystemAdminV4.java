/*
 * Restricts search results by account role. A static helper adds not-equal conditions on one
 * column, and the interface method takes that column name from the first parameter and delegates
 * to it. An account with isAdm excludes rows whose column is "0". An account that is neither isAdm
 * nor isSysAdm excludes both "0" and "1". An account with isSysAdm but not isAdm gets no
 * condition.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

/**
 * システム管理者以外のデータ検索フィルタ
 *
 */
public class SvcFilterNotSystemAdminV4 implements SvcIFilterV4 {
	
	public static final void addConditions(final DocWhere where, final String param, final DocContext context)
			throws Exception {
		// isAdm is tested first, so an account flagged as both isAdm and isSysAdm still gets the
		// "0" exclusion.
		if (context.getAccount().isAdm()) {
			DocValueInterface docValue = context.createValue(param, "0");
			where.and(new DocWhereCompare(context, DocWhereCompare.NE, docValue));
		} else if (!(context.getAccount().isSysAdm())) {
			DocValueInterface docValue = context.createValue(param, "0");
			where.and(new DocWhereCompare(context, DocWhereCompare.NE, docValue));
			// Both conditions are ANDed, so for such an account the column must differ from "0"
			// and from "1".
			docValue = context.createValue(param, "1");
			where.and(new DocWhereCompare(context, DocWhereCompare.NE, docValue));
		}
	}

	@Override
	public final void addConditions(final DocWhere where, final IArgFilter argFilter, 
			final String[] params, final HashMap<String, List<IArgFilter>> argRelateFilters, 
			final String tableOrViewName, final SearchArgs sArgs,
			final DocContext context) throws Exception {
		
		// A null or empty params array leaves the column unknown, so the call fails instead of
		// silently adding nothing.
		if (params == null || params.length == 0) {
			throw new RuntimeException("can't found params");
		} 
		final String key = params[0];
		
		addConditions(where, key, context);
	}
	
}
