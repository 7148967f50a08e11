/*
 * Restricts group listings for accounts that are group or section managers while being neither
 * system administrator nor administrator, so they see only groups V_GRPMNG records them as
 * managing. Every other account gets no condition. The interface method passes params[0] through
 * to the static method.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * グループ管理者の管理グループ情報設定（V4用）<br>
 * システム管理者以外の場合、且つ、管理者権限以外の場合に、フィルタを追加する<br>
 * 　　自身がグループ管理者、または、グループ課長の場合、自分が管理しているグループのみ参照可能
 */
public class SvcFilterGroupManagerManagementGroupV4 implements SvcIFilterV4 {
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcFilterGroupManagerManagementGroupV4.class);
	/**
	 * param is concatenated into the SQL as the outer expression compared with V_GRPMNG.GRP_CODE,
	 * so it must be a column reference of the outer query; only the user code is bound.
	 */
	public static final void addConditions(DocWhere where, String param, DocContext context) throws Exception {
		DocAccount account = context.getAccount();
		// All three parts must hold: not a system administrator, not an administrator, and group
		// or section manager.
		boolean isGroupSectionManger = !account.isSysAdm() && !account.isAdm() && (account.isGroupManager() || account.isSectionManager());
		if (isGroupSectionManger) {
			// グループ管理者テーブルで自分の権限が一致のレコードを検索対象とする
			StringBuffer sb = new StringBuffer();
			sb.append(" exists (");
			sb.append(" select 'x' from V_GRPMNG");
			sb.append(" where V_GRPMNG.USR_CODE = ?");
			sb.append(" and V_GRPMNG.GRP_CODE = ").append(param);
			sb.append(" )");
			
			// Logs only the SQL text; the bound user code does not appear in it.
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(sb.toString());
			}
			
			DocValueInterface docValue = context.createValue("USR_CODE", account.getUserCode());
			where.and(new DocWhereText(context, sb.toString(), docValue));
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

		if (params == null || params.length == 0) {
			throw new RuntimeException("can't found params");
		}

		// 所属グループテーブルユーザの設定
		String key = params[0];
		addConditions(where, key, context);
	}

}
