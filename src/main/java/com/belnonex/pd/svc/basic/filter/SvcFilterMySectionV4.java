/*
 * Lets section managers see only rows of sections they manage. For a non-system-administrator
 * account flagged as section manager, it ANDs an EXISTS subquery on V_GRPMNG. The subquery links
 * the outer table's SEC_CODE to GRP_CODE for the account's user and company. Every other account
 * gets no condition.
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
 * 所属する部署メンバのみの権限条件を追加する。
 */
public class SvcFilterMySectionV4 implements SvcIFilterV4 {

	/**
	 * 所属する部署メンバのみを検索するように条件を追加する。
	 * @param where WHERE句
	 * @param param 項目名
	 * @param context Documalコンテキスト
	 * @param tableOrViewName テーブル・ビュー名
	 * @throws Exception 例外エラー
	 */
	public static final void addConditions(final DocWhere where, final String param, final DocContext context, String tableOrViewName) throws Exception {
		// Plain users and system administrators are both left unrestricted here.
		if (!context.getAccount().isSysAdm() && context.getAccount().isSectionManager()) {
			ArrayList<DocValueInterface> sqlParams = new ArrayList<DocValueInterface>();
			StringBuffer sb = new StringBuffer();

			sb.append("(");

			sb.append(" exists");
			sb.append(" ( select 'x' from V_GRPMNG");
			sb.append(" where ");
			// The table or view name passed by the manager qualifies SEC_CODE, so it must match
			// the name used in the main query.
			sb.append(tableOrViewName);
			sb.append(".SEC_CODE = V_GRPMNG.GRP_CODE and USR_CODE = ? and GRP_CGCD = ? and GRP_CLAS = ? )");

			sb.append(")");
			
			// The binding order must follow the placeholders: user code, then company code, then
			// the class value.
			sqlParams.add(context.createValue("USR_CODE", context.getAccount().getUserCode()));
			sqlParams.add(context.createValue("GRP_CGCD", context.getAccount().getCompanyCode()));
			//20：部署
			sqlParams.add(context.createValue("GRP_CLAS", "20"));

			where.and(new DocWhereText(context, sb.toString(), sqlParams));
		}

		return;
	}

	@Override
	public final void addConditions(final DocWhere where, final IArgFilter argFilter, final String[] params, final HashMap<String, List<IArgFilter>> argRelateFilters, final String tableOrViewName, final SearchArgs sArgs, final DocContext context) throws Exception {

		if (params == null || params.length == 0) {
			throw new RuntimeException("can't found params");
		}

		String key = params[0];
		// Unlike the log filter, this passes the manager's tableOrViewName, not a param, as the
		// outer table name.
		addConditions(where, key, context, tableOrViewName);

	}

}
