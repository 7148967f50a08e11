/*
 * Serves the internal-control screens: it checks whether a user belongs to a configured control
 * group, keeps each user's saved search conditions in T_SCH, and lists, counts and updates
 * internal-control rows. A function code picks the view, the sort table and a fixed status
 * condition from createWhereAbs. That condition is ANDed with the user's criteria from
 * createWhereSch before the inherited select, getRecCount or hand-built SQL runs. The public
 * writers setSchData, deleteSchData and updateList each open a transaction with beginTran, commit
 * on success, and on any exception roll back before rethrowing as RDB000-E. lockIcd and the
 * private updateRcmStat and createIcr begin no transaction, so their locks and writes belong to
 * the transaction the caller has open.
 */
package com.belnonex.pd.svc.icop;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbColumnInfo;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocGroup;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSelectCallback;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.category.SvcCategory;
import com.belnonex.pd.svc.category.SvcCategoryFactory;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.svc.flow.SvcFloAppActBean;
import com.belnonex.pd.svc.flow.SvcFloAppActBoxBean;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.svc.user.SvcUser;
import com.belnonex.pd.utl.UtlHashMap;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * <b>業務サービスクラス業務別制御機能クラス</b>
 * 業務別制御に関するサービスを定義します。
 *
 */
public class SvcIcop
	extends SvcCom
	implements DocConsts, DocDbTableConsts {

	/** 内部統制グループコード */
	private static final String GRP_PATH = "/icop/grpcode";

	/** 内部統制検索条件最大数 */
	@Deprecated
	private static final String CNDMAX_PATH = "/icop/cndmax";

	/**
	 * 編集ソートキー対応
	 * ソートキー：0:サブプロセスコード
	 * 　　　　　1:確認項目
	 * 　　　　　2:リスク
	 * 　　　　　3:コントロール
	 * 　　　　　4:重要統制
	 * 　　　　　5:実施部署
	 */
	@Deprecated
	private static final String[][] SORT_EDT_W = {
		{ "RCM_SUBP", "RCM_SNUM" },// 0
		{ "RCM_SNUM", "RCM_RISK" },// 1
		{ "RCM_RISK", "RCM_SNUM" },// 2
		{ "RCM_CTLN", "RCM_SNUM" },// 3
		{ "RCM_IMPT", "RCM_SNUM" },// 4
		{ "ICD_WKPL", "RCM_SNUM" } // 5
	};

	/**
	 * Laid out like SORT_EDT_W and indexed by orderKey, with the primary sort column first and
	 * tie-breakers after it. Only key 5 differs, sorting by ICD_OPLN instead of ICD_WKPL. getList
	 * and getListCtl choose this table for codes that start with "O".
	 */
	@Deprecated
	private static final String[][] SORT_EDT_O = {
		{ "RCM_SUBP", "RCM_SNUM" },// 0
		{ "RCM_SNUM", "RCM_RISK" },// 1
		{ "RCM_RISK", "RCM_SNUM" },// 2
		{ "RCM_CTLN", "RCM_SNUM" },// 3
		{ "RCM_IMPT", "RCM_SNUM" },// 4
		{ "ICD_OPLN", "RCM_SNUM" } // 5
	};
	
	/**
	 * 参照ソートキー対応
	 * ソートキー：0:サブプロセスコード
	 * 　　　　　1:版
	 * 　　　　　2:確認項目
	 * 　　　　　3:リスク
	 * 　　　　　4:コントロール
	 * 　　　　　5:重要統制
	 * 　　　　　6:査閲実施日
	 * 　　　　　7:査閲部署
	 * 　　　　　8:保証評価日
	 * 　　　　　9:保証部署
	 */
	@Deprecated
	private static final String[][] SORT_REF = {
		{ "RCM_SUBP", "RCM_VERN", "RCM_SNUM", "RCM_STVR" },// 0
		{ "RCM_VERN", "RCM_SUBP", "RCM_SNUM", "RCM_STVR" },// 1
		{ "RCM_SNUM", "RCM_SUBP", "RCM_RISK", "RCM_VERN", "RCM_STVR" },// 2
		{ "RCM_RISK", "RCM_SUBP", "RCM_SNUM", "RCM_VERN", "RCM_STVR" },// 3
		{ "RCM_CTLN", "RCM_SUBP", "RCM_SNUM", "RCM_VERN", "RCM_STVR" },// 4
		{ "RCM_IMPT", "RCM_SUBP", "RCM_SNUM", "RCM_VERN", "RCM_STVR" },// 5
		{ "ICD_WYMD", "RCM_SUBP", "RCM_SNUM", "RCM_VERN", "RCM_STVR" },// 6
		{ "ICD_WCCD", "RCM_SUBP", "RCM_SNUM", "RCM_VERN", "RCM_STVR" },// 7
		{ "ICD_OEDY", "RCM_SUBP", "RCM_SNUM", "RCM_VERN", "RCM_STVR" },// 8
		{ "ICD_OCCD", "RCM_SUBP", "RCM_SNUM", "RCM_VERN", "RCM_STVR" } // 9
	};

	/**
	 * コンストラクタ
	 * @param context ドクメンテータ共通情報
	 * @exception Exception 例外
	 */
	public SvcIcop(DocContext context)
		throws Exception {
		// All state, including context, sysLog and docSqlExecuter used below, comes from SvcCom.
		// This class declares only static constants.
		super(context);
	}

	/**
	 * 指定ユーザが内部統制のユーザ、または管理者かを返します。
	 * @param usrCode ユーザーコード
	 * @return 内部統制のユーザなら true/その他 false
	 * @exception Exception 例外
	 */
	public boolean isIcopUser(String usrCode)
		throws Exception {

		// Reads the group-code list stored at GRP_PATH. This read sits outside the try below, so a
		// failure here reaches the caller unwrapped.
		String grpCodes = context.getResource().getValue(GRP_PATH);

		try {
			// A null result means no group is configured. That case logs and returns false instead
			// of throwing, so the caller sees the same answer as for a user who is simply not a
			// member.
			String[] grpCode = UtlString.getSearchKey(grpCodes);
			if (grpCode == null) {
				// ERRメッセージ
				context.getSysLog().errorWrite("The internal control group is a unsetting.");
				return false;
			}
			// 指定ユーザＩＤが所属するグループコードの抽出
			DocWhere where = new DocWhere(context);
			DocWhere grpWhere = new DocWhere(context);
			// Each configured code adds one GRP_CODE equality ORed into grpWhere, which is then
			// ANDed as a single block. With codes A and B and user u, the filter reads (GRP_CODE =
			// A OR GRP_CODE = B) AND USR_CODE = u.
			for (int idx = 0; idx < grpCode.length; idx++) {
				DocValueInterface valGrpCode = context.createValue("GRP_CODE", grpCode[idx]);
				grpWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, valGrpCode));
			}
			where.and(grpWhere);
			DocValueInterface valUsrCode = context.createValue("USR_CODE",usrCode);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valUsrCode));
			// Any matching T_GRF row gives true, so a user who belongs to several of the listed
			// groups still counts once as a member.
			return getRecCount("T_GRF", where) > 0;
		} catch (Exception e) {
			throw createException("getting of group information failed.","RDB000-E",e);
		}
	}

	/**
	 * 自分の検索条件の一覧を取得します。
	 * @param schFunc 機能コード（"WP", "OE" など）
	 * @return 検索条件の一覧
	 * @exception Exception 例外
	 */
	@Deprecated
	public DocDbTable getSchDataNames(String schFunc)
		throws Exception {
		
		// The result table holds only SCH_NAME, so callers get the names of the saved conditions,
		// not their contents.
		String[] cols = {"SCH_NAME"};
		DocDbTable data = new DocDbTable(context,cols);
		
		try {				// where
			DocWhere where = new DocWhere(context);
			// The owner always comes from the logged-in account rather than from a parameter, so
			// only the caller's own conditions are listed.
			DocValueInterface valSchUser = context.createValue("SCH_USER",context.getAccount().getUserCode());
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valSchUser));
			DocValueInterface valSchFunc = context.createValue("SCH_FUNC", schFunc);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valSchFunc));
				// order
			DocOrder order = new DocOrder(context);
			order.add("REC_UYMD",false);	// DESC

			select(data,"T_SCH",where,null,order);
		}
		catch (Exception e) {
			throw createException("getting of internal control search condition failed.","RDB000-E",e);
		}
		return data;
	}

	/**
	 * 指定の検索条件のデータを取得します。
	 * @param schFunc 機能コード（"WP", "OE" など）
	 * @param schName 検索条件名
	 * @return 検索条件テーブル
	 * @exception Exception 例外
	 */
	@Deprecated
	public DocDbTable getSchData(String schFunc, String schName)
		throws Exception {

		// Reads every T_SCH column for the current user's condition with the given function code
		// and name. It is the counterpart of getSchDataNames, which returns only the names.
		DocDbTable data = new DocDbTable(context,"T_SCH");
		
		try {				// where
			DocWhere where = new DocWhere(context);
			DocValueInterface valSchUser = context.createValue("SCH_USER",context.getAccount().getUserCode());
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valSchUser));
			DocValueInterface valSchFunc = context.createValue("SCH_FUNC", schFunc);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valSchFunc));
			DocValueInterface valSchName = context.createValue("SCH_NAME", schName);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valSchName));

			select(data,"T_SCH",where,null,null);
		}
		catch (Exception e) {
			throw createException("getting of internal control search condition failed.","RDB000-E",e);
		}
		return data;
	}

	/**
	 * 指定の検索条件データを登録します。
	 * @param schData 検索条件データ
	 * @return 正常時：1
	 * @exception Exception 例外
	 */
	@Deprecated
	public int setSchData(DocDbTable schData)
		throws Exception {

		int ret = 0;

		try {
			// Update comes first, and a count of zero means the condition is new. Only then is it
			// inserted and the per-user cap enforced, so re-saving an existing name never trims
			// anything.
			beginTran();
			ret = update(schData, "T_SCH");
			if (ret == 0) {
				ret = insert(schData, "T_SCH");
				// 作成数が最大値を越えていたら、UPDATE日付順に取得したレコードを削除
				int max = context.getResource().getInteger(CNDMAX_PATH, 100);
				// where
				DocWhere where = new DocWhere(context);
				// The cap counts all of the user's conditions across every function code, not just
				// schData's. The limit comes from CNDMAX_PATH, with 100 when unset.
				DocValueInterface valSchUser = context.createValue("SCH_USER",context.getAccount().getUserCode());
				where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valSchUser));
				
				int cnt = getRecCount("T_SCH", where);
				if (cnt > max) {
					DocDbTable wk = new DocDbTable(context, "T_SCH");
					// order
					DocOrder order = new DocOrder(context);
					order.add("REC_UYMD");
					// Ascending REC_UYMD puts the oldest conditions first. With max 100 and 103
					// rows after the insert, cnt - max is 3, so rows 1 to 3, the three least
					// recently saved, are read and then deleted.
					select(wk, "T_SCH", where, null, order, 1, cnt - max);
					if (wk.getRowCount() > 0) {
						delete(wk, "T_SCH");
					}
				}
			}
			// Whichever path ran must have touched exactly as many rows as schData holds.
			// Otherwise the exception lands in the catch and rolls back the insert and any
			// trimming together.
			if (ret != schData.getRowCount()) {
				throw new Exception("update count check error");
			}
			commitTran();
		}
		catch (Exception e) {
			// Rolling back before wrapping leaves T_SCH as it was when a save fails.
			rollbackTran();
			throw createException("update of internal control search condition failed.","RDB000-E",e);
		}
		return ret;
	}

	/**
	 * 指定の検索条件を削除します。
	 * @param schFunc 機能コード（"WP", "OE" など）
	 * @param schName 検索条件名
	 * @return 正常時：削除件数
	 * @exception Exception 例外
	 */
	@Deprecated
	public int deleteSchData(String schFunc, String schName)
		throws Exception {

		int ret = 0;

		try {
			beginTran();
			DocWhere where = new DocWhere(context);
			DocValueInterface valSchUser = context.createValue("SCH_USER",context.getAccount().getUserCode());
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valSchUser));
			DocValueInterface valSchFunc = context.createValue("SCH_FUNC", schFunc);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valSchFunc));
			DocValueInterface valSchName = context.createValue("SCH_NAME", schName);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valSchName));
			// Zero deleted rows is accepted and returned as 0. Only more than one match counts as
			// an error, and that rolls the delete back.
			ret = delete("T_SCH",where);
			if (ret > 1) {
				throw new Exception("delete count check error");
			}
			commitTran();
		}
		catch (Exception e) {
			rollbackTran();
			throw createException("delete of internal control search condition failed.","RDB000-E",e);
		}
		return ret;
	}

	/**
	 * 指定の検索条件をもとにデータを取得します。
	 * @param schData 検索条件
	 * @param orderKey 並び替えキー
	 * @param orderAsc 昇順の場合True
	 * @param selCount 取得件数
	 * @param isFull 参照（レベルＦＵＬ）か
	 * @return 条件に一致したデータ
	 * @exception Exception 例外
	 */
	@Deprecated
	public DocDbTable getList(
		String schFunc,
		DocDbRowData schData,
		String orderKey,
		boolean orderAsc,
		int selCount,
		boolean isFull)
		throws Exception {
		// Delegates with a null callback, so it takes the plain select path in the full overload.
		return getList(schFunc, schData, orderKey, orderAsc, selCount, isFull, null);
	}

	/**
	 * 指定の検索条件をもとにデータを取得します。
	 * @param schData 検索条件
	 * @param orderKey 並び替えキー
	 * @param orderAsc 昇順の場合True
	 * @param selCount 取得件数
	 * @param isFull 参照（レベルＦＵＬ）か
	 * @param callback コールバック（取得した行を処理します）
	 * @return 条件に一致したデータ
	 * @exception Exception 例外
	 */
	@Deprecated
	public DocDbTable getList(
		String schFunc,
		DocDbRowData schData,
		String orderKey,
		boolean orderAsc,
		int selCount,
		boolean isFull,
		DocSelectCallback callback)
		throws Exception {

		try {
			String views = null;
			String[][] sort = null;
			// isFull picks the FUL views; otherwise the editing views are used. Any code beginning
			// with "W" (WP, WC, WK) or "O" (OP, OE, OC) matches by prefix, while RF, RR and RL
			// must match exactly. Anything else, including a null code, throws, and the catch
			// rewraps it as RDB000-E.
			if (isFull) {		// 参照時
				// In full mode W, O and RF all read V_ICOPDTL. They differ only in the sort table
				// and in the fixed condition that createWhereAbs adds.
				if (schFunc.startsWith("W")) {						// 業務記述タブ
					views = "V_ICOPDTL";	// 業務記述ＦＵＬ用ビュー
					sort  = SORT_EDT_W;
				}
				else if (schFunc.startsWith("O")) {					// 業務記述外タブ
					views = "V_ICOPDTL";	// 業務記述ＦＵＬ用ビュー
					sort = SORT_EDT_O;
				}
				else if (schFunc.equals("RF")) {					// 参照実施ファイルタブ
					views = "V_ICOPDTL";	// 業務記述ＦＵＬ用ビュー
					sort  = SORT_REF;
				}
				else if (schFunc.equals("RR")) {					// 参照ヒストリタブ
					views = "V_ICOPDTLR";	// 業務記述ＦＵＬ用ビュー(版で絞り込み)
					sort  = SORT_REF;
				}
				else if (schFunc.equals("RL")) {					// 参照ヒストリログタブ
					views = "V_ICOPDTLRLOG";	// 業務記述ＦＵＬ用ビュー(版で絞り込み)
					sort  = SORT_REF;
				}
				else {
					throw new Exception("unknown schFunc : " + schFunc);
				}
			}
			else {				// 編集時
				if (schFunc.startsWith("W")) {						// 業務記述タブ
					views = "V_ICOPRCM_W";	// 業務記述用ビュー
					sort  = SORT_EDT_W;
				}
				else if (schFunc.startsWith("O")) {					// 業務記述外タブ
					views = "V_ICOPRCM_O";	// 業務記述用ビュー
					sort = SORT_EDT_O;
				}
				else if (schFunc.equals("RF")) {					// 参照実施ファイルタブ
					views = "V_ICOPRCMREF_NEW";	// 業務記述用ビュー
					sort  = SORT_REF;
				}
				else if (schFunc.equals("RR")) {					// 参照ヒストリタブ
					views = "V_ICOPRCMREF_HST";	// 業務記述用ビュー
					sort  = SORT_REF;
				}
				else if (schFunc.equals("RL")) {					// 参照ヒストリログタブ
					views = "V_ICOPRCMREF_HSTLOG";	// 業務記述用ビュー
					sort  = SORT_REF;
				}
				else {
					throw new Exception("unknown schFunc : " + schFunc);
				}
			}
			// The result table takes its columns from whichever view was chosen.
			DocDbTable dbTable = new DocDbTable(context,views);

				// where
			DocWhere where = new DocWhere(context);

			// The fixed status condition goes first, then the user's criteria, and an empty part
			// is skipped. If both are empty, where becomes null and the select runs unfiltered.
			// RF, RR and RL get no fixed condition, because createWhereAbs has no branch for them.
			DocWhere whereAbs = createWhereAbs(schFunc);
			if (!whereAbs.isEmpty()) {
				where.and(whereAbs);
			}
			DocWhere whereSch = createWhereSch(schData);
			if (!whereSch.isEmpty()) {
				where.and(whereSch);
			}
			if (where.isEmpty()) {
				where = null;
			}
				// order
			DocOrder oder =  new DocOrder(context);
			// orderKey is a decimal index into the chosen table: 0 to 5 for SORT_EDT_W and
			// SORT_EDT_O, and 0 to 9 for SORT_REF. A non-number or an out-of-range index throws
			// and is rewrapped. Every column gets the same direction, so key 3 of SORT_REF with
			// orderAsc false sorts RCM_RISK, RCM_SUBP, RCM_SNUM, RCM_VERN and RCM_STVR, all
			// descending.
			for (int idx = 0; idx < sort[Integer.parseInt(orderKey)].length; idx++) {
				oder.add(sort[Integer.parseInt(orderKey)][idx], orderAsc);
			}
			
			// Both paths read from row 1 for up to selCount rows. With a callback, the fetched
			// rows are handed to it as they are read.
			if (callback != null) {
				select(dbTable,views,where,null,oder,1,selCount, false ,callback);
			}
			else {
				select(dbTable,views,where,null,oder,1,selCount);
			}
			return dbTable;
		}
		catch (Exception e) {
			throw createException("getting of internal control list data failed.","RDB000-E",e);
		}
	}

	/**
	 * 指定の検索条件をもとにデータの数を取得します。
	 * @param schFunc 機能コード
	 * @param schData 検索条件
	 * @return データの数
	 * @exception Exception 例外
	 */
	@Deprecated
	public int getListCont(String schFunc, DocDbRowData schData)
		throws Exception {
		try {
			String views = null;
			// There is no isFull flag here. The count always runs against the editing views that
			// getList uses when isFull is false, with the same code dispatch and the same filter
			// assembly.
			if (schFunc.startsWith("W")) {
				views = "V_ICOPRCM_W";	// 業務記述用ビュー
			}
			else if (schFunc.startsWith("O")) {
				views = "V_ICOPRCM_O";	// 業務記述用ビュー
			}
			else if (schFunc.equals("RF")) {
				views = "V_ICOPRCMREF_NEW";
			}
			else if (schFunc.equals("RR")) {
				views = "V_ICOPRCMREF_HST";
			}
			else if (schFunc.equals("RL")) {
				views = "V_ICOPRCMREF_HSTLOG";
			}
			else {
				throw new Exception("unknown schFunc : " + schFunc);
			}
			
			DocWhere where = new DocWhere(context);

			DocWhere whereAbs = createWhereAbs(schFunc);
			if (!whereAbs.isEmpty()) {
				where.and(whereAbs);
			}
			DocWhere whereSch = createWhereSch(schData);
			if (!whereSch.isEmpty()) {
				where.and(whereSch);
			}
			if (where.isEmpty()) {
				where = null;
			}

			// With a null where, the count covers the whole view.
			return getRecCount(views, where);
		}
		catch (Exception e) {
			throw createException("getting of internal control list data count.","RDB000-E",e);
		}
	}

	/**
	 * 指定の検索条件をもとにデータを取得します。
	 * CONTROL単位(COUNT制御)
	 * 　はじめのCTLのみ出力
	 * 
	 * @param schData 検索条件
	 * @param orderKey 並び替えキー
	 * @param orderAsc 昇順の場合True
	 * @param selCount 取得件数
	 * @param isFull 参照（レベルＦＵＬ）か
	 * @return 条件に一致したデータ
	 * @exception Exception 例外
	 */
	@Deprecated
	public DocDbTable getListCtl(
		String schFunc,
		DocDbRowData schData,
		String orderKey,
		boolean orderAsc,
		int selCount,
		boolean isFull)
		throws Exception {
		// Delegates with a null callback, so the full overload runs its query without one.
		return getListCtl(schFunc, schData, orderKey, orderAsc, selCount, isFull, null);
	}

	/**
	 * 指定の検索条件をもとにデータを取得します。
	 * CONTROL単位(COUNT制御)
	 * 　はじめのCTLのみ出力
	 * 
	 * @param schData 検索条件
	 * @param orderKey 並び替えキー
	 * @param orderAsc 昇順の場合True
	 * @param selCount 取得件数
	 * @param isFull 参照（レベルＦＵＬ）か
	 * @return 条件に一致したデータ
	 * @exception Exception 例外
	 */
	@Deprecated
	public DocDbTable getListCtl(
		String schFunc,
		DocDbRowData schData,
		String orderKey,
		boolean orderAsc,
		int selCount,
		boolean isFull,
		DocSelectCallback callback)
		throws Exception {

		try {
			String views = null;
			String[][] sort = null;
			// View and sort-table dispatch is the same as in getList, including the exception for
			// an unknown code.
			if (isFull) {		// 参照時
				if (schFunc.startsWith("W")) {						// 業務記述タブ
					views = "V_ICOPDTL";	// 業務記述ＦＵＬ用ビュー
					sort  = SORT_EDT_W;
				}
				else if (schFunc.startsWith("O")) {					// 業務記述外タブ
					views = "V_ICOPDTL";	// 業務記述ＦＵＬ用ビュー
					sort = SORT_EDT_O;
				}
				else if (schFunc.equals("RF")) {					// 参照実施ファイルタブ
					views = "V_ICOPDTL";	// 業務記述ＦＵＬ用ビュー
					sort  = SORT_REF;
				}
				else if (schFunc.equals("RR")) {					// 参照ヒストリタブ
					views = "V_ICOPDTLR";	// 業務記述ＦＵＬ用ビュー(版で絞り込み)
					sort  = SORT_REF;
				}
				else if (schFunc.equals("RL")) {					// 参照ヒストリログタブ
					views = "V_ICOPDTLRLOG";	// 業務記述ＦＵＬ用ビュー(版で絞り込み)
					sort  = SORT_REF;
				}
				else {
					throw new Exception("unknown schFunc : " + schFunc);
				}
			}
			else {				// 編集時
				if (schFunc.startsWith("W")) {						// 業務記述タブ
					views = "V_ICOPRCM_W";	// 業務記述用ビュー
					sort  = SORT_EDT_W;
				}
				else if (schFunc.startsWith("O")) {					// 業務記述外タブ
					views = "V_ICOPRCM_O";	// 業務記述用ビュー
					sort = SORT_EDT_O;
				}
				else if (schFunc.equals("RF")) {					// 参照実施ファイルタブ
					views = "V_ICOPRCMREF_NEW";	// 業務記述用ビュー
					sort  = SORT_REF;
				}
				else if (schFunc.equals("RR")) {					// 参照ヒストリタブ
					views = "V_ICOPRCMREF_HST";	// 業務記述用ビュー
					sort  = SORT_REF;
				}
				else if (schFunc.equals("RL")) {					// 参照ヒストリログタブ
					views = "V_ICOPRCMREF_HSTLOG";	// 業務記述用ビュー
					sort  = SORT_REF;
				}
				else {
					throw new Exception("unknown schFunc : " + schFunc);
				}
			}
			DocDbTable dbTable = new DocDbTable(context,views);

				// where
			DocWhere where = new DocWhere(context);

			DocWhere whereAbs = createWhereAbs(schFunc);
			if (!whereAbs.isEmpty()) {
				where.and(whereAbs);
			}
			DocWhere whereSch = createWhereSch(schData);
			if (!whereSch.isEmpty()) {
				where.and(whereSch);
			}
			if (where.isEmpty()) {
				where = null;
			}

				// order
			DocOrder oder =  new DocOrder(context);
			for (int idx = 0; idx < sort[Integer.parseInt(orderKey)].length; idx++) {
				// Each sort column is prefixed with "D." because the query joins view D with
				// subquery M. Several sort columns, such as RCM_SUBP and RCM_CTLN, exist in both,
				// so unqualified names would be ambiguous.
				oder.add("D." + sort[Integer.parseInt(orderKey)][idx], orderAsc);
			}
			
			//---------------
			// SELECT対処
			//---------------
			// columns
			String[] cols = dbTable.getColumns();
			// The select list is every column of the view, each qualified with "D.". The result
			// table is therefore filled from the detail side only, and M contributes just the join
			// keys.
			StringBuffer colSql = new StringBuffer(512);
			for (int i = 0 ; i < cols.length ; i++) {
				if (colSql.length() > 0) {
					colSql.append(",");
				}
				colSql.append("D.").append(cols[i]);
			}

			// The query keeps one row per control. M groups the filtered view by year, process ID,
			// unit, process, subprocess and control number and takes MIN(RCM_CSQE), then D is
			// joined back on those keys plus that minimum. A control with RCM_CSQE 1, 2 and 3
			// yields only its CSQE 1 row.
			StringBuffer sqlBuf = new StringBuffer();
			sqlBuf.append("select ").append(colSql.toString()).append(" from ").append(views).append(" D,");
			sqlBuf.append(" (");
			sqlBuf.append("select ");
	    	sqlBuf.append("RCM_YYYY,RCM_PRID,RCM_UNIT,RCM_PROC,RCM_SUBP,RCM_CTLN,MIN(RCM_CSQE) as RCM_CSQE");
	    	// For RR and RF, RCM_VERN is added to the subquery's columns, its grouping and the
	    	// join, so each version of a control keeps its own first row. RL and the W and O codes
	    	// do not add it.
	    	if(schFunc.equals("RR") || schFunc.equals("RF")){
	    		// 参照ヒストにはVERNが必要
	    		sqlBuf.append(",RCM_VERN");
	    	}
	    	sqlBuf.append(" from ").append(views);
	    	// The search filter is rendered inside the subquery only. The outer query carries just
	    	// the join conditions, so D rows are reached through M's keys.
	    	if (where != null) {
	    		sqlBuf.append(" where ");
	    		sqlBuf.append(where.toDbString());
	    	}
	    	sqlBuf.append(" group by RCM_YYYY,RCM_PRID,RCM_UNIT,RCM_PROC,RCM_SUBP,RCM_CTLN");
	    	if(schFunc.equals("RR") || schFunc.equals("RF")){
	    		// 参照ヒストにはVERNが必要
	    		sqlBuf.append(",RCM_VERN");
	    	}
	    	sqlBuf.append(") M");
		
	    	sqlBuf.append(" where ");
	    	
	    	sqlBuf.append("D.RCM_YYYY=M.RCM_YYYY and");
	    	sqlBuf.append(" D.RCM_PRID=M.RCM_PRID and");
	    	sqlBuf.append(" D.RCM_UNIT=M.RCM_UNIT and");
	    	sqlBuf.append(" D.RCM_PROC=M.RCM_PROC and");
	    	sqlBuf.append(" D.RCM_SUBP=M.RCM_SUBP and");
	    	sqlBuf.append(" D.RCM_CTLN=M.RCM_CTLN and");
	    	sqlBuf.append(" D.RCM_CSQE=M.RCM_CSQE");
	    	if(schFunc.equals("RR") || schFunc.equals("RF")){
	    		// 参照ヒストにはVERNが必要
		    	sqlBuf.append(" and D.RCM_VERN=M.RCM_VERN");
	    	}
			
			if (!oder.isEmpty()) {
				sqlBuf.append(" order by ").append(oder.toDbString());
			}
			
			// selCount caps the rows read from row 1, the same paging as getList. The callback
			// variant receives the rows through the callback.
			if (callback != null) {
				docSqlExecuter.executeQuery(1,selCount,sqlBuf.toString(),dbTable,
						false, callback);
			}
			else {
				docSqlExecuter.executeQuery(1,selCount,sqlBuf.toString(),dbTable);
			}
			return dbTable;
		}
		catch (Exception e) {
			throw createException("getting of internal control list data failed.","RDB000-E",e);
		}
	}
	
	/**
	 * 指定の検索条件をもとにデータの数を取得します。
	 * CONTROL単位でのCOUNT
	 * 
	 * @param schFunc 機能コード
	 * @param schData 検索条件
	 * @return データの数
	 * @exception Exception 例外
	 */
	@Deprecated
	public int getListContCtl(String schFunc, DocDbRowData schData)
		throws Exception {
		int recCount = 0;
		try {
			String views = null;
			// Same dispatch to the editing views as getListCont, ignoring full mode.
			if (schFunc.startsWith("W")) {
				views = "V_ICOPRCM_W";	// 業務記述用ビュー
			}
			else if (schFunc.startsWith("O")) {
				views = "V_ICOPRCM_O";	// 業務記述用ビュー
			}
			else if (schFunc.equals("RF")) {
				views = "V_ICOPRCMREF_NEW";
			}
			else if (schFunc.equals("RR")) {
				views = "V_ICOPRCMREF_HST";
			}
			else if (schFunc.equals("RL")) {
				views = "V_ICOPRCMREF_HSTLOG";
			}
			else {
				throw new Exception("unknown schFunc : " + schFunc);
			}
			DocWhere where = new DocWhere(context);

			DocWhere whereAbs = createWhereAbs(schFunc);
			if (!whereAbs.isEmpty()) {
				where.and(whereAbs);
			}
			DocWhere whereSch = createWhereSch(schData);
			if (!whereSch.isEmpty()) {
				where.and(whereSch);
			}
			if (where.isEmpty()) {
				where = null;
			}
			//---------------
			// SELECT対処
			//---------------
			StringBuffer sqlBuf = new StringBuffer();
			
			// Wraps the grouped subquery M and the join from getListCtl in count(*), so the number
			// equals the rows that query returns for the editing view.
			sqlBuf.append("select ");
			sqlBuf.append("count(*) as DATACOUNT ");
	    	sqlBuf.append("from ").append(views).append(" D,");
	    	
	    	sqlBuf.append(" (");
			sqlBuf.append("select ");
	    	sqlBuf.append("RCM_YYYY,RCM_PRID,RCM_UNIT,RCM_PROC,RCM_SUBP,RCM_CTLN,MIN(RCM_CSQE) as RCM_CSQE");
	    	if(schFunc.equals("RR") || schFunc.equals("RF")){
	    		// 参照ヒストにはVERNが必要
	    		sqlBuf.append(",RCM_VERN");
	    	}
	    	sqlBuf.append(" from ").append(views);
	    	if (where != null) {
	    		sqlBuf.append(" where ");
	    		sqlBuf.append(where.toDbString());
	    	}
	    	sqlBuf.append(" group by RCM_YYYY,RCM_PRID,RCM_UNIT,RCM_PROC,RCM_SUBP,RCM_CTLN");
	    	if(schFunc.equals("RR") || schFunc.equals("RF")){
	    		// 参照ヒストにはVERNが必要
	    		sqlBuf.append(",RCM_VERN");
	    	}
	    	sqlBuf.append(") M");
		
	    	sqlBuf.append(" where ");
	    	
	    	sqlBuf.append("D.RCM_YYYY=M.RCM_YYYY and");
	    	sqlBuf.append(" D.RCM_PRID=M.RCM_PRID and");
	    	sqlBuf.append(" D.RCM_UNIT=M.RCM_UNIT and");
	    	sqlBuf.append(" D.RCM_PROC=M.RCM_PROC and");
	    	sqlBuf.append(" D.RCM_SUBP=M.RCM_SUBP and");
	    	sqlBuf.append(" D.RCM_CTLN=M.RCM_CTLN and");
	    	sqlBuf.append(" D.RCM_CSQE=M.RCM_CSQE");
	    	if(schFunc.equals("RR") || schFunc.equals("RF")){
	    		// 参照ヒストにはVERNが必要
		    	sqlBuf.append(" and D.RCM_VERN=M.RCM_VERN");
	    	}
			
			// The single column is named DATACOUNT to match the SQL alias, and its value is read
			// back as a DocValueInteger.
			String[] cols = { "DATACOUNT" };
			DocDbTable resultTable = new DocDbTable(context, cols);
			docSqlExecuter.executeQuery(sqlBuf.toString(), resultTable);
			recCount = ((DocValueInteger) resultTable.getDocValue(cols[0])).getValue();
			sysLog.debugWrite("getRecCount result = " + recCount);
		}
		catch (Exception e) {
			throw createException("getting of internal control list data count.","RDB000-E",e);
		}
		return recCount;
	}
	
	/**
	 * WhereのSQLブロック(絶対条件に対するもの)を取得します。
	 * @param schFunc 機能コード
	 *        "WP" :PE作成中
	 *        "WC" :PE作成中
	 *        "WK" :PE差戻
	 *        "OP" :FV依頼中
	 *        "OE" :FV実施中
	 *        "OC" :評価完了
	 * @return Whereブロック
	 * @exception Exception 例外
	 */
	@Deprecated
	public DocWhere createWhereAbs(String schFunc) throws Exception {

		// Any code without a branch, including RF, RR and RL, gets an empty where back. Callers
		// therefore test isEmpty before ANDing the result.
		DocWhere where = new DocWhere(context);

		// WP selects RCM_STAT "00", and OP selects "WK". WK, WC, OE and OC compare RCM_STAT with
		// their own code.
		if(schFunc.equals("WP")) {					// "WP":PE作成中
			DocValueInterface valRcmStat = context.createValue("RCM_STAT", "00");	// 未作成
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmStat));
		}
		else if(schFunc.equals("WK")) {				// "WK":PE差戻
			DocValueInterface valRcmStat = context.createValue("RCM_STAT", "WK");	// PE差戻
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmStat));
			// Both NE tests are ANDed onto the same where, so ICD_WKRE must differ from "1" and
			// also from "2".
			DocValueInterface valIcdWkre = context.createValue("ICD_WKRE", "1");	// OK
			where.and(new DocWhereCompare(context, DocWhereCompare.NE, valIcdWkre));		// OK以外
			DocValueInterface valIcdWkre2 = context.createValue("ICD_WKRE", "2");
			where.and(new DocWhereCompare(context, DocWhereCompare.NE, valIcdWkre2));
		}
		else if(schFunc.equals("WC")) {				// "WC":PE作成中
			DocValueInterface valRcmStat = context.createValue("RCM_STAT", "WC");	// PE作成中
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmStat));
		}
		else if(schFunc.equals("OP")) {				// "OP":FV依頼中
			// OP reuses status WK and narrows it to ICD_WKRE values "1" or "2". WK selects the
			// same status with ICD_WKRE other than "1" and "2", so the two tabs split one status.
			DocValueInterface valRcmStat = context.createValue("RCM_STAT", "WK");
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmStat));
			DocValueInterface valIcdWkre1 = context.createValue("ICD_WKRE", "1");
			DocValueInterface valIcdWkre2 = context.createValue("ICD_WKRE", "2");
			// The two ICD_WKRE equalities are built as a separate block and ANDed as one unit, the
			// same pattern isIcopUser uses for its group codes.
			DocWhere wkreWhere = new DocWhere(context);
			wkreWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valIcdWkre1));
			wkreWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, valIcdWkre2));
			where.and(wkreWhere);
		}
		else if(schFunc.equals("OE")) {				// "OE":FV実施中
			DocValueInterface valRcmStat = context.createValue("RCM_STAT", "OE");
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmStat));
			DocValueInterface valIcdOeer = context.createValue("ICD_OEER", "1");		// OK
			where.and(new DocWhereCompare(context, DocWhereCompare.NE, valIcdOeer));		// OK以外
		}
		else if(schFunc.equals("OC")) {				// "OC":完了
			DocValueInterface valRcmStat = context.createValue("RCM_STAT", "OC");
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmStat));
		}
		return where;
	}

	/**
	 * WhereブロックのSQLブロック(検索条件に対するもの)を取得します。
	 * @param schData 検索条件テーブル
	 * @return Whereブロック
	 * @exception Exception 例外
	 */
	@Deprecated
	private DocWhere createWhereSch(DocDbRowData schData) throws Exception {

		// Turns the saved search row into a filter on view columns. In each pair, the first name
		// is read from schData and the second is the view column compared. Blank or absent inputs
		// add nothing, so an all-blank search row yields an empty where.
		DocWhere w = new DocWhere(context);
		// "="条件
		String[][] k1 = {
			{ "SCH_YYYY", "RCM_YYYY" },
			{ "SCH_PRID", "RCM_PRID" },
			{ "SCH_BUPR", "RCM_UNIT" }, //(BUPR)→(UNIT)
			{ "SCH_PROC", "RCM_PROC" },
			{ "SCH_SUBP", "RCM_SUBP" }
		};
		// Year, process ID, unit, process and subprocess are ANDed straight onto w. SCH_BUPR feeds
		// RCM_UNIT, the only pair here whose suffixes differ.
		buildWhere(w, k1, true, DocWhereCompare.EQ, schData);

		// 期間
		DocWhere w2 = new DocWhere(context);
		String[][] k2 = {
			{ "SCH_FRMF", "RCM_UYMD" }
		};
		buildWhere(w2, k2, true, DocWhereCompare.GE, schData);
		String[][] k3 = {
			{ "SCH_FRMT", "RCM_UYMD" }
		};
		// Every date range below follows this pattern. The GE and LE bounds go into a fresh block,
		// and buildWhere returns that same block, so ww holds zero, one or both bounds. With only
		// SCH_FRMF filled, the condition is RCM_UYMD >= that value, with no upper limit.
		DocWhere ww = buildWhere(w2, k3, true, DocWhereCompare.LE, schData);
		if (!ww.isEmpty()) {
			w.and(ww);
		}

		// LIKE条件
		String[][] k4 = {
			{ "SCH_STEP", "RCM_STEP" },
			{ "SCH_RISK", "RCM_RISK" },
			{ "SCH_CTLN", "RCM_CTLN" },
			{ "SCH_MKPO", "RCM_MKPO" },
			{ "SCH_TITL", "RCM_TITL" }
		};
		// Step, risk, control, RCM_MKPO and title become LIKE conditions, all ANDed onto w.
		buildWhereLike(w, k4, schData);

		// OR条件(RCM_ASR*
		DocWhere w5 = new DocWhere(context);
		String[][] k5 = {
			{ "SCH_ASR1", "RCM_ASR1" },
			{ "SCH_ASR2", "RCM_ASR2" },
			{ "SCH_ASR3", "RCM_ASR3" },
			{ "SCH_ASR4", "RCM_ASR4" },
			{ "SCH_ASR5", "RCM_ASR5" },
			{ "SCH_ASR6", "RCM_ASR6" }
		};
		// Filled flags are ORed inside their own block, which is then ANDed onto w, so a row
		// matches if any chosen flag matches. SCH_ASR1 and SCH_ASR3 both set to v give (RCM_ASR1 =
		// v OR RCM_ASR3 = v); all blank adds nothing.
		ww = buildWhere(w5, k5, false, DocWhereCompare.EQ, schData);
		if (!ww.isEmpty()) {
			w.and(ww);
		}


		// OR条件(RCM_PREV/RCM_OTBR)
		DocWhere w6 = new DocWhere(context);
		String[][] k6 = {
			{ "SCH_PREV", "RCM_PREV" },
			{ "SCH_OTBR", "RCM_OTBR" }
		};
		// Same OR pattern for RCM_PREV and RCM_OTBR.
		ww = buildWhere(w6, k6, false, DocWhereCompare.EQ, schData);
		if (!ww.isEmpty()) {
			w.and(ww);
		}

		// "="条件
		String[][] k7 = {
			{ "SCH_FREQ", "RCM_FREQ" },
			{ "SCH_IMPT", "RCM_IMPT" }
		};
		// Frequency and importance are plain equalities ANDed onto w.
		buildWhere(w, k7, true, DocWhereCompare.EQ, schData);
		// OR条件(コントロール条件：)
		DocWhere w8 = new DocWhere(context);
		String[][] k8 = {
			{ "SCH_CND1",  "RCM_CND1" },
			{ "SCH_CND2",  "RCM_CND2" },
			{ "SCH_CND3",  "RCM_CND3" }
		};
		// RCM_CND1 to RCM_CND3 form one OR block, built like the RCM_ASR block.
		ww = buildWhere(w8, k8, false, DocWhereCompare.EQ, schData);
		if (!ww.isEmpty()) {
			w.and(ww);
		}

		// OR条件(業務コード)
		DocWhere w9 = new DocWhere(context);
		String[][] k9 = {
			{ "SCH_CMP1",  "RCM_CMP1" },
			{ "SCH_CMP2",  "RCM_CMP2" },
			{ "SCH_CMP3",  "RCM_CMP3" },
			{ "SCH_CMP4",  "RCM_CMP4" },
			{ "SCH_CMP5",  "RCM_CMP5" },
			{ "SCH_CMP6",  "RCM_CMP6" }
		};
		// RCM_CMP1 to RCM_CMP6 form one OR block in the same way.
		ww = buildWhere(w9, k9, false, DocWhereCompare.EQ, schData);
		if (!ww.isEmpty()) {
			w.and(ww);
		}

		// "="条件
		String[][] k10 = {
			{ "SCH_KEYC",  "ICD_KEYC" },
			{ "SCH_WKRE",  "ICD_WKRE" },
			{ "SCH_WCCR",  "ICD_WCRE" },
			{ "SCH_OERE",  "ICD_OEER" },
			{ "SCH_OCCR",  "ICD_OCCR" }
		};
		// Two pairs map between differing names: SCH_WCCR to ICD_WCRE and SCH_OERE to ICD_OEER. On
		// the WK tab, a SCH_WKRE of "1" therefore matches nothing, because createWhereAbs already
		// excludes that value there.
		buildWhere(w, k10, true, DocWhereCompare.EQ, schData);

		// ICD_WYMD否認日
		DocWhere w11 = new DocWhere(context);
		String[][] k11 = {
			{ "SCH_WKR1", "ICD_WYMD" }
		};
		buildWhere(w11, k11, true, DocWhereCompare.GE, schData);
		String[][] k12 = {
			{ "SCH_WKR2", "ICD_WYMD" }
		};
		// ICD_WYMD range from SCH_WKR1 to SCH_WKR2, built like the RCM_UYMD range.
		ww = buildWhere(w11, k12, true, DocWhereCompare.LE, schData);
		if (!ww.isEmpty()) {
			w.and(ww);
		}

		// ICD_WCCD確認日
		DocWhere w13 = new DocWhere(context);
		String[][] k13 = {
			{ "SCH_WCC1", "ICD_WCCD" }
		};
		buildWhere(w13, k13, true, DocWhereCompare.GE, schData);
		String[][] k14 = {
			{ "SCH_WCC2", "ICD_WCCD" }
		};
		// ICD_WCCD range from SCH_WCC1 to SCH_WCC2, built the same way.
		ww = buildWhere(w13, k14, true, DocWhereCompare.LE, schData);
		if (!ww.isEmpty()) {
			w.and(ww);
		}

		DocWhere w15 = new DocWhere(context);
		String[][] k15 = {
			{ "SCH_OER1", "ICD_OEDY" }
		};
		buildWhere(w15, k15, true, DocWhereCompare.GE, schData);
		String[][] k16 = {
			{ "SCH_OER2", "ICD_OEDY" }
		};
		// ICD_OEDY range from SCH_OER1 to SCH_OER2.
		ww = buildWhere(w15, k16, true, DocWhereCompare.LE, schData);
		if (!ww.isEmpty()) {
			w.and(ww);
		}

		DocWhere w17 = new DocWhere(context);
		String[][] k17 = {
			{ "SCH_OCC1", "ICD_OCCD" }
		};
		buildWhere(w17, k17, true, DocWhereCompare.GE, schData);
		String[][] k18 = {
			{ "SCH_OCC2", "ICD_OCCD" }
		};
		// ICD_OCCD range from SCH_OCC1 to SCH_OCC2.
		ww = buildWhere(w17, k18, true, DocWhereCompare.LE, schData);
		if (!ww.isEmpty()) {
			w.and(ww);
		}

		// All blocks were ANDed, so the filter is the conjunction of every filled criterion.
		return w;
	}

	/**
	 * 引数の配列の_1と_2に従ってWhereを構築します。
	 * @param w Where
	 * @param k キーの組
	 * @param f ANDで結合する場合True、ORで結合する場合False
	 * @param c 大小比較
	 * @param d 元データ
	 * @return Whereブロック
	 * @exception Exception 例外
	 */
	@Deprecated
	private DocWhere buildWhere(DocWhere w, String[][] k, boolean f, int c, DocDbRowData d) throws Exception
	{
		for (int i = 0; i < k.length; i++) {
			// Only the source column k[i][0] is read from d. The created value carries the target
			// column k[i][1], so the comparison applies to the view column.
			DocValueInterface v = d.getDocValue(k[i][0]);
			// Blank means a null value, a null string or whitespace only. The test trims, but the
			// untrimmed string is what goes into the condition.
			if (v != null && v.getString() != null && v.getString().trim().length() > 0) {
				if (f) {
					w.and(new DocWhereCompare(context, c, context.createValue(k[i][1], v.getString())));
				}
				else {
					w.or(new DocWhereCompare(context, c, context.createValue(k[i][1], v.getString())));
				}
			}
		}
		// Returns the same w it was given, which is why callers may ignore the result or use it as
		// the built block.
		return w;
	}

	/**
	 * 引数の配列の_1と_2に従ってLIKEを構築します。
	 * ANDで結合します。
	 * @param w Where
	 * @param k キーの組
	 * @param d 元データ
	 * @return Whereブロック
	 * @exception Exception 例外
	 */
	@Deprecated
	private DocWhere buildWhereLike(DocWhere w,
									String[][] k,
									DocDbRowData d) throws Exception
	{
		for (int i = 0; i < k.length; i++) {
			DocValueInterface v = d.getDocValue(k[i][0]);
			if (v != null && v.getString() != null && v.getString().trim().length() > 0) {
				// Each filled pair adds one DocWhereLike on the target column with the value as
				// entered, ANDed with the rest.
				w.and(new DocWhereLike(context, k[i][1], v.getString()));
			}
		}
		return w;
	}


	/**
	 * 一覧データと更新対象を比較し、更新対象を更新します。
	 * @param schFunc 機能コード
	 * @param list 更新情報(行データのリスト)
	 * @exception Exception 例外
	 */
	@Deprecated
	public void updateList(String schFunc,List list)
	throws Exception {
		try {
			beginTran();
			DocDbColumnInfo dbColmunInfo = null;
			// The code prefix fixes which T_ICD columns an update may write. W writes ICD_WKPL,
			// ICD_KEYC, ICD_WCCA and ICD_WCNM; O writes ICD_OPLN, ICD_KEYC, ICD_OPCA and ICD_OPNM;
			// both also write REC_UYMD and REC_USNM. Any other code throws before any update and
			// is rolled back.
			if (schFunc.startsWith("W")) {							// 業務記述タブ
				String[] items = {"ICD_WKPL",
								  "ICD_KEYC",
								  "ICD_WCCA",
								  "ICD_WCNM",
								  "REC_UYMD",
								  "REC_USNM"};
				dbColmunInfo = new DocDbColumnInfo(context, items);
			}
			else if (schFunc.startsWith("O")) {						// 業務記述外タブ
				String[] items = {"ICD_OPLN",
								  "ICD_KEYC",
								  "ICD_OPCA",
								  "ICD_OPNM",
								  "REC_UYMD",
								  "REC_USNM"};
				dbColmunInfo = new DocDbColumnInfo(context, items);
			}
			else {
				throw new Exception("unknown schFunc : " + schFunc);
			}
			// finishList maps each RCM_SUBP to the RCM_CTLN values already written, so only the
			// first row per subprocess and control is used. Rows (S1,C1), (S1,C2), (S1,C1) update
			// S1/C1 and S1/C2 once each. Year, process ID, unit and process play no part in this
			// skip.
			Hashtable finishList = new Hashtable();
			for (int i=0; i< list.size(); i++) {
				DocDbRowData row = (DocDbRowData)list.get(i);
				String[] cols = row.getColumns();
				if (!finishList.keySet().contains(row.getString("RCM_SUBP"))) {
					Vector ctlList = new Vector();
					ctlList.add(row.getString("RCM_CTLN"));
					finishList.put(row.getString("RCM_SUBP"),ctlList);
				}
				else {
					Vector ctlList = (Vector)finishList.get(row.getString("RCM_SUBP"));
					if (ctlList.contains(row.getString("RCM_CTLN"))) {
						continue;
					}
					ctlList.add(row.getString("RCM_CTLN"));
				}
				// Each kept row gets a fresh one-row table shaped by the column list above, and
				// every column of the incoming row is passed to setDocValue.
				DocDbTable dbTable = new DocDbTable(context, dbColmunInfo);
				dbTable.addRowData();
				for (int j = 0; j < cols.length; j++) {
					dbTable.setDocValue(row.getDocValue(cols[j]));
				}
				// The where uses the six control-level keys without RCM_STEP or RCM_CSQE, so one
				// update writes every T_ICD row of that control.
				DocWhere where = new DocWhere(context);
				where.and(new DocWhereCompare (context, DocWhereCompare.EQ, row.getDocValue("RCM_YYYY")));
				where.and(new DocWhereCompare (context, DocWhereCompare.EQ, row.getDocValue("RCM_PRID")));
				where.and(new DocWhereCompare (context, DocWhereCompare.EQ, row.getDocValue("RCM_UNIT")));
				where.and(new DocWhereCompare (context, DocWhereCompare.EQ, row.getDocValue("RCM_PROC")));
				where.and(new DocWhereCompare (context, DocWhereCompare.EQ, row.getDocValue("RCM_SUBP")));
				where.and(new DocWhereCompare (context, DocWhereCompare.EQ, row.getDocValue("RCM_CTLN")));
				// The update count is not checked here, so a row that matches nothing is not
				// treated as an error.
				update(dbTable, "T_ICD", where);
			}
			commitTran();
		}
		catch (Exception e) {
			// Any failure rolls back every update made in this call, not only the failing row.
			rollbackTran();
			throw createException("update of internal control list data failed.","RDB000-E",e);
		}
	}

	/**
	 * 内部統制ドクメントを更新時に取得します。
	 * @param schFunc 機能コード
	 * @param key KEY情報
	 * @return 線表KEY情報と一致するデータ
	 * @exception Exception 例外
	 */
	@Deprecated
	private DocDbTable getIcdForUpdate(String schFunc, DocDbRowData key)
		throws Exception {
		// The lock is taken before the read, so the rows locked by lockIcd's no-op update are the
		// ones then selected.
		try {
			// データロック
			lockIcd(key);

			DocDbTable table = new DocDbTable(context,"T_ICD");
			//データ取得
			DocWhere where = createIcdKeyWhereAll(key);
			DocWhere whereAbs = createWhereAbs(schFunc);
			if (!whereAbs.isEmpty()) {
				where.and(whereAbs);
			}
			select(table, "T_ICD", where, null, null);
			return table;
		}
		catch (Exception e) {
			// Any failure, from the lock or the select, reaches the caller only as INC080-E; the
			// caught exception is not passed on.
			throw new DocSvcException("INC080-E");
		}

	}
	
	/**
	 * 内部統制ドクメントをロックします。
	 * @param key 線表KEY情報
	 * @exception Exception 例外
	 */
	@Deprecated
	public void lockIcd(DocDbRowData key) throws Exception {

		// The self-assignment leaves the data unchanged, but as an UPDATE it locks the control's
		// T_ICD rows until the surrounding transaction ends. It matches on the same six keys as
		// createIcdKeyWhereAll, and each key value is inserted as rendered by getDbString.
		String sql = 
			"update T_ICD" + 
					" set RCM_STAT = RCM_STAT" +
				"  where RCM_YYYY = " + key.getDocValue("RCM_YYYY").getDbString()	      +
				"   and RCM_PRID = " + key.getDocValue("RCM_PRID").getDbString()	      +
				"   and RCM_UNIT = " + key.getDocValue("RCM_UNIT").getDbString()	      +
				"   and RCM_PROC = " + key.getDocValue("RCM_PROC").getDbString()	      +
				"   and RCM_SUBP = " + key.getDocValue("RCM_SUBP").getDbString()	      +
				"   and RCM_CTLN = " + key.getDocValue("RCM_CTLN").getDbString();

		context.getSysLog().debugWrite(sql);
		int ret = docSqlExecuter.executeUpdate(sql);
		// No matching row is reported as INC080-E, the same code getIcdForUpdate uses for a failed
		// read.
		if (ret == 0) {
			throw new DocSvcException("INC080-E");
		}
	}

	/**
	 * 線表詳細データを取得します。
	 * @param key 編集対象情報
	 * @return 線表データ
	 * @exception Exception 例外
	 */
	@Deprecated
	private DocDbTable getDetailData(DocDbRowData key)
		throws Exception {

		// Uses the full eight-column key, including RCM_STEP and RCM_CSQE, so it narrows to one
		// step and sequence number rather than the whole control.
		DocDbTable table = new DocDbTable(context, "V_ICOPDTL");
		select(table, "V_ICOPDTL", createIcdKeyWhere(key), null, null);
		return table;
	}

	/**
	 * 異動定義を読み込みます。
	 * @param isW PE(True)かFV(False)か
	 * @return 異動定義
	 */
	@Deprecated
	private UtlHashMap getTransferDefinition(boolean isW) {

		UtlHashMap map = new UtlHashMap();
		// isW picks the PE or FV property list. Each property contributes its from attribute as
		// key and its to attribute as value.
		Vector props = context.getResource().getProperties(isW?"/icop/transferdefinition/w/transfer":"/icop/transferdefinition/o/transfer");
		for (int i = 0; i < props.size(); i++) {
			UtlProperty prop = (UtlProperty)props.get(i);
			map.put(prop.getAttribute("from"), prop.getAttribute("to"));
		}
		return map;
	}

	/**
	 * 作成対象のフローコードを取得します。
	 * @param catCode 対象カテゴリコード
	 * @return フローコード
	 * @exception Exception 例外
	 */
	@Deprecated
	private String getFlwMcod(String catCode)
		throws Exception {

		// The category service is created before the try, so the finally destroys it whether the
		// lookup returns or throws INC040-E.
		SvcCategory svc = SvcCategoryFactory.create(context);

		try {
			DocDbTable table = new DocDbTable(context,"V_CAFLST");
			String[] orderKey = {"COM_NAMM","FLW_KINM"};
			svc.getCategoryFlowMaster(table, catCode, orderKey, null, true, true, 1, 0);
			// A category with no flow rows is an error, and catCode is passed as the message
			// argument.
			if (table.getRowCount() < 1) {
				// 内部統制アプリケーション用のワークフロー（カテゴリ「%1」）がマスタ登録ツールで登録されていません。登録後、修正作業を行って下さい。
				Object[] obj = {catCode};
				throw new DocSvcException("INC040-E",obj);
			}
			// Only one FLW_CODE is returned, even when several flows are listed.
			return table.getString("FLW_CODE");
		}
		finally {
			svc.destroy();
		}
	}

	/**
	 * 受取者を設定します。
	 * @param svcUser ユーザーサービス
	 * @param usrCode 設定対象のユーザーコード
	 * @param flowBean フローのBean
	 * @exception Exception 例外
	 */
	@Deprecated
	private void setRecognizer(SvcUser svcUser, String usrCode, SvcFlowBean flowBean)
		throws Exception {

		// Every guard in this method returns silently. An empty user code, an unexpected flow
		// shape or an unknown user leaves the flow untouched instead of failing.
		if (usrCode == null || usrCode.trim().length() == 0) {
			return;
		}
		// Actionの数が3より少ない場合
		if (flowBean.getActBoxSize() < 3) {
			// Fewer than three action boxes leaves the flow unchanged. The box edited below is the
			// one at index 1, the second.
			return;
		}
		// Actionがアプリ以外ならば
		SvcFloActBoxBean svcFloActBoxBean = flowBean.getActBox(1);
		if (!(svcFloActBoxBean instanceof SvcFloAppActBoxBean)) {
			return;
		}
		// BEANを選択しActionがない場合
		if (svcFloActBoxBean.getActionSize() < 1) {
			return;
		}

		// 指定されたユーザが有効か
		DocDbTable usrTable = new DocDbTable(context, "V_USRDTL");
		// The user must resolve to exactly one V_USRDTL row; no match or several matches skip the
		// assignment.
		svcUser.getUserInfoByUserCode(usrTable,context.createValue("USR_CODE",usrCode));
		if (usrTable.getRowCount() != 1) {
			return;
		}

		// データ設定
		SvcFloAppActBean act = (SvcFloAppActBean)svcFloActBoxBean.getAction(0);
		// Only the first action of that box changes: getComUcd(1) receives usrCode, and three
		// status fields are set to fixed codes.
		act.getComUcd(1).setString(usrCode);
		act.getRouClas().setString("10");
		act.getActRflg().setString("0");
		act.getStaClas().setString("00");
		svcFloActBoxBean.setEditStatus();
		svcFloActBoxBean.deploy(context);
		svcFloActBoxBean.update(context, true, false);
		return;
	}

	/**
	 * 編集前の内部統制ドクメントの比較キーの一致したデータの版をカウントアップします。
	 * @param isW PE(True)かFV(False)か
	 * @param icdTbl 線表データ
	 * @exception Exception 例外
	 */
	@Deprecated
	private void updateRcmStat(boolean isW, DocDbTable icdTbl)
		throws Exception {

		// Walks every row of icdTbl from the first. It opens no transaction, so its updates and
		// T_ICR inserts commit or roll back with the caller's.
		icdTbl.rowFirst();
		while (!icdTbl.isEndOfRow()) {
			DocDbRowData icd = icdTbl.getRowInfomation();
			// VER+1
			DocValueInteger valRcmStvr = (DocValueInteger)icd.getDocValue("RCM_STVR");
			int intRcmStvr = valRcmStvr.getValue();
			// The version rises by one per call, so 3 becomes 4. At Integer.MAX_VALUE it throws
			// INC070-E instead of wrapping to a negative number.
			if (intRcmStvr == Integer.MAX_VALUE) {
				throw new DocSvcException("INC070-E");
			}
			valRcmStvr.setValue(intRcmStvr + 1);
			// PE作成中/FV作成中を設定
			icd.getDocValue("RCM_STAT").setString(isW?"WP":"OP");
			// Only RCM_STVR and RCM_STAT are copied into this table below; REC_UYMD and REC_USNM
			// are listed as columns but not set here.
			String[] items = {"RCM_STVR",
							  "RCM_STAT",
							  "REC_UYMD",
							  "REC_USNM"};
			DocDbColumnInfo dbColmunInfo = new DocDbColumnInfo(context, items);

			DocDbTable dbTable = new DocDbTable(context, dbColmunInfo);
			dbTable.addRowData();
			dbTable.getDocValue("RCM_STVR").setString(icd.getDocValue("RCM_STVR").getString());
			dbTable.getDocValue("RCM_STAT").setString(icd.getDocValue("RCM_STAT").getString());
			// The eight-key where must hit exactly one T_ICD row; zero or several matches throw.
			if (update(dbTable,"T_ICD",createIcdKeyWhere(icd)) != 1) {
				throw new Exception("update count check error");
			}
			// ICR書き込み
			createIcr(icd);
			// icd already carried the new version and status when it was inserted into T_ICR, so
			// the history row matches what T_ICD now holds for those two columns.
			icdTbl.rowNext();
		}
		return;
	}

	/**
	 * 内部統制ドクメントのキーのWhereを取得します。
	 * @param key 編集対象キー
	 * @return Where条件
	 *
	 */
	@Deprecated
	private DocWhere createIcdKeyWhere(DocDbRowData key) {

		// Each value names its own column, so the comparisons need no column arguments. This
		// eight-column key matches one step and sequence row.
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, key.getDocValue("RCM_YYYY")));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, key.getDocValue("RCM_PRID")));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, key.getDocValue("RCM_UNIT")));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, key.getDocValue("RCM_PROC")));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, key.getDocValue("RCM_SUBP")));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, key.getDocValue("RCM_STEP")));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, key.getDocValue("RCM_CTLN")));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, key.getDocValue("RCM_CSQE")));
		return where;
	}

	/**
	 * 内部統制ドクメントのキーのWhereを取得します。
	 * STEP/CSQEは条件に含めません。
	 * @param key 編集対象キー
	 * @return Where条件
	 *
	 */
	@Deprecated
	private DocWhere createIcdKeyWhereAll(DocDbRowData key) {

		// This six-column key covers every step and sequence row of one control. It mirrors
		// lockIcd's SQL, so getIcdForUpdate reads exactly the rows that lockIcd locked.
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, key.getDocValue("RCM_YYYY")));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, key.getDocValue("RCM_PRID")));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, key.getDocValue("RCM_UNIT")));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, key.getDocValue("RCM_PROC")));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, key.getDocValue("RCM_SUBP")));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, key.getDocValue("RCM_CTLN")));
		return where;
	}

	/**
	 * 内部統制ドクメントREFを作成します。
	 * @param icd 登録ドクメント
	 * @exception Exception 例外
	 */
	@Deprecated
	private void createIcr(DocDbRowData icd)
		throws Exception {

		// Inserts the row's values into T_ICR; anything other than exactly one inserted row
		// throws.
		if (insert(icd,"T_ICR") != 1) {
			throw new Exception("insert count check error");
		}
	}

	/**
	 * 指定された主キーに一致する、線表データを返します。
	 * @param rcmYyyy 事業年度
	 * @param rcmPrid プロセスID
	 * @param rcmUnit ユニット
	 * @param rcmProc プロセスコード
	 * @param rcmSubp サブプロセスコード
	 * @param rcmStep 内部統制ステップ（PE/FV）
	 * @param rcmCtln コントロール番号
	 * @param rcmCsqe コントロール連番
	 * @return 線表データ
	 * @exception Exception 例外
	 */
	@Deprecated
	public DocDbTable getDetailData(String rcmYyyy,
									String rcmPrid,
									String rcmUnit,
									String rcmProc,
									String rcmSubp,
									String rcmStep,
									String rcmCtln,
									String rcmCsqe)
		throws Exception {

		// Each string is turned into a typed value for its column by context.createValue. All
		// eight are ANDed, the same key set as createIcdKeyWhere.
		DocDbTable table = new DocDbTable(context, "V_ICOPDTL");

		try {
			//Bean
			DocValueInterface valRcmYyyy = context.createValue("RCM_YYYY", rcmYyyy);
			DocValueInterface valRcmPrid = context.createValue("RCM_PRID", rcmPrid);
			DocValueInterface valRcmUnit = context.createValue("RCM_UNIT", rcmUnit);
			DocValueInterface valRcmProc = context.createValue("RCM_PROC", rcmProc);
			DocValueInterface valRcmSubp = context.createValue("RCM_SUBP", rcmSubp);
			DocValueInterface valRcmStep = context.createValue("RCM_STEP", rcmStep);
			DocValueInterface valRcmCtln = context.createValue("RCM_CTLN", rcmCtln);
			DocValueInterface valRcmCsqe = context.createValue("RCM_CSQE", rcmCsqe);
			//where
			DocWhere where = new DocWhere(context);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmYyyy));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmPrid));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmUnit));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmProc));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmSubp));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmStep));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmCtln));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmCsqe));

			select(table,"V_ICOPDTL",where,null,null);
		}
		catch (Exception e) {
			throw createException("getting of internal control detail data failed.","RDB000-E", e);
		}
		return table;
	}
	
	/**
	 * 指定された主キーに一致する、線表ヒストリーログデータを返します。
	 * @param rcmYyyy 事業年度
	 * @param rcmPrid プロセスID
	 * @param rcmUnit ユニット
	 * @param rcmProc プロセスコード
	 * @param rcmSubp サブプロセスコード
	 * @param rcmStep 内部統制ステップ（PE/FV）
	 * @param rcmCtln コントロール番号
	 * @param rcmCsqe コントロール連番
	 * @param rcmVern 版
	 * @param rcmStvr ステータス版数
	 * @return 線表データ
	 * @exception Exception 例外
	 */
	@Deprecated
	public DocDbTable getDetailHistoryData(String rcmYyyy,
									String rcmPrid,
									String rcmUnit,
									String rcmProc,
									String rcmSubp,
									String rcmStep,
									String rcmCtln,
									String rcmCsqe,
									String rcmVern,
									String rcmStvr)
		throws Exception {

		// The eight detail keys plus RCM_VERN and RCM_STVR select one version and one status
		// version of a step row from the history-log view.
		DocDbTable table = new DocDbTable(context, "V_ICOPDTLRLOG");

		try {
			//Bean
			DocValueInterface valRcmYyyy = context.createValue("RCM_YYYY", rcmYyyy);
			DocValueInterface valRcmPrid = context.createValue("RCM_PRID", rcmPrid);
			DocValueInterface valRcmUnit = context.createValue("RCM_UNIT", rcmUnit);
			DocValueInterface valRcmProc = context.createValue("RCM_PROC", rcmProc);
			DocValueInterface valRcmSubp = context.createValue("RCM_SUBP", rcmSubp);
			DocValueInterface valRcmStep = context.createValue("RCM_STEP", rcmStep);
			DocValueInterface valRcmCtln = context.createValue("RCM_CTLN", rcmCtln);
			DocValueInterface valRcmCsqe = context.createValue("RCM_CSQE", rcmCsqe);
			DocValueInterface valRcmVern = context.createValue("RCM_VERN", rcmVern);
			DocValueInterface valRcmStvr = context.createValue("RCM_STVR", rcmStvr);
			//where
			DocWhere where = new DocWhere(context);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmYyyy));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmPrid));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmUnit));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmProc));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmSubp));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmStep));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmCtln));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmCsqe));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmVern));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valRcmStvr));
			
			select(table,"V_ICOPDTLRLOG",where,null,null);
		}
		catch (Exception e) {
			throw createException("getting of internal control detail data failed.","RDB000-E", e);
		}
		return table;
	}

	/**
	 * 検索データを取得します。
	 * @param table 取得先テーブル
	 * @param tableName テーブル名
	 * @param where 検索条件
	 * @param group グループ条件
	 * @exception Exception 例外
	 */
	@Deprecated
	public void getFindData(DocDbTable table, String tableName,DocWhere where,DocGroup group)
		throws Exception {

		// Wraps select with no ordering. The caller supplies the table, source name, filter and
		// grouping, and failures are rewrapped as RDB000-E.
		try {
			select(table,tableName,where,group,null);
		}
		catch (Exception e) {
			throw createException("getting of find data failed.","RDB000-E", e);
		}
	}
}
