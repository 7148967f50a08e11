/*
 * Adds a company restriction for a non-system administrator as a nested group. A fresh DocWhere
 * holds one OR-joined equality between the column and the account's company code, and that group
 * is ANDed into the caller's WHERE clause. System administrators get no condition.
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
public class SvcFilterMyOrSystemCompanyV4 implements SvcIFilterV4{

	/**
	 * 所属会社のみを検索するように条件を追加する。(システム管理者以外で有効)
	 * @param where WHERE句
	 * @param param 項目名
	 * @param context Documalコンテキスト
	 * @throws Exception 例外エラー
	 */
	public static final void addConditions(final DocWhere where, final String param, final DocContext context) throws Exception {

		// A separate DocWhere keeps the condition grouped when it is ANDed into where.
		DocWhere docGrpWhere = new DocWhere(context);
		// 所属会社による権限条件を追加する。
		if (!context.getAccount().isSysAdm()) {
			DocValueInterface grpCode = context.createValue(param);
			grpCode.setString(context.getAccount().getCompanyCode());
			// The compared column is taken from the value's type-info key, that is, from the key
			// the value was created with.
			docGrpWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, grpCode.getTypeInfo().getKey(), grpCode));
			where.and(docGrpWhere);
			return;
		}
		return;
	}

	@Override
	public final void addConditions(final DocWhere where, final IArgFilter argFilter, final String[] params, final HashMap<String, List<IArgFilter>> argRelateFilters, final String tableOrViewName, final SearchArgs sArgs, final DocContext context) throws Exception {

		if (params == null || params.length == 0) {
			throw new RuntimeException("can't found params");
		}

		// Only params[0] is used.
		String key = params[0];
		addConditions(where, key, context);

	}

}
