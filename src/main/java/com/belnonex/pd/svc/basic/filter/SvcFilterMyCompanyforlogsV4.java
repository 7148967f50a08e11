/*
 * Restricts rows to users in the caller's company. For a non-system administrator it ANDs an
 * EXISTS subquery requiring a T_GRF row whose GRP_CODE is the company code and whose USR_CODE
 * equals the outer table's USR_CODE.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ログとして、所属会社の権限条件を追加する。
 */
public class SvcFilterMyCompanyforlogsV4 implements SvcIFilterV4 {

	/**
	 * 所属会社のみを検索するように条件を追加する。(システム管理者以外で有効)
	 * @param where WHERE句
	 * @param tableOrViewName テーブル・ビュー名
	 * @param context Documalコンテキスト
	 * @throws Exception 例外エラー
	 */
	public static final void addConditions(final DocWhere where, final String tableOrViewName, final DocContext context) throws Exception {
		if (!context.getAccount().isSysAdm()) {
			ArrayList<DocValueInterface> sqlParams = new ArrayList<DocValueInterface>();
			StringBuilder sql = new StringBuilder();

			sql.append(" exists (");
			sql.append(" select 'x' from ");
			sql.append(" T_GRF");
			sql.append(" where");
			sql.append(" T_GRF.GRP_CODE = ?");
			// The outer table name is concatenated into the SQL, so it must be exactly the name
			// used in the main query.
			sql.append(" and T_GRF.USR_CODE = " + tableOrViewName + ".USR_CODE");
			sql.append(" )");
			// The single placeholder is bound to the account's company code.
			sqlParams.add(context.createValue("GRP_CODE", context.getAccount().getCompanyCode()));

			where.and(new DocWhereText(context, sql.toString(), sqlParams));
		}
		return;
	}

	@Override
	public final void addConditions(final DocWhere where, final IArgFilter argFilter, final String[] params, final HashMap<String, List<IArgFilter>> argRelateFilters, final String tableOrViewName, final SearchArgs sArgs, final DocContext context) throws Exception {

		if (params == null || params.length == 0) {
			throw new RuntimeException("can't found params");
		}

		// The outer table name comes from params[0], not from the tableOrViewName the manager
		// passes, so the configured name decides which table's USR_CODE is correlated.
		String paramTableOrViewName = params[0];
		addConditions(where, paramTableOrViewName, context);

	}

}
