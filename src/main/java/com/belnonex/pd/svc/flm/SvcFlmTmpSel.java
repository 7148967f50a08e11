/*
 * Runs read-only queries for template flows, scoped by the account read from the context at
 * construction. It lists accessible companies from V_GRP through SvcGroup, flow kinds from
 * V_FLMKIN, and ACB templates from V_FLMACB. Each filter ORs equality compares over values the
 * caller supplies in vectors and then ANDs these groups together.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocGroup;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.group.SvcGroup;
import com.belnonex.pd.svc.group.SvcGroupFactory;

import java.util.Enumeration;
import java.util.Vector;

/**
 * TemplateService用のサービスクラス
 */
public class SvcFlmTmpSel extends SvcCom implements DocConsts {

	@Deprecated
	private static final String GRP_CLAS_COM = "10";

	@Deprecated
	private static final String ACB_TFLG_ON = "1";

	@Deprecated
	private String userCompanyCode = null;
	@Deprecated
	private String userAuth = null;

	/**
	 * テンプレートフロー情報の取得/取得関連の機能提供クラス
	 * @param context	コンテキスト情報
	 * @throws Exception	テンプレートフロー情報の取得/取得関連の機能提供クラスの生成に失敗した場合
	 */
	@Deprecated
	SvcFlmTmpSel(final DocContext context) throws Exception {
		super(context);
		// The company code and authority are copied once here; later account changes are seen only
		// if setUserInfo is called again.
		setUserInfo(context.getAccount());
	}


	/**
	 * ログイン情報を元にユーザ情報を取得する
	 * @param account	アカウント情報
	 */
	@Deprecated
	public void setUserInfo(DocAccount account) {
		userCompanyCode = account.getCompanyCode();
		userAuth = account.getUserAuth();
	}


	/**
	 * 自ユーザがアクセス可能な会社情報（会社コード/会社名など）を取得する
	 * ユーザ権限が"0"以外の場合は自ユーザの会社のみとする
	 * @return	会社情報
	 * @throws Exception	取得に失敗した場合
	 */
	@Deprecated
	public DocDbTable getAccessibleCompanyList() throws Exception {

    	DocDbTable table = new DocDbTable(context, "V_GRP");

		SvcGroup svc = SvcGroupFactory.create(context);
		try {
			String companyCode[] = null;

			// For any authority other than "0" the company list is limited to the user's own
			// company; for "0" the array stays null when passed to getGroupList.
			if (!userAuth.equals("0")) {
				companyCode = new String[1];
				companyCode[0] = userCompanyCode;
			}

			String grpClass[] = {GRP_CLAS_COM};

			String orderKey[] = {
					"GRP_CODE",
					};

			// Asks for group class GRP_CLAS_COM only, ordered by GRP_CODE; the group service is
			// destroyed in finally even when the call fails.
			svc.getGroupList(table, companyCode, grpClass, null, null, null, orderKey, true, true);
		} finally {
			svc.destroy();
		}

		return table;
	}

	/**
	 * フロー種別情報一覧を取得する
	 * @param grpCgcds	複数の会社情報
	 * @return	種別情報一覧
	 * @throws Exception	取得に失敗した場合
	 */
	@Deprecated
	public DocDbTable getFlowKindByCompany(Vector grpCgcds) throws Exception {
		DocDbTable table = new DocDbTable(context, "V_FLMKIN");

		DocWhere where = new DocWhere(context);
		Enumeration e = grpCgcds.elements();
		while (e.hasMoreElements()) {
			// Each element must be a DocValueInterface and becomes one GRP_CGCD equality ORed into
			// the filter.
			DocValueInterface value = (DocValueInterface)e.nextElement();
			where.or(new DocWhereCompare(context, DocWhereCompare.EQ, "GRP_CGCD", value));
		}

        DocOrder order = new DocOrder(context);
        order.add("DSP_ORDR");

        select(table, table.getTableName(), where, null, order);

		return table;
	}

	/**
	 * テンプレートフロー用フロー種別情報一覧を取得する
	 */
	@Deprecated
	public DocDbTable getFlowKindByCompany(Vector grpCgcds, boolean isMainLocale) throws Exception {
		// isMainLocale picks FLW_KINM, otherwise FLW_KINS. The table holds only that column and is
		// grouped and ordered by it, so each distinct kind name comes back once, sorted.
		String key = isMainLocale ? "FLW_KINM" : "FLW_KINS";
		String[] cols = {key};
		DocDbTable table = new DocDbTable(context, cols);

		DocWhere where = new DocWhere(context);
		Enumeration e = grpCgcds.elements();
		while (e.hasMoreElements()) {
			DocValueInterface value = (DocValueInterface)e.nextElement();
			where.or(new DocWhereCompare(context, DocWhereCompare.EQ, "GRP_CGCD", value));
		}

		DocGroup group = new DocGroup();
		group.add(key);
        DocOrder order = new DocOrder(context);
        order.add(key);

        // The table was built from a column list rather than a table name, so the view name is
        // passed explicitly.
        select(table, "V_FLMKIN", where, group, order);

		return table;
	}

	/**
	 * 会社・フロー種別を指定してACBテンプレート情報一覧を取得する
	 * @param grpCgcds	会社情報リスト
	 * @param flwKins	フロー種別情報リスト
	 * @param acbClas	ACB_CLAS（nullの場合は絞り込まない）
	 * @return	ACBテンプレート情報一覧
	 * @throws Exception	取得に失敗した場合
	 */
	@Deprecated
	public DocDbTable getActBoxTemplateByKind(Vector grpCgcds, Vector flwKins, String acbClas) throws Exception {
		DocDbTable table = new DocDbTable(context, "V_FLMACB");

		DocWhere where = new DocWhere(context);

		DocWhere subWhere = new DocWhere(context);
		// ACB_CLASが指定されていない場合はACB_CLASで絞り込まない
		if (acbClas != null) {
			DocValueInterface value = context.createValue("ACB_CLAS");
			value.setString(acbClas);
			subWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, value));
		}
		where.and(subWhere);

		// 会社コードで絞込み
		DocWhere subWhere1 = new DocWhere(context);
		Enumeration e = grpCgcds.elements();
		while (e.hasMoreElements()) {
			DocValueInterface value = (DocValueInterface) e.nextElement();
			subWhere1.or(
					new DocWhereCompare(context, DocWhereCompare.EQ, "GRP_CGCD",
							value));
		}
		where.and(subWhere1);

		// 種別で絞込み
		DocWhere subWhere2 = new DocWhere(context);
		Enumeration e1 = flwKins.elements();
		while (e1.hasMoreElements()) {
			DocValueInterface value = (DocValueInterface)e1.nextElement();
			// No column name is given, so, as with the ACB_CLAS compare, the compared column comes
			// from each value itself.
			subWhere2.or(new DocWhereCompare(context, DocWhereCompare.EQ, value));
		}
		where.and(subWhere2);

		DocOrder order = new DocOrder(context);
		// Rows are sorted by DSP_ORDR first and then by ACB_ORDR within equal DSP_ORDR.
		order.add("DSP_ORDR");
		order.add("ACB_ORDR");

		select(table, table.getTableName(), where, null, order);

		return table;
	}

}
