/*
 * Handles a simple filter on the filter's item column. It builds one value per split keyword, then
 * adds either equality compares or LIKE conditions. The filter's multi-join combines several
 * values inside a group, and its join decides whether that group is ANDed or ORed into the
 * caller's where.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocFormInfoString;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

public class SvcFilterSimpleV4 implements SvcIFilterV4 {

	public final void addConditions(DocWhere where, IArgFilter argFilter,
			String[] params, HashMap<String, List<IArgFilter>> argRelateFilters,
			String tableOrViewName, SearchArgs sArgs, DocContext context)
			throws Exception {
		if (!(argFilter instanceof ArgSFilter)) {
			throw new RuntimeException(
					"argFilter is not ArgSFilter. argFilter = "
							+ argFilter.getClass().getName());
		}

		ArgSFilter filter = (ArgSFilter) argFilter;
		String[] keyWords = filter.getValue().getSplitValue();
		// An empty split value becomes one null slot so that vals always has at least one entry.
		// The LIKE branch below skips that entry when its string is null or empty.
		if (keyWords.length == 0) {
			keyWords = new String[1];
		}
		DocValueInterface[] vals = new DocValueInterface[keyWords.length];
		for (int i = 0; i < keyWords.length; i++) {
			DocValueInterface docVal = context.createValue(filter.getItem()
					.getId());
			// For string-typed items, the half-kana permission is set on the type info before the
			// keyword is stored. Other types are created directly from the keyword.
			if (docVal.getTypeInfo() instanceof DocFormInfoString) {
				((DocFormInfoString) docVal.getTypeInfo()).setHalfKanaPerm(true);
				docVal.setString(keyWords[i]);
				vals[i] = docVal;
			} else {
				vals[i] = context.createValue(filter.getItem().getId(),
						keyWords[i]);
			}
		}
		if (filter.getCond().equals(EnumArgCond.EQ)) {
			// With several values the compares are grouped. Here a multi-join of AND gives AND,
			// and every other setting gives OR.
			if (1 < vals.length) {
				DocWhere w = new DocWhere(context);
				for (int i = 0; i < vals.length; i++) {
					if (filter.getMultiJoin().equals(EnumArgMultiJoin.AND)) {
						w.and(new DocWhereCompare(context,
								DocWhereCompare.EQ, vals[i]));
					} else {
						w.or(new DocWhereCompare(context, DocWhereCompare.EQ,
								vals[i]));
					}
				}
				// A join of AND ANDs the group into where, and any other join ORs it.
				if (filter.getJoin().equals(EnumArgJoin.AND)) {
					where.and(w);
				} else {
					where.or(w);
				}
			} else {
				if (filter.getJoin().equals(EnumArgJoin.AND)) {
					where.and(new DocWhereCompare(context, DocWhereCompare.EQ,
							vals[0]));
				} else {
					where.or(new DocWhereCompare(context, DocWhereCompare.EQ,
							vals[0]));
				}
			}
		} else {
			// LIKES is the default. Only a LIKEC condition switches to LIKEC, so every other
			// non-EQ condition uses LIKES.
			DocWhereLike.LikeType likeType = DocWhereLike.LikeType.LIKES;
			if (filter.getCond().equals(EnumArgCond.LIKEC)) {
				likeType = DocWhereLike.LikeType.LIKEC;
			}
			if (1 < vals.length) {
				DocWhere w = new DocWhere(context);
				for (int i = 0; i < vals.length; i++) {
					// Values whose string is null or empty add no LIKE to the group.
					if (vals[i].getString() != null
							&& vals[i].getString().length() > 0) {
						if (filter.getMultiJoin().equals(EnumArgMultiJoin.AND)) {
							w.and(new DocWhereLike(context, vals[i], likeType));
						} else {
							w.or(new DocWhereLike(context, vals[i], likeType));
						}
					}
				}
				if (filter.getJoin().equals(EnumArgJoin.AND)) {
					where.and(w);
				} else {
					where.or(w);
				}
			} else {
				// A single value that is null or empty leaves where unchanged.
				if (vals[0].getString() != null
						&& vals[0].getString().length() > 0) {
					if (filter.getJoin().equals(EnumArgJoin.AND)) {
						where.and(new DocWhereLike(context, vals[0], likeType));
					} else {
						where.or(new DocWhereLike(context, vals[0], likeType));
					}
				}
			}
		}
	}

}
