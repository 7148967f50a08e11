/*
 * Builds LIKE conditions from the split keywords of an ArgSFilterFullText over one or more
 * columns. The filter's item id is used as the only column when present; otherwise every entry of
 * params is used. For each column the keywords are combined with AND or OR per multiJoin, the
 * per-column groups are ORed together, and the whole is ANDed onto where. Example: columns C1, C2
 * and keywords x, y with AND give (C1 like x and C1 like y) or (C2 like x and C2 like y).
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.v4.model.args.ArgSFilterFullText;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

/**
 * キーワード設定（V4用）
 */
public class SvcFilterKeyWordV4 implements SvcIFilterV4 {

	@Override
	public final void addConditions(DocWhere where,
			IArgFilter argFilter,
			String[] params,
			HashMap<String, List<IArgFilter>> argRelateFilters,
			String tableOrViewName, 
			SearchArgs sArgs,
			DocContext context) throws Exception {

		// 型の整合性を確認する。
		if (!(argFilter instanceof ArgSFilterFullText)) {
			throw new RuntimeException("argFilter is not ArgSFilterFullText. argFilter = " + argFilter.getClass().getName());
		}
		ArgSFilterFullText filter = (ArgSFilterFullText) argFilter;

		// params are required only when the filter carries no item id.
		if ((params == null || params.length == 0) && (filter.getItem() == null || filter.getItem().getId() == null)) {
			throw new RuntimeException("can't found params");
		}

		// Where句追加に必要な変数類をセットする。
		String[] keys = null;
		// A non-null item id takes priority, and params are then ignored.
		if (filter.getItem() != null && filter.getItem().getId() != null) {
			keys = new String[]{filter.getItem().getId()};
		} else {
			keys = params;
		}
		DocWhere innerWhere = new DocWhere(context);
		String[] keyWords = filter.getValue().getSplitValue();

		for (int pIdx=0;pIdx<keys.length;pIdx++) {
			String key = keys[pIdx];

			DocWhere paramWhere = new DocWhere(context);
			// Each value is keyed by the current column, so every LIKE applies to that column.
			DocValueInterface[] vals = new DocValueInterface[keyWords.length];
			for (int idx=0;idx<keyWords.length;idx++) {
				vals[idx] = context.createValue(key, keyWords[idx]);
				if (filter.getMultiJoin().equals(EnumArgMultiJoin.OR)) {
					paramWhere.or(new DocWhereLike(context, vals[idx], DocWhereLike.LikeType.LIKEC));
				} else {
					paramWhere.and(new DocWhereLike(context, vals[idx], DocWhereLike.LikeType.LIKEC));
				}
			}

			// With no keywords paramWhere stays empty and no empty group is added.
			if (!paramWhere.isEmpty()) {
				innerWhere.or(paramWhere);
			}
		}

		// Nothing is ANDed when no column produced a condition.
		if (!innerWhere.isEmpty()) {
			where.and(innerWhere);
		}
	}
}
