/*
 * Checks a user's rights on folders (category codes) before move, copy, delete and restore, and
 * writes T_CAS security rows for a folder, the folders below it and their recycle-bin dummy
 * categories. Every check resolves an authority code for a category and account through the
 * category security service and compares it with a required level using compAuth. Most checks
 * require "10" on the target folder and on every folder below it. reflectToLower replaces each
 * subfolder's T_CAS rows with the source folder's rows. registCasTableToLower and
 * deleteCasTableToLower upsert or delete the rows for one COM_UGCD value on folders where "30"
 * holds. Helper services are created on first use and registered, so later calls reuse the same
 * instance. Audit output depends on updateLog, which is read once at construction.
 */
package com.belnonex.pd.svc.category;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.audittrail.SvcAuditTrail;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ファイル、フォルダのセキュリティ処理を行うクラス。
 */
public class SvcSecurityCategoryV4 extends SvcAbstractComV4 {
	/** 監査証跡の出力モード (0 の場合は出力しない) */
	private int updateLog = 0;

	/**
	 * コンストラクタ。
	 * 
	 * @param context
	 *            Doc共通領域
	 */
	public SvcSecurityCategoryV4(DocContext context) throws Exception {
		// super(context) must run before the property read below. updateLog defaults to 0, which
		// turns off audit output in copyCas, deleteCasTable, insertCasTableInfo and
		// insertCasAuditTrailaAdminInfo; updateCasTableInfo instead tests for the values 1, 2 and
		// 3.
		super(context);

		// 監査証跡取得
		updateLog = context.getProperty().getInteger(
				"/common/updatelog", 0);
	}

	/**
	 * サービスクラス取得(カテゴリ)
	 */
	private SvcCategory getSvcCategory() throws Exception {
		SvcCategory svc = (SvcCategory) getSvc(SvcCategory.class.getName());

		// The first call creates the service through the factory and registers it under its class
		// name, so every later call in this instance gets the same object back from getSvc.
		if (svc == null) {
			// ファクトリークラスから生成
			svc = SvcCategoryFactory.create(context);

			// サービスクラスを登録
			registSvc(SvcCategory.class.getName(), svc);
		}

		return svc;
	}

	/**
	 * サービスクラス取得(フォルダセキュリティ処理)
	 */
	private SvcCategorySecurity getSvcCategorySecurity() throws Exception {
		SvcCategorySecurity svc = (SvcCategorySecurity) getSvc(SvcCategorySecurity.class.getName());

		// Same create-once-and-register rule as getSvcCategory, keyed by the SvcCategorySecurity
		// class name.
		if (svc == null) {
			// ファクトリークラスから生成
			svc = SvcCategorySecurityFactory.create(context);

			// サービスクラスを登録
			registSvc(SvcCategorySecurity.class.getName(), svc);
		}

		return svc;
	}
	
	/**
	 * サービスクラス取得(共通処理)
	 */
	private SvcFacilityCategoryV4 getSvcFacilityCategoryV4() throws Exception {
		SvcFacilityCategoryV4 svc = (SvcFacilityCategoryV4) getSvc(SvcFacilityCategoryV4.class.getName());

		// Created directly rather than through a factory, then registered so later calls reuse it.
		if (svc == null) {
			// サービスインスタンス生成
			svc = new SvcFacilityCategoryV4(context);

			// サービスクラスを登録
			registSvc(SvcFacilityCategoryV4.class.getName(), svc);
		}

		return svc;
	}

	/**
	 * サービスクラス取得(監査証跡)
	 */
	private SvcAuditTrail getSvcAuditTrail() throws Exception {
		SvcAuditTrail svc = (SvcAuditTrail) getSvc(SvcAuditTrail.class.getName());

		// Created directly and registered; each audit call in this class goes through this single
		// instance.
		if (svc == null) {
			// サービスインスタンス生成
			svc = new SvcAuditTrail(context);

			// サービスクラスを登録
			registSvc(SvcAuditTrail.class.getName(), svc);
		}

		return svc;
	}

	/**
	 * フォルダ移動権限チェック
	 */
	@Deprecated
	public final boolean haveMoveAuth(String catCodeFrom, String catCodeTo,
			List<String> lstCatCode) throws Exception {
		// Stops at the first folder that fails, and an empty list yields true.
		for (String catCode : lstCatCode) {
			if (!haveMoveAuth(catCodeFrom, catCodeTo, catCode)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * フォルダ移動権限チェック
	 */
	public final boolean haveMoveAuth(String catCodeFrom, String catCodeTo,
			String catCode) throws Exception {
		// 移動先フォルダに権限を持っているかチェック
		if (!haveAuthority(catCodeTo, "10")) {
			return false;
		}

		// 配下フォルダとしてフォルダコードリストを取得。
		List<String> lstCat = getSvcCategory().getComListByCatCode(catCode,
				"CF");
		// The folder itself is put in front of its subfolders, so it is checked first and the
		// whole tree is covered.
		lstCat.add(0, catCode);

		// 配下フォルダに権限を持っているかチェック
		for (String s : lstCat) {
			// A single folder lacking "10" rejects the move; for folder A with subfolders B and C,
			// the list [A, B, C] returns false if only C fails.
			if (!haveAuthority(s, "10")) {
				return false;
			}
		}

		return true;
	}

	/**
	 * フォルダコピー権限チェック
	 */
	@Deprecated
	public final boolean haveCopyAuth(String catCodeFrom, String catCodeTo,
			List<String> lstCatCode) throws Exception {
		for (String catCode : lstCatCode) {
			if (!haveCopyAuth(catCodeFrom, catCodeTo, catCode)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * フォルダコピー権限チェック
	 */
	public final boolean haveCopyAuth(String catCodeFrom, String catCodeTo,
			String catCode) throws Exception {
		// コピー先フォルダに権限を持っているかチェック
		if (!haveAuthority(catCodeTo, "10")) {
			return false;
		}

		// 配下フォルダとしてフォルダコードリストを取得。
		List<String> lstCat = getSvcCategory().getComListByCatCode(catCode,
				"CF");
		// Same rule as a move: the destination needs "10", then the folder and every subfolder
		// need "10".
		lstCat.add(0, catCode);

		// 配下フォルダに権限を持っているかチェック
		for (String s : lstCat) {
			if (!haveAuthority(s, "10")) {
				return false;
			}
		}

		return true;
	}

	/**
	 * フォルダ削除権限チェック
	 */
	@Deprecated
	public final boolean haveDeleteAuth(List<String> lstCatCode)
			throws Exception {
		for (String catCode : lstCatCode) {
			if (!haveDeleteAuth(catCode)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * フォルダ削除権限チェック
	 */
	public final boolean haveDeleteAuth(String catCode) throws Exception {
		// 配下フォルダとしてフォルダコードリストを取得。
		List<String> lstCat = getSvcCategory().getComListByCatCode(catCode,
				"CF");
		// Deletion has no destination, so only the folder tree is checked, each folder needing
		// "10".
		lstCat.add(0, catCode);

		for (String s : lstCat) {
			if (!haveAuthority(s, "10")) {
				return false;
			}
		}

		return true;
	}

	/**
	 * フォルダ削除権限チェック (ごみ箱)
	 */
	public final boolean haveDeleteAuthToRecycleBin(String catCode)
			throws Exception {
		// 配下フォルダとしてフォルダコードリストを取得。
		List<String> lstCat = getSvcCategory().getComListByCatCode(catCode,
				"CF");
		// Same check as a normal delete: "10" on the folder and on every subfolder.
		lstCat.add(0, catCode);

		for (String s : lstCat) {
			if (!haveAuthority(s, "10")) {
				return false;
			}
		}

		return true;
	}

	/**
	 * フォルダ削除権限チェック (廃棄ごみ箱)
	 */
	public final boolean haveDeleteAuthToAbolitionRecycleBin(String catCode)
			throws Exception {
		// 配下フォルダとしてフォルダコードリストを取得。
		List<String> lstCat = getSvcCategory().getComListByCatCode(catCode,
				"CF");
		// Same check as the recycle-bin delete.
		lstCat.add(0, catCode);

		for (String s : lstCat) {
			if (!haveAuthority(s, "10")) {
				return false;
			}
		}

		return true;
	}

	/**
	 * フォルダ復旧権限チェック
	 */
	@Deprecated
	public final boolean haveRestoreAuth(String catCodeFrom, String catCodeTo,
			List<String> lstCatCode) throws Exception {
		for (String catCode : lstCatCode) {
			// Each folder in the list is checked as a restore from the recycle bin.
			if (!haveRestoreAuthFromRecycleBin(catCodeFrom, catCodeTo, catCode)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * フォルダ復旧権限チェック (ごみ箱 -> 復旧先フォルダ)
	 */
	public final boolean haveRestoreAuthFromRecycleBin(String catCodeFrom,
			String catCodeTo, String catCode) throws Exception {
		// 復旧先フォルダに権限を持っているかチェック
		if (!haveAuthority(catCodeTo, "10")) {
			return false;
		}

		// 配下フォルダとしてフォルダコードリストを取得。
		List<String> lstCat = getSvcCategory().getComListByCatCode(catCode,
				"CF");
		// After the destination check, the restored folder and all its subfolders must each have
		// "10".
		lstCat.add(0, catCode);

		for (String s : lstCat) {
			if (!haveAuthority(s, "10")) {
				return false;
			}
		}

		return true;
	}

	/**
	 * フォルダ復旧権限チェック (廃棄ごみ箱 -> 復旧先フォルダ)
	 */
	public final boolean haveRestoreAuthFromAbolitionRecycleBin(
			String catCodeFrom, String catCodeTo, String catCode)
			throws Exception {
		// 復旧先フォルダに権限を持っているかチェック
		if (!haveAuthority(catCodeTo, "10")) {
			return false;
		}

		// 配下フォルダとしてフォルダコードリストを取得。
		List<String> lstCat = getSvcCategory().getComListByCatCode(catCode,
				"CF");
		// Same rule as a restore from the recycle bin.
		lstCat.add(0, catCode);

		for (String s : lstCat) {
			if (!haveAuthority(s, "10")) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 権限チェック
	 */
	public final boolean haveAuthority(String catCode, String authority)
			throws Exception {
		// Uses the account field of the base class, so no database read is needed for the current
		// user.
		return haveAuthority(catCode, account, authority);
	}

	/**
	 * 権限チェック
	 */
	public final boolean haveAuthority(String catCode, String usrCode,
			String authority) throws Exception {
		DocAccount docAccount = new DocAccount();
		// Each call builds a fresh DocAccount and loads it from the database for usrCode before
		// running the check.
		docAccount.setAccountFromDB(usrCode, context);

		return haveAuthority(catCode, docAccount, authority);
	}

	/**
	 * 権限チェック
	 */
	private boolean haveAuthority(String catCode,
			DocAccount docAccount, String authority) throws Exception {

		// 権限を問い合わせる。
		String retAuth = getAuthorityByCatCode(catCode, docAccount);

		// 問い合わせ結果の権限と指定値を比較する。
		return getSvcCategorySecurity().compAuth(retAuth, authority);
	}

	/**
	 * 入力カテゴリコードの権限を返す。
	 */
	public final String getAuthorityByCatCode(String catCode) throws Exception {
		// Resolves the authority for the base-class account.
		return getAuthorityByCatCode(catCode, account);
	}

	/**
	 * 入力カテゴリコードの権限を返す。
	 */
	public final String getAuthorityByCatCode(String catCode,
			DocAccount docAccount) throws Exception {
		// The lookup itself is done by the category security service.
		return getSvcCategorySecurity().getAuthorityByCatCode(catCode, docAccount);
	}

	/**
	 * アクセス権の権限チェックを行う。
	 */
	public final boolean haveAccessAuthority(String catAcau, String authority)
			throws Exception {
		// Compares an already known CAT_ACAU value without reading any folder data.
		return getSvcCategorySecurity().compAuth(catAcau, authority);
	}

	/**
	 * セキュリティ情報を一斉に変更する機能。
	 */
	public final void reflectToLower(String catCode, String chgReason)
			throws Exception {
		// A null progress event means no progress is reported and no APP020-I message is added.
		reflectToLower(null, catCode, chgReason);
	}

	/**
	 * セキュリティ情報を一斉に変更する機能。
	 */
	public final void reflectToLower(ExtIProgressBarProgressEvnet progressEvent,
			String catCode,
			String chgReason)
			throws Exception {
		// A separate SvcCategory is created here rather than the registered one, and it is
		// destroyed in finally, so it is released even if the lookup throws.
		SvcCategory svc = SvcCategoryFactory.create(context);

		List<String> list = null;
		try {
			list = svc.getComListByCatCode(catCode, "CF");
		} finally {
			svc.destroy();
		}

		// If the lookup gives null, nothing is copied and no progress is reported.
		if (list != null) {
			// リストの配下フォルダのセキュリティ情報をコピーする。
			Iterator<String> it = list.iterator();

			// Counts the subfolders visited, whether or not they were updated, for progress
			// reporting.
			int index = 0;
			// 変更元セキュリティ情報を取得する。
			DocDbTable oriTable = getCasTableInfo(catCode);
			
			// リサイクルセキュリティ情報を付与するため、変更元セキュリティ情報も取得する。
			DocWhere docWhere = new DocWhere(context);

			// The second query reads the source folder's rows whose CAT_ACAU is "20" or "10"; only
			// these rows are copied to recycle-bin dummy categories.
			docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, context
					.createValue("CAT_CODE", catCode)));

			DocWhere acauWhere = new DocWhere(context);

			acauWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, context
					.createValue("CAT_ACAU", "20")));

			acauWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, context
					.createValue("CAT_ACAU", "10")));

			// The OR group is added with AND, giving CAT_CODE = catCode AND (CAT_ACAU = "20" OR
			// CAT_ACAU = "10").
			docWhere.and(acauWhere);

			// Both source tables are read once before the loop and reused for every subfolder,
			// which works because copyCas rewinds them with rowFirst.
			DocDbTable oriTableDummy = getSvcFacilityCategoryV4().getTableInfo("T_CAS", docWhere);

			while (it.hasNext()) {

				// 配下フォルダコードを取得
				String lowerCatCode = it.next();

				// 配下フォルダの権限の有無を確認する。
				if (haveAuthority(lowerCatCode, "10")) {
					// Subfolders where the user lacks "10" are skipped without an error but are
					// still counted for progress.
					copyCas(catCode, lowerCatCode, chgReason, oriTable);

					// リサイクルセキュリティ情報を取得
					String dummyCatCode = getSvcFacilityCategoryV4().getCatCodeByRecycleBinDmy(lowerCatCode);

					// リサイクルセキュリティ情報を変更権限があれば付与する。
					if (dummyCatCode != null && dummyCatCode.length() > 0 && haveAuthority(dummyCatCode, "10")) {
						// The dummy category receives only the filtered "10"/"20" rows, and only
						// when it exists and the user has "10" on it.
						copyCas(lowerCatCode, dummyCatCode, chgReason, oriTableDummy);
					}
				}

				// 処理状況を通知する。
				onProgressEvent(progressEvent, index++, list.size());
			}

			// 処理状況を通知する。(最後を通知しないと100%にならない)
			onProgressEvent(progressEvent, index++, list.size());

			// After the loop, one more progress call is made with index equal to the list size so
			// the bar reaches its last step; the message is added only when a progress event was
			// given.
			if (progressEvent != null) {
				context.addMessage(new DocMessage("APP020-I"));
			}

		}

	}

	/**
	 * セキュリティ情報を一斉に変更する機能。
	 */
	private void copyCas(String orgCode, String desCode, String chgReason, DocDbTable oriTable)
			throws Exception {

		// 上書きするセキュリティ情報を削除する。
		DocDbTable desTable = new DocDbTable(context, "T_CAS");

		// The destination code is used as the CAT_CODE key for the delete condition below.
		DocValueInterface docDesCode = context.createValue("CAT_CODE");
		docDesCode.setString(desCode);

		DocWhere docWhere = new DocWhere(dbResFactory);
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docDesCode
				.getTypeInfo().getKey(), docDesCode));

		// 変更前のデータを取得する。
		DocDbTable delCasTbl = null;
		// The rows about to be deleted are captured only when audit is on and a reason is given,
		// so the DEL log has the before image.
		if ((updateLog != 0) && (chgReason != null)) {
			delCasTbl = new DocDbTable(context, "T_CAS");
			select(delCasTbl, "T_CAS", docWhere, null, null);
		}

		// All T_CAS rows of the destination are deleted, whatever their COM_UGCD, and then
		// replaced by the source rows; if oriTable is empty, the destination is left with no rows.
		delete("T_CAS", docWhere);

		// 監査証跡取得のチェック
		if ((updateLog != 0) && (chgReason != null)) {
			// delCasTbl is non-null here because the same condition guarded the select above.
			getSvcAuditTrail().insertMasterDatailLog(delCasTbl, desCode, "DEL", "T_CAS");
		}

		// セキュリティコードを上書きするTableを作成する。
		oriTable.rowFirst();
		// Each source row is copied into a new destination row, and its CAT_CODE is overwritten
		// with desCode.
		while (oriTable.isEndOfRow() == false) {
			desTable.addRowData();
			desTable.setRowInfomation(oriTable.getRowInfomation());

			DocValueInterface docCatCode = context.createValue("CAT_CODE");
			docCatCode.setString(desCode);
			desTable.setDocValue(docCatCode);

			oriTable.rowNext();
		}

		desTable.rowFirst();
		while (!desTable.isEndOfRow()) {

			// Rows are inserted one at a time, and checkUpdateCount expects exactly one affected
			// row each time.
			int count = insert(desTable.getRowInfomation(), "T_CAS");
			checkUpdateCount(1, count, "T_CAS");

			desTable.rowNext();

		}

		// After the row-level INS log, an UPD admin entry is written using desCode as the log
		// code.
		if ((updateLog != 0) && (chgReason != null)) {
			getSvcAuditTrail().insertMasterDatailLog(desTable, desCode, "INS", "T_CAS");
		}

		if ((updateLog != 0) && (chgReason != null)) {
			insertCasAuditTrailaAdminInfo(desCode, "UPD", chgReason);
		}

	}

	/**
	 * セキュリティ情報を一斉に削除する機能。
	 */
	public final void deleteCasTableToLower(String catCode, String comUgcd,
			boolean toLower, String chgReason) throws Exception {

		// Only folders where the user has "30" are processed; toLower adds every subfolder.
		List<String> list = getEditableCatCode(catCode, toLower);

		Iterator<String> it = list.iterator();
		while (it.hasNext()) {
			String code = it.next();
			deleteCasTable(code, comUgcd, chgReason);

			// The recycle-bin dummy of each processed folder is cleared as well, without checking
			// authority on the dummy itself.
			String dummyCatCode = getSvcFacilityCategoryV4().getCatCodeByRecycleBinDmy(code);

			if (dummyCatCode != null && dummyCatCode.length() > 0) {
				deleteCasTable(dummyCatCode, comUgcd, chgReason);
			}
		}

	}

	/**
	 * セキュリティ情報を削除する機能。
	 */
	private void deleteCasTable(String catCode, String comUgcd,
			String chgReason) throws Exception {
		// Reads the rows matching both the folder and COM_UGCD; with no rows, nothing is deleted
		// and nothing is logged.
		DocDbTable table = getCasTableInfo(catCode, comUgcd);
		if (table.getRowCount() > 0) {
			// 該当するCASを削除する。
			int count = delete(table, "T_CAS");
			// The number of deleted rows must equal the number of rows read.
			checkUpdateCount(table.getRowCount(), count, "T_CAS");

			// 監査証跡取得のチェック
			if ((updateLog != 0) && (chgReason != null)) {
				getSvcAuditTrail().insertMasterDatailLog(
						table.getRowInfomation(), catCode, "DEL", "T_CAS");
			}
		}
	}

	/**
	 * セキュリティ情報を登録できるカテゴリを取得する。
	 */
	@SuppressWarnings("unchecked")
	private List<String> getEditableCatCode(String catCode, boolean toLower)
			throws Exception {

		List<String> list = new ArrayList<String>();

		// 配下に一斉反映する場合
		if (toLower) {
			// Uses this class's own recursive getComListByCatCode rather than the SvcCategory one.
			list.addAll(getComListByCatCode(catCode, "CF"));
		}

		// 自フォルダも対象に追加
		list.add(catCode);

		// 権限("30")がないフォルダはリストから削除する。
		for (int i = 0; i < list.size(); i++) {
			// After a removal, i-- keeps the index on the element that shifted into that slot; for
			// [B, C, A] with B failing, B is removed, i goes to -1 and then 0, and C is checked
			// next.
			if (haveAuthority(list.get(i), "30") == false) {
				list.remove(i--);
			}
		}
		// The folder itself is always the last entry if it passes.
		return list;
	}

	/**
	 * カテゴリコードから配下のcom_codeを取得する。
	 */
	@SuppressWarnings("unchecked")
	private List<String> getComListByCatCode(String catCode, String clas)
			throws Exception {

		List<String> list = new ArrayList<String>();

		// Reads the CAR link rows of the folder, one per child entry.
		DocDbTable table = getCarTableInfo(catCode);

		while (table.isEndOfRow() != true) {

			String comCode = table.getDocValue("COM_CODE").getString();
			String comClas = table.getDocValue("COM_CLAS").getString();
			String linClas = table.getDocValue("LIN_CLAS").getString();

			// Only rows with COM_CLAS "CF" and LIN_CLAS "00" are followed. The recursion runs
			// before the row itself is added, so descendants come first: for A with child B, and B
			// with child C, the result is [C, B].
			if ("CF".equals(comClas) && "00".equals(linClas)) {
				// 再帰的に取得する。
				list.addAll(getComListByCatCode(comCode, clas));
			}

			// With a null clas nothing is ever added, so the result is empty. Rows with LIN_CLAS
			// other than "00" are neither followed nor added.
			if (clas != null) {
				if (comClas.equals(clas) && "00".equals(linClas)) {
					list.add(comCode);
				}
			}

			table.rowNext();
		}

		return list;
	}

	/**
	 * T_CASを自フォルダについて、新しい権限(CAT_ACAU)で登録または更新する。
	 */
	public final void registCasTableToLower(String catCode, String comUgcd,
			String newCatAcau, boolean toLower, String chgReason)
			throws Exception {

		// The descendants are handled through toLower, but the dummy category below is looked up
		// only for catCode itself.
		registCasTableWithoutTran(catCode, comUgcd, newCatAcau, toLower, chgReason);
		
		// リサイクルセキュリティ情報を付与するため、リサイクルのカテゴリコードを取得する。
		String dummyCatCode = getSvcFacilityCategoryV4().getCatCodeByRecycleBinDmy(catCode);

		if (dummyCatCode != null && dummyCatCode.length() > 0) {

			// リサイクルセキュリティ情報を付与可能な権限であれば付与する。
			if (isReflectDummy(newCatAcau)) {
				// The dummy gets the same CAT_ACAU, with toLower false, and is still filtered by
				// the "30" check in getEditableCatCode.
				registCasTableWithoutTran(dummyCatCode, comUgcd, newCatAcau, false, chgReason);
			}
			// 付与しない権限の場合、リサイクルのセキュリティ情報は残さない。
			else {
				// For other levels, the dummy's row for this COM_UGCD is removed, with no
				// authority check on the dummy.
				deleteCasTable(dummyCatCode, comUgcd, chgReason);
			}
		}

	}

	/**
	 * トランザクション処理を含まない実装 T_CASを自フォルダについて、新しい権限(CAT_ACAU)で登録または更新する。
	 */
	private void registCasTableWithoutTran(String catCode, String comUgcd,
			String newCatAcau, boolean toLower, String chgReason)
			throws Exception {

		// The list contains only folders where the user has "30".
		List<String> list = getEditableCatCode(catCode, toLower);

		Iterator<String> it = list.iterator();

		while (it.hasNext()) {
			String code = it.next();

			// Works as an upsert: an existing row for the folder and COM_UGCD is updated,
			// otherwise a new row is inserted.
			int cnt = getCasTableInfo(code, comUgcd).getRowCount();

			// 更新の場合
			if (cnt > 0) {
				updateCasTableInfo(code, comUgcd, newCatAcau, chgReason);
			}

			// 登録の場合
			else {
				insertCasTableInfo(code, comUgcd, newCatAcau, chgReason);
			}
		}

	}

	/**
	 * T_CASに1件更新。
	 */
	private void updateCasTableInfo(String catCode, String comUgcd,
			String newCatAcau, String chgReason) throws Exception {

		// 変更前CASを取得
		DocDbTable table = getCasTableInfo(catCode, comUgcd);
		// 権限を更新
		DocValueInterface docCatAcau = context.createValue("CAT_ACAU");

		docCatAcau.setString(newCatAcau);

		// The new CAT_ACAU is set on the rows just read before they are written back.
		table.setDocValue(docCatAcau);

		// 監査証跡取得のチェック
		if ((updateLog == 1) || (updateLog == 3)) {
			// With updateLog 1 or 3, the before image is logged as "UPB" before the update; this
			// path does not require chgReason.
			getSvcAuditTrail().insertMasterDatailLog(
					table.getRowInfomation(), catCode, "UPB", "T_CAS");
		}

		int count = update(table, "T_CAS");
		// The number of updated rows must equal the number of rows read.
		checkUpdateCount(table.getRowCount(), count, "T_CAS");

		// 監査証跡取得のチェック
		if ((updateLog == 2) || (updateLog == 3)) {
			// With updateLog 2 or 3, the after image is logged as "UPA"; with 3, both entries are
			// written, and other non-zero values write neither.
			getSvcAuditTrail().insertMasterDatailLog(
					table.getRowInfomation(), catCode, "UPA", "T_CAS");
		}

	}

	/**
	 * T_CASに1件登録。
	 */
	private void insertCasTableInfo(String catCode, String comUgcd,
			String catAcau, String chgReason) throws Exception {

		DocDbTable table = new DocDbTable(context, "T_CAS");

		DocValueInterface docCatCode = context.createValue("CAT_CODE");
		docCatCode.setString(catCode);

		DocValueInterface docComUgcd = context.createValue("COM_UGCD");
		docComUgcd.setString(comUgcd);

		DocValueInterface docCatAcau = context.createValue("CAT_ACAU");
		docCatAcau.setString(catAcau);

		// Builds one row with CAT_CODE, COM_UGCD and CAT_ACAU, so the insert must affect exactly
		// one row.
		table.addRowData();
		table.setDocValue(docCatCode);
		table.setDocValue(docComUgcd);
		table.setDocValue(docCatAcau);

		int count = insert(table, "T_CAS");
		checkUpdateCount(table.getRowCount(), count, "T_CAS");

		// 監査証跡取得のチェック
		if ((updateLog != 0) && (chgReason != null)) {
			// Logged as "INS" only when audit is on and a reason is given.
			getSvcAuditTrail().insertMasterDatailLog(table, catCode, "INS", "T_CAS");
		}

	}

	/**
	 * リサイクルセキュリティ情報を設定するかを判定する。 <br>
	 * CAT_ACAU が "20" 以下の場合 true。
	 */
	private boolean isReflectDummy(String catAcau) {

		// This is a string comparison, not a numeric one: "10" and "20" give true, "30" gives
		// false, "3" gives false because "3" sorts after "20", and "100" gives true.
		if (catAcau.compareTo("20") <= 0) {
			return true;
		}

		return false;
	}

	
	/**
	 * カテゴリコードからCASの情報を取得。
	 */
	public final DocDbTable getCasTableInfo(String catCode) throws Exception {

		// Reads all CAS rows of the folder through the shared facility service.
		return getSvcFacilityCategoryV4().getCasInfo(catCode);

	}

	/**
	 * カテゴリコードとユーザーコードからCASの情報を取得。
	 */
	public final DocDbTable getCasTableInfo(String catCode, String comUgcd)
			throws Exception {

		DocWhere docWhere = new DocWhere(context);

		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, context
				.createValue("CAT_CODE", catCode)));
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, context
				.createValue("COM_UGCD", comUgcd)));

		// Returns the T_CAS rows where both CAT_CODE and COM_UGCD match, usually zero or one.
		return getSvcFacilityCategoryV4().getTableInfo("T_CAS", docWhere);
	}

	/**
	 * カテゴリコードからCARの情報を取得。
	 */
	public final DocDbTable getCarTableInfo(String catCode)
			throws Exception {

		// Returns the CAR link rows that the recursive subfolder walk reads.
		return getSvcFacilityCategoryV4().getCarInfoByCatCode(catCode);
	}

	/**
	 * カテゴリ又はグループのアクセス権限の変更の監査証跡を取得する。
	 */
	public final void insertCasAuditTrailaAdminInfo(String logCode,
			String hisInfoType, String chgReason) throws Exception {

		// 監査証跡取得のチェック(変更理由が必須)
		if ((updateLog != 0) && (chgReason != null)) {
			// A change reason is required, just as the mode must be non-zero; otherwise only the
			// debug line in the else branch is written.
			context.getSysLog().debugWrite(
					"[監査証跡] モード0以外なので処理有り");
			context.getSysLog().debugWrite(
					"[監査証跡] ログコード = " + logCode);
			context.getSysLog().debugWrite(
					"[監査証跡] 変更理由 = " + chgReason);

			// Builds the T_MLM admin entry with the info type "CATSEC".
			DocDbTable mlmTable = getSvcAuditTrail().createAuditTrailAdminInfo(
					logCode, hisInfoType, chgReason, "CATSEC");

			// 監査証跡を登録する。
			try {
				// The table is rewound to its first row before insert reads it.
				mlmTable.rowFirst();
				insert(mlmTable, "T_MLM", true);
			} catch (Exception e) {
				// A failed insert is not rethrown: the MLM003-E message (with LOG_PYMD and the log
				// code) is added and the error is logged, so the security change itself still goes
				// ahead.
				Object[] prm = { mlmTable.getString("LOG_PYMD"), logCode };
				context.addMessage(new DocMessage("MLM003-E", prm));
				context.getSysLog().errorWrite(e.getMessage(), e);
			}
		} else {
			context.getSysLog().debugWrite("[監査証跡] モード0なので不要、処理無し");
		}
	}
	/**
	 * 進捗率を進捗イベントへ通知
	 *
	 */
	private void onProgressEvent(ExtIProgressBarProgressEvnet progressEvent, int recIndex, int recCount){

		// A null event means the caller did not ask for progress.
		if(progressEvent == null) {
			return;
		}

		// With recCount 0 the value stays at PROGRESS_MAX and is then reduced by one below.
		int progress = ExtProgression.PROGRESS_MAX;

		// 件数がある場合計算
		if(recCount > 0) {
			// Multiplying before dividing keeps integer precision; for example, recIndex 1 of 4
			// gives a quarter of PROGRESS_MAX, rounded down.
			progress = (recIndex * ExtProgression.PROGRESS_MAX / recCount);
		}

		// The value is capped one below the maximum, so this method never reports the bar as full.
		if (progress == ExtProgression.PROGRESS_MAX){
			progress--;
		}

		progressEvent.onEvnet(progress, String.valueOf(recIndex) + "/" + String.valueOf(recCount));

		// 最終件の場合は再度通知する
		if(recIndex == recCount) {
			// The final call from reflectToLower passes recIndex equal to recCount; for 3
			// subfolders the loop reports 0/3, 1/3 and 2/3, then 3/3 is sent twice with the same
			// values.
			progressEvent.onEvnet(progress, String.valueOf(recIndex) + "/" + String.valueOf(recCount));
		}
	}

}
