/*
 * Copies, moves and retires commands in a category tree kept in T_COM (commands and their group
 * code GRP_CGCD), T_CAT (categories and parent CAT_CODP) and T_CAR (category members, LIN_CLAS
 * "00" entity or "01" link). The list-based copy and move methods run one transaction per command,
 * check the target in T_COM, branch on the code prefix (FM, DF, FF, CF) and recurse into the T_CAR
 * children of CF codes. Comparing the two categories' GRP_CGCD decides whether group codes are
 * rewritten and which FM rows follow. Retirement mirrors a category's ancestors under a configured
 * top category, tied back to them by ABO_CODE.
 */
package com.belnonex.pd.svc.category;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.autonumber.SvcAutoNumber;
import com.belnonex.pd.svc.autonumber.SvcAutoNumberFactory;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.cominfo.SvcComInfo;
import com.belnonex.pd.svc.cominfo.SvcComInfoBean;
import com.belnonex.pd.svc.cominfo.SvcComInfoFactory;
import com.belnonex.pd.svc.doc.SvcDoc;
import com.belnonex.pd.svc.doc.SvcDocBid;
import com.belnonex.pd.svc.doc.SvcDocBidFactory;
import com.belnonex.pd.svc.doc.SvcDocFactory;
import com.belnonex.pd.svc.flow.SvcFlow;
import com.belnonex.pd.svc.flow.SvcFlowFactory;
import com.belnonex.pd.utl.UtlString;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class SvcCategoryOpe
	extends SvcCom
	implements DocDbTableConsts

{

	/**
	 * Folder codes already passed to SvcFlow.copyFlow during the current public copyCategory call,
	 * each stored as both key and value. The DF and FF branches both check it first, so a folder
	 * reached directly and again through a DF command is copied once. The public copyCategory
	 * replaces it at the start of each call, and the private copy branches read it without a null
	 * check, so they depend on that call having run first.
	 */
	private Hashtable copyFlwCode = null;
	/**
	 * Audit switch read once from /common/updatelog, default 0. deleteCarTable and
	 * insertCarTableInfo test it for non-zero, but insertCarAuditTrail and
	 * insertCarAuditTrailaAdminInfo return when it is zero or negative, so only a positive value
	 * produces audit rows.
	 */
	private int  updateLog = 0;

	/**
	 * コンストラクタ
	 */
	public SvcCategoryOpe(DocContext context) throws Exception {
		super(context);
		setAutoUpdField(true);
		// Read at construction, so a later property change does not reach an instance that already
		// exists.
		updateLog = context.getProperty().getInteger("/common/updatelog", 0);
	}

	/**
	 * カテゴリをコピー
	 * @param catCodeFrom	コピー元カテゴリコード
	 * @param catCodeTo		コピー先カテゴリコード
	 * @param lstComCode	コマンドコード一覧
	 */
	@Deprecated
	public void copyCategory(
		String	catCodeFrom,
		String	catCodeTo,
		List	lstComCode,
		boolean	link,
		boolean 	isCategoryOnly)
			throws Exception {

		// A fresh map for each call: folder de-duplication covers every command in lstComCode but
		// nothing from an earlier call.
		copyFlwCode = new Hashtable();

		Iterator it = lstComCode.iterator();
		while( it.hasNext() ) {
			String comCode = (String)it.next();
			try {
				// Each command gets its own transaction. If one fails, only its work is rolled
				// back; commands earlier in the list stay committed and the remaining ones are not
				// attempted, because the wrapped exception leaves the loop.
				beginTran();	// トランザクション開始
				// カテゴリチェック
				if (!this.checkComCode(catCodeTo)){
					// checkComCode only counts T_COM rows with this code, so any existing command
					// code passes as a target, not only a CF category.
					throw new DocSvcException("VAL990-E"); // カテゴリがありません。
				}
				copyCategory(catCodeFrom, catCodeTo, comCode, link, isCategoryOnly);
				commitTran();	// トランザクションコミット
			}
			catch (Exception e) {
				rollbackTran();	// トランザクションロールバック
				// Every failure, including the VAL990-E for a missing target, is rethrown as
				// RDB000-E with the original exception as cause.
				throw createException("moving is failed.", "RDB000-E", e);
			}
		}
	}

	/**
	 * カテゴリをコピー
	 * @param catCodeFrom	コピー元カテゴリコード
	 * @param catCodeTo		コピー先カテゴリコード
	 * @param comCode		コマンドコード
	 */
	@Deprecated
	private void copyCategory(
		String	catCodeFrom,
		String	catCodeTo,
		String	comCode,
		boolean	link,
		boolean isCategoryOnly)
			throws Exception {

		// リンクカテゴリの場合
		if (link) {
			// A link copy adds only a T_CAR row with LIN_CLAS "01" under the target; no T_COM,
			// T_CAT or folder data is duplicated, whatever the two companies are.
			this.copyAsLink(catCodeFrom, catCodeTo, comCode, isCategoryOnly);
		}
		else {
			// 同社の場合
			if (this.isPrivate(catCodeFrom, catCodeTo)) {
				// Same company: same is true only when source and target are the same category
				// code. In this path FM rows are copied unconditionally because copyCarTableInfo
				// receives same=true, and a new CF command keeps the source GRP_CGCD because the
				// boolean copyComTableInfo overload passes a null group code.
				this.copyCategoryToOurs(catCodeFrom, catCodeTo, comCode, catCodeFrom.equals(catCodeTo), link, isCategoryOnly, /*isFirst*/true);
			}
			// 他社の場合
			else {
				// Different company: FM rows follow only when the FM command's own GRP_CGCD is
				// GR00000051, and a copied CF command takes the target category's GRP_CGCD.
				this.copyCategoryToOthers(catCodeFrom, catCodeTo, comCode, link, isCategoryOnly, /*isFirst*/true);
			}
		}
	}

	/**
	 * カテゴリを同社へコピー
	 * @param catCodeFrom	コピー元カテゴリコード
	 * @param catCodeTo		コピー先カテゴリコード
	 * @param comCode		コマンドコード
	 * @param link			リンクカテゴリ
	 */
	@Deprecated
	private void copyCategoryToOurs(
		String	catCodeFrom,
		String	catCodeTo,
		String	comCode,
		boolean	same,
		boolean	link,
		boolean isCategoryOnly,
		boolean isFirst
		)
			throws Exception {

		// リンクカテゴリの場合
		if (link) {
			this.copyAsLink(catCodeFrom, catCodeTo, comCode, isCategoryOnly);
		}
		else {
			// ワークフローの場合
			if (comCode.startsWith("FM")) {
				// コマンド関連テーブル・コピーを実行
				this.copyCarTableInfo(catCodeFrom, comCode, catCodeTo, comCode, /*same*/true, isFirst);
			}
			// 文書ブロードの場合
			else if (comCode.startsWith("DF")) {
				// With isCategoryOnly, DF and FF members are skipped entirely, so only the CF
				// structure and FM rows are reproduced.
				if (isCategoryOnly) {
					return;
				}
				// サービスクラス(文書ワークフロー)
				SvcDoc svc = SvcDocFactory.create(context);
				// サービスクラス(ワークフロー)
				SvcFlow svcFlow = SvcFlowFactory.create(context);
				try {
					// 文書コマンドのフォルダコードを取得
					String flwCode = svc.copyDocGetFlwCode(comCode);
					// copyDocGetFlwCode gives the folder of the document command; a null folder,
					// or one already in copyFlwCode, means no copy. The folder is recorded only
					// after copyFlow returns, so a failed copy is not marked as done.
					if (flwCode != null && copyFlwCode.get(flwCode) == null) {
						// フォルダ・コピーを実行
						svcFlow.copyFlow(catCodeFrom, catCodeTo, flwCode);
						copyFlwCode.put(flwCode, flwCode);
					}
				}
				finally {
					// Both services are released even when copying fails; the exception still
					// propagates to the caller's rollback.
					svc.destroy();
					svcFlow.destroy();
				}
			}
			// フォルダの場合
			else if (comCode.startsWith("FF")) {
				if (isCategoryOnly) {
					return;
				}
				// サービスクラス(ワークフロー)
				SvcFlow svc = SvcFlowFactory.create(context);
				try {
					// An FF command listed directly is copied at most once per call, sharing the
					// map with the DF branch.
					if (copyFlwCode.get(comCode) == null) {
						// フォルダ・コピーを実行
						svc.copyFlow(catCodeFrom, catCodeTo, comCode);
						copyFlwCode.put(comCode, comCode);
					}
				}
				finally {
					svc.destroy();
				}
			}
			// カテゴリの場合
			else if (comCode.startsWith("CF")){
				// A new code with the same two-letter prefix is drawn from SvcAutoNumber, so a
				// "CF..." source gets a fresh CF code while the source category stays untouched.
				String newComCode = getNewComCode(comCode.substring(0, 2));
				// コマンド関連テーブル・コピーを実行
				copyComTableInfo(comCode, newComCode, same);
				// After the T_COM row for the new code, its T_CAT row is written with CAT_CODP set
				// to catCodeTo, then the target category's T_CAS rows are copied onto the new
				// code, then the T_CAR row places it under catCodeTo. The new category therefore
				// inherits T_CAS from its new parent, not from the source.
				copyCatTableInfo(catCodeFrom, comCode, catCodeTo, newComCode);
				copyCasTableInfo(catCodeTo, newComCode);
				// isFirst is true only for the command named by the caller, and copyCarTableInfo
				// forces LIN_CLAS to "00" just for that top-level CF row.
				copyCarTableInfo(catCodeFrom, comCode, catCodeTo, newComCode, /*same*/true, isFirst);
				// Children are read under the old code while the recursive calls place copies
				// under newComCode. Example: copying CF-A, whose members are DF-X (entity), CF-B
				// (link) and FF-Y, into CF-T as CF-N copies DF-X's folder from CF-A to CF-N, adds
				// the link row (CF-N, CF-B, "01") and leaves FF-Y out.
				DocDbTable table = this.getCarTableInfo(comCode);
				while (!table.isEndOfRow()) {
					boolean linClas = false;
					// LIN_CLAS "01" marks a link; a linked child is passed with link=true and so
					// becomes only a link row instead of a duplicate.
					if (table.getDocValue("LIN_CLAS").getString().equals("01")) {
						linClas = true;
					}
					String copyCode = table.getDocValue("COM_CODE").getString();
					// FF children are not carried into the copied category at all; folders are
					// copied only when listed at the top level or reached through a DF member.
					if (!copyCode.startsWith("FF")) {
						copyCategoryToOurs(comCode, newComCode, copyCode, /*same*/false, linClas, isCategoryOnly, /*isFirst*/false);
					}
					table.rowNext();
				}
			}
		}
	}

	/**
	 * カテゴリを他社へコピー
	 * @param catCodeFrom	コピー元カテゴリコード
	 * @param catCodeTo		コピー先カテゴリコード
	 * @param comCode		コマンドコード
	 * @param link			リンクカテゴリ
	 * @param isCategoryOnly	カテゴリのみコピーする場合true
	 * @param isFirst		最上位のコピー対象の場合true
	 * @throws Exception
	 */
	@Deprecated
	private void copyCategoryToOthers(
		String	catCodeFrom,
		String	catCodeTo,
		String	comCode,
		boolean	link,
		boolean isCategoryOnly,
		boolean isFirst)
			throws Exception {

		// リンクカテゴリの場合
		if (link) {
			// リンクカテゴリ・コピーを実行
			this.copyAsLink(catCodeFrom, catCodeTo, comCode, isCategoryOnly);
		}
		else {
			// コピー先の会社コードを取得
			String newCmpCode = this.getCmpCode(catCodeTo);
			// ワークフローの場合
			if (comCode.startsWith("FM")) {
				// コマンド関連テーブル・コピーを実行
				this.copyCarTableInfo(catCodeFrom, comCode, catCodeTo, comCode, isFirst);
			}
			// 文書ブロードの場合
			else if (comCode.startsWith("DF")) {
				if (isCategoryOnly) {
					return;
				}
				// サービスクラス(文書ワークフロー)
				SvcDoc svc = SvcDocFactory.create(context);
				// サービスクラス(ワークフロー)
				SvcFlow svcFlow = SvcFlowFactory.create(context);
				try {
					// 文書コマンドのフォルダコードを取得
					String flwCode = svc.copyDocGetFlwCode(comCode);
					if (flwCode != null && copyFlwCode.get(flwCode) == null) {
						// フォルダ・コピーを実行
						svcFlow.copyFlow(catCodeFrom, catCodeTo, flwCode);
						copyFlwCode.put(flwCode, flwCode);
					}
				}
				finally {
					svc.destroy();
					svcFlow.destroy();
				}
			}
			// フォルダの場合
			else if (comCode.startsWith("FF")) {
				if (isCategoryOnly) {
					return;
				}
				// サービスクラス(ワークフロー)
				SvcFlow svc = SvcFlowFactory.create(context);
				try {
					if (copyFlwCode.get(comCode) == null) {
						// フォルダ・コピーを実行
						svc.copyFlow(catCodeFrom, catCodeTo, comCode);
						copyFlwCode.put(comCode, comCode);
					}
				}
				finally {
					svc.destroy();
				}
			}
			// カテゴリの場合
			else if (comCode.startsWith("CF")){
				// カテゴリコード作成
				String newComCode = getNewComCode(comCode.substring(0, 2));
				// コマンド関連テーブル・コピーを実行
				copyComTableInfo(comCode, newComCode, newCmpCode);
				// Same order as the same-company path, except that the copied T_COM row's GRP_CGCD
				// is newCmpCode. Because the recursion passes newComCode as catCodeTo, deeper
				// calls read that freshly inserted row and get the same target company.
				copyCatTableInfo(catCodeFrom, comCode, catCodeTo, newComCode);
				copyCasTableInfo(catCodeTo, newComCode);
				copyCarTableInfo(catCodeFrom, comCode, catCodeTo, newComCode, isFirst);
				DocDbTable table = this.getCarTableInfo(comCode);
				while (!table.isEndOfRow()) {
					boolean linClas = false;
					if (table.getDocValue("LIN_CLAS").getString().equals("01")) {
						linClas = true;
					}
					String copyCode = table.getDocValue("COM_CODE").getString();
					// Each non-folder child is copied with the old category as source and the new
					// category as target.
					if (!copyCode.startsWith("FF")) {
						copyCategoryToOthers(comCode, newComCode, copyCode, linClas, isCategoryOnly, /*isFirst*/false);
					}
					table.rowNext();
				}
			}
		}
	}

	/**
	 * リンクカテゴリを作成
	 * @param catCodeFrom	コピー元カテゴリコード
	 * @param catCodeTo		コピー先カテゴリコード
	 * @param comCode		コマンドコード
	 */
	@Deprecated
	private void copyAsLink(
		String	catCodeFrom,
		String	catCodeTo,
		String	comCode,
		boolean isCategoryOnly)
			throws Exception {

		// コマンドがない場合は、カテゴリ・コマンドに追加
		DocDbTable table = getCarTableInfo(catCodeTo, comCode);
		// The link row is added only when (catCodeTo, comCode) has no T_CAR row, so repeating a
		// link copy creates no duplicate. With isCategoryOnly, insertCarTableInfo returns early
		// for non-CF codes, so only CF links are made.
		if (table.getRowCount() == 0) {
			// The change reason text comes from the resource bundle and is used only for the audit
			// trail.
			String chgReason = context.getResource().getValue("/str/log/reason/catcopy"); // カテゴリコピー
			insertCarTableInfo(catCodeTo, comCode, "01", isCategoryOnly, chgReason);
		}
	}

	/**
	 * カテゴリを移動
	 * @param catCodeFrom	移動元カテゴリコード
	 * @param catCodeTo		移動先カテゴリコード
	 * @param lstComCode	コマンドコード一覧
	 */
	@Deprecated
	public void moveCategory(
		String	catCodeFrom,
		String	catCodeTo,
		List	lstComCode)
			throws Exception {

		Iterator it = lstComCode.iterator();
		while( it.hasNext() ) {

			String comCode = (String)it.next();

			// ワークフローもしくはカテゴリの場合
			if (comCode.startsWith("FM") || comCode.startsWith("CF")) {
				// FM and CF commands each get one transaction; a code with any prefix other than
				// FM, CF, DF or FF falls through every branch and is ignored.
				try {
					beginTran();	// トランザクション開始
					// カテゴリチェック
					if (!this.checkComCode(catCodeTo)){
						throw new DocSvcException("VAL990-E"); // カテゴリがありません。
					}
					moveCategory(catCodeFrom, catCodeTo, comCode);
					commitTran();	// トランザクションコミット
				}
				catch (Exception e) {
					rollbackTran();	// トランザクションロールバック
					throw createException("moving is failed.", "RDB000-E", e);
				}
			}
			// 文書ブロードの場合
			else if (comCode.startsWith("DF")) {
				// サービスクラス
				SvcFlow	svcFlow = SvcFlowFactory.create(context);
				// For DF the target check runs before beginTran; a failure still lands in the
				// catch below, which rolls back and wraps it as RDB000-E.
				SvcDocBid svcBid = SvcDocBidFactory.create(context);
				try {
					// カテゴリチェック
					if (!this.checkComCode(catCodeTo)){
						throw new DocSvcException("VAL990-E"); // カテゴリがありません。
					}
					beginTran();
					// カテゴリ・コマンド・テーブルを取得
					DocDbTable carTable = getCarTableInfo(catCodeFrom, comCode);
					// The link flag is read from the source T_CAR row before the move, because the
					// move rewrites that row's CAT_CODE.
					boolean link = carTable.getDocValue("LIN_CLAS").getString().equals("01");
					// 文書ブロードを移動
					moveCategory(catCodeFrom, catCodeTo, comCode);
					// リンクカテゴリでない場合
					if (!link) {
						// ワークフロー情報リスト一覧の取得
						DocDbTable flwTable = svcBid.getBidInfByDocCode(comCode);
						// For an entity DF, each related T_BID row's flow moves with it, then
						// every document listed by getBidInfo for that row's DOC_CODE and
						// COM_EDIN, then the flow's subflows. All of this shares the DF's
						// transaction, so one failure undoes the whole DF move.
						flwTable.rowFirst();
						while (!flwTable.isEndOfRow()) {
							moveCategory(catCodeFrom, catCodeTo, flwTable.getString("FLW_CODE"));
							// 文書情報リスト一覧の取得
							DocDbTable bidTable = svcBid.getBidInfo(flwTable.getString("DOC_CODE"), flwTable.getString("COM_EDIN"));
							bidTable.rowFirst();
							while (!bidTable.isEndOfRow()) {
								moveCategory(catCodeFrom, catCodeTo, bidTable.getString("DOC_CODE"));
								bidTable.rowNext();
							}
							// Subflows are moved after the flow and its documents, using the same
							// SvcFlow instance, which is released once in the finally below.
							moveCatSubFlow(catCodeFrom, catCodeTo, flwTable.getString("FLW_CODE"), svcFlow);
							flwTable.rowNext();
						}
					}
					commitTran();	// トランザクションコミット
				}
				catch (Exception e) {
					rollbackTran();	// トランザクションロールバック
					throw createException("moving is failed.", "RDB000-E", e);
				}
				finally {
					svcBid.destroy();
					svcFlow.destroy();
				}
			}
			// フォルダの場合
			else if (comCode.startsWith("FF")) {
				// Folders cannot be moved: a message is queued and VAL800-E is thrown outside any
				// transaction of this method, leaving commands earlier in the list committed.
				context.addMessage(new DocMessage("MOV010-E"));
				// フォルダはカテゴリ移動を行うことはできません。
				throw new DocSvcException("VAL800-E");
			}
		}
	}

	/**
	 * カテゴリを移動(フローのサブフローも再帰的に処理する)
	 * @param catCodeFrom	移動元カテゴリコード
	 * @param catCodeTo		移動先カテゴリコード
	 * @param flwCode		フローコード
	 */
	@Deprecated
	private void moveCatSubFlow(
		String		catCodeFrom,
		String		catCodeTo,
		String		flwCode,
		SvcFlow		svcFlow)
			throws Exception {

		// フローのサブ・フローを取得
		DocDbTable sufTable = svcFlow.getSubFlowCodes(flwCode);
		sufTable.rowFirst();
		while (!sufTable.isEndOfRow()) {
			// サブ・フローのサブ・フローを取得します。
			this.moveCatSubFlow(catCodeFrom, catCodeTo, sufTable.getString("SUF_CODE"), svcFlow);
			// フォルダの移動を行います。
			this.moveCategory(catCodeFrom, catCodeTo, sufTable.getString("SUF_CODE"));
			// 文書情報を取得
			DocValueInterface valFlwCode = context.createValue("FLW_CODE"); // フローコード
			valFlwCode.setString(sufTable.getString("SUF_CODE"));
			DocWhere bidWhere = new DocWhere(context);
			bidWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valFlwCode));
			// T_BID is read here by FLW_CODE, whereas the public move reads it through SvcDocBid
			// by document code.
			DocDbTable bidTable = new DocDbTable(context, "T_BID");
			select(bidTable, bidTable.getTableName(), bidWhere, null, null);
			if (bidTable.getRowCount() != 0) {
				bidTable.rowFirst();
				while (!bidTable.isEndOfRow()) {
					// 文書の移動を行います。
					this.moveCategory(catCodeFrom, catCodeTo, bidTable.getString("DOC_CODE"));
					bidTable.rowNext();
				}
			}
			sufTable.rowNext();
		}
	}

	/**
	 * カテゴリを移動
	 * @param catCodeFrom	移動元カテゴリコード
	 * @param catCodeTo		移動先カテゴリコード
	 * @param comCode		コマンドコード
	 */
	@Deprecated
	private void moveCategory(
		String	catCodeFrom,
		String	catCodeTo,
		String	comCode)
			throws Exception {

		// The membership row of comCode in the source category; zero rows means there is nothing
		// to rewrite in T_CAR.
		DocDbTable carTable = this.getCarTableInfo(catCodeFrom, comCode);

		boolean link = false;
		if (carTable.getRowCount() > 0) {
			link = carTable.getDocValue("LIN_CLAS").getString().equals("01");
			// A link already present in the target is not moved again: the source link row is
			// deleted, so the move still empties the source without duplicating the target.
			if (link) {
				DocDbTable table = this.getCarTableInfo(catCodeTo, comCode);
				if (table.getRowCount() > 0) {
					// すでにカテゴリに存在している場合は、移動はエラーとさせずに
					// 元のカテゴリの関連を削除します。
					delete(carTable, "T_CAR");
					return;
				}
			}
		}

		// The T_CAR row's CAT_CODE is rewritten in memory first, so the WHERE clause is built from
		// separate values holding the old category and the command code. Example: moving DF-1 from
		// CF-A to CF-B updates the row where CAT_CODE is CF-A and COM_CODE is DF-1 to CAT_CODE
		// CF-B.
		if (carTable.getRowCount() > 0) {

			// 関連テーブルの更新（新カテゴリコードへの変更）
			DocValueInterface docCatCodeTo = context.createValue("CAT_CODE");
			docCatCodeTo.setString(catCodeTo);
			carTable.setDocValue(docCatCodeTo);

			DocValueInterface docCatCodeFrom = context.createValue("CAT_CODE");
			docCatCodeFrom.setString(catCodeFrom);
			DocValueInterface docComCode = context.createValue("COM_CODE");
			docComCode.setString(comCode);
			DocWhere docWhere = new DocWhere(dbResFactory);
			docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docCatCodeFrom.getTypeInfo().getKey(), docCatCodeFrom));
			docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docComCode.getTypeInfo().getKey(), docComCode));
			update(carTable, "T_CAR", docWhere);
		}

		// カテゴリ以外は抜けます。
		if (!comCode.startsWith("CF")) {
			return;
		}

		// リンクカテゴリの場合は処理を抜けます。
		if (link) {
			return;
		}

		// カテゴリテーブル(T_CAT)の関連カテゴリコードを更新(新カテゴリコードへの変更)
		this.updateCatCodeInCatTable(comCode, catCodeFrom, catCodeTo);

		// 他社の場合は、会社コードの変更と関連テーブルの削除を行います
		if (!this.isPrivate(catCodeFrom, catCodeTo)) {
			// A CF with no source T_CAR row still reaches this point with link false, so its T_CAT
			// parent was rewritten above even though no membership row moved. Crossing companies
			// then rewrites group codes and related rows below it.
			this.moveCategoryInfo(comCode, catCodeFrom, catCodeTo, link);
		}
	}

	/**
	 * @param comCode
	 * @param catCode
	 * @param link
	 * @throws Exception
	 */
	@Deprecated
	private void moveCategoryInfo(
		String	comCode,
		String	catCode,
		String	catCodeTo,
		boolean	link)
			throws Exception
	{

		// リンクカテゴリの場合は処理を行いません。
		if (link) {
			return;
		}

		// Group code of the destination category, written onto every moved entity member beneath
		// it. Example: moving CF-A from a company-1 category into a company-2 category sets
		// GRP_CGCD of CF-A and of its entity DF and FF members to company 2, and removes their FM
		// rows unless those FM commands belong to GR00000051.
		String cmpCode = this.getCmpCode(catCodeTo);

		// ワークフローの場合
		if (comCode.startsWith("FM")) {
			String chgReason = context.getResource().getValue("/str/log/reason/catmove"); // カテゴリ移動
sysLog.debugWrite(">>>>> カテゴリ移動(移動先が他社)");
			this.deleteFlowMasterInCarTable(catCode, comCode, chgReason);
		}
		// フォルダの場合
		else if (comCode.startsWith("FF")) {
			this.updateGrpCgcdInComTable(comCode, cmpCode);
		}
		// 文書プロードの場合
		else if (comCode.startsWith("DF")) {
			this.updateGrpCgcdInComTable(comCode, cmpCode);
		}
		// カテゴリの場合
		else if (comCode.startsWith("CF")) {

			// For a CF the T_CAS rows are replaced by the destination's, then each child is
			// handled with this CF as its category; linked children return at the top without
			// changes.
			this.updateGrpCgcdInComTable(comCode, cmpCode);
			this.deleteCasTableInfo(comCode);
			copyCasTableInfo(catCodeTo, comCode);
			DocDbTable table = this.getCarTableInfo(comCode);
			while (!table.isEndOfRow()) {
				boolean linClas = false;
				if (table.getDocValue("LIN_CLAS").getString().equals("01")) {
					linClas = true;
				}
				this.moveCategoryInfo(table.getDocValue("COM_CODE").getString(), comCode, catCodeTo, linClas);
				table.rowNext();
			}
		}
	}

	/**
	 * カテゴリに属するコマンド一覧を取得します。
	 * @param	catCode(カテゴリコード)
	 * @return	コマンド一覧
	 */
	@Deprecated
	private ArrayList getComListByCatCode(
		String	catCode)
			throws Exception {

		return getComListByCatCode(catCode, /*comClas*/null);
	}

	/**
	 * カテゴリ・コマンド・テーブルのフローマスタ情報を削除する
	 * @param catCode
	 * @param fmComCode
	 * @throws Exception
	 */
	@Deprecated
	private void deleteFlowMasterInCarTable(
		String	catCode,
		String	fmComCode,
		String chgReason
		)
			throws Exception {

		// Only FM codes are handled; anything else is a no-op.
		if (!fmComCode.startsWith("FM")) {
			// フローマスターコードが渡されていない場合
			return;
		}

		// フローマスタの属している会社コードを取得
		String cmpCode = this.getCmpCode(fmComCode);
		// An FM command with a null GRP_CGCD or owned by GR00000051 keeps its T_CAR row; any other
		// FM row in catCode is deleted.
		if (cmpCode == null || cmpCode.equals("GR00000051")) {
			// グローバル共通仕分けの場合は、削除しない。
			return;
		}

		// カテゴリ・コマンド・テーブルから、フローマスタを削除
		deleteCarTable(catCode, fmComCode, chgReason);
	}

	/**
	 * Draws a new command code for the given two-letter class from SvcAutoNumber and releases the
	 * numbering service even when numbering throws.
	 */
	@Deprecated
	private String getNewComCode(
		String	comClas)
			throws Exception {

		SvcAutoNumber san = SvcAutoNumberFactory.create(context);
		try {
			// コマンドコードを新規採番
			return san.getNewCode(comClas);
		}
		finally {
			san.destroy();
		}
	}

	/**
	 * True when the two commands' GRP_CGCD values in T_COM are equal. Example: two categories both
	 * in group X give true, groups X and Y give false.
	 */
	@Deprecated
	private boolean isPrivate(
		String	catCodeFrom,
		String	catCodeTo)
			throws Exception {

		// 移動元と移動先の会社コードが同じか判定
		String cmpCodeFrom = getCmpCode(catCodeFrom);
		String cmpCodeTo = getCmpCode(catCodeTo);
		return cmpCodeFrom.equals(cmpCodeTo);
	}

	/**
	 * Collects, depth first, the codes of entity members whose COM_CLAS equals clas, descending
	 * into every entity CF member. Example with clas "DF": a category holding DF1 (entity), DF2
	 * (link) and CF-B (entity, holding DF3) yields DF1 and DF3, in the order the rows are read.
	 * Errors are wrapped as RDB000-E.
	 */
	@Deprecated
	private ArrayList getComListByCatCode(
		String	catCode,
		String	clas)
			throws Exception {

		try {
			ArrayList list = new ArrayList();
			DocDbTable table = getCarTableInfo(catCode);
			while (!table.isEndOfRow()) {
				String comCode = table.getDocValue("COM_CODE").getString();
				String comClas = table.getDocValue("COM_CLAS").getString();
				String linClas = table.getDocValue("LIN_CLAS").getString();
				if (comClas.equals("CF") && linClas.equals("00")) { // カテゴリ
					list.addAll(this.getComListByCatCode(comCode, clas));
				}
				if (clas != null && comClas.equals(clas) && linClas.equals("00")) { // 対象種別で実体の場合のみ追加
					list.add(comCode);
				}
				table.rowNext();
			}
			return list;
		}
		catch (Exception e) {
			throw createException("getting of common information failed.", "RDB000-E", e);
		}
	}

	/**
	 * カテゴリ・チェーン・テーブルを取得
	 *
	 * @param catCode カテゴリコード
	 * @return カテゴリ・チェーン・テーブル
	 * @throws Exception
	 */
	@Deprecated
	private DocDbTable getCauTableInfo(String catCode)
		throws Exception {

		// This and the other single-key getters below fill a new DocDbTable through getTableInfo
		// with one equality condition on the named key.
		DocDbTable table = new DocDbTable(context, "T_CAU");
		DocValueInterface docCatCode = context.createValue("CAT_CODE"); // [カテゴリコード]
		docCatCode.setString(catCode);
		getTableInfo(table, docCatCode);
		return table;
	}

	/**
	 * カテゴリ・サイン・テーブルを取得
	 *
	 * @param catCode カテゴリコード
	 * @return カテゴリ・サイン・テーブル
	 * @throws Exception
	 */
	@Deprecated
	private DocDbTable getCasTableInfo(String catCode)
		throws Exception {

		DocDbTable table = new DocDbTable(context, "T_CAS");
		DocValueInterface docCatCode = context.createValue("CAT_CODE"); // [カテゴリコード]
		docCatCode.setString(catCode);
		getTableInfo(table, docCatCode);
		return table;
	}

	/**
	 * カテゴリ・サイン・テーブルを取得
	 *
	 * @param catCode カテゴリコード
	 * @return カテゴリ・サイン・テーブル
	 * @throws Exception
	 */
	@Deprecated
	private DocDbTable getCasTableInfo(String catCode, String comUgCd)
		throws Exception {

		// Filters T_CAS by both CAT_CODE and COM_UGCD.
		DocDbTable table = new DocDbTable(context, "T_CAS");
		// カテゴリコード
		DocValueInterface docCatCode = context.createValue("CAT_CODE");
		docCatCode.setString(catCode);
		// コマンドコード
		DocValueInterface docComUgCd = context.createValue("COM_UGCD");
		docComUgCd.setString(comUgCd);
		getTableInfo(table, docCatCode, docComUgCd);
		return table;
	}

	/**
	 * カテゴリテーブルを取得
	 *
	 * @param catCode カテゴリコード
	 * @return カテゴリテーブル
	 * @throws Exception
	 */
	@Deprecated
	private DocDbTable getCatTableInfo(String catCode)
		throws Exception {

		DocDbTable table = new DocDbTable(context, "T_CAT");
		DocValueInterface docCatCode = context.createValue("CAT_CODE"); // [カテゴリコード]
		docCatCode.setString(catCode);
		getTableInfo(table, docCatCode);
		return table;
	}

	/**
	 * カテゴリ・コマンド・テーブルから取得
	 *
	 * @param catCode カテゴリコード
	 * @return カテゴリ・コマンド・テーブル
	 * @throws Exception
	 */
	@Deprecated
	private DocDbTable getCarTableInfo(String catCode)
		throws Exception {

		// All members of a category; the copy and move code walks this as the list of children.
		DocDbTable table = new DocDbTable(context, "T_CAR");
		DocValueInterface docCatCode = context.createValue("CAT_CODE"); // [カテゴリコード]
		docCatCode.setString(catCode);
		getTableInfo(table, docCatCode);
		return table;
	}

	/**
	 * カテゴリ・コマンド・テーブルから取得
	 *
	 * @param catCode カテゴリコード
	 * @param comCode コマンドを構成する要素のコード
	 * @return カテゴリ・コマンド・テーブル
	 * @throws Exception
	 */
	public DocDbTable getCarTableInfo(String catCode, String comCode)
		throws Exception {

		// Public lookup of one membership: rows where both CAT_CODE and COM_CODE match. Callers
		// test getRowCount to learn whether the membership exists.
		DocDbTable table = new DocDbTable(context, "T_CAR");

		// カテゴリコード
		DocValueInterface docCatCode = context.createValue("CAT_CODE");
		docCatCode.setString(catCode);

		// コマンドを構成する要素のコード
		DocValueInterface docComCode = context.createValue("COM_CODE");
		docComCode.setString(comCode);

		getTableInfo(table, docCatCode, docComCode);

		return table;
	}

	/**
	 * Returns GRP_CGCD of the T_COM row for any command code; categories are commands here too, so
	 * it serves both category and FM codes.
	 */
	@Deprecated
	private String getCmpCode(
		String	comCode)
			throws Exception {

		// コマンドを取得します。
		DocDbTable table = this.getComTableInfo(comCode);
		return table.getDocValue("GRP_CGCD").getString();
	}

	/**
	 * コマンド・テーブルより取得
	 *
	 * @param comCode コマンドを構成する要素のコード
	 * @return コマンド・テーブル
	 * @throws Exception
	 */
	@Deprecated
	private DocDbTable getComTableInfo(String comCode)
		throws Exception {

		DocDbTable table = new DocDbTable(context, "T_COM");

		DocValueInterface docComCode = context.createValue("COM_CODE"); // [コマンドコード]
		docComCode.setString(comCode);

		getTableInfo(table, docComCode);

		return table;
	}


	/**
	 * テーブル情報取得
	 *
	 * @param resultTable 条件に合致したレコードを保持するTABLE
	 * @param docValue1 キー項目値
	 * @param docValue2 キー項目値
	 */
	private void getTableInfo(
		DocDbTable			resultTable,
		DocValueInterface	docValue1,
		DocValueInterface	docValue2)
			throws Exception {

		// Builds an AND of equality conditions, each on the key named by the value's type info,
		// then selects into resultTable. A null docValue2 leaves a single condition, and any
		// failure is rethrown as RDB000-E.
		try {
			DocWhere docWhere = new DocWhere(dbResFactory);
			docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docValue1.getTypeInfo().getKey(), docValue1));
			if (docValue2 != null) {
				docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docValue2.getTypeInfo().getKey(), docValue2));
			}
			// SELECT文の実行
			select(resultTable, resultTable.getTableName(), docWhere, null, null, 1,-1);
		}
		catch (Exception e) {
			throw createException("getting of common information failed.", "RDB000-E", e);
		}
	}

	/**
	 * テーブル情報取得
	 *
	 * @param resultTable 条件に合致したレコードを保持するTABLE
	 * @param docValue キー項目値
	 */
	@Deprecated
	private void getTableInfo(
		DocDbTable			resultTable,
		DocValueInterface	docValue)
			throws Exception {

		this.getTableInfo(resultTable, docValue, /*docValue2*/null);
	}

	/**
	 * カテゴリ・テーブルのカテゴリコード(上位カテゴリ)を更新
	 * @param comCode
	 * @param catCodeFrom
	 * @param catCodeTo
	 * @throws Exception
	 */
	@Deprecated
	private void updateCatCodeInCatTable(
		String	comCode,
		String	catCodeFrom,
		String	catCodeTo)
			throws Exception {

		// Changes the parent CAT_CODP of the command's own T_CAT row, not its CAT_CODE; a command
		// with no T_CAT row is left alone.
		DocDbTable table = this.getCatTableInfo(comCode);
		DocValueInterface docCatCode = context.createValue("CAT_CODP"); // [カテゴリコード]
		docCatCode.setString(catCodeTo);
		if (table.getRowCount() > 0) {
			table.setDocValue(docCatCode);
			update(table, "T_CAT");
		}
	}

	/**
	 * コマンド・テーブルのグループ会社コードを更新
	 * @param comCode
	 * @param newGrpCgcd
	 * @throws Exception
	 */
	@Deprecated
	private void updateGrpCgcdInComTable(
		String	comCode,
		String	newGrpCgcd)
			throws Exception {

		// Rewrites GRP_CGCD of the command's T_COM row only when such a row exists.
		DocDbTable table = this.getComTableInfo(comCode);
		DocValueInterface docGrpCgcd = context.createValue("GRP_CGCD"); // [グループ会社コード]
		docGrpCgcd.setString(newGrpCgcd);
		if (table.getRowCount() > 0) {
			table.setDocValue(docGrpCgcd);
			update(table, "T_COM");
		}
	}

	/**
	 * カテゴリ・コマンド・テーブルから削除
	 * @param catCode
	 * @param comCode
	 * @throws Exception
	 */
	@Deprecated
	private void deleteCarTable(
		String	catCode,
		String	comCode,
		String chgReason)
			throws Exception {

		// The row data stays in memory after the delete, so the audit entry records what was
		// removed.
		DocDbTable table = this.getCarTableInfo(catCode, comCode);
		if (table.getRowCount() > 0) {
			this.delete(table, "T_CAR");
			if (updateLog != 0) {
				this.insertCarAuditTrail(table.getRowInfomation(), "DEL", chgReason);
			}
		}
	}

	/**
	 * カテゴリ・コマンド・テーブルに登録
	 * @param catCode
	 * @param comCode
	 * @throws Exception
	 */
	public void insertCarTableInfo(
		String	catCode,
		String	comCode,
		String	linClas,
		boolean isCategoryOnly,
		String chgReason)
			throws Exception {

		DocDbTable table = new DocDbTable(context, "T_CAR");
		DocValueInterface docCatCode = context.createValue("CAT_CODE"); // [カテゴリコード]
		docCatCode.setString(catCode);
		DocValueInterface docComCode = context.createValue("COM_CODE"); // [コマンドコード]
		docComCode.setString(comCode);
		DocValueInterface docComClas = context.createValue("COM_CLAS"); // [コマンド種別]
		// COM_CLAS is the first two characters of the code, e.g. "DF1234" gives "DF"; a code
		// shorter than two characters throws here.
		docComClas.setString(comCode.substring(0, 2));
		// With isCategoryOnly, non-CF codes are neither inserted nor audited.
		if (isCategoryOnly && !docComClas.getString().equals("CF")) {
			return;
		}
		DocValueInterface docLinClas = context.createValue("LIN_CLAS"); // [リンク種別 (00:実体,01:リンク)]
		docLinClas.setString(linClas);
		table.addRowData();
		table.setDocValue(docCatCode);
		table.setDocValue(docComCode);
		table.setDocValue(docComClas);
		table.setDocValue(docLinClas);
		insert(table, "T_CAR");

		// Audit rows are written only for FM members.
		if (updateLog != 0) {
			if (comCode.startsWith("FM")) {
sysLog.debugWrite(">>>>> カテゴリ追加");
				insertCarAuditTrail(table.getRowInfomation(), "INS", chgReason);
			}
		}
	}

	/**
	 * カテゴリ・チェーン・テーブルを下位カテゴリにコピー
	 *
	 * @param catCode 移動元カテゴリコード
	 * @param newCatCode 移動先カテゴリコード
	 * @throws Exception
	 */
	@Deprecated
	private void copyCauTableInfo(
		String	catCode,
		String	newCatCode)
			throws Exception {

		// 移動元カテゴリコードのカテゴリ・チェーンテーブルを取得
		DocDbTable srcTable = this.getCauTableInfo(catCode);
		// No chain rows means there is nothing to copy.
		if (srcTable.getRowCount() <= 0) {
			return;
		}

		// テーブルのクローンを作成
		DocDbTable dstTable = (DocDbTable)srcTable.clone();
		// Each cloned row gets the new CAT_CODE and is inserted on its own, leaving the source
		// rows unchanged.
		dstTable.rowFirst();
		while (!dstTable.isEndOfRow()) {
			// カテゴリコードの置き換えを行ったら、データを登録
			DocValueInterface docCatCode = context.createValue("CAT_CODE"); // [カテゴリコード]
			docCatCode.setString(newCatCode);
			dstTable.setDocValue(docCatCode);
			insert(dstTable, "T_CAU");
			dstTable.rowNext();
		}
	}

	/**
	 * カテゴリ・サイン・テーブルを下位カテゴリにコピー
	 *
	 * @param catCode 移動元カテゴリコード
	 * @param newCatCode 移動先カテゴリコード
	 * @throws Exception
	 */
	@Deprecated
	private void copyCasTableInfo(
		String	catCode,
		String	newCatCode)
			throws Exception {

		// 移動元カテゴリコードのカテゴリ・サインテーブルを取得
		DocDbTable srcTable = this.getCasTableInfo(catCode);
		// The source category's T_CAS rows are copied under newCatCode one row at a time; none
		// present means a no-op.
		if (srcTable.getRowCount() <= 0) {
			return;
		}

		// テーブルのクローンを作成
		DocDbTable dstTable = (DocDbTable)srcTable.clone();
		dstTable.rowFirst();
		while (!dstTable.isEndOfRow()) {
			// カテゴリコードの置き換えを行ってデータを登録
			DocValueInterface docCatCode = context.createValue("CAT_CODE"); // [カテゴリコード]
			docCatCode.setString(newCatCode);
			dstTable.setDocValue(docCatCode);
			insert(dstTable, "T_CAS");
			dstTable.rowNext();
		}
	}

	/**
	 * カテゴリ・サイン・テーブルを削除
	 *
	 * @param catCode 削除対象カテゴリコード
	 * @throws Exception
	 */
	@Deprecated
	private void deleteCasTableInfo(String	catCode)
			throws Exception {

		// 削除対象カテゴリコードのカテゴリ・サインテーブルを取得
		DocDbTable table = new DocDbTable(context, "T_CAS");
		DocValueInterface docCatCode = context.createValue("CAT_CODE"); // [カテゴリコード]
		docCatCode.setString(catCode);
		// Reading first lets a category without T_CAS rows skip the delete.
		getTableInfo(table, docCatCode);

		// レコードが無ければ処理しない
		if (table.getRowCount() <= 0) {
			return;
		}

		// カテゴリコードでレコードを削除
		DocValueInterface docValue = context.createValue("CAT_CODE"); // [カテゴリコード]
		docValue.setString(catCode);
		DocWhere docWhere = new DocWhere(dbResFactory);
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docValue.getTypeInfo().getKey(), docValue));
		// Deletes every T_CAS row of the category in one statement.
		delete("T_CAS", docWhere);
	}

	/**
	 * カテゴリ・コマンド・テーブルを下位カテゴリにコピー
	 *
	 * @param catCodeFrom 移動元カテゴリコード
	 * @param comCode コマンドコード
	 * @param catCodeTo 移動先カテゴリコード
	 * @param newComCode 移動先コマンドコード
	 * @throws Exception
	 */
	@Deprecated
	private void copyCarTableInfo(
		String	catCodeFrom,
		String	comCode,
		String	catCodeTo,
		String	newComCode,
		boolean same,
		boolean isFirst)
		throws Exception {

		// 移動元カテゴリコードから移動元コマンドをもつカテゴリ・コマンドテーブルを取得
		DocDbTable srcTable = this.getCarTableInfo(catCodeFrom, comCode);
		if (srcTable.getRowCount() <= 0) {
			return;
		}

		// テーブルのクローンを作成
		DocDbTable dstTable = (DocDbTable)srcTable.clone();
		// カテゴリコードの置き換えを行う
		DocValueInterface docCatCode = context.createValue("CAT_CODE"); // [カテゴリコード]
		docCatCode.setString(catCodeTo);
		dstTable.setDocValue(docCatCode);
		DocValueInterface docNewComCode = context.createValue("COM_CODE"); // [コマンドコード]
		docNewComCode.setString(newComCode);
		dstTable.setDocValue(docNewComCode);
		// The clone now carries the target category and the new command code, so an FM copy, which
		// keeps its code, just adds the FM to a second category. A top-level CF copy is stored as
		// entity "00" below even when the source row was a link.
		dstTable.rowFirst();

		// フローマスタの場合は、移動先の会社コードをみて処理を決定する
		if (newComCode.startsWith("FM")) {
			// 同社でない場合は、グローバルの場合のみコピーする。
			if (!same) {
				// An FM crossing companies is copied only when its own GRP_CGCD is GR00000051;
				// otherwise the method returns before inserting. For FM the callers pass the same
				// code as comCode and newComCode, so this reads the FM's existing T_COM row.
				String cmpCode = this.getCmpCode(newComCode);
				if (cmpCode == null || !cmpCode.equals("GR00000051")) {
					return;
				}
			}
		}
		// カテゴリの場合は、リンク種別を変更する
		else if (newComCode.startsWith("CF") && isFirst) {
			// コピー後は、実体として登録する
			dstTable.setString("LIN_CLAS", "00");
		}

		// コピー後のデータを登録
		insert(dstTable, "T_CAR");

		// insertCarAuditTrail itself returns unless updateLog is positive, so this FM audit
		// follows the same switch.
		if (newComCode.startsWith("FM")) {
			if (dstTable.getRowCount() > 0) {
sysLog.debugWrite(">>>>> カテゴリコピー");
				String chgReason = context.getResource().getValue("/str/log/reason/catcopy"); // カテゴリコピー
				this.insertCarAuditTrail(dstTable.getRowInfomation(), "INS", chgReason);
			}
		}

	}

	/**
	 * カテゴリ・コマンド・テーブルを下位カテゴリにコピー
	 *
	 * @param catCodeFrom 移動元カテゴリコード
	 * @param comCode コマンドコード
	 * @param catCodeTo 移動先カテゴリコード
	 * @param newComCode 移動先コマンドコード
	 * @throws Exception
	 */
	@Deprecated
	private void copyCarTableInfo(
		String	catCodeFrom,
		String	comCode,
		String	catCodeTo,
		String	newComCode,
		boolean	isFirst)
			throws Exception {

		// Defaults same to false, so FM rows pass only under the GR00000051 rule.
		this.copyCarTableInfo(catCodeFrom, comCode, catCodeTo, newComCode, /*same*/false, isFirst);
	}

	/**
	 * カテゴリ・カテゴリ・テーブルを変更カテゴリにコピー
	 *
	 * @param catCodeFrom 移動元カテゴリコード
	 * @param comCode コマンドコード
	 * @param catCodeTo 移動先カテゴリコード
	 * @param newComCode 移動先コマンドコード
	 * @throws Exception
	 */
	@Deprecated
	private void copyCatTableInfo(
		String	catCodeFrom,
		String	comCode,
		String	catCodeTo,
		String	newComCode)
			throws Exception {

		// 移動元カテゴリコードから移動元コマンドをもつカテゴリ・カテゴリ・テーブルを取得
		DocDbTable srcTable = this.getCatTableInfo(comCode);
		// The source category's T_CAT row is read by its own code; without one nothing is copied.
		if (srcTable.getRowCount() <= 0) {
			return;
		}

		// テーブルのクローンを作成
		DocDbTable dstTable = (DocDbTable)srcTable.clone();
		// カテゴリコードの置き換えを行う
		DocValueInterface docCatCode = context.createValue("CAT_CODE"); // [カテゴリコード]
		// Example: CF-A with parent CF-P copied under CF-T as CF-N gives a T_CAT row CF-N with
		// CAT_CODP CF-T, the other columns taken from CF-A.
		docCatCode.setString(newComCode);
		dstTable.setDocValue(docCatCode);
		DocValueInterface docNewCatCodp = context.createValue("CAT_CODP"); // [上位カテゴリコード]
		docNewCatCodp.setString(catCodeTo);
		dstTable.setDocValue(docNewCatCodp);
		dstTable.rowFirst();

		// コピー後のデータを登録
		insert(dstTable, "T_CAT");
	}

	/**
	 * コマンド・テーブルを変更コマンドにコピー
	 *
	 * @param comCode コマンドコード
	 * @param newComCode 移動先コマンドコード
	 * @param newGrpCgcd 移動先グループ会社コード
	 * @throws Exception
	 */
	@Deprecated
	private void copyComTableInfo(
		String	comCode,
		String	newComCode,
		String	newGrpCgcd)
			throws Exception {

		// 移動元カテゴリコードから移動元コマンドをもつコマンド・テーブルを取得
		DocDbTable table = this.getComTableInfo(comCode);
		// Both names go through UtlString.n2s before the copy prefix is added.
		String newComNamm = UtlString.n2s(table.getDocValue("COM_NAMM").getString()); // [コマンド名(日本語)]
		String newComNams = UtlString.n2s(table.getDocValue("COM_NAMS").getString()); // [コマンド名(英語)]

		// コマンド名の先頭に文字(コピー：)を付加
		String jpCopy = UtlString.n2s(context.getResource(context.getMainLocale()).getValue("/str/copy/addchar"));
		// The same resource key is read in the main and the sub locale, and each result is put in
		// front of the matching name. Example: prefix "C-" and name "Plan" give "C-Plan".
		String enCopy = UtlString.n2s(context.getResource(context.getSubLocale()).getValue("/str/copy/addchar"));
		newComNamm = jpCopy + newComNamm;
		newComNams = enCopy + newComNams;

		// The five-argument overload reads T_COM again and copies the remaining columns from it.
		this.copyComTableInfo(
			comCode, newComCode, newComNamm, newComNams, newGrpCgcd);
	}

	/**
	 * コマンド・テーブルを変更コマンドにコピー
	 *
	 * @param comCode コマンドコード
	 * @param newComCode 移動先コマンドコード
	 * @throws Exception
	 */
	@Deprecated
	private void copyComTableInfo(
		String	comCode,
		String	newComCode)
			throws Exception {

		copyComTableInfo(comCode, newComCode, /*same*/false);
	}

	/**
	 * Builds prefixed names like the group-code overload but passes a null group code, so the copy
	 * keeps the source GRP_CGCD.
	 */
	@Deprecated
	private void copyComTableInfo(
		String	comCode,
		String	newComCode,
		boolean same)
			throws Exception {

		// 移動元カテゴリコードから移動元コマンドをもつコマンド・テーブルを取得
		DocDbTable table = this.getComTableInfo(comCode);
		String newComNamm = UtlString.n2s(table.getDocValue("COM_NAMM").getString()); // [コマンド名(日本語)]
		String newComNams = UtlString.n2s(table.getDocValue("COM_NAMS").getString()); // [コマンド名(英語)]

		// コマンド名の先頭に文字(コピー：)を付加
		String jpCopy = UtlString.n2s(context.getResource(context.getMainLocale()).getValue("/str/copy/addchar"));
		String enCopy = UtlString.n2s(context.getResource(context.getSubLocale()).getValue("/str/copy/addchar"));
		newComNamm = jpCopy + newComNamm;
		newComNams = enCopy + newComNams;

		this.copyComTableInfo(
			comCode, newComCode, newComNamm, newComNams, /*newGrpCgcd*/null);
	}

	/**
	 * コマンド・テーブルを変更コマンドにコピー
	 *
	 * @param comCode コマンドコード
	 * @param newComCode 移動先コマンドコード
	 * @param newComNamm 移動先コマンド名(主言語)
	 * @param newComNams 移動先コマンド名(従言語)
	 * @param newGrpCgcd 移動先グループ会社コード
	 * @throws Exception
	 */
	@Deprecated
	private void copyComTableInfo(
		String	comCode,
		String	newComCode,
		String	newComNamm,
		String	newComNams,
		String	newGrpCgcd)
			throws Exception {

		// 移動元カテゴリコードから移動元コマンドをもつコマンド・テーブルを取得
		DocDbTable srcTable = this.getComTableInfo(comCode);
		// Without a source T_COM row nothing is inserted.
		if (srcTable.getRowCount() <= 0) {
			return;
		}

		// テーブルのクローンを作成
		DocDbTable dstTable = (DocDbTable)srcTable.clone();
		DocValueInterface docComCode = context.createValue("COM_CODE"); // [コマンドコード]
		docComCode.setString(newComCode);
		dstTable.setDocValue(docComCode);

		// A null name or group code keeps the source value in the copy.
		if (newComNamm != null) {
			DocValueInterface docComNamm = context.createValue("COM_NAMM"); // [コマンド名(日本語)]
			docComNamm.setString(newComNamm);
			dstTable.setDocValue(docComNamm);
		}
		if (newComNams != null) {
			DocValueInterface docComNams = context.createValue("COM_NAMS"); // [コマンド名(英語)]
			docComNams.setString(newComNams);
			dstTable.setDocValue(docComNams);
		}
		if (newGrpCgcd != null) {
			DocValueInterface docGrpCgcd = context.createValue("GRP_CGCD"); // [グループ会社コード]
			docGrpCgcd.setString(newGrpCgcd);
			dstTable.setDocValue(docGrpCgcd);
		}

		// 更新日・ユーザ情報
		((DocValueDateTime)dstTable.getDocValue("COM_UYMD")).setValue(new Date()); // [更新日時]
		// Update date, user code and both user names come from the current account; the creation
		// columns keep the source values.
		dstTable.getDocValue("COM_UUCD").setString(account.getUserCode()); // [更新ユーザーコード]
		String mainUserName = account.getUserName();
		String subUserName = account.getSubUserName();
		dstTable.getDocValue("COM_UUMM").setString(mainUserName); // [更新ユーザー名(主言語)]
		dstTable.getDocValue("COM_UUMS").setString(subUserName); // [更新ユーザー名(従言語)]

		// コピー後のデータを登録
		dstTable.rowFirst();
		insert(dstTable, "T_COM");
	}

	/**
	 * カテゴリコードの存在チェック
	 * @param comCode
	 * @return true:ある false:なし
	 * @throws Exception
	 */
	@Deprecated
	public boolean checkComCode(String comCode) throws Exception {
		// コマンドコードの存在チェック
		DocWhere where = new DocWhere(context);
		DocValueInterface valComCode = context.createValue("COM_CODE");
		valComCode.setString(comCode);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valComCode));
		// レコード件数を取得
		int count = getRecCount("T_COM", where);
		// True when at least one T_COM row has this code.
		return (count > 0);
	}

	/**
	 * 指定コマンドを廃却カテゴリへ移動
	 * @param comCodes
	 * @throws Exception
	 */
	@Deprecated
	public void moveAbolitionCategoryAll(String [] comCodes)
		throws Exception {

		// サービスクラス(カテゴリ)
		SvcCategoryOpe svcCat = SvcCategoryOpeFactory.create(context);
		try {
			// One transaction covers all codes, so a failure on any code rolls back every move and
			// mirror made through this service during the call.
			beginTran();	// トランザクション開始 ◆◆◆◆◆
			// The abolition top code comes from configuration; createAbolitionCategoryTop creates
			// it only when it has no T_CAT row.
			String abolitionTopCategoryCode = context.getProperty().getValue("/common/abolition/topcategorycode");
			this.createAbolitionCategoryTop(abolitionTopCategoryCode);
			for (int i = 0; i < comCodes.length; i++) {
				// カテゴリ情報を取得
				DocDbTable carTable = this.getCarTableInfoSubstance(comCodes[i]);
				while (!carTable.isEndOfRow()) {
					// 移動元カテゴリコードを取得
					String catCode = carTable.getString("CAT_CODE");
					// 複製するカテゴリのヒエラルキーを作成
					String newCatCode = this.createAbolitionCategory(abolitionTopCategoryCode, catCode);
					// カテゴリ移動
					this.moveCategory(catCode, newCatCode, comCodes[i]);
					carTable.rowNext();
				}
			}
			commitTran();	// トランザクションコミット ◆◆◆◆◆
		}
		catch (Exception e) {
			rollbackTran();	// トランザクションロールバック
			throw createException("move documents failed.", "RDB000-E", e);
		}
		finally {
			svcCat.destroy();
		}
	}

	/**
	 * Returns the mirror of catCode under the abolition top, creating missing levels. catTable
	 * holds catCode first and its top-most ancestor last; walking back from the end handles
	 * ancestors before descendants, each level's code becoming the parent of the next. Example:
	 * for CF-C under CF-B under the top, a first run creates B' under the abolition top and C'
	 * under B' and returns C'; a later run finds both by ABO_CODE and returns C' without
	 * inserting.
	 */
	@Deprecated
	private String createAbolitionCategory(
		String	abolitionTopCategoryCode,
		String	catCode)
			throws Exception {
		// カテゴリヒエラルキー
		DocDbTable catTable = new DocDbTable(context, "T_CAT");
		// 移動前カテゴリのトップを最終行とするカテゴリヒエラルキーを作成します。
		this.getCatTableUntilTopCategory(catCode, catTable);
		// 廃却トップカテゴリを複製先のトップにします。
		String catCodp = abolitionTopCategoryCode;
		// カテゴリヒエラルキーの行がのこっている限りループして
		// 存在しなければ複製し、すでにある場合は複製しません。
		while (!catTable.isBeginOfRow()) {
			String catCodeFrom = catTable.getString("CAT_CODE");
			// 廃却用カテゴリがすでにあるか
			DocDbTable aboTable = this.getCatTableInfoAbolition(catCodeFrom);
			// A T_CAT row whose ABO_CODE is the source code means that level was mirrored before,
			// so it is reused.
			if (aboTable.getRowCount() == 0) {
				// すでに存在しない場合
				// カテゴリコード新規採番
				String newComCode = getNewComCode(catCodeFrom.substring(0, 2));
				// 移動元カテゴリを基にコマンドを作成します。
				this.copyComTableInfo(catCodeFrom, newComCode, /*newGrpCgcd*/"GR00000051");
				// 移動元コマンドはカテゴリにあるので、カテゴリも作成します。
				this.copyCatTableInfoAbolition(catCodeFrom, catCodeFrom, catCodp, newComCode);
				// カテゴリ・コマンドの関係を作成します。
				this.createCarTable(catCodp, newComCode);
				// The new level's T_COM copy carries GR00000051 and the prefixed names, its T_CAT
				// row records ABO_CODE, and its T_CAR entity row sits under the current parent
				// before the parent advances to it.
				catCodp = newComCode;
			}
			else {
				// すでにカテゴリが存在する場合、次ループの上位カテゴリとして使用します。
				catCodp = aboTable.getString("CAT_CODE");
			}
			catTable.rowPrev();
		}
		// 作成した上位カテゴリコードを返します。
		return catCodp;
	}

	/**
	 * Appends catCode's T_CAT row, then recurses on its CAT_CODP until that equals the fixed
	 * top-level parent code, so rows end up ordered from catCode to its top-most ancestor. A
	 * missing T_CAT row at any level throws VAL990-E.
	 */
	@Deprecated
	private void getCatTableUntilTopCategory(
		String		catCode,
		DocDbTable	catTable)
			throws Exception {
		// 移動前カテゴリコードのカテゴリテーブルを取得
		DocDbTable table = this.getCatTableInfo(catCode);
		if (table.getRowCount() == 0) {
			throw new DocSvcException("VAL990-E");
		}
		// カテゴリヒエラルキーの最後に追加
		catTable.addRowData();
		catTable.setRowInfomation(table.getRowInfomation());
		// 上位カテゴリコードを取得します。
		String catCodp = table.getString("CAT_CODP");
		// トップカテゴリまで再帰します。
		if (!catCodp.equals("00000000000000")) {
			this.getCatTableUntilTopCategory(catCodp, catTable);
		}
	}

	/**
	 * Creates the abolition top once: T_COM through SvcComInfo with group GR00000051 and resource
	 * names, a T_CAT row whose parent is the top-level parent code, and a T_CAR entity row under
	 * that code. An existing T_CAT row for the code skips all three.
	 */
	@Deprecated
	private void createAbolitionCategoryTop(String abolitionTopCategoryCode)
		throws Exception {

		// カテゴリ・テーブルの取得
		DocDbTable table = this.getCatTableInfo(abolitionTopCategoryCode);
		// すでに登録済みの場合
		if (table.getRowCount() > 0) {
			return;
		}

		// コマンド・テーブルのインスタンスを生成します。
		DocDbTable tableCom = new DocDbTable(context, "T_COM");
		tableCom.addRowData();
		tableCom.setString("COM_CODE", abolitionTopCategoryCode);	// コマンドコード
		tableCom.setString("COM_EDIN", "1");
		tableCom.setString("COM_CLAS", "CF");	// コマンド種別
		tableCom.setString("COM_NAMM", context.getResource(context.getMainLocale()).getValue("/str/category/abolition"));	// コマンド名(主言語)
		tableCom.setString("COM_NAMS", context.getResource(context.getSubLocale()).getValue("/str/category/abolition"));	// コマンド名(従言語)
		tableCom.setString("COM_EDIM", "1");	// 編集不可フラグ(主言語)
		tableCom.setString("COM_EDIS", "1");	// 編集不可フラグ(従言語)
		tableCom.setString("GRP_CGCD", "GR00000051");	// グループ会社コード
		tableCom.setString("STA_CLAS", "00");	// 状況種別
		tableCom.setString("NEW_FLAG", "1");	// 全使用可能フラグ
		tableCom.setString("EDT_FLAG", "1");	// 編集可能フラグ
		tableCom.setString("DSP_FLAG", "1");	// 表示フラグ
		tableCom.setString("REL_FLAG", "1");	// 下位で使用可能フラグ
		tableCom.setString("DEL_FLAG", "0");	// 削除不可能フラグ
		tableCom.setString("DSP_ORDR", "100");	// 表示順
		tableCom.setString("ABO_FLAG", "0");	// 廃却対象フラグ
		tableCom.setString("SUF_FLAG", "0");	// サインファイルフラグ
		tableCom.setString("UCC_FLAG", "0");	// ユーザーサイン仕様フラグ
		tableCom.setString("OTR_SVCD", "00000");	// 他社サービスコード
		tableCom.setString("OTR_CMCD", "0");	// 他社グループ会社コード
		tableCom.setString("OTR_EDIN", "1");	// 他社編集情報
		// COM_OTR_UYMD_INIT comes from the DocDbTableConsts interface this class implements.
		tableCom.setString("OTR_UYMD", COM_OTR_UYMD_INIT);	// 他社更新日
		// コマンド情報を登録します。
		SvcComInfo svcComInfo = SvcComInfoFactory.create(context);
		SvcComInfoBean comInfo = new SvcComInfoBean(tableCom.getRowInfomation());
		try {
			svcComInfo.insertComInfo(comInfo);
		}
		finally {
			svcComInfo.destroy();
		}

		// カテゴリテーブルのインスタンスを生成します。
		DocDbTable tableCat = new DocDbTable(context, "T_CAT");
		tableCat.addRowData();
		tableCat.setString("CAT_CODE", abolitionTopCategoryCode);	// カテゴリコード
		tableCat.setString("CAT_CODP", "00000000000000");	// カテゴリコード(上位)
		tableCat.setString("CAT_BFLG", "0");	// カテゴリ毎チェーン参照
		tableCat.setString("CAT_OKEY", "COM_CLAS");	// カテゴリ毎ソートキー
		tableCat.setString("CAT_ASC", "Asc");	// カテゴリ毎ソート順
		tableCat.setString("CAT_REV", "0");	// カテゴリ毎逆引き
		tableCat.setString("CAT_SECU", "0");	// セキュリティ対象
		tableCat.setString("PDF_SECU", "0");	// PDFセキュリティ
		tableCat.setString("PDF_ORG", "1");	// PDF原本
		insert(tableCat, "T_CAT");
		// トップカテゴリ直下にカテゴリ・コマンドの関係を作成します。
		this.createCarTable("00000000000000", abolitionTopCategoryCode);
	}

	/**
	 * Inserts an entity ("00") CF membership without writing an audit row.
	 */
	@Deprecated
	private void createCarTable(String catCode, String comCode)
		throws Exception {
		DocDbTable tableCar = new DocDbTable(context, "T_CAR");
		tableCar.addRowData();
		tableCar.setString("CAT_CODE", catCode);	// カテゴリコード
		tableCar.setString("COM_CODE", comCode);	// コマンドコード
		tableCar.setString("COM_CLAS", "CF");	// コマンド種別
		tableCar.setString("LIN_CLAS", "00");	// リンク種別
		insert(tableCar, "T_CAR");
	}

	/**
	 * Every category that holds comCode as an entity, found through a two-key equality query.
	 */
	@Deprecated
	private DocDbTable getCarTableInfoSubstance(String comCode)
		throws Exception {
		// テーブル・オブジェクト
		DocDbTable table = new DocDbTable(context, "T_CAR");
		// コマンドを構成する要素コード
		DocValueInterface docComCode = context.createValue("COM_CODE");
		docComCode.setString(comCode);
		// リンク種別(00:実体, 01:リンク)
		DocValueInterface docLinClas = context.createValue("LIN_CLAS");
		docLinClas.setString("00");
		getTableInfo(table, docComCode, docLinClas);
		return table;
	}

	/**
	 * Copies comCode's T_CAT row as newComCode under catCodeTo and sets ABO_CODE to catCodeFrom;
	 * createAbolitionCategory passes the source category as both, which is what
	 * getCatTableInfoAbolition later finds.
	 */
	@Deprecated
	private void copyCatTableInfoAbolition(
		String	catCodeFrom,
		String	comCode,
		String	catCodeTo,
		String	newComCode)
			throws Exception {
		// 移動元カテゴリコードから移動元コマンドをもつカテゴリ・カテゴリ・テーブルを取得
		DocDbTable srcTable = this.getCatTableInfo(comCode);
		if (srcTable.getRowCount() <= 0) {
			return;
		}
		// テーブルのクローンを作成
		DocDbTable dstTable = (DocDbTable)srcTable.clone();
		// カテゴリコードの置き換えを行う
		DocValueInterface docCatCode = context.createValue("CAT_CODE");
		docCatCode.setString(newComCode);
		dstTable.setDocValue(docCatCode);
		DocValueInterface docNewCatCodp = context.createValue("CAT_CODP");
		docNewCatCodp.setString(catCodeTo);
		dstTable.setDocValue(docNewCatCodp);
		// 廃却カテゴリ・コードを設定する。
		DocValueInterface docAboCode = context.createValue("ABO_CODE");
		docAboCode.setString(catCodeFrom);
		dstTable.setDocValue(docAboCode);
		// コピー後のデータを登録
		dstTable.rowFirst();
		insert(dstTable, "T_CAT");
	}

	/**
	 * Finds an existing mirror by matching ABO_CODE against the source category code.
	 */
	@Deprecated
	private DocDbTable getCatTableInfoAbolition(String catCode)
		throws Exception {

		// テーブル・オブジェクト
		DocDbTable table = new DocDbTable(context, "T_CAT");
		// 指定カテゴリコードを廃却元カテゴリとしてもっている
		DocValueInterface docAboCode = context.createValue("ABO_CODE");
		docAboCode.setString(catCode);
		getTableInfo(table, docAboCode);
		return table;
	}

	/**
	 * 通番を割り振る。
	 * @param dc コンテキスト
	 * @param FlowCode
	 * @param AcbClas
	 * @return 通番
	 * @throws Exception
	 */
	@Deprecated
	public String getAcbNumb(DocContext dc,String FlowCode,String AcbClas) throws Exception {
		// Each non-null argument adds one equality condition; with both null the query has no
		// filter. The result is ACB_NUMB of the current row after the select.
		DocDbTable table = new DocDbTable(dc, "T_ACB");
		DocWhere docWhere = new DocWhere(dbResFactory);
		if(FlowCode !=null) {
			DocValueInterface docFlwCode = context.createValue("FLW_CODE");   // フローコード
			docFlwCode.setString(FlowCode);
			docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docFlwCode.getTypeInfo().getKey(), docFlwCode));
		}
		if(AcbClas !=null) {
			DocValueInterface docAcbclas = context.createValue("ACB_CLAS");   // 種別
			docAcbclas.setString(AcbClas);
			docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docAcbclas.getTypeInfo().getKey(), docAcbclas));
		}
		// SELECT文の実行
		select(table, table.getTableName(), docWhere, null, null, 1,-1);
		return table.getString("ACB_NUMB");
	}

	/**
	 * コマンドの復元。
	 * @param dc コンテキスト
	 * @param comCode
	 * @param UserCode
	 * @param UserName
	 * @param SubUserName
	 * @throws Exception
	 */
	@Deprecated
	public void resCom(DocContext dc, String comCode, String UserCode, String UserName, String SubUserName,int flg) throws Exception {
		String cmpCode = null;
		// The group company code is taken from CMP_CODE of the user's V_USRINF row.
		DocDbRowData userInfo = getUserInfo(UserCode);
		cmpCode = userInfo.getString("CMP_CODE");
		// コマンドテーブルを取得します。
		DocDbTable table = this.getComTableInfo(comCode);
		// 作成者情報を更新します。
		DocValueInterface docCDate = dc.createValue("COM_CYMD");
		DocValueInterface docUDate = dc.createValue("COM_UYMD");
		((DocValueDateTime)docCDate).setValue(new Date());
		((DocValueDateTime)docUDate).setValue(new Date());
		// flg 0 sets STA_CLAS "11" and later NEW_FLAG "0"; any other value sets "50" and "1", e.g.
		// flg 2 gives "50" and "1".
		if(flg == 0){
			table.setString("STA_CLAS", "11");	// 状況種別
		}else{
			table.setString("STA_CLAS", "50");	// 状況種別
		}
		// Creator and updater both become the given user, with a creation and update time taken
		// now.
		table.setDocValue(docCDate);	// [作成日時]
		table.setDocValue(docUDate);	// [更新日時]
		table.setString("COM_CUCD",UserCode);	// 作成ユーザーコード
		table.setString("COM_CUMM",UserName);	// 作成ユーザー名(主言語)
		table.setString("COM_CUMS",SubUserName);	// 作成ユーザー名(従言語)
		table.setString("COM_UUCD",UserCode);	// 更新ユーザーコード
		table.setString("COM_UUMM",UserName);	// 更新ユーザー名(主言語)
		table.setString("COM_UUMS",SubUserName);	// 更新ユーザー名(従言語)
		// 状況表示名(主言語)
		table.setString("STA_DISM",context.getResource(context.getMainLocale()).getValue("/str/common/document/complete"));
		// 状況表示名(従言語)
		table.setString("STA_DISS",context.getResource(context.getSubLocale()).getValue("/str/common/document/complete"));
		if(flg == 0){
			table.setString("NEW_FLAG", "0");		// 原本(新規)
		}else{
			table.setString("NEW_FLAG", "1");		// コピー(名称変更)
		}
		table.setString("EDT_FLAG", "1");	// 編集可能フラグ
		table.setString("GRP_CGCD", cmpCode);	// グループ会社コード
		table.setString("ABO_FLAG", "0");    // 廃却対象フラグ

		// The whole modified T_COM row is written back.
		update(table, "T_COM");
	}

	/**
	 * コマンドテーブルのフラグを更新
	 *
	 * @param comCode コマンドコード
	 * @throws Exception
	 */
	@Deprecated
	public void resEdin(
		DocContext dc,
		String			comCode
		,String		flwCode
	)
		throws Exception {

		// DOC_MCOD comes from the document's T_PCR row, then DOC_FEDI from the matching T_DOM row
		// in its DB string form.
		DocDbTable table = new DocDbTable(dc, "T_PCR");
		DocWhere docWhere = new DocWhere(dbResFactory);
		DocValueInterface DocCode = context.createValue("DOC_CODE");
		DocCode.setString(comCode);
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, DocCode.getTypeInfo().getKey(), DocCode));
		select(table, "T_PCR", docWhere, null, null);
		String docMcod = table.getString("DOC_MCOD");

		// 更新機密度をとる。
		table = new DocDbTable(dc, "T_DOM");
		docWhere = new DocWhere(dbResFactory);
		DocValueInterface DocMcod = context.createValue("DOC_MCOD");
		DocMcod.setString(docMcod);
		docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, DocMcod.getTypeInfo().getKey(), DocMcod));
		select(table, "T_DOM", docWhere, null, null);
		// docFedi is placed into the SQL below without quotes, as read.
		String docFedi = table.getDocValue("DOC_FEDI").getDbString();

		// SQL文字列に埋め込むコードはシングルクォートをエスケープする
		String sqlComCode = escapeSqlLiteral(comCode);
		// Both codes go into quoted SQL literals, so their single quotes are doubled first.
		String sqlFlwCode = escapeSqlLiteral(flwCode);

		String sqlStr = null;

		//コマンド(カテゴリ)マスタの更新
		sqlStr = "UPDATE T_COM SET COM_EDIN = 1,";
		sqlStr += "COM_EDIM = " + docFedi + ", ";
		sqlStr += "COM_EDIS = " + docFedi + " ";
		sqlStr += " WHERE COM_CODE = '" + sqlComCode + "'";
		docSqlExecuter.executeUpdate(sqlStr);

		//文章マスタＤＦＨ公開文書管理の更新
		sqlStr = "UPDATE T_DOC SET COM_EDIN = 1 WHERE DOC_CODE = '" + sqlComCode + "'";
		docSqlExecuter.executeUpdate(sqlStr);

		//文書マスタＤＦＨ公開文書管理の更新
		sqlStr = "UPDATE T_DAT SET COM_EDIN = 1 WHERE DOC_CODE = '" + sqlComCode + "'";
		docSqlExecuter.executeUpdate(sqlStr);

		//文章ＤＦファイル管理の更新
		sqlStr = "UPDATE T_PCR SET COM_EDIN = 1 WHERE DOC_CODE = '" + sqlComCode + "'";
		docSqlExecuter.executeUpdate(sqlStr);

		//文章マスタＤＦＨ公開履歴の更新
		sqlStr = "UPDATE T_BID SET COM_EDIN = 1 WHERE DOC_CODE = '" + sqlComCode + "'";
		docSqlExecuter.executeUpdate(sqlStr);

		//フロー・サブ・フロー階層管理SUF_CODEをNULLにする
		sqlStr = "UPDATE T_PAP SET SUF_CODE = null WHERE FLW_CODE = '" + sqlFlwCode + "'";
		docSqlExecuter.executeUpdate(sqlStr);

		//コマンド(フォルダ)マスタの更新
		sqlStr = "UPDATE T_COM SET COM_EDIN = 1,";
		sqlStr += "COM_EDIM = " + docFedi + ", ";
		sqlStr += "COM_EDIS = " + docFedi + " ";
		sqlStr += " WHERE COM_CODE = '" + sqlFlwCode + "'";
		docSqlExecuter.executeUpdate(sqlStr);

		// 公開のみ更新
		if (context.getApplication().isPdfOrBtoB()) {
			//構成文書部品ＤＦＨ公開文書部品管理の更新
			sqlStr = "UPDATE T_PAC SET COM_EDIN = 1 WHERE DOC_CODE = '" + sqlComCode + "'";
			docSqlExecuter.executeUpdate(sqlStr);
		}
	}

	/**
	 * SQL文字列リテラル用にシングルクォートをエスケープする(nullはそのまま返す)
	 */
	private static String escapeSqlLiteral(String value) {
		// Example: a'b becomes a''b, while null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	@Deprecated
	private DocDbRowData getUserInfo(String userCode)
		throws Exception {

		// ユーザIdを取得
		DocWhere where = new DocWhere(context);
		DocValueInterface usrCode = context.createValue("USR_CODE"); // ユーザコード
		usrCode.setString(userCode);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, usrCode));

		// SQL実行
		DocDbTable table = new DocDbTable(context, "V_USRINF");
		select(table, table.getTableName(), where, null, null);

		// Returns null when the user has no row.
		if (table.getRowCount() <= 0) {
			return null;
		}

		table.rowFirst();
		return table.getRowInfomation();
	}

	/**
	 * 廃却カテゴリコードを取得(なければ作成)
	 * @param catCode
	 * @throws Exception
	 */
	@Deprecated
	public String getAboCatCode(String catCode)
		throws Exception {

		// Ensures the abolition top exists and returns the mirror of catCode; no transaction is
		// opened here, and failures are wrapped as RDB000-E.
		try {
			String abolitionTopCategoryCode = context.getProperty().getValue("/common/abolition/topcategorycode");
			this.createAbolitionCategoryTop(abolitionTopCategoryCode);
			return this.createAbolitionCategory(abolitionTopCategoryCode, catCode);
		}
		catch (Exception e) {
			throw createException("move documents failed.", "RDB000-E", e);
		}
	}

	/**
	 * Writes the admin part of an audit entry through SvcCategory only when updateLog is positive,
	 * releasing the service afterwards.
	 */
	@Deprecated
	public void insertCarAuditTrailaAdminInfo(
			String logCode,
			String hisInfoType,
			String chgReason
			) throws Exception {

		if (updateLog <= 0) {
			return;
		}

		SvcCategory svcCat = SvcCategoryFactory.create(context);
		try {
			svcCat.insertCarAuditTrailaAdminInfo(logCode, hisInfoType, chgReason);
		}
		finally {
			svcCat.destroy();
		}
	}

	/**
	 * Records a T_CAR row change: the row goes to SvcCategory, then the admin entry keyed by the
	 * row's CAT_CODE with the change reason. The updateLog check returns before any service is
	 * created.
	 */
	@Deprecated
	private void insertCarAuditTrail(
			DocDbRowData carData,
			String hisInfoType,
			String chgReason
			) throws Exception {

		if (updateLog <= 0) {
			return;
		}

		SvcCategory svcCat = SvcCategoryFactory.create(context);
		try {
			String logCode = carData.getString("CAT_CODE");
			svcCat.insertCarAuditTrail(carData, hisInfoType);
			insertCarAuditTrailaAdminInfo(logCode, hisInfoType, chgReason);
		}
		finally {
			svcCat.destroy();
		}
	}

}
