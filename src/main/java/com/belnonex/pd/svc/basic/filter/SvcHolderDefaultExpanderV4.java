/*
 * Expands a filter holder by sending each child filter, and then each child holder, back through
 * SvcFilterManagerV4 into one fresh DocWhere. That DocWhere is ANDed into the caller's where only
 * if some child added a condition. Nested holders are expanded recursively through the manager.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.IArgFilterHolder;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

public class SvcHolderDefaultExpanderV4 implements SvcIFilterV4 {

	public final void addConditions(DocWhere where, IArgFilter argFilter,
			String[] params, HashMap<String, List<IArgFilter>> argRelateFilters,
			String tableOrViewName, SearchArgs sArgs, DocContext context)
			throws Exception {
		if (!(argFilter instanceof IArgFilterHolder)) {
			throw new RuntimeException(
					"argFilter is not IArgFilterHolder. argFilter = "
							+ argFilter.getClass().getName());
		}

		DocWhere w = new DocWhere(context);
		IArgFilterHolder filterHolder = (IArgFilterHolder) argFilter;
		List<IArgFilter> filters = filterHolder.getFilters();
		// Null child lists are skipped instead of failing.
		if (filters != null) {
			for (int i = 0; i < filters.size(); i++) {
				SvcFilterManagerV4.getInstance().addArgumentConditions(w,
						tableOrViewName, filters.get(i), sArgs, context);
			}
		}
		List<IArgFilterHolder> holders = filterHolder.getHolders();
		if (holders != null) {
			for (int i = 0; i < holders.size(); i++) {
				// Child holders go through the manager again, so each level of nesting is expanded
				// the same way.
				SvcFilterManagerV4.getInstance().addArgumentConditions(w,
						tableOrViewName, holders.get(i), sArgs, context);
			}
		}
		if (!w.isEmpty()) {
			where.and(w);
		}
	}
}
