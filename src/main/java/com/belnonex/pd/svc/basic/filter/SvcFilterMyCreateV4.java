/*
 * Limits ordinary accounts to rows they own. When the account is neither system administrator nor
 * administrator, it ANDs an OR-group in which each configured column equals the account's user
 * code. Accounts of either administrator kind get no condition.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自身が作成した文書、または指定したカラムの権限条件を追加する。
 */
public class SvcFilterMyCreateV4 implements SvcIFilterV4 {

	/**
	 * ロガー。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcFilterMyCreateV4.class);

	/**
	 * 自身が作成した文書、または指定したkeyの項目のみを検索するように条件を追加する。
	 * @param where WHERE句
	 * @param param 項目名
	 * @param context Documalコンテキスト
	 * @throws Exception 例外エラー
	 */
	public static final void addConditions(final DocWhere where, final String[] param, final DocContext context) throws Exception {

		final DocAccount account = context.getAccount();
		// Either administrator flag exempts the account, unlike the company filters, which exempt
		// only system administrators.
		final boolean isGeneral = !account.isSysAdm() && !account.isAdm();

		if (isGeneral) {
			ArrayList<DocValueInterface> sqlParams = new ArrayList<DocValueInterface>();
			StringBuffer sb = new StringBuffer();

			sb.append(" (");
			if (param.length > 0) {
				// Example: params {C1, C2} give " (C1 = ? or C2 = ? )", with the user code bound
				// twice.
				sb.append(param[0] + " = ?");
				sqlParams.add(context.createValue("USR_CODE", context.getAccount().getUserCode()));
			}
			for (int i = 1; i < param.length; i++) {

				sb.append(" or " + param[i] + " = ?");
				// Values are always created under USR_CODE, one per placeholder, in column order.
				sqlParams.add(context.createValue("USR_CODE", context.getAccount().getUserCode()));
			}
			sb.append(" )");

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(sb.toString());
            }

			where.and(new DocWhereText(context, sb.toString(), sqlParams));
		}

		return;
	}

	@Override
	public final void addConditions(final DocWhere where, final IArgFilter argFilter, final String[] params, final HashMap<String, List<IArgFilter>> argRelateFilters, final String tableOrViewName, final SearchArgs sArgs, final DocContext context) throws Exception {

		// Null or empty params are rejected, so the group always has at least one column.
		if (params == null || params.length == 0) {
			throw new RuntimeException("can't found params");
		}

		addConditions(where, params, context);

	}

}
