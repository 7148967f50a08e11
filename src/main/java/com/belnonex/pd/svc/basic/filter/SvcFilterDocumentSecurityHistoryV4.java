/*
 * Restricts a document-history search to rows the logged-in account may see by ANDing one
 * parenthesised OR-group of EXISTS subqueries onto the caller's DocWhere. The interface method
 * takes the table or view alias from params[0] and hands it to the static method, which builds the
 * SQL text together with a list of bind values in placeholder order. System administrators get no
 * condition at all. Other accounts match through the user views V_DSE_UG_ND and V_ODSE_UG_ND, and
 * administrators, when the publicsame property is false, also match documents whose company code
 * equals their own in T_DOC or T_ODOC.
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
 * 文書セキュリティ履歴情報設定（V4用）
 */
public class SvcFilterDocumentSecurityHistoryV4 implements SvcIFilterV4 {
	/**
	 * The alias is concatenated into the SQL text rather than bound, so it must name a table or
	 * view of the outer query; its DOC_CODE and COM_EDIN correlate each subquery. Every "?" is
	 * followed by its sqlParams.add, which keeps placeholders and values in the same order.
	 */
	public static final void addConditions(DocWhere where, String tableOrViewName, DocContext context) throws Exception {
		if (!context.getAccount().isSysAdm()) {
			ArrayList<DocValueInterface> sqlParams = new ArrayList<DocValueInterface>();
			StringBuffer sb = new StringBuffer();
			sb.append("(");
			sb.append(" exists");
			sb.append(" ( select 'x' from V_DSE_UG_ND V_DSE_UG");
			sb.append(" where V_DSE_UG.DOC_CODE = ").append(tableOrViewName).append(".DOC_CODE");
			sb.append(" and V_DSE_UG.COM_EDIN = ").append(tableOrViewName).append(".COM_EDIN");
			sb.append(" and V_DSE_UG.USR_CODE = ? )");
			sqlParams.add(context.createValue("USR_CODE", context.getAccount().getUserCode()));
			
			// Same user check against V_ODSE_UG_ND, reusing the V_DSE_UG alias; the user code is
			// added again because each placeholder needs its own value.
			sb.append(" or exists");
			sb.append(" ( select 'x' from V_ODSE_UG_ND V_DSE_UG");
			sb.append(" where V_DSE_UG.DOC_CODE = ").append(tableOrViewName).append(".DOC_CODE");
			sb.append(" and V_DSE_UG.COM_EDIN = ").append(tableOrViewName).append(".COM_EDIN");
			sb.append(" and V_DSE_UG.USR_CODE = ? )");
			sqlParams.add(context.createValue("USR_CODE", context.getAccount().getUserCode()));
			
			// An unset property reads as false, so administrators get the company-code clauses
			// unless it is explicitly true.
			boolean isPublicSame = context.getProperty().getBoolean("/common/adminauth/publicsame", false);
			if (context.getAccount().isAdm() && !isPublicSame) {
				sb.append(" or exists");
				sb.append(" ( select 'x' from T_DOC V_DOC");
				sb.append(" where V_DOC.DOC_CODE = ").append(tableOrViewName).append(".DOC_CODE");
				sb.append(" and V_DOC.COM_EDIN = ").append(tableOrViewName).append(".COM_EDIN");
				sb.append(" and V_DOC.GRP_CGCD = ? )");
				sqlParams.add(context.createValue("GRP_CGCD", context.getAccount().getCompanyCode()));

				sb.append(" or exists");
				sb.append(" ( select 'x' from T_ODOC V_DOC");
				sb.append(" where V_DOC.DOC_CODE = ").append(tableOrViewName).append(".DOC_CODE");
				sb.append(" and V_DOC.COM_EDIN = ").append(tableOrViewName).append(".COM_EDIN");
				sb.append(" and V_DOC.GRP_CGCD = ? )");
				sqlParams.add(context.createValue("GRP_CGCD", context.getAccount().getCompanyCode()));
			}
			// Closes the opening parenthesis so the ORs stay grouped when ANDed with the other
			// conditions.
			sb.append(" )");
			where.and(new DocWhereText(context, sb.toString(), sqlParams));
		}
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
		String paramTableOrViewName = params[0];

		addConditions(where, paramTableOrViewName, context);
		
	}

}
