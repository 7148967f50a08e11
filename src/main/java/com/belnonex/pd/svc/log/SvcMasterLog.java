/*
 * Reads and purges master change history. Searches go through the V_MLM and V_MLMDTL views. Purges
 * copy the matching T_MLM rows into T_MLB and then delete them, inside one transaction. Most
 * public methods build their filter with createLogManagerWhere, which combines keyword LIKE
 * matches, an exact LOG_PMGR and an inclusive LOG_PYMD range. Detail output renders each row's
 * MLM_FLDn columns through the SvcMasterLogDataInfo that the static masterDataInfos map holds for
 * the row's MLM_TBLN. Failures are rewrapped through createException with RDB000-E.
 */
package com.belnonex.pd.svc.log;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSelectCallback;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.utl.UtlHashMap;
import com.belnonex.pd.utl.UtlString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * マスタ履歴
 */
public class SvcMasterLog extends SvcCom implements DocDbTableConsts, DocConsts {
	/**
	 * マスタ履歴の検索対象カラム
	 */
	@Deprecated
	private static final String[] SEARCH_COLS = {"LOG_CODE", "USR_CODE", "LOG_LGCD", "LOG_NAMM", "LOG_IPAD",
		"LOG_MEMO"};

	/**
	 * マスタ履歴の出力カラム(出力順)
	 */
	@Deprecated
	private static final String[] LOG_DETAIL_COLS = {"LOG_PYMD", "LOG_CODE", "LOG_CLAS", "LOG_LGCD", "MLM_TBLN",
		"MLM_DATA"};

	/**
	 * Maps a master table name to its logged column layout: the total column count, then 1-based
	 * numeric positions, then 1-based date positions. For example, T_GRF has 5 columns, none
	 * numeric, and columns 3 and 4 are dates.
	 */
	@Deprecated
	private static Map masterDataInfos = new UtlHashMap();

	static {
		// Each numeric or date position must not exceed the column count given first, because
		// SvcMasterLogDataInfo stores it at position minus one in an array of that size.
		masterDataInfos.put("T_USR", new SvcMasterLogDataInfo(22, new int[] {17}, new int[] {16, 20, 21}));
		masterDataInfos.put("T_GRP", new SvcMasterLogDataInfo(13, new int[] {8}, new int[] {11, 12}));
		masterDataInfos.put("T_GRF", new SvcMasterLogDataInfo(5, new int[] {}, new int[] {3, 4}));
		masterDataInfos.put("T_CAR", new SvcMasterLogDataInfo(7, new int[] {}, new int[] {5, 6}));
		masterDataInfos.put("T_COM", new SvcMasterLogDataInfo(42, new int[] {2, 24, 37}, new int[] {8, 9, 10, 23, 38, 40, 41}));
		masterDataInfos.put("T_DOM", new SvcMasterLogDataInfo(15, new int[] {5, 11}, new int[] {13, 14}));
		masterDataInfos.put("T_DIM", new SvcMasterLogDataInfo(26, new int[] {2, 11}, new int[] {24, 25}));
		masterDataInfos.put("T_DCM", new SvcMasterLogDataInfo(10, new int[] {2}, new int[] {8, 9}));
		masterDataInfos.put("T_DSR", new SvcMasterLogDataInfo(5, new int[] {}, new int[] {3, 4}));
		masterDataInfos.put("T_FLW", new SvcMasterLogDataInfo(11, new int[] {}, new int[] {9, 10}));
		masterDataInfos.put("T_ACB", new SvcMasterLogDataInfo(31, new int[] {2, 18}, new int[] {29, 30}));
		masterDataInfos.put("T_ACT", new SvcMasterLogDataInfo(29, new int[] {2, 3, 5, 23}, new int[] {6, 7, 24, 27, 28}));
		masterDataInfos.put("T_PCR", new SvcMasterLogDataInfo(11, new int[] {2, 3, 8}, new int[] {9, 10}));
		masterDataInfos.put("T_PAP", new SvcMasterLogDataInfo(19, new int[] {2, 3}, new int[] {17, 18}));
		masterDataInfos.put("T_PDI", new SvcMasterLogDataInfo(17, new int[] {2, 3}, new int[] {15, 16}));
		masterDataInfos.put("T_PST", new SvcMasterLogDataInfo(8, new int[] {2, 3}, new int[] {5, 6, 7}));
		masterDataInfos.put("T_ACR", new SvcMasterLogDataInfo(7, new int[] {}, new int[] {5, 6}));
		masterDataInfos.put("T_OSS", new SvcMasterLogDataInfo(8, new int[] {}, new int[] {6, 7}));
	}

	/** コンストラクタ.
	 * @param	context DocSvcから設定されたＤＢ情報
	 * @throws Exception エラー
	 */
	public SvcMasterLog(DocContext context) throws Exception {
		super(context);
	}

	/**
	 * マスタ履歴を取得するためのテーブルを生成
	 * @return マスタ履歴データのテーブル
	 * @exception Exception DBエラーが発生した場合
	 */
	@Deprecated
	public DocDbTable createLogManagerTable() throws Exception {
		return new DocDbTable(context, "V_MLM");
	}

	/**
	 * マスタ履歴を検索し、条件に一致する件数を取得
	 * @param table テーブル
	 * @param searchKeys 検索キー配列
	 * @param orderKeys オーダーキー配列
	 * @param orderAsc 昇順/降順<br>
	 *		配列の全てに同じ値を適用する。
	 * @param lineStart 開始行
	 * @param selCount 選択数
	 * @param logPmgr アプリ名称
	 * @param fromDate 対象日From
	 * @param toDate 対象日To
	 * @return 条件に一致する件数
	 * @exception Exception DBエラーが発生した場合
	 */
	@Deprecated
	public int searchLogManager(DocDbTable table, String[] searchKeys, String[] orderKeys, boolean orderAsc,
		int lineStart, int selCount, String logPmgr, Date fromDate, Date toDate) throws Exception {

		try{
			//	WHERE句
			DocWhere where = createLogManagerWhere(searchKeys, logPmgr, fromDate, toDate);
			DocOrder order = null;

			// Every order key gets the same direction; with no keys the select runs with no order.
			if (orderKeys != null && orderKeys.length > 0) {
				//	ORDER句
				order = new DocOrder(context);
				for (int i = 0; i < orderKeys.length; i++) {
					order.add(orderKeys[i], orderAsc);
				}
			}

			// The page is loaded into the caller's table, while the returned count covers every
			// matching row, not just the page.
			select(table, "V_MLM", where, null, order, lineStart, selCount);

			return getRecCount("V_MLM", where);

		} catch (Exception e) {
			throw createException("select of V_MLM failed.", "RDB000-E", e);
		}

	}

	/**
	 * マスタ履歴削除<br>
	 * @param searchKeys 検索キー配列
	 * @param logPmgr アプリ名称
	 * @param fromDate 対象日From
	 * @param toDate 対象日To
	 * @return 削除した件数を返す
	 * @exception Exception DBエラーが発生した場合
	 */
	@Deprecated
	public int deleteLogManager(String[] searchKeys, String logPmgr, Date fromDate, Date toDate)
		throws Exception {

		// Every step runs between begin and commit. Any exception, including the count mismatch
		// below, rolls back and is rethrown as RDB000-E.
		try {
			//トランザクション開始
			beginTransactionFromV4Controller();

			//	WHERE句
			DocWhere where = createLogManagerWhere(searchKeys, logPmgr, fromDate, toDate);

			//WHERE句文字列作成
			String sqlWhere = "";
			// A null where, which means no criteria were given, leaves the copy SQL with no where
			// clause, so it copies all of T_MLM.
			if (where != null) {
				sqlWhere = new StringBuilder(" where ").append(where.toDbString()).toString();
			}

			//削除対象をバックアップテーブルへ一括コピーするSQLを作成
			StringBuffer sql = new StringBuffer();
			// An insert with select * and no column list needs T_MLB to have the same columns, in
			// the same order, as T_MLM.
			sql.append("insert into ");
			sql.append("T_MLB");
			sql.append(" select * from ");
			sql.append("T_MLM");
			sql.append(sqlWhere);

			int backupCount = docSqlExecuter.executeUpdate(sql.toString());
			int deleteCount = delete("T_MLM", where);

			// The backup and delete counts must match. For example, 10 rows copied but 9 deleted
			// raises SVC548-E, and the rollback undoes both statements.
			if (backupCount != deleteCount) {
				throw new DocSvcException("SVC548-E");
			}

			//トランザクションをコミットする
			commitTransactionFromV4Controller();

			return deleteCount;

		} catch (Exception e) {
			rollbackTransactionFromV4Controller();
			throw createException("delete of MLM failed.", "RDB000-E", e);
		}

	}


	/**
	 * マスタ履歴削除<br>
	 * @param where 削除対象のWHERE句
	 * @return 削除が完了した場合true
	 * @exception Exception DBエラーが発生した場合
	 */
	public boolean deleteLogManager(DocWhere where)
		throws Exception {

		try {
			setAutoUpdField(true);
			//トランザクション開始
			beginTransactionFromV4Controller();

			//WHERE句文字列作成
			String sqlWhere = "";
			// where must not be null, since toDbString is called on it. A null string result
			// leaves the copy with no filter.
			if (where.toDbString() != null) {
				sqlWhere = new StringBuilder(" where ").append(where.toDbString()).toString();
			}

		    //削除対象をバックアップテーブルへ一括コピーするSQLを作成
            StringBuffer sql = new StringBuffer();
            // The fourteen copied columns are named explicitly and in the same order on both
            // sides, so T_MLB need not match T_MLM column for column.
            sql.append("insert into ");
            sql.append("T_MLB");
            sql.append("(LOG_PYMD, LOG_CODE,LOG_CLAS,");
            sql.append("USR_CODE,LOG_LGCD,LOG_PMGR,");
            sql.append("LOG_NAMM,LOG_IPAD,LOG_MEMO,");
            sql.append("SER_WORD,REC_CYMD,REC_UYMD,");
            sql.append("REC_USNM,REC_VERS)");
            sql.append(" select ");
            sql.append("LOG_PYMD, LOG_CODE,LOG_CLAS,");
            sql.append("USR_CODE,LOG_LGCD,LOG_PMGR,");
            sql.append("LOG_NAMM,LOG_IPAD,LOG_MEMO,");
            sql.append("SER_WORD,REC_CYMD,REC_UYMD,");
            sql.append("REC_USNM,REC_VERS");
            sql.append(" from ");
            sql.append("T_MLM");
            sql.append(sqlWhere);


			int backupCount = docSqlExecuter.executeUpdate(sql.toString());
			int deleteCount = delete("T_MLM", where);

			if (backupCount != deleteCount) {
				throw new DocSvcException("SVC548-E");
			}

			//トランザクションをコミットする
			commitTransactionFromV4Controller();

			// true is the only value returned; failures surface as exceptions after the rollback.
			return true;

		} catch (Exception e) {
			rollbackTransactionFromV4Controller();
			throw createException("delete of MLM failed.", "RDB000-E", e);
		}

	}

	/**
	 * マスタ履歴のWHERE句を生成する
	 * @param searchKeys 検索キー配列
	 * @param logPmgr アプリ名称
	 * @param fromDate 対象日From
	 * @param toDate 対象日To
	 * @return マスタ履歴のWHERE句(条件が無い場合はnull)
	 * @exception Exception DBエラーが発生した場合
	 */
	@Deprecated
	private DocWhere createLogManagerWhere(String[] searchKeys, String logPmgr, Date fromDate,
		Date toDate) throws Exception {

		//	WHERE句
		DocWhere where = new DocWhere(context);
		
		// いずれかの検索対象カラムに全ての検索キーが含まれること
		if (searchKeys != null && searchKeys.length > 0) {
			
			// Each search column must match every key, and any one column doing so is enough. For
			// example, keys {a, b} give (LOG_CODE like a and LOG_CODE like b) or (USR_CODE like a
			// and USR_CODE like b) or the same for the other four SEARCH_COLS.
			DocWhere searchWhere = new DocWhere(context);
			
			for (int i = 0; i < SEARCH_COLS.length; i++) {
				
				DocWhere colWhere = new DocWhere(context);
				
				for (int j = 0; j < searchKeys.length; j++) {
					
					colWhere.and(new DocWhereLike(context, SEARCH_COLS[i], searchKeys[j]));
				}
				
				searchWhere.or(colWhere);
			}
			
			where.and(searchWhere);
		}
		
		// A null logPmgr adds no LOG_PMGR condition.
		if (logPmgr != null) {
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("LOG_PMGR", logPmgr)));
		}
		// Each bound is formatted with milliseconds and then passed to UtlString.addSpaceAppend
		// with the LOG_PYMD type length before comparison. The from bound uses GE and the to bound
		// uses LE, so both are inclusive.
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS");
		if (fromDate != null) {
			DocValueInterface dLogPymd = context.createValue("LOG_PYMD", df.format(fromDate));
			dLogPymd.setString(UtlString.addSpaceAppend(dLogPymd.getString(),
				dLogPymd.getTypeInfo().getLength()));
			where.and(new DocWhereCompare(context, DocWhereCompare.GE, dLogPymd));
		}
		if (toDate != null) {
			DocValueInterface dLogPymd = context.createValue("LOG_PYMD", df.format(toDate));
			dLogPymd.setString(UtlString.addSpaceAppend(dLogPymd.getString(),
				dLogPymd.getTypeInfo().getLength()));
			where.and(new DocWhereCompare(context, DocWhereCompare.LE, dLogPymd));
		}
		// An empty where becomes null, so callers pass no condition at all instead of an empty
		// clause.
		if (where.isEmpty()) {
			where = null;
		}
		return where;
	}

	/**
	 * 指定されたマスタ履歴のマスタデータを検索し、件数を取得
	 * @param table テーブル
	 * @param logPymd 対象日時
	 * @param logCode 操作コード
	 * @param lineStart 開始行
	 * @param selCount 選択数
	 * @return 条件に一致する件数
	 * @exception Exception DBエラーが発生した場合
	 */
	@Deprecated
	public int searchLogData(DocDbTable table, String logPymd, String logCode, int lineStart, int selCount)
		throws Exception {

		try {

			//	WHERE句
			DocWhere where = new DocWhere(context);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ,
				context.createValue("LOG_PYMD", logPymd)));
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ,
				context.createValue("LOG_CODE", logCode)));

			//	ORDER句
			DocOrder order = new DocOrder(context);
			// Rows sort by LOG_CYMD and MLM_TBLN ascending, then by LOG_CLAS descending.
			order.add("LOG_CYMD", true);
			order.add("MLM_TBLN", true);
			order.add("LOG_CLAS", false);

			select(table, "V_MLMDTL", where, null, order, lineStart, selCount);

			return getRecCount("V_MLMDTL", where);

		}
		catch (Exception e) {

			throw createException("select of V_MLMDTL failed.", "RDB000-E", e);

		}

	}

	/**
	 * マスタ履歴の一覧を検索<br>
	 * コールバック処理(selectCallBack)を実行する。<br>
	 * @param searchKeys 検索キー
	 * @param orderKeys オーダーキー配列
	 * @param orderAsc 昇順/降順<br>
	 *		配列の全てに同じ値を適用する。
	 * @param logPmgr アプリ名称
	 * @param fromDate 対象日From
	 * @param toDate 対象日To
	 * @param selectCallback マスタ履歴一覧の検索結果の行分だけ呼び出されるコールバック実装
	 * @exception Exception DBエラーが発生した場合
	 *		または、コールバック処理でエラーになった場合
	 */
	@Deprecated
	public void searchLogList(
		String[] searchKeys,
		String[] orderKeys,
		boolean orderAsc,
		String logPmgr,
		Date fromDate,
		Date toDate,
		DocSelectCallback selectCallback)
		throws Exception {

		try{

			//	WHERE句
			DocWhere where = createLogManagerWhere(searchKeys, logPmgr, fromDate, toDate);

			//	ORDER句
			DocOrder order = new DocOrder(context);
			if (orderKeys != null && orderKeys.length > 0) {
				for (int i = 0; i < orderKeys.length; i++) {
					String orderKey = orderKeys[i];
					// When a caller asks for LOG_CLAS, the sort uses MLM_CLAS instead; other keys
					// pass through unchanged.
					if ("LOG_CLAS".equals(orderKey)) {
						orderKey = "MLM_CLAS";
					}
					order.add(orderKey, orderAsc);
				}
			}
			// These tie-breakers follow any caller keys, so they apply even when orderKeys is null
			// or empty.
			order.add("LOG_CYMD", true);
			order.add("LOG_CLAS", false);

			DocDbTable table = new DocDbTable(context, "V_MLMDTL");

			// Each row is handed to selectCallback, and nothing is returned to the caller.
			select(table, "V_MLMDTL", where, null, order,
				false, selectCallback);

		}catch (Exception e) {

			throw createException("select of V_MLMDTL failed.", "RDB000-E", e);

		}

	}

	/**
	 * マスタ履歴の一覧件数を取得<br>
	 * @param searchKeys 検索キー
	 * @param logPmgr アプリ名称
	 * @param fromDate 対象日From
	 * @param toDate 対象日To
	 * @return 件数を返す
	 * @exception Exception DBエラーが発生した場合
	 */
	@Deprecated
	public int getLogListCount(String[] searchKeys, String logPmgr, Date fromDate, Date toDate) throws Exception {

		try{
			//	WHERE句
			DocWhere where = createLogManagerWhere(searchKeys, logPmgr, fromDate, toDate);

			// Counts on V_MLMDTL, the view searchLogList reads, with a where built from the same
			// kind of arguments.
			return getRecCount("V_MLMDTL", where);

		} catch (Exception e) {
			throw createException("count of V_MLMDTL failed.", "RDB000-E", e);
		}

	}

	/**
	 * マスタ履歴の明細データ出力用のテーブルを生成<br>
	 * @return マスタ履歴の明細データ出力用のテーブル
	 * @exception Exception DBエラーが発生した場合
	 */
	@Deprecated
	public DocDbTable createLogDetailTable() throws Exception {
		return new DocDbTable(context, LOG_DETAIL_COLS);
	}

	/**
	 * マスタ履歴データテーブルからマスタ履歴の明細データ出力用のテーブルを作成<br>
	 * @param logDataTable マスタ履歴データテーブル
	 * @return マスタ履歴の明細データ出力用のテーブル
	 * @exception Exception DBエラーが発生した場合
	 */
	@Deprecated
	public DocDbTable createLogDetailTable(DocDbTable logDataTable) throws Exception {
		DocDbTable logDetailTable = createLogDetailTable();
		// Starts from the first row of logDataTable whatever its current position, and walks to
		// the end.
		logDataTable.rowFirst();
		while (!logDataTable.isEndOfRow()) {
			logDetailTable.addRowData();
			logDetailTable.setString("LOG_PYMD", logDataTable.getString("LOG_PYMD"));
			logDetailTable.setString("LOG_CODE", logDataTable.getString("LOG_CODE"));
			logDetailTable.setString("LOG_CLAS", logDataTable.getString("LOG_CLAS"));
			logDetailTable.setString("LOG_LGCD", logDataTable.getString("LOG_LGCD"));

			String mlmTbln = logDataTable.getString("MLM_TBLN");
			logDetailTable.setString("MLM_TBLN", mlmTbln);

			// MLM_TBLN must be one of the names registered in the static block, because the
			// looked-up info is used without a null check.
			SvcMasterLogDataInfo dataInfo = (SvcMasterLogDataInfo)masterDataInfos.get(mlmTbln);
			String mlmData = dataInfo.toMasterDataString(context, logDataTable.getRowInfomation());
			logDetailTable.setString("MLM_DATA", mlmData);

			logDataTable.rowNext();
		}
		// Rewinds the result so the caller reads from its first row.
		logDetailTable.rowFirst();
		return logDetailTable;
	}

	@Deprecated
	public List getLogDataFields(DocDbRowData logData) throws Exception {
		String mlmTbln = logData.getString("MLM_TBLN");
		// The same rule applies here: MLM_TBLN must name a table registered in masterDataInfos.
		SvcMasterLogDataInfo dataInfo = (SvcMasterLogDataInfo)masterDataInfos.get(mlmTbln);
		return dataInfo.getLogDataFields(context, logData);
	}

}
