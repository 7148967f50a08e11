/*
 * Restricts rows to those whose given column equals the logged-in user's code. The interface
 * method takes the column key from params[0], and the static method ANDs an EQ comparison onto
 * where.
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
 * 共通ログインユーザフィルタ設定（V4用）
 */
public class SvcFilterLoginUserV4 implements SvcIFilterV4 {
	
	public static final void addConditions(DocWhere where, String param, DocContext context) throws Exception {
		// param names the compared column; the user code is bound as a value rather than
		// concatenated into SQL text.
		DocValueInterface docValue = context.createValue(param, context.getAccount().getUserCode());
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
	}

	@Override
	public final void addConditions(DocWhere where,
			IArgFilter argFilter,
			String[] params,
			HashMap<String, List<IArgFilter>> argRelateFilters,
			String tableOrViewName,
			SearchArgs sArgs,
			DocContext context) throws Exception {

		// Only params[0] is used; further entries are ignored.
		if (params == null || params.length == 0) {
			throw new RuntimeException("can't found params");
		}
		String key = params[0];
		addConditions(where, key, context);
	}
}
