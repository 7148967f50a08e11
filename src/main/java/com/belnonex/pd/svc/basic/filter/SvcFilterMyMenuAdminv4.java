/*
 * Picks the value a single column must equal from the account's tier: a fixed literal for system
 * administrators, the company code for administrators, and the user code for everyone else.
 * Exactly one equality is ANDed in every case.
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
 * アカウントの権限の種類に応じた条件を追加する。
 */
public class SvcFilterMyMenuAdminv4 implements SvcIFilterV4 {

	/**
	 * 権限の種類によって検索する値を変更する。
	 * @param where where句
	 * @param param キー
	 * @param context Documalコンテキスト
	 * @throws Exception 例外エラー
	 */
	public static final void addConditions(final DocWhere where, final String param, final DocContext context) throws Exception {
		// システム管理者
		if (context.getAccount().isSysAdm()) {
			// Checked first, so an account flagged as both system administrator and administrator
			// gets this fixed literal value.
			DocValueInterface docValue = context.createValue(param, "GR00000000");
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
			return;
		}

		// 管理者
		if (context.getAccount().isAdm()) {
			// Reached only for administrators who are not system administrators.
			DocValueInterface docValue = context.createValue(param, context.getAccount().getCompanyCode());
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
			return;
		}

		// 一般ユーザ or ロールのみ
		DocValueInterface docValue = context.createValue(param, context.getAccount().getUserCode());
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
		return;
	}



	@Override
	public final void addConditions(final DocWhere where, final IArgFilter argFilter, final String[] params, final HashMap<String, List<IArgFilter>> argRelateFilters, final String tableOrViewName, final SearchArgs sArgs, final DocContext context) throws Exception {

		if (params == null || params.length == 0) {
			throw new RuntimeException("can't found params");
		}

		// Only the first param is used as the column key.
		String key = params[0];
		addConditions(where, key, context);

	}

}
