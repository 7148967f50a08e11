/*
 * Runs the Oracle-specific parts of the document SQL executer, using the parent executer's data
 * source, logger, parameter binding and timeout settings. Binary reads run a prepared query and
 * hand the first row's FIL_BINN BLOB stream to a callback. Binary writes run the same kind of
 * query and copy a file into the named BLOB column. Both retry while the error message contains
 * ORA-00054, up to a configured wait, and both execute through stmtExecuteQueryImpl, which adds
 * its own deadlock retries outside transactions. Summary lookups build full-text SQL from a
 * resource template and turn query-time failures into an empty string.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlStopWatch;
import com.belnonex.pd.utl.UtlString;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;
import oracle.sql.DATE;

import org.apache.tomcat.dbcp.dbcp.DelegatingResultSet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no state of its own beyond the parent executer and its context, so every call reads the
 * parent's current data source and connection.
 */
public class DocSqlExecuterOracleV4 implements DocISqlExecuterV4 {

	// Logger
	private static final Logger LOGGER = LoggerFactory.getLogger(DocSqlExecuterOracleV4.class);

	/** デフォルトロックウエイトタイム */
	private static final int DEFAULT_LOCK_WAIT = 180;

	/** デフォルトDBBlobサイズ */
	private static final int DEFAULT_DB_BLOB_SIZE = 200;

	/** つなぎ元 */
	private DocSqlExecuterV4 sqlExecuter;
	
	/** 設定 */
	private DocContext context;

	/**
	 * コンストラクタ
	 * @param argSqlExecuter つなぎ元
	 */
	public DocSqlExecuterOracleV4(DocSqlExecuterV4 argSqlExecuter) {
		this.sqlExecuter = argSqlExecuter;
		// The context reference is copied once here, so a later reassignment of the parent's
		// context field is not seen by this object.
		this.context = argSqlExecuter.context;
	}

	/**
	 * 
	 * @see com.belnonex.pd.doc.DocISqlExecuterV4#executeBinaryQuery(java.lang.String, java.util.List, boolean, com.belnonex.pd.doc.DocISelectBinaryCallback)
	 */
	public final void executeBinaryQueryImpl(String sqlStr, List<DocValueInterface> params, boolean isLock,
			DocISelectBinaryCallback callback) throws Exception {
		
		// ログ出力
		sqlExecuter.sysLog.sqlWrite("(id:"+sqlExecuter.dataSource.hashCode()+") "+"executeQuery Start SQL = ", sqlStr, params);
		
		// Declared outside the try so the catch and finally blocks can close whatever was opened
		// before a failure.
		PreparedStatement st = null;
		OracleResultSet rs = null;
		InputStream is = null;
		try {
			st = sqlExecuter.dataSource.createReadPreparedStatement(sqlStr);
			sqlExecuter.setTimeOut(st);
			// Records the SQL on the connection before execution; the finally block later stamps
			// the end time on the same connection.
			sqlExecuter.dataSource.getCon().setLastExecuteSql(sqlStr);
			// 実行時間じゃなく、ロック待ち時間も含まれるマズイ
			UtlStopWatch stopWatch = new UtlStopWatch();
			sqlExecuter.setParam(st, params);
			Date startDate = new java.util.Date();
			// Lock wait limit in seconds from /db/lock/wait, default 180; it is compared below
			// against elapsed milliseconds.
			int maxWaitSecond = context.getProperty().getInteger("/db/lock/wait", DEFAULT_LOCK_WAIT);

			boolean isOk = false;
			// waitTimeUnit turns the seconds limit into milliseconds; sleepTime is the pause
			// between lock retries.
			int waitTimeUnit = 1000;
			int sleepTime = 1000;
			while (!isOk) {
				try {
					// Deadlock retries happen inside this call; only exceptions it rethrows reach
					// the lock-wait check below.
					rs = stmtExecuteQueryImpl(st);
					isOk = true;
					sqlExecuter.sysLog.sqlWrite("(id:"+sqlExecuter.dataSource.hashCode()+") "+"executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLapTimeString() + ",", sqlStr, params);
					sqlExecuter.sysLog.slowSqlWrite(stopWatch.getLastLapTime(), "(id:"+sqlExecuter.dataSource.hashCode()+") "+"executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLastLapTimeString() + ",", sqlStr, params);
				} catch (SQLException se) {
					// データベースがオラクルなら ORA-00054 だったらリトライ
					if (context.getDbType().equals("ORACLE") && se.getMessage().indexOf("ORA-00054") > -1) {
						// With the default 180 the limit is 180 * 1000 = 180000 ms: a busy error
						// at 181000 ms is rethrown, one at 179500 ms sleeps 1000 ms and retries.
						// Because the check comes before the sleep, the last attempt can start
						// about a second past the limit.
						if (new java.util.Date().getTime() - startDate.getTime() >= maxWaitSecond * waitTimeUnit) {
							throw se;
						}
						sqlExecuter.sysLog.sqlWrite("(id:"+sqlExecuter.dataSource.hashCode()+") "+"executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLapTimeString() + ",", sqlStr, params);
						sqlExecuter.sysLog.slowSqlWrite(stopWatch.getLastLapTime(), "(id:"+sqlExecuter.dataSource.hashCode()+") "+"executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLastLapTimeString() + ",", sqlStr, params);
						LOGGER.debug(se.getMessage());
						// An interrupt during this sleep reaches the outer catch and is wrapped
						// like any other failure.
						Thread.sleep(sleepTime);
						continue;
					} else {
						throw se;
					}
				}
			}

			// LOBを取り出す方法
			LOGGER.debug(" read set Start ");
			int readSetCount = 0;
			// Only the first row is read. With no row the callback is never called, readSetCount
			// stays 0 and no error is raised.
			if (rs.next()) {
				readSetCount++;
				if (callback != null) {
					// The size passed to the callback is the BLOB chunk size times this factor;
					// for example, a chunk size of 8000 with the default 200 gives 1,600,000.
					int magnification = context.getProperty().getInteger("db/blob/size", DEFAULT_DB_BLOB_SIZE);
					// The column name is fixed here, unlike the update path, which takes the
					// column as an argument.
					BLOB blob = rs.getBLOB("FIL_BINN");
					is = blob.getBinaryStream();
					// コールバック呼び出し
					callback.onSelectData(is, blob.getChunkSize() * magnification);
					// Closed here even if the callback left it open; setting it to null next keeps
					// the finally block from closing it again.
					is.close();
					is = null;
				}
			}
			LOGGER.debug(" read set End readSetCount =  " + readSetCount);
			rs.close();
			st.close();

		} catch (Exception e) {
			// Close errors are only logged, so the original failure e is the one that is wrapped
			// and rethrown.
			try {
				if (rs != null) {
					rs.close();
				}
				if (st != null) {
					st.close();
				}
			} catch (SQLException ex) {
				// ignore
				LOGGER.error("executeQuery ＤＢ関連オブジェクトクローズエラー");
			}
			String paramString = DocSqlExecuterV4.getParamString(params);
			// ログ出力のためにSQL文のユニコードがおかしい場合に対応した文字列を生成する
			String displaySql = DocSqlExecuterV4.getDisplaySql(sqlStr);

			LOGGER.error("executeQuery error SQL = " + sqlExecuter.separator + displaySql + " " + paramString);
			// Every failure, including SQLException from the retry loop and IOException from the
			// callback, leaves as the exception built by the parent's createException with e as
			// its cause.
			throw sqlExecuter.createException("executing of select sql failed", "RDB000-E", e);

		} finally {
			// Inputstreamが開いていた場合は閉じる
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
					LOGGER.error(ex.getMessage(), ex);
				}
			}
			// Connectionがnull以外の時だけ最終実行日付更新
			if (sqlExecuter.dataSource != null && sqlExecuter.dataSource.getCon() != null) {
				// Runs after both success and failure, so the connection's last end date reflects
				// this attempt. It is skipped when the data source or the connection is null.
				sqlExecuter.dataSource.getCon().setLastExecuteEndDate(new java.util.Date());
			}
		} // try
	}

	/**
	 * Oracle型変換 BinaryQuery用
	 * @param stmt ステートメント
	 * @return 結果セット
	 * @throws Exception
	 */
	protected final OracleResultSet stmtExecuteQueryImpl(PreparedStatement stmt) throws Exception {
		// 指定したSQL文を実行し、戻り値としてデータを取得
		int count = 0;
		// Loops until executeQuery succeeds or an error is rethrown; count caps the retries at the
		// parent's deadlockRetryCount.
		while (true) {
			try {
				ResultSet rs = stmt.executeQuery();
				// In development mode, a DBCP DelegatingResultSet is unwrapped to its innermost
				// delegate before the cast. Otherwise the statement's own result set must already
				// be an OracleResultSet.
				if (sqlExecuter.isDevelopment() && rs instanceof DelegatingResultSet) {
					DelegatingResultSet drs = (DelegatingResultSet) rs;
					return (OracleResultSet) drs.getInnermostDelegate();
				} else {
					return (OracleResultSet) rs;
				}
			} catch (SQLException e) {
				String msg = e.getMessage();
				// トランザクションがスタートしていないとき
				if (sqlExecuter.dataSource.isTransaction() == false && msg.indexOf(sqlExecuter.deadlockString) > -1 && count < sqlExecuter.deadlockRetryCount) {
					try {
						LOGGER.error("デッドロックが発生しました。リトライ回数：" + count, e);
						// An interrupted wait restores the interrupt flag and ends the retries.
						Thread.sleep(sqlExecuter.deadlockRetryWait);
					} catch (InterruptedException ie) {
						LOGGER.warn("Thread.sleep InterruptedException");
						Thread.currentThread().interrupt();
						throw ie;
					}
					// Counted after the sleep, so the log line shows how many retries came before
					// this one.
					count++;
				} else {
					throw e;
				}
			} // try
		} // while
	}

	/**
	 * 
	 * @see com.belnonex.pd.doc.DocISqlExecuterV4#executeBinaryUpdate(java.lang.String, java.util.List, java.lang.String, boolean, java.lang.String)
	 */
	public final void executeBinaryUpdateImpl(String sqlStr, List<DocValueInterface> params, String binaryColumn, boolean isLock, final String filePath) throws Exception {
		
		// ログ出力
		sqlExecuter.sysLog.sqlWrite("(id:"+sqlExecuter.dataSource.hashCode()+") "+"executeQuery Start SQL = ", sqlStr, params);
		
		PreparedStatement st = null;
		OracleResultSet rs = null;
		BufferedInputStream is = null;
		OutputStream os = null;
		try {
			// The write is done through a query: the SQL must select the target row, and the BLOB
			// returned by that row is written to.
			st = sqlExecuter.dataSource.createReadPreparedStatement(sqlStr);
			sqlExecuter.setTimeOut(st);
			sqlExecuter.dataSource.getCon().setLastExecuteSql(sqlStr);
			// 実行時間じゃなく、ロック待ち時間も含まれるマズイ
			UtlStopWatch stopWatch = new UtlStopWatch();
			sqlExecuter.setParam(st, params);
			Date startDate = new java.util.Date();
			int maxWaitSecond = context.getProperty().getInteger("/db/lock/wait", DEFAULT_LOCK_WAIT);

			boolean isOk = false;
			int waitTimeUnit = 1000;
			int sleepTime = 1000;
			while (!isOk) {
				try {
					rs = stmtExecuteQueryImpl(st);
					isOk = true;
					sqlExecuter.sysLog.sqlWrite("(id:"+sqlExecuter.dataSource.hashCode()+") "+"executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLapTimeString() + ",", sqlStr, params);
					sqlExecuter.sysLog.slowSqlWrite(stopWatch.getLastLapTime(), "(id:"+sqlExecuter.dataSource.hashCode()+") "+"executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLastLapTimeString() + ",", sqlStr, params);
				} catch (SQLException se) {
					// データベースがオラクルなら ORA-00054 だったらリトライ
					if (context.getDbType().equals("ORACLE") && se.getMessage().indexOf("ORA-00054") > -1) {
						if (new java.util.Date().getTime() - startDate.getTime() >= maxWaitSecond * waitTimeUnit) {
							throw se;
						}
						sqlExecuter.sysLog.sqlWrite("(id:"+sqlExecuter.dataSource.hashCode()+") "+"executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLapTimeString() + ",", sqlStr, params);
						sqlExecuter.sysLog.slowSqlWrite(stopWatch.getLastLapTime(), "(id:"+sqlExecuter.dataSource.hashCode()+") "+"executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLastLapTimeString() + ",", sqlStr, params);
						LOGGER.debug(se.getMessage());
						Thread.sleep(sleepTime);
						continue;
					} else {
						throw se;
					}
				}
			}

			// LOBを取り出す方法
			LOGGER.debug(" read set Start ");
			int readSetCount = 0;
			// Only the first row is written. With no row, the file is never opened and nothing is
			// written, without an error.
			if (rs.next()) {
				readSetCount++;
				int magnification = context.getProperty().getInteger("db/blob/size", DEFAULT_DB_BLOB_SIZE);
				BLOB blob = rs.getBLOB(binaryColumn);
				// A missing or unreadable file raises an IOException here, which the catch below
				// wraps like a SQL failure.
				File binaryFile = new File(filePath);
				is = new BufferedInputStream(new FileInputStream(binaryFile));
				// LOB書き込み
				os = blob.setBinaryStream(1);
				// The copy buffer is the chunk size times the db/blob/size factor and is allocated
				// in full; for example, 8000 * 200 = 1,600,000 bytes.
				int chunk = blob.getChunkSize() * magnification;
				byte[] buffer = new byte[chunk];
				int length = -1;
				// read returns -1 at end of file. Each pass writes only the length bytes actually
				// read, so a short final read copies no stale bytes.
				while ((length = is.read(buffer)) != -1) { // 読み込み
					os.write(buffer, 0, length); // 書き込み
				}
				// The input is closed before the output; each stream is set to null once closed so
				// the finally block skips it.
				is.close();
				is = null;
				// データをＤＢに書き込む
				os.close();
				os = null;
			}
			LOGGER.debug(" read set End readSetCount =  " + readSetCount);
			rs.close();
			st.close();

		} catch (Exception e) {
			try {
				if (rs != null) {
					rs.close();
				}
				if (st != null) {
					st.close();
				}
			} catch (SQLException ex) {
				// ignore
				LOGGER.error("executeQuery ＤＢ関連オブジェクトクローズエラー");
			}
			String paramString = DocSqlExecuterV4.getParamString(params);
			// ログ出力のためにSQL文のユニコードがおかしい場合に対応した文字列を生成する
			String displaySql = DocSqlExecuterV4.getDisplaySql(sqlStr);

			LOGGER.error("executeQuery error SQL = " + sqlExecuter.separator + displaySql + " " + paramString);
			throw sqlExecuter.createException("executing of select sql failed", "RDB000-E", e);

		} finally {
			// Inputstreamが開いていた場合は閉じる
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
					LOGGER.error(ex.getMessage(), ex);
				}
			}
			// Outputstreamが開いていた場合は閉じる
			if (os != null) {
				// Each stream has its own try, so a failure closing the input does not prevent
				// closing the output.
				try {
					os.close();
				} catch (IOException ex) {
					LOGGER.error(ex.getMessage(), ex);
				}
			}
			// Connectionがnull以外の時だけ最終実行日付更新
			if (sqlExecuter.dataSource != null && sqlExecuter.dataSource.getCon() != null) {
				sqlExecuter.dataSource.getCon().setLastExecuteEndDate(new java.util.Date());
			}
		} // try
	}

	/**
	 * 
	 * @see com.belnonex.pd.doc.DocISqlExecuterV4#getSummary(java.lang.String, java.util.List, java.lang.String)
	 */
	public final String getSummaryImpl(String indexName, List<String> keys, String textQuery) throws Exception {

		String summary = null;
		// Built before the try, so a DocDbException from building the SQL propagates to the caller
		// instead of becoming an empty string.
		String sqlStr = createSummarySql(indexName, keys, textQuery);
		
		// ログ出力
		sqlExecuter.sysLog.sqlWrite("(id:"+sqlExecuter.dataSource.hashCode()+") "+"executeQuery Start SQL = ", sqlStr);
		
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			st = sqlExecuter.dataSource.createReadPreparedStatement(sqlStr);
			sqlExecuter.setTimeOut(st);

			sqlExecuter.dataSource.getCon().setLastExecuteSql(sqlStr);
			UtlStopWatch stopWatch = new UtlStopWatch();
			// Uses the parent's stmtExecuteQuery rather than this class's stmtExecuteQueryImpl,
			// and has no lock-wait retry loop.
			rs = sqlExecuter.stmtExecuteQuery(st);
			sqlExecuter.sysLog.sqlWrite("(id:"+sqlExecuter.dataSource.hashCode()+") "+"executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLapTimeString() + ",", sqlStr);
			sqlExecuter.sysLog.slowSqlWrite(stopWatch.getLastLapTime(), "(id:"+sqlExecuter.dataSource.hashCode()+") "+"executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLastLapTimeString() + ",", sqlStr);

			if (rs.next()) {
				try { // oracle7.3バグに対する処理
					// Column 1 of the first row is passed through decode and then
					// toPositiveString. With no row, summary stays null.
					summary = sqlExecuter.toPositiveString(sqlExecuter.decode(rs.getString(1)));
				} catch (SQLException se) {
					// The message must match exactly. The bytes are decoded as SJIS and become
					// the summary.
					if (se.getMessage().equals("Fail to convert between UTF8 and UCS2")) {
						// Reads the same column of the same row again as raw bytes.
						byte[] buf = rs.getBytes(1);
						try {
							String value = new String(buf, DocSqlExecuterV4.encSJIS);
							LOGGER.debug("oracle7.3 JDBC error value = " + value);
							summary = value;
						} catch (UnsupportedEncodingException e) {
							throw e; // ユニコードエラー
						} // try
					} else {
						throw se;
					} // try
				} // try
			} // if
			rs.close();
			st.close();
		} catch (Exception e) {
			try {
				if (rs != null) {
					rs.close();
				}
				if (st != null) {
					st.close();
				}
			} catch (SQLException ex) {
				// ignore
				LOGGER.debug("getSummaryImpl ＤＢ関連オブジェクトクローズエラー");
			}
			LOGGER.debug("getSummaryImpl error SQL = " + sqlExecuter.separator + DocSqlExecuterV4.getDisplaySql(sqlStr));
			// Failures after the SQL is built are logged at debug level and return an empty
			// string, whereas a query with no row returns null.
			return "";
		} finally {
			// Connectionがnull以外の時だけ最終実行日付更新
			if (sqlExecuter.dataSource != null && sqlExecuter.dataSource.getCon() != null) {
				sqlExecuter.dataSource.getCon().setLastExecuteEndDate(new java.util.Date());
			}
		} // try
		return summary;
	}

	/**
	 * ＳＱＬを取得する。
	 * @param indexName インデックス名
	 * @param keys キー
	 * @param textQuery クエリ
	 * @return SQL
	 * @throws Exception すべての例外
	 */
	private String createSummarySql(String indexName, List<String> keys, String textQuery) throws Exception {
		// マージするパラメータを格納する配列
		String[] params;
		// 返却する文字列
		String sqlStr;
		try {
			// Template is fetched for ORACLE; UtlString.format merges the three literals into it
			// in the order index name, key list, text query.
			sqlStr = context.getDbResourceFactory().getDbFulltextSummaryResource("ORACLE");
			// パラメータ整形
			String indexNameLiteral = "'" + UtlString.toAposChar(indexName) + "'";
			StringBuffer keysLiteral = new StringBuffer();
			// Keys are joined with a comma and space; for example, keys a and b give 'a', 'b', and
			// an empty list gives an empty string.
			for (int i = 0; i < keys.size(); i++) {
				if (keysLiteral.length() > 0) {
					keysLiteral.append(", ");
				}
				keysLiteral.append("'" + UtlString.toAposChar(keys.get(i)) + "'");
			}
			// The n prefix makes the text query an N-quoted national character literal.
			String textQueryLiteral = "n'" + UtlString.toAposChar(textQuery) + "'";
			params = new String[] {indexNameLiteral, keysLiteral.toString(), textQueryLiteral};

			// マージ

			sqlStr = UtlString.format(sqlStr, params);
		} catch (Exception e) {
			LOGGER.error("creating of select summary sql failed", e);
			// Any error, such as a null keys list, is logged and rethrown as DocDbException with
			// code RDB000-E.
			throw new DocDbException("RDB000-E", e);
		}
		return sqlStr;
	}

	/**
	 * パラメータ格納
	 * @param isDevelopment 開発モード？
	 * @param index インデクス
	 * @param ps プリペアードステートメント
	 * @param val 値
	 * @return SQLタイプを返却する
	 * @throws SQLException エラーが発生した場合
	 */
	protected static int setParamOracleDate(boolean isDevelopment, int index, PreparedStatement ps, DocValueInterface val) throws SQLException {
		// val must be a DocValueDateTime; its date's millisecond value becomes a Timestamp and
		// then an oracle.sql.DATE.
		DATE oracleDate = new oracle.sql.DATE(new Timestamp(((DocValueDateTime) val).getValue().getTime()));
		// JDBC parameters are 1-based, so the zero-based index is shifted by one.
		ps.setObject(index + 1, oracleDate);
		return java.sql.Types.DATE;
	}
}
