/*
 * Keeps a per-user history of selected company group codes in T_UGH. addHistory counts rows for
 * the current user and the given code with isComUgcd, then either updates the matching row through
 * updateImpl or inserts a new one through insertImpl. checkAndDelet is a separate call that trims
 * the user's history to a configured limit by REC_UYMD. The allDelet methods remove a user's whole
 * history. Each query is scoped by USR_CODE, taken from the context's account unless a user code
 * is passed in.
 */
package com.belnonex.pd.svc.groupuser;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 一覧選択履歴の登録・削除処理
 */
public class SvcGroupUserV4 extends SvcAbstractComV4 {
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcGroupUserV4.class);


	/**
	 * 履歴最大数(設定が無い場合の既定値)
	 */
	private static final int MAX_SIZE = 50;

	/**
	 * コンストラクタ.
	 * @param	argContext DocSvcから設定されたＤＢ情報
	 * @throws Exception エラー
	 */
	public SvcGroupUserV4(DocContext argContext) throws Exception {
		super(argContext);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * 履歴の登録を行う。
	 * @param argComUgcd 会社グループコード
	 * @throws Exception エラー
	 */
	public final void addHistory(String argComUgcd) throws Exception {
		// Taking the update branch for an existing pair avoids inserting a second row for the same
		// user and code. A failed existence check propagates as an exception and does not fall
		// back to insert.
		if (isComUgcd(argComUgcd)) {
			updateImpl(argComUgcd);
		} else {
			insertImpl(argComUgcd);
		}
	}

	/**
	 * 履歴の件数をチェックし、上限以上の場合古い履歴を消す
	 * @throws Exception
	 */
	public final void checkAndDelet() throws Exception {
		// The table only receives the single boundary row selected below, and its REC_UYMD becomes
		// the delete cutoff.
		DocDbTable table = new DocDbTable(getDocContext(), "T_UGH");

		DocValueInterface userValue = getDocContext().createValue("USR_CODE", context.getAccount().getUserCode());
		//WHERE句
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, userValue));
		//Order句
		DocOrder docOrder = new DocOrder(context);
		// Passing false orders REC_UYMD newest first, so row positions count back from the most
		// recent entry.
		docOrder.add("REC_UYMD", false);
		//件数を確認
		int recCount = getRecCount("T_UGH", where);
		// The limit comes from the /common/usergroupselect/historylimit property, and MAX_SIZE
		// (50) is used when that property is not set.
		int historyLimit = DocumalProperties.getInstance()
											.getInteger("/common/usergroupselect/historylimit", MAX_SIZE);
		// Trimming runs only at or above the limit. For example, with a limit of 50 and 60 rows,
		// the one row at position 50 in newest-first order is fetched and rows strictly older than
		// it are deleted, so rows with an equal timestamp are kept.
		if (recCount >= historyLimit) {
			//更新日時の新しい順で上限件数番目の1件を取得する
			select(table, "T_UGH", where, null, docOrder, historyLimit, 1);
			// An empty result here means the count and the select disagreed. This is reported as
			// SVC400-E instead of deleting with no cutoff.
			if (table.getRowCount() > 0) {
				table.rowFirst();
			} else {
				throw new DocSvcException("SVC400-E");
			}

			//その更新日時より古い履歴を削除する
			where.and(new DocWhereCompare(context, DocWhereCompare.LT, table.getDocValue("REC_UYMD")));
			// The where clause now holds both the user filter and the LT cutoff, so only this
			// user's older rows are removed.
			delete("T_UGH", where);
		}
	}

	/**
	 * ログインユーザの履歴をすべて削除する。
	 * @throws Exception
	 */
	public final void allDeletMyHistory() throws Exception {
		allDelet(context.getAccount().getUserCode());
	}

	/**
	 * 指定ユーザの履歴をすべて削除する。
	 * @param usrCode ユーザコード
	 * @throws Exception
	 */
	public final void allDeletHistory(String usrCode) throws Exception {
		allDelet(usrCode);
	}

	/**
	 * 削除処理のテンプレート実装メソッド。
	 * 引数のユーザコードの、一覧選択履歴をすべて削除する。
	 * @param usrCode ユーザコード
	 * @throws Exception エラー
	 */
	protected final void allDelet(String usrCode) throws Exception {
		DocValueInterface userValue = null;
		userValue = getDocContext().createValue("USR_CODE", usrCode);

		//WHERE句
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, userValue));
		//削除
		delete("T_UGH", where);
	}

	/**
	 * 作成のテンプレート実装メソッド。
	 * 引数の会社グループコードと現在のログイン情報から作成処理を行う。
	 * @param argComUgcd 会社グループコード
	 * @return 処理結果(trueの場合は成功、falseの場合は失敗)
	 * @throws Exception エラー
	 */
	protected final boolean insertImpl(String argComUgcd) throws Exception {

		//WHERE句
		DocValueInterface userValue = getDocContext().createValue("USR_CODE", context.getAccount().getUserCode());

		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, userValue));

		// Only USR_CODE and COM_UGCD are set here; the other columns keep what createEmptyRow gave
		// them.
		DocDbRowData newRowData = createEmptyRow("T_UGH");
		newRowData.setString("USR_CODE", context.getAccount().getUserCode());
		newRowData.setString("COM_UGCD", argComUgcd);
		int count = insert(newRowData, "T_UGH");

		// Passes the expected count of 1 together with the actual insert count to
		// checkUpdateCount.
		checkUpdateCount(1, count, "T_UGH");
		return context.isEmptyErrorMessage();
	}

	/**
	 * 更新のテンプレート実装メソッド。
	 * 引数の会社グループコードと現在のログイン情報から更新処理を行う。
	 * @param argComUgcd 会社グループコード
	 * @return 処理結果(trueの場合は成功、falseの場合は失敗)
	 * @throws Exception エラー
	 */
	protected final boolean updateImpl(String argComUgcd) throws Exception {
		// データ存在チェック
		DocDbTable table = new DocDbTable(getDocContext(), "T_UGH");
		DocValueInterface docValue = getDocContext().createValue("COM_UGCD", argComUgcd);
		DocValueInterface userValue = getDocContext().createValue("USR_CODE", context.getAccount().getUserCode());
		//WHERE句
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, userValue));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
		// Selects the existing row for this user and code; addHistory calls this only after
		// isComUgcd found one.
		select(table, "T_UGH", where, null, null);
		if (table.getRowCount() > 0) {
			table.rowFirst();
		} else {
			throw new DocSvcException("SVC400-E");
		}
		// The fetched row is passed back to update with no field changes made in this method.
		int cmmCount = update(table.getRowInfomation(), "T_UGH");
		checkUpdateCount(1, cmmCount, "T_UGH");

		return context.isEmptyMessageList();
	}

	/**
	 * 引数の会社グループコードが存在するかを確認する。
	 *
	 * @param argComUgcd 会社グループコード
	 * @return 存在するか
	 * @throws Exception エラー
	 */
	protected final boolean isComUgcd(String argComUgcd) throws Exception {
		DocValueInterface docValue = getDocContext().createValue("COM_UGCD", argComUgcd);
		DocValueInterface userValue = getDocContext().createValue("USR_CODE", context.getAccount().getUserCode());

		//WHERE句
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, userValue));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));

		//一覧総件数を取得
		int count = getRecCount("T_UGH", where);
		// Any positive count counts as existing, including more than one matching row.
		if (count > 0) {
			return true;
		}
		return false;
	}
}
