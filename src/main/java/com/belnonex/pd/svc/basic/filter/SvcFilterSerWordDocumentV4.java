/*
 * Turns a full-text filter into search conditions on one or more key columns, choosing between two
 * strategies. When the "/common/search/alltext" setting is true and the database type is "ORACLE",
 * it delegates to SvcFilterFullTextV4 for a contains condition. Otherwise getDocWhere builds LIKEC
 * conditions from the split keywords. Keyword LIKEs within one key are joined by the filter's
 * multi-join, and the groups for each key are ORed. With synonyms enabled, each synonym
 * contributes an ORed group of its own word plus every word SvcFacilitySynonymV4 has registered
 * under it.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereContainsV4;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.svc.progress.SvcFacilitySynonymV4;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.model.args.ArgSFilterFullText;
import com.belnonex.pd.v4.model.args.ArgSynonym;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

public class SvcFilterSerWordDocumentV4 implements SvcIFilterV4 {

	public final void addConditions(DocWhere where, IArgFilter argFilter,
			String[] params, HashMap<String, List<IArgFilter>> argRelateFilters,
			String tableOrViewName, SearchArgs sArgs, DocContext context)
			throws Exception {
		// Any other filter type fails at once, and the message carries the actual class name.
		if (!(argFilter instanceof ArgSFilterFullText)) {
			throw new RuntimeException(
					"argFilter is not ArgSFilterFullText. argFilter = "
							+ argFilter.getClass().getName());
		}

		ArgSFilterFullText filter = (ArgSFilterFullText) argFilter;
		// Empty or null params are allowed only when the filter names its own item id, because
		// that id then becomes the single key.
		if (params == null || params.length == 0) {
			if (filter.getItem() == null || filter.getItem().getId() == null) {
				throw new RuntimeException("can't found params");
			}
		}
		String[] keys = null;
		// The filter's item id takes precedence over params. For example, item id "A" with params
		// {"B","C"} gives keys {"A"}, so params are used only when no item id is set.
		if (filter.getItem() != null && filter.getItem().getId() != null) {
			keys = new String[] { filter.getItem().getId() };
		} else {
			keys = params;
		}
		// The setting defaults to false, so the LIKE path is taken unless it is configured on and
		// the database type is exactly "ORACLE". The contains builder receives the raw params, and
		// a null result adds nothing.
		boolean isUseContains = DocumalProperties.getInstance().getBoolean(
				"/common/search/alltext", false);
		if (isUseContains && context.getDbType().equals("ORACLE")) {
			DocWhereContainsV4 wc = SvcFilterFullTextV4.getDocWhereContains(
					argFilter, params, context);
			if (wc != null) {
				where.and(wc);
			}
		} else {
			// あいまい検索
			DocWhere innerWhere = getDocWhere(argFilter, keys, context);
			// An empty group is skipped so that no empty condition is ANDed into the caller's
			// where.
			if (!innerWhere.isEmpty()) {
				where.and(innerWhere);
			}
		}
	}

	/**
	 * Builds the fuzzy condition without touching any outer where, and is public static so it can
	 * be reused. It always returns a DocWhere, which is empty when nothing applied. Each entry in
	 * keys names one column.
	 */
	public static DocWhere getDocWhere(IArgFilter argFilter, String[] keys,
			DocContext context) throws Exception {
		if (!(argFilter instanceof ArgSFilterFullText)) {
			throw new RuntimeException(
					"argFilter is not ArgSFilterFullText. argFilter = "
							+ argFilter.getClass().getName());
		}

		ArgSFilterFullText filter = (ArgSFilterFullText) argFilter;

		DocWhere innerWhere = new DocWhere(context);
		// With no keywords the per-key group stays empty in the non-synonym branch and is dropped
		// below.
		String[] keyWords = filter.getValue().getSplitValue();
		if (filter.isSynonymEnabled()) {
			for (int pIdx = 0; pIdx < keys.length; pIdx++) {
				String key = keys[pIdx];
				DocWhere paramWhere = new DocWhere(context);
				boolean isSyn = false;
				// isSyn is reset for each keyword. A keyword equal to any synonym's value gets no
				// plain LIKE here, because that synonym's group is added further down.
				for (int idx = 0; idx < keyWords.length; idx++) {
					isSyn = false;
					for (ArgSynonym synonym : filter.getSynonyms()) {
						if (keyWords[idx].equals(synonym.getValue())) {
							isSyn = true;
							break;
						}
					}
					if (!isSyn) {
						// Words are normalised by UtlString.toWideUpperHiragana before matching,
						// so the stored column values are compared in the same form.
						DocValueInterface wordVal = context.createValue(key,
								UtlString.toWideUpperHiragana(keyWords[idx]));
						// A multi-join of OR means any keyword may match. Every other setting
						// requires all keywords to match.
						if (filter.getMultiJoin().equals(EnumArgMultiJoin.OR)) {
							paramWhere.or(new DocWhereLike(context, wordVal,
									DocWhereLike.LikeType.LIKEC));
						} else {
							paramWhere.and(new DocWhereLike(context, wordVal,
									DocWhereLike.LikeType.LIKEC));
						}
					}
				}
				// 同義語ごとに主語と登録済みの同義語の値を集める
				DocValueInterface[][] v = new DocValueInterface[filter
						.getSynonyms().size()][];

				// A new synonym service is made for each key, so every synonym is looked up once
				// per key column.
				SvcFacilitySynonymV4 svc = new SvcFacilitySynonymV4(context);
				for (int i = 0; i < filter.getSynonyms().size(); i++) {
					ArgSynonym synonym = filter.getSynonyms().get(
							i);
					DocDbTable table = svc.getSynonymListByMainWord(synonym
							.getValue());
					// When no registered words are found, the group holds only the synonym's own
					// word.
					if (table == null || table.getRowCount() <= 0) {
						v[i] = new DocValueInterface[1];
						v[i][0] = context.createValue(key,
								UtlString.toWideUpperHiragana(synonym
										.getValue()));
					} else {
						// Slot 0 holds the synonym word and the rest hold the SWS_WORD values. For
						// example, a synonym with 2 registered rows gives an array of 3.
						v[i] = new DocValueInterface[table.getRowCount() + 1];
						v[i][0] = context.createValue(key,
								UtlString.toWideUpperHiragana(synonym
										.getValue()));
						int cnt = 1;
						// The table is rewound before reading, and cnt starts at 1 so that slot 0
						// is kept.
						table.rowFirst();
						while (!table.isEndOfRow()) {
							v[i][cnt] = context.createValue(key,
									UtlString.toWideUpperHiragana(table
											.getString("SWS_WORD")));
							table.rowNext();
							cnt++;
						}
					}
				}

				// The words inside a group are ORed, and each group is then joined to the key's
				// condition by the multi-join.
				for (int j = 0; j < v.length; j++) {
					DocWhere synWhere = new DocWhere(context);
					for (int k = 0; k < v[j].length; k++) {
						synWhere.or(new DocWhereLike(context, v[j][k],
								DocWhereLike.LikeType.LIKEC));
					}
					if (!synWhere.isEmpty()) {
						if (filter.getMultiJoin().equals(EnumArgMultiJoin.OR)) {
							paramWhere.or(synWhere);
						} else {
							paramWhere.and(synWhere);
						}
					}
				}
				// Key groups are ORed, so a row matches when any one key column satisfies its
				// group.
				if (!paramWhere.isEmpty()) {
					innerWhere.or(paramWhere);
				}
			}
		} else {
			// Without synonyms, each keyword becomes one LIKEC on each key.
			for (int pIdx = 0; pIdx < keys.length; pIdx++) {
				String key = keys[pIdx];
				DocWhere paramWhere = new DocWhere(context);
				DocValueInterface[] vals = new DocValueInterface[keyWords.length];
				for (int idx = 0; idx < keyWords.length; idx++) {
					vals[idx] = context.createValue(key,
							UtlString.toWideUpperHiragana(keyWords[idx]));
					if (filter.getMultiJoin().equals(EnumArgMultiJoin.OR)) {
						paramWhere.or(new DocWhereLike(context, vals[idx],
								DocWhereLike.LikeType.LIKEC));
					} else {
						paramWhere.and(new DocWhereLike(context, vals[idx],
								DocWhereLike.LikeType.LIKEC));
					}
				}
				if (!paramWhere.isEmpty()) {
					innerWhere.or(paramWhere);
				}
			}
		}
		return innerWhere;
	}
}
