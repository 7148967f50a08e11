/*
 * Provides the plain JDBC counterpart of the binary read, using the parent executer's data source,
 * logging, parameter binding and timeouts. executeBinaryQueryImpl runs the query through
 * stmtExecuteQueryImpl, which retries deadlocks outside transactions, and streams the first row's
 * FIL_BINN column to the callback with a fixed 1024-byte size hint. The lock-wait retry loop
 * engages only when the context's db type is ORACLE. The binary update does nothing, and the
 * summary lookup returns null.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlStopWatch;

import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocSqlExecuterSQLServerV4 implements DocISqlExecuterV4 {

	// Logger
	private static final Logger LOGGER = LoggerFactory.getLogger(DocSqlExecuterSQLServerV4.class);

	/** ＢＬＯＢバッファーサイズ */
	private static final int BUFFER_SIZE = 1024;

	/** デフォルトロックウエイトタイム */
	private static final int DEFAULT_LOCK_WAIT = 180;
	
	/** つなぎ元 */
	private DocSqlExecuterV4 sqlExecuter;
	
	/** 設定 */
	private DocContext context;

	/**
	 * コンストラクタ
	 * @param argSqlExecuter つなぎ元
	 */
	public DocSqlExecuterSQLServerV4(DocSqlExecuterV4 argSqlExecuter) {
		this.sqlExecuter = argSqlExecuter;
		// The context reference is copied once from the parent at construction.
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
		
		PreparedStatement st = null;
		ResultSet rs = null;
		InputStream is = null;

		try {
			st = sqlExecuter.dataSource.createReadPreparedStatement(sqlStr);
			sqlExecuter.setTimeOut(st);
			sqlExecuter.dataSource.getCon().setLastExecuteSql(sqlStr);

			// 実行時間じゃなく、ロック待ち時間も含まれるマズイ
			UtlStopWatch stopWatch = new UtlStopWatch();
			sqlExecuter.setParam(st, params);
			Date startDate = new java.util.Date();
			// Lock wait limit in seconds, default 180, which is 180000 ms after the conversion
			// below.
			int maxWaitSecond = context.getProperty().getInteger("/db/lock/wait", DEFAULT_LOCK_WAIT);

			boolean isOk = false;
			int waitTimeUnit = 1000;
			int sleepTime = 1000;
			while (!isOk) {
				try {
					rs = stmtExecuteQueryImpl(st);
					isOk = true;
					sqlExecuter.sysLog.sqlWrite("(id:"+sqlExecuter.dataSource.hashCode()+") "+"executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLapTimeString() + ",", sqlStr, params);
					sqlExecuter.sysLog.slowSqlWrite(stopWatch.getLastLapTime(), "(id:"+sqlExecuter.dataSource.hashCode()+") "+"executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLastLapTimeString(), sqlStr, params);
				} catch (SQLException se) {
					// データベースがオラクルなら ORA-00054 だったらリトライ
					if (context.getDbType().equals("ORACLE") && se.getMessage().indexOf("ORA-00054") > -1) {
						// A busy error seen at or past the limit is rethrown. Otherwise the loop
						// sleeps 1000 ms and runs the query again.
						if (new java.util.Date().getTime() - startDate.getTime() >= maxWaitSecond * waitTimeUnit) {
							throw se;
						}
						sqlExecuter.sysLog.sqlWrite("(id:"+sqlExecuter.dataSource.hashCode()+") "+"executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLapTimeString() + ",", sqlStr, params);
						sqlExecuter.sysLog.slowSqlWrite(stopWatch.getLastLapTime(), "(id:"+sqlExecuter.dataSource.hashCode()+") "+"executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLastLapTimeString(), sqlStr, params);
						LOGGER.debug(se.getMessage());
						Thread.sleep(sleepTime);
						continue;
					} else {
						throw se;
					}
				}
			}
			LOGGER.debug(" read set Start ");
			int readSetCount = 0;
			// Only the first row is read. With no row, or with a null callback, nothing is
			// streamed.
			if (rs.next()) {
				readSetCount++;
				if (callback != null) {
					is = rs.getBinaryStream("FIL_BINN");
					// The size hint is the fixed BUFFER_SIZE of 1024 rather than one derived from
					// the column.
					callback.onSelectData(is, BUFFER_SIZE);
					// Closed after the callback returns; setting it to null keeps the finally
					// block from closing it twice.
					is.close();
					is = null;
				}
			}
			LOGGER.debug(" read set End readSetCount =  " + readSetCount);
			rs.close();
			st.close();

		} catch (Exception e) {
			// Any exception while closing is swallowed and logged at debug level, so the original
			// failure is the one wrapped.
			try {
				if (rs != null) {
					rs.close();
				}
				if (st != null) {
					st.close();
				}
			} catch (Exception ex) {
				// ignore
				LOGGER.debug("executeQuery ＤＢ関連オブジェクトクローズエラー");
			}
			String paramString = DocSqlExecuterV4.getParamString(params);
			// ログ出力のためにSQL文のユニコードがおかしい場合に対応した文字列を生成する
			String displaySql = DocSqlExecuterV4.getDisplaySql(sqlStr);

			LOGGER.error("executeQuery error SQL = " + sqlExecuter.separator + displaySql + " " + paramString);

			// Every failure leaves as the exception built by the parent's createException, with e
			// as its cause.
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
				// Runs after both success and failure, skipped when the data source or the
				// connection is null.
				sqlExecuter.dataSource.getCon().setLastExecuteEndDate(new java.util.Date());
			}
		} // try

	}

	/**
	 * SQL実行 BinaryQuery用
	 * @param stmt ステートメント
	 * @return 結果セット
	 * @throws Exception
	 */
	protected final ResultSet stmtExecuteQueryImpl(PreparedStatement stmt) throws Exception {
		// 指定したSQL文を実行し、戻り値としてデータを取得
		int count = 0;
		while (true) {
			try {
				// Returns the driver's result set as is, with no unwrapping.
				return stmt.executeQuery();
			} catch (SQLException e) {
				String msg = e.getMessage();
				// トランザクションがスタートしていないとき
				if (sqlExecuter.dataSource.isTransaction() == false && msg.indexOf(sqlExecuter.deadlockString) > -1 && count < sqlExecuter.deadlockRetryCount) {
					try {
						LOGGER.error("デッドロックが発生しました。リトライ回数：" + count, e);
						Thread.sleep(sqlExecuter.deadlockRetryWait);
					} catch (InterruptedException ie) {
						LOGGER.warn("Thread.sleep InterruptedException");
						Thread.currentThread().interrupt();
						throw ie;
					}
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
	public final void executeBinaryUpdateImpl(String sqlStr, List<DocValueInterface> params, String binaryColumn, boolean isLock, String filePath) throws Exception {

	}
	
	/**
	 * 
	 * @see com.belnonex.pd.doc.DocISqlExecuterV4#getSummary(java.lang.String, java.util.List, java.lang.String)
	 */
	public final String getSummaryImpl(String indexName, List<String> keys, String textQuery) throws Exception {

		// Returns null for every argument, so callers get null rather than an empty string.
		return null;
	}
}
