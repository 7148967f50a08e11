/*
 * Strategy contract: each implementation appends the conditions for one filter to where. The shown
 * implementations use params for column keys, together with the search args and context.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

public interface SvcIFilterV4 {

	void addConditions(DocWhere where, IArgFilter argFilter, String[] params,
			HashMap<String, List<IArgFilter>> argRelateFilters,
			String tableOrViewName, SearchArgs sArgs, DocContext context)
			throws Exception;

}
