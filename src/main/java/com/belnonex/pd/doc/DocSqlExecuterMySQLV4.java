/*
 * Runs a parameterized select that returns one binary column, using the wrapped DocSqlExecuterV4
 * and its data source for statement creation, parameter binding, timeouts and SQL logging.
 * executeBinaryQueryImpl binds the parameters, executes through stmtExecuteQueryImpl, which
 * retries deadlocks, and wraps that in a timed retry loop for lock errors. It then streams the
 * first row's FIL_BINN column to the callback. On failure it closes the statement and result set,
 * logs the SQL and rethrows a wrapped exception, and it stamps the connection's last-execute end
 * date in every case.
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

/**
 * SQL文を実行する際に拡張したい機能実装。<br>
 * MySQL 用
 */
public class DocSqlExecuterMySQLV4 implements DocISqlExecuterV4 {

	/**
	 * ログ出力
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocSqlExecuterMySQLV4.class);

	/**
	 * バッファサイズ
	 */
	private static final int BUFFER_SIZE = 1024;

	/**
	 * デフォルトリトライ時間（秒）
	 */
	private static final int DEFAULT_LOCK_WAIT = 180;

	/**
	 * 本来のDocSqlExecuter
	 */
	private DocSqlExecuterV4 sqlExecuter;

	/**
	 * context情報
	 */
	private DocContext context;

	/**
	 * コンストラクタ
	 * @param argSqlExecuter 本来のDocSqlExecuter
	 */
	public DocSqlExecuterMySQLV4(DocSqlExecuterV4 argSqlExecuter) {
		sqlExecuter = argSqlExecuter;
		// The context is taken from the wrapped executer, so property lookups and the database
		// type follow its settings.
		context = argSqlExecuter.context;
	}

	@Override
	public final void executeBinaryQueryImpl(String sqlStr, List<DocValueInterface> params, boolean isLock, DocISelectBinaryCallback callback) throws Exception {

		sqlExecuter.sysLog.sqlWrite("(id:" + sqlExecuter.dataSource.hashCode() + ")" + sqlExecuter.dataSource.isReadOnlyStr() + " " + "executeQuery Start SQL = ", sqlStr, params);

		PreparedStatement st = null;
		ResultSet rs = null;
		InputStream is = null;

		try {

			// 更新モードに設定
			sqlExecuter.dataSource.setQueryMode(false);

			// ステートメント取得
			st = sqlExecuter.dataSource.createReadPreparedStatement(sqlStr);

			// 時間を設定
			sqlExecuter.setTimeOut(st);

			// The SQL is recorded on the connection before execution, so it is present even if
			// execution fails.
			sqlExecuter.dataSource.getCon().setLastExecuteSql(sqlStr);

			UtlStopWatch stopWatch = new UtlStopWatch();
			// パラメタ設定
			sqlExecuter.setParam(st, params);

			Date startDate = new Date();

			// The limit is read in seconds from "/db/lock/wait" and defaults to 180, which the
			// check below compares as 180 * 1000 = 180000 ms of elapsed time.
			int maxWaitSecond = context.getProperty().getInteger("/db/lock/wait", DEFAULT_LOCK_WAIT);

			boolean isOk = false;
			int waitTimeUnit = 1000;

			// sleepTime is never changed, so every lock retry waits a fixed 1000 ms.
			int sleepTime = waitTimeUnit;
			while (!isOk) {
				try {
					// SQL実行
					rs = stmtExecuteQueryImpl(st);
					isOk = true;
					sqlExecuter.sysLog.sqlWrite("(id:" + sqlExecuter.dataSource.hashCode() + ")" + sqlExecuter.dataSource.isReadOnlyStr() + " " + "executeQuery StartTime,Time,Sql =  "
							+ stopWatch.getStartTimeString() + "," + stopWatch.getLapTimeString() + ",", sqlStr, params);
					sqlExecuter.sysLog.slowSqlWrite(stopWatch.getLastLapTime(),
							"(id:" + sqlExecuter.dataSource.hashCode() + ")" + sqlExecuter.dataSource.isReadOnlyStr() + " " + "executeQuery StartTime,Time,Sql =  "
							+ stopWatch.getStartTimeString() + "," + stopWatch.getLastLapTimeString() + ",",
							sqlStr, params);
				} catch (SQLException se) {
					// ORA-00054のみリトライ
					if (context.getDbType().equals("ORACLE") && se.getMessage().indexOf("ORA-00054") > -1) {
						// Elapsed time is checked before sleeping, so the total wait can exceed
						// the limit by up to one sleep plus one execution.
						if ((new Date().getTime() - startDate.getTime()) >= maxWaitSecond * 1000) {
							throw se;
						}

						sqlExecuter.sysLog.sqlWrite("(id:" + sqlExecuter.dataSource.hashCode() + ")" + sqlExecuter.dataSource.isReadOnlyStr() + " " + "executeQuery StartTime,Time,Sql =  "
								+ stopWatch.getStartTimeString() + "," + stopWatch.getLapTimeString() + ",", sqlStr, params);
						sqlExecuter.sysLog.slowSqlWrite(stopWatch.getLastLapTime(),
								"(id:" + sqlExecuter.dataSource.hashCode() + ")" + sqlExecuter.dataSource.isReadOnlyStr() + " " + "executeQuery StartTime,Time,Sql =  "
										+ stopWatch.getStartTimeString() + "," + stopWatch.getLastLapTimeString() + ",",
										sqlStr, params);

						LOGGER.debug(se.getMessage());
						Thread.sleep(sleepTime);
					} else {
						// Any other SQLException leaves the loop at once and reaches the outer
						// catch.
						throw se;
					}
				}

			}

			LOGGER.debug(" read set Start ");

			int readSetCount = 0;
			// 取得処理（先頭行のみ）
			if (rs.next()) {
				readSetCount++;
				if (callback != null) {
					is = rs.getBinaryStream("FIL_BINN");
					callback.onSelectData(is, BUFFER_SIZE);
					// The stream is set to null after closing so the finally block does not close
					// it a second time.
					is.close();
					is = null;
				}

			}

			LOGGER.debug(" read set End readSetCount =  " + readSetCount);

			rs.close();
			st.close();

		} catch (Exception e) {

			// クローズ
			try {
				if (rs != null) {
					rs.close();
				}
				if (st != null) {
					st.close();
				}
			} catch (Exception ex) {
				LOGGER.debug("executeQuery ＤＢ関連オブジェクトクローズエラー");
			}

			// エラーログ出力
			String paramString = DocSqlExecuterV4.getParamString(params);
			String displaySql = DocSqlExecuterV4.getDisplaySql(sqlStr);
			LOGGER.error("executeQuery error SQL = " + sqlExecuter.separator + displaySql +  " " + paramString);

			// Any exception is wrapped with code "RDB000-E" after rs and st are closed, including
			// InterruptedException and failures thrown by the callback.
			throw sqlExecuter.createException("executing of select sql failed", "RDB000-E", e);
		} finally {
			// The stream is still open here only when the callback or its close threw.
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
					LOGGER.error(ex.getMessage(), ex);
				}
			}

			// The end date is stamped after both success and failure.
			if (sqlExecuter.dataSource != null && sqlExecuter.dataSource.getCon() != null) {
				sqlExecuter.dataSource.getCon().setLastExecuteEndDate(new Date());
			}

		}

	}

	/**
	 * SQL実行
	 * @param stmt ステートメント
	 * @throws Exception SQL実行エラー
	 * @return レコードセット
	 */
	protected final ResultSet stmtExecuteQueryImpl(PreparedStatement stmt) throws Exception {

		int count = 0;
		while (true) {

			try {
				return stmt.executeQuery();

			} catch (SQLException e) {

				// Deadlock retry happens only outside a transaction, up to deadlockRetryCount
				// times, after which the exception is thrown. An interrupted sleep restores the
				// interrupt flag and ends the retries.
				String msg = e.getMessage();

				// デットロックの場合はリトライ
				if (!sqlExecuter.dataSource.isTransaction() && msg.indexOf(sqlExecuter.deadlockString) > -1 && count < sqlExecuter.deadlockRetryCount) {
					try {
						LOGGER.error("デッドロックが発生しました。リトライ回数：" + count, e);
						Thread.sleep(sqlExecuter.deadlockRetryWait);
					} catch (InterruptedException ie) {
						LOGGER.warn("Thread.sleep InterruptedException");
						Thread.currentThread().interrupt();
						throw ie;
					}
					// The count rises after each sleep, so with deadlockRetryCount N the query
					// runs at most N + 1 times.
					count++;
				} else {
					throw e;
				}
			}
		}
	}

	@Override
	public final void executeBinaryUpdateImpl(
			String sqlStr,
			List<DocValueInterface> params,
			String binaryColumn,
			boolean isLock,
			String filePath) throws Exception {

	}

	@Override
	public final String getSummaryImpl(String indexName, List<String> keys,
			String textQuery) throws Exception {
		return null;
	}

}
