/*
 * Limits rows to the account's company with a single equality: a non-system-administrator account
 * gets param equal to the company code ANDed into the WHERE clause, and a system administrator
 * gets no condition.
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
 * 所属会社の権限条件を追加する。
 */
public class SvcFilterMyCompanyV4 implements SvcIFilterV4 {

	/**
	 * 所属会社のみを検索するように条件を追加する。(システム管理者以外で有効)
	 * @param where WHERE句
	 * @param param キー
	 * @param context Documalコンテキスト
	 * @throws Exception 例外エラー
	 */
	public static final void addConditions(final DocWhere where, final String param, final DocContext context) throws Exception {
		if (!context.getAccount().isSysAdm()) {
			DocValueInterface docValue = context.createValue(param, context.getAccount().getCompanyCode());
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
		}
		return;
	}

	@Override
	public final void addConditions(final DocWhere where, final IArgFilter argFilter, final String[] params, final HashMap<String, List<IArgFilter>> argRelateFilters, final String tableOrViewName, final SearchArgs sArgs, final DocContext context) throws Exception {

		// Null or empty params means the filter was configured without a key.
		if (params == null || params.length == 0) {
			throw new RuntimeException("can't found params");
		}

		// Only params[0] is used; any further params are ignored.
		String key = params[0];
		addConditions(where, key, context);

	}

}
