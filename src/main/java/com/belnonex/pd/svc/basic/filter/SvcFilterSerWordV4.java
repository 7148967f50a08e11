/*
 * Adds LIKEC conditions for a full-text filter without the synonym or contains options. Each
 * keyword is normalised to wide upper hiragana and joined per key column by the multi-join. The
 * per-key groups are ORed, and the result is ANDed into the caller's where.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.model.args.ArgSFilterFullText;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

public class SvcFilterSerWordV4 implements SvcIFilterV4 {

	public final void addConditions(DocWhere where, IArgFilter argFilter,
			String[] params, HashMap<String, List<IArgFilter>> argRelateFilters,
			String tableOrViewName, SearchArgs sArgs, DocContext context)
			throws Exception {
		if (!(argFilter instanceof ArgSFilterFullText)) {
			throw new RuntimeException(
					"argFilter is not ArgSFilterFullText. argFilter = "
							+ argFilter.getClass().getName());
		}

		ArgSFilterFullText filter = (ArgSFilterFullText) argFilter;
		// Params may be empty only if the filter carries an item id.
		if (params == null || params.length == 0) {
			if (filter.getItem() == null || filter.getItem().getId() == null) {
				throw new RuntimeException("can't found params");
			}
		}
		String[] keys = null;
		// The item id wins over params, and params serve as keys only when no id is set.
		if (filter.getItem() != null && filter.getItem().getId() != null) {
			keys = new String[] { filter.getItem().getId() };
		} else {
			keys = params;
		}

		DocWhere innerWhere = new DocWhere(context);
		String[] keyWords = filter.getValue().getSplitValue();
		for (int pIdx = 0; pIdx < keys.length; pIdx++) {
			String key = keys[pIdx];
			DocWhere paramWhere = new DocWhere(context);
			DocValueInterface[] vals = new DocValueInterface[keyWords.length];
			for (int idx = 0; idx < keyWords.length; idx++) {
				vals[idx] = context.createValue(key,
						UtlString.toWideUpperHiragana(keyWords[idx]));
				// OR lets any keyword match. Any other multi-join requires every keyword to match.
				if (filter.getMultiJoin().equals(EnumArgMultiJoin.OR)) {
					paramWhere.or(new DocWhereLike(context, vals[idx],
							DocWhereLike.LikeType.LIKEC));
				} else {
					paramWhere.and(new DocWhereLike(context, vals[idx],
							DocWhereLike.LikeType.LIKEC));
				}
			}
			// Keys that produced no condition, such as when there are no keywords, are dropped.
			if (!paramWhere.isEmpty()) {
				innerWhere.or(paramWhere);
			}
		}
		// The whole group is ANDed into where only when it is non-empty, so no keyword leaves
		// where unchanged.
		if(!innerWhere.isEmpty()){
			where.and(innerWhere);
		}
	}

}
