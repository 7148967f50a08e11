/*
 * Reads the current user's my-menu entries from the view V_MYAGRF, which holds company and group
 * entries, and from the table T_MYU, which holds the user's own entries, with each query filtered
 * by the account's user code. Every list method builds a DocWhere and hands it to selectMyMenu or
 * selectMyMenuLimit, which share one ordering rule and the column lists declared at the top.
 * getMyMenuList puts the admin rows first and then appends the user rows. getDefaultMyMenu falls
 * back from the user's default entries to the admin ones. The sort-list and storage-location
 * methods read T_MYU or T_MYA directly by key.
 */
package com.belnonex.pd.svc.mymenu;

import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueMultiLangString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcCom;

/** マイメニュー情報管理クラスです。 */
public class SvcMyMenuV4 extends SvcCom implements DocDbTableConsts, DocConsts {

	/**
	 * Columns read from V_MYAGRF, which adds GRP_CODE to the user columns so rows can be told
	 * apart and sorted by group.
	 */
	private static final String[] MYA_COLS = {
		"GRP_CODE",
		"MYM_NUMB",
		"MYM_NAMM",
		"MYM_CLAS",
		"DEF_MFLG",
		"CAT_CODE",
		"MEN_RURL",
		"SER_STOR"
	};
	/**
	 * Columns for T_MYU reads; the two-argument selectMyMenu also applies them to T_MYA in
	 * getMyMenuUrlList.
	 */
	private static final String[] MYU_COLS = {
		"MYM_NUMB",
		"MYM_NAMM",
		"MYM_CLAS",
		"DEF_MFLG",
		"CAT_CODE",
		"MEN_RURL",
		"SER_STOR"
	};
	/**
	 * Used only by selectMyMenuDef for default-menu reads from both sources, so default rows from
	 * V_MYAGRF carry no GRP_CODE; the entries currently match MYU_COLS.
	 */
	private static final String[] MYU_COLS_DEF = {
		"MYM_NUMB",
		"MYM_NAMM",
		"MYM_CLAS",
		"DEF_MFLG",
		"CAT_CODE",
		"MEN_RURL",
		"SER_STOR"
	};

	/**
	 * マイメニュー情報管理クラスを生成する。
	 * @param context コンテキスト
	 * @throws Exception
	 */
	public SvcMyMenuV4(DocContext context) throws Exception {
		super(context);
	}

	/**
	 * マイメニュー項目のリストを取得する。
	 * @return マイメニュー項目のリスト
	 * @throws Exception
	 */
	public final DocDbTable getMyMenuList() throws Exception {
		/* 管理ビルの会社に設定された項目を選択 */
		DocDbTable resultTable = getMyMenuAdminList();
		/* ユーザの項目を選択 */
		DocDbTable userTable = getMyMenuUserList();
		// Appends each user row after the admin rows, so admin entries always come first; the user
		// rows skip replaceMenuNameByLang, so only the admin names are language-adjusted.
		while (!userTable.isEndOfRow()) {
			DocDbRowData row = userTable.getRowInfomation();
			resultTable.addRowData();
			resultTable.setRowInfomation(row);
			userTable.rowNext();
		}
		return resultTable;
	}

	/**
	 * 管理ビルの会社に登録されたマイメニュー項目のリストを取得する。
	 * @return マイメニュー項目のリスト
	 * @throws Exception
	 */
	public final DocDbTable getMyMenuAdminList() throws Exception {
		DocWhere docWhere = new DocWhere(dbResFactory);
		// The view is filtered by USR_CODE, the logged-in user's code, not by group or company.
		DocValueInterface usrCode = context.createValue("USR_CODE", account.getUserCode());
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, usrCode));
		DocDbTable table = selectMyMenu("V_MYAGRF", docWhere, MYA_COLS);
		// Also rewinds the cursor to the first row, which getMyMenuList relies on before it
		// appends rows.
		replaceMenuNameByLang(table);
		return table;
	}

	/**
	 * マイメニュー項目のリストの表示名称を言語に合わせて置き換える。
	 * @param table マイメニュー項目のリスト
	 * @throws Exception
	 */
	private void replaceMenuNameByLang(DocDbTable table) throws Exception {
		// One multi-language value is reused for every row: each stored MYM_NAMM is fed in with
		// setString and written back as the getString result for the context's form info.
		DocValueMultiLangString multiLangValue = new DocValueMultiLangString(context.createFormInfo("MULTI"));
		for (table.rowFirst(); !table.isEndOfRow(); table.rowNext()) {
			multiLangValue.setString(table.getString("MYM_NAMM"));
			table.setString("MYM_NAMM", multiLangValue.getString());
		}
		// Leaves the cursor on the first row so callers read from the start rather than from the
		// end position left by the loop.
		table.rowFirst();
	}

	/**
	 * 管理ビルの会社に登録されたマイメニュー項目（カテゴリ指定）のリストを取得する。
	 * @param lineStart 開始行
	 * @param selectCount 抽出行数
	 * @return マイメニュー項目のリスト
	 * @throws Exception
	 */
	public final DocDbTable getMyMenuAdminCategoryList(int lineStart, int selectCount) throws Exception {
		DocWhere docWhere = new DocWhere(dbResFactory);
		DocValueInterface usrCode = context.createValue("USR_CODE", account.getUserCode());
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, usrCode));
		// Class "1" limits the result to one menu class (getMyMenuUrlList reads class "2"); unlike
		// getMyMenuAdminList, these names are not passed through replaceMenuNameByLang.
		DocValueInterface menuClass = context.createValue("MYM_CLAS", "1");
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, menuClass));
		// lineStart and selectCount go straight to the paged select, with the same ordering as the
		// unpaged read.
		return selectMyMenuLimit("V_MYAGRF", docWhere, MYA_COLS, lineStart, selectCount);
	}

	/**
	 * ユーザに登録されたマイメニュー項目のリストを取得する。
	 * @return マイメニュー項目のリスト
	 * @throws Exception
	 */
	public final DocDbTable getMyMenuUserList() throws Exception {
		DocWhere docWhere = new DocWhere(dbResFactory);
		DocValueInterface usrCode = context.createValue("USR_CODE", account.getUserCode());
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, usrCode));
		return selectMyMenu("T_MYU", docWhere, MYU_COLS);
	}

	/**
	 * ユーザに登録されたマイメニュー項目（カテゴリ指定）のリストを取得する。
	 * @param lineStart 開始行
	 * @param selectCount 抽出行数
	 * @return マイメニュー項目のリスト
	 * @throws Exception
	 */
	public final DocDbTable getMyMenuUserCategoryList(int lineStart, int selectCount) throws Exception {
		DocWhere docWhere = new DocWhere(dbResFactory);
		DocValueInterface usrCode = context.createValue("USR_CODE", account.getUserCode());
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, usrCode));
		DocValueInterface menuClass = context.createValue("MYM_CLAS", "1");
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, menuClass));
		return selectMyMenuLimit("T_MYU", docWhere, MYU_COLS, lineStart, selectCount);
	}

	/**
	 * マイメニュー情報の一覧を取得する。
	 * @param tableName テーブル名
	 * @param docWhere 検索条件
	 * @return 選択結果のテーブルオブジェクト
	 * @throws Exception
	 */
	private DocDbTable selectMyMenu(String tableName, DocWhere docWhere) throws Exception {
		// Applies MYU_COLS whatever table is given, including T_MYA.
		return selectMyMenu(tableName, docWhere, MYU_COLS);
	}

	/**
	 * マイメニュー情報(起動時)の一覧を取得する。
	 * @param tableName テーブル名
	 * @param docWhere 検索条件
	 * @return 選択結果のテーブルオブジェクト
	 * @throws Exception
	 */
	private DocDbTable selectMyMenuDef(String tableName, DocWhere docWhere) throws Exception {
		return selectMyMenu(tableName, docWhere, MYU_COLS_DEF);
	}

	/**
	 * マイメニュー情報の一覧を取得する。
	 * @param tableName テーブル名
	 * @param docWhere 検索条件
	 * @param cols カラム名
	 * @return 選択結果のテーブルオブジェクト
	 * @throws Exception
	 */
	private DocDbTable selectMyMenu(String tableName, DocWhere docWhere, String[] cols) throws Exception {
		DocDbTable resultTable = new DocDbTable(context, cols);
		DocOrder docOrder = new DocOrder(dbResFactory);
		// The exact name V_MYAGRF gets GRP_CODE as the first sort key, so rows are grouped before
		// DSP_ORDR and MYM_NUMB; every other table sorts by DSP_ORDR and then MYM_NUMB only.
		if (tableName.equals("V_MYAGRF")) {
			docOrder.add("GRP_CODE");
		}
		docOrder.add("DSP_ORDR");
		docOrder.add("MYM_NUMB");
		select(resultTable, tableName, docWhere, null, docOrder);
		return resultTable;
	}

	/**
	 * マイメニュー情報の一覧を取得する。
	 * @param tableName テーブル名
	 * @param docWhere 検索条件
	 * @param cols カラム名
	 * @param lineStart 開始行
	 * @param selCount 抽出行数
	 * @return 選択結果のテーブルオブジェクト
	 * @throws Exception
	 */
	private DocDbTable selectMyMenuLimit(String tableName, DocWhere docWhere, String[] cols, int lineStart, int selCount) throws Exception {
		DocDbTable resultTable = new DocDbTable(context, cols);
		DocOrder docOrder = new DocOrder(dbResFactory);
		// Same ordering rule as selectMyMenu, so paged and unpaged reads return rows in the same
		// sequence.
		if (tableName.equals("V_MYAGRF")) {
			docOrder.add("GRP_CODE");
		}
		docOrder.add("DSP_ORDR");
		docOrder.add("MYM_NUMB");
		select(resultTable, tableName, docWhere, null, docOrder, lineStart, selCount);
		return resultTable;
	}

	/**
	 * マイメニューURLの一覧を取得する。
	 * @param adminProcessingMode 管理ビルモードの場合 {@code true}。通常ビルモードの場合 {@code false}
	 * @return マイメニューURL情報
	 * @throws Exception
	 */
	public final DocDbTable getMyMenuUrlList(boolean adminProcessingMode) throws Exception {
		DocWhere docWhere = new DocWhere(dbResFactory);
		DocValueInterface usrCode;
		String tableName;
		// Admin mode matches the user code against ENT_CODE in T_MYA, and normal mode matches it
		// against USR_CODE in T_MYU.
		if (adminProcessingMode) {
			usrCode = context.createValue("ENT_CODE", account.getUserCode());
			tableName = "T_MYA";
		} else {
			usrCode = context.createValue("USR_CODE", account.getUserCode());
			tableName = "T_MYU";
		}
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, usrCode));
		// Class "2" is the class that SvcSiteMapMenuV4.insertImpl writes on every entry it adds.
		DocValueInterface mymClas = context.createValue("MYM_CLAS", "2");
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, mymClas));
		return selectMyMenu(tableName, docWhere);
	}

	/**
	 * ユーザのマイメニュー項目をソートするためのリストを取得する。
	 * @return マイメニュー項目のリスト
	 * @throws Exception
	 */
	public final DocDbTable getMyMenuSortList() throws Exception {
		// Unlike the other lists, the result table is built from the full T_MYU layout by table
		// name rather than from a column list, so every column is returned.
		DocDbTable resultTable = new DocDbTable(context, "T_MYU");
		DocWhere docWhere = new DocWhere(dbResFactory);
		DocValueInterface docValue = context.createValue("USR_CODE", account.getUserCode());
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docValue));
		DocOrder docOrder = new DocOrder(dbResFactory);
		docOrder.add("DSP_ORDR", true);
		docOrder.add("MYM_NUMB", true);
		select(resultTable, "T_MYU", docWhere, null, docOrder);
		return resultTable;
	}

	/**
	 * 管理者のマイメニュー項目をソートするためのリストを取得する。
	 * @return マイメニュー項目のリスト
	 * @throws Exception
	 */
	public final DocDbTable getMyMenuAdminSortList() throws Exception {
		DocDbTable resultTable = new DocDbTable(context, "T_MYA");
		DocWhere docWhere = new DocWhere(dbResFactory);
		DocValueInterface docValue = null;
		// The system-admin check comes first, so an account that is both system admin and admin
		// reads the fixed group code; an admin reads its company code; any other account gets
		// DocAuthorityExceptionV4 before any query runs.
		if (context.getAccount().isSysAdm()) {
			docValue = context.createValue("GRP_CODE", "GR00000000");
		} else if (context.getAccount().isAdm()) {
			docValue = context.createValue("GRP_CODE", context.getAccount().getCompanyCode());
		} else {
			throw new DocAuthorityExceptionV4();
		}
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docValue));
		DocOrder docOrder = new DocOrder(dbResFactory);
		docOrder.add("DSP_ORDR", true);
		docOrder.add("MYM_NUMB", true);
		select(resultTable, "T_MYA", docWhere, null, docOrder);
		return resultTable;
	}

	/**
	 * デフォルトのマイメニューを取得する。
	 * @return マイメニュー項目のリスト
	 * @throws Exception
	 */
	public final DocDbTable getDefaultMyMenu() throws Exception {
		// ユーザのメニュー情報を取得
		DocDbTable resultTable = getDefaultMyMenuUser();
		// Any user default row (DEF_MFLG "1") replaces the admin defaults entirely; the two
		// sources are never merged.
		if (resultTable.getRowCount() > 0) {
			// 存在する場合は、そのままreturn
			return resultTable;
		}

		// なければ、管理者(グループ)の登録内容を取得
		resultTable = getDefaultMyMenuAdmin();
		return resultTable;
	}

	/**
	 * デフォルトのマイメニュー情報（管理者）を取得する。
	 * @return マイメニュー項目のリスト
	 * @throws Exception
	 */
	private DocDbTable getDefaultMyMenuAdmin() throws Exception {
		DocWhere docWhere = new DocWhere(dbResFactory);
		DocValueInterface usrCode = context.createValue("USR_CODE", account.getUserCode());
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, usrCode));
		DocValueInterface defMflg = context.createValue("DEF_MFLG", "1");
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, defMflg));
		// Like the user default, this is filtered by USR_CODE and DEF_MFLG "1", but it reads the
		// view, so group entries are included.
		return selectMyMenuDef("V_MYAGRF", docWhere);
	}

	/**
	 * デフォルトのマイメニュー情報（ユーザ）を取得する。
	 * @return マイメニュー項目のリスト
	 * @throws Exception
	 */
	private DocDbTable getDefaultMyMenuUser() throws Exception {
		DocWhere docWhere = new DocWhere(dbResFactory);
		DocValueInterface usrCode = context.createValue("USR_CODE", account.getUserCode());
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, usrCode));
		DocValueInterface defMflg = context.createValue("DEF_MFLG", "1");
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, defMflg));
		return selectMyMenuDef("T_MYU", docWhere);
	}

	/**
	 * 管理者のマイメニューの格納先を取得する。
	 * @param grpCode グループコード
	 * @param mymNumb マイメニュー番号
	 * @return マイメニューの格納先
	 * @throws Exception
	 */
	public final String getSerStorAdmin(String grpCode, String mymNumb) throws Exception {
		DocWhere docWhere = new DocWhere(dbResFactory);
		DocValueInterface valGrpCode = context.createValue("GRP_CODE", grpCode);
		DocValueInterface valMymNumb = context.createValue("MYM_NUMB", mymNumb);
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valGrpCode));
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valMymNumb));
		// Only SER_STOR is read; if several rows match, the first row in sort order wins; with no
		// match the method returns null.
		DocDbTable table = selectMyMenu("T_MYA", docWhere, new String[] { "SER_STOR" });
		if (table.getRowCount() > 0) {
			table.rowFirst();
			return table.getString("SER_STOR");
		}
		return null;
	}

	/**
	 * ユーザのマイメニューの格納先を取得する。
	 * @param mymNumb マイメニュー番号
	 * @return マイメニューの格納先
	 * @throws Exception
	 */
	public final String getSerStorUser(String mymNumb) throws Exception {
		DocWhere docWhere = new DocWhere(dbResFactory);
		DocValueInterface usrCode = context.createValue("USR_CODE", account.getUserCode());
		DocValueInterface valMymNumb = context.createValue("MYM_NUMB", mymNumb);
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, usrCode));
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valMymNumb));
		// Same as getSerStorAdmin, but scoped to the current user's T_MYU rows instead of a given
		// group code.
		DocDbTable table = selectMyMenu("T_MYU", docWhere, new String[] { "SER_STOR" });
		if (table.getRowCount() > 0) {
			table.rowFirst();
			return table.getString("SER_STOR");
		}
		return null;
	}
}
