/*
 * Limits document searches to documents the logged-in account can read, building one OR-group of
 * EXISTS subqueries correlated on DOC_CODE and COM_EDIN of the given alias and ANDing it into the
 * DocWhere. System administrators are left unfiltered. On MYSQL the account's groups are fetched
 * first through SvcFacilityGroupV4 and bound as values; on other databases group membership is
 * resolved inside the SQL by joining V_GRFGRD_ND. Administrators with publicsame off also match
 * documents whose company code equals their own. The interface method only extracts the alias from
 * params[0] and delegates.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.svc.group.SvcFacilityGroupV4;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 共通　ファイルセキュリティ設定（V4用）<br>
 * 
 * システム管理者の場合は、条件フィルリングは不要<br>
 * システム管理者でない場合<br>
 * 　　①セキュリティテーブルで、自身が読み取り権限または、自身がセキュリティ対象グループの所属ユーザである<br>
 * 又は、<br>
 * 　　②管理者権限で、公開同等設定が無効の場合は、フィルタを追加する<br>
 * 　　　　文書の会社コードが自身の会社コードと一致する場合、文書参照可能<br>
 * 
 */
public class SvcFilterDocumentSecurityV4 implements SvcIFilterV4 {
	/**
	 * The alias is concatenated into the SQL text, so it must be a table or view of the outer
	 * query; each "?" is paired with a sqlParams.add in the same order.
	 */
	public static final void addConditions(DocWhere where, String tableOrViewName, DocContext context) throws Exception {
		if (!context.getAccount().isSysAdm()) {
			ArrayList<DocValueInterface> sqlParams = new ArrayList<DocValueInterface>();
			StringBuffer sb = new StringBuffer();
			sb.append("(");
			// One subquery compares COM_UGCD with the user code and then with every group code.
			// For two groups the text reads "COM_UGCD = ? or COM_UGCD = ? or COM_UGCD = ?", bound
			// to the user code and the two group codes in that order; with no groups it reduces to
			// the user check alone.
			if (context.getDbType().equals("MYSQL")) {
				SvcFacilityGroupV4 svcGroup = new SvcFacilityGroupV4(context);
				String[] grpCodes = svcGroup.getMyAllGroupList();
				
				// 1.自身の＋所属グループ　のセキュリティで読み取り可能
				sb.append(" exists");
				sb.append(" ( select 'x' from T_DSE");
				sb.append(" where T_DSE.DOC_CODE = ").append(tableOrViewName).append(".DOC_CODE");
				sb.append(" and T_DSE.COM_EDIN = ").append(tableOrViewName).append(".COM_EDIN");
				sb.append(" and ( T_DSE.COM_UGCD = ?");
				sqlParams.add(context.createValue("USR_CODE", context.getAccount().getUserCode()));

				for (String grpCode : grpCodes) {
					sb.append(" or T_DSE.COM_UGCD = ?");
					sqlParams.add(context.createValue("GRP_CODE", grpCode));
				}
				sb.append(" ) )");

			} else {
				// ①セキュリティテーブルで、自身が読み取り権限または、自身がセキュリティ対象グループの所属ユーザである
				sb.append(" exists");
				sb.append(" ( select 'x' from T_DSE");
				sb.append(" where T_DSE.DOC_CODE = ").append(tableOrViewName).append(".DOC_CODE");
				sb.append(" and T_DSE.COM_EDIN = ").append(tableOrViewName).append(".COM_EDIN");
				sb.append(" and T_DSE.COM_UGCD = ? )");
				sqlParams.add(context.createValue("USR_CODE", context.getAccount().getUserCode()));

				// Second branch: a security row whose COM_UGCD is a group that V_GRFGRD_ND lists
				// the user as a member of.
				sb.append(" or exists");
				sb.append(" ( select 'x' from T_DSE, V_GRFGRD_ND");
				sb.append(" where T_DSE.DOC_CODE = ").append(tableOrViewName).append(".DOC_CODE");
				sb.append(" and T_DSE.COM_EDIN = ").append(tableOrViewName).append(".COM_EDIN");
				sb.append(" and T_DSE.COM_UGCD = V_GRFGRD_ND.GRP_CODE");
				sb.append(" and V_GRFGRD_ND.USR_CODE = ? )");
				sqlParams.add(context.createValue("USR_CODE", context.getAccount().getUserCode()));
			}

			// An unset property reads as false, so administrators get the company clause unless it
			// is explicitly true.
			boolean isPublicSame = context.getProperty().getBoolean("/common/adminauth/publicsame", false);
			if (context.getAccount().isAdm() && !isPublicSame) {
				// ②管理者権限で、公開同等設定が無効の場合は、フィルタを追加する
				// 文書の会社コードが自身の会社コードと一致する場合、文書参照可能
				sb.append(" or exists");
				sb.append(" ( select 'x' from T_DOC");
				sb.append(" where T_DOC.DOC_CODE = ").append(tableOrViewName).append(".DOC_CODE");
				sb.append(" and T_DOC.COM_EDIN = ").append(tableOrViewName).append(".COM_EDIN");
				sb.append(" and T_DOC.GRP_CGCD = ? )");
				sqlParams.add(context.createValue("GRP_CGCD", context.getAccount().getCompanyCode()));
			}
			// Closes the outer parenthesis so the OR branches stay grouped under the AND.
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

		// Only params[0] is used as the alias.
		if (params == null || params.length == 0) {
			throw new RuntimeException("can't found params");
		}
		String paramTableOrViewName = params[0];

		addConditions(where, paramTableOrViewName, context);
	}

}
