/*
 * Runs SQL through the context's data source for the document layer: transaction control, updates,
 * and several query forms that fill a DocDbTable, return a single-row map or append rows as maps
 * to a list. Reads can be answered from the context's request cache, keyed by result shape and SQL
 * text, and rollback or any update that changes at least one row clears that whole cache. Every
 * statement call records the SQL and an end time on the connection and logs timings. On failure it
 * closes its JDBC objects and goes through createException, which error-closes the data source and
 * wraps the cause. Column text is decoded with the configured charset and passed through a
 * per-character conversion table before it is stored.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.cache.CacheManagerSimple;
import com.belnonex.pd.utl.UtlHashMap;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlStopWatch;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.basic.DocumalException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SQL実行クラス
 */
public class DocSqlExecuter implements DocConsts, DocDbResource {

    /**
     * Source of the data source, log writer, properties, cache manager, conversion table and SQL
     * builders; all of them are read once in the constructor except properties and the DB type,
     * which executeQuery reads on each call.
     */
    protected DocContext		context = null;
    /**
     * Supplies statements and the connection that records the last SQL and end time; it is also
     * the object errorClose is called on in createException.
     */
    protected DocDataSource		dataSource = null;
    /**
     * Replaced by the context's log writer in the constructor, so the instance created here is
     * used only until then.
     */
    protected DocSysLogWriter		sysLog = new  DocSysLogWriter();

    /**
     * Stays null when "db/encode/jdbc" is true; otherwise it holds the configured charset that
     * encode applies to outgoing SQL and decode applies to column strings.
     */
    protected String			encCharSet = null;
    /**
     * Charset used only for the fallback that rebuilds a column value from its raw bytes after the
     * UTF8/UCS2 conversion error.
     */
    protected static String		encSJIS = "Shift_JIS";

    /**
     * Map from a one-character string to its replacement text, used by toPositiveString; when
     * null, no substitution is done.
     */
    protected UtlHashMap		charConvTable = null;
    /**
     * Put between the log prefix and the SQL text in error log lines, so the statement starts on
     * its own line.
     */
    protected String			separator = "\n";

    // デッドロック関連
    protected String			deadlockString = null;
    /**
     * Number of extra attempts stmtExecuteQuery makes after a deadlock message; a missing,
     * non-numeric or negative setting leaves it at 0, which means no retry.
     */
    protected int			deadlockRetryCount = 0;
    /**
     * Wait before each deadlock retry; a missing or non-numeric setting leaves it at 0.
     */
    protected long			deadlockRetryWait = 0L;
    /**
     * Request cache shared through the context; the read methods store results here and the write
     * paths clear all of it.
     */
    private CacheManagerSimple cacheManagerSimple = null;

    // SQL実行タイムアウト(秒)
    private int sqlTimeout = 0;

    /**
     * コンストラクタ。
     *
     * @param context コンテキスト
     */
    public DocSqlExecuter(DocContext context)
        throws Exception
    {
        // The context must be non-null and already hold its data source, log writer, cache manager
        // and properties, because every later call depends on them.
        this.context = context;
        // Taken once here, so every read and write in this object uses the same cache instance as
        // the context.
        this.cacheManagerSimple = context.getCacheManagerSimple();
        dataSource = context.getDataSource();
        // From here on, log output goes to the context's writer rather than to the one created at
        // field initialization.
        sysLog = context.getSysLog();

        // Each setting read from these properties below is fixed for the life of this object,
        // except the lock wait, which executeQuery reads again on every call.
        UtlProperty sysp = context.getProperty();
        // 文字コード変換テーブル
        charConvTable = context.getDbResourceFactory().getDbCharConvertResource("/charconvert/insidecode");
        // When JDBC itself handles encoding, encCharSet is left null and no charset is set up for
        // encode and decode here.
        if(!sysp.getBoolean("db/encode/jdbc")) {
            encCharSet = sysp.getValue("db/encode/charset");
        }

        // デッドロック関連
        deadlockString = sysp.getValue("db/deadlock/string");

        // Parse failures are swallowed on purpose, so a missing or malformed value keeps the
        // default of 0 instead of failing construction.
        try { 
            deadlockRetryCount = Integer.parseInt(sysp.getValue("db/deadlock/retry/count"));
            // A negative count is clamped to 0; for example a setting of "-2" gives no retries at
            // all.
            if(deadlockRetryCount < 0) {
                deadlockRetryCount = 0;
            }
        } catch(Exception e) {}

        // As with the count, a missing or non-numeric wait leaves 0, so retries follow each other
        // without a pause.
        try {
            deadlockRetryWait = Long.parseLong(sysp.getValue("db/deadlock/retry/wait"));
        } catch(Exception e) {}

        //SQLのタイムアウト秒
        sqlTimeout = sysp.getInteger("/db/sql/timeout", 0);

    }

    /**
     * クローズ
     * 
     */
    public void close()
        throws Exception
    {
        // Any failure is passed through createException, which also error-closes the same data
        // source before the wrapped exception is thrown.
        try {
            dataSource.close();
        } catch(Exception e) {
            throw createException("jdbc connection closing failed", "RDB020-E", e);
        }
    }

    /**
     * トランザクション開始
     *
     */
    public void begin()
        throws Exception
    {
        // The same wrapping as the other transaction calls: log, error-close the data source, then
        // throw as a DocDbException unless the cause is already a DocException.
        try {
            dataSource.begin();
        } catch(Exception e) {
            throw createException("transaction begin failed", "RDB000-E", e);
        }
    }
    
    /**
     * トランザクションコミット
     *
     */
    public void commit()
        throws Exception
    {
        // Commit leaves the request cache as it is, so results cached during the transaction stay
        // available after the commit.
        try {
            dataSource.commit();
        } catch(Exception e) {
            throw createException("transaction commit failed", "RDB000-E", e);
        }
    }
    
    /**
     * トランザクションロールバック
     */
    public void rollback()
        throws Exception
    {
        // The cache is emptied before the data source rolls back, so no result read inside the
        // discarded transaction is served later; if the rollback itself fails, the cache has
        // already been cleared.
        try {
            cacheManagerSimple.removeAll();
            dataSource.rollback();
        } catch(Exception e) {
            throw createException("transaction rollback failed", "RDB000-E", e);
        }
    }
    
    /**
     * SQLを実行します。<br>
     * 結果が1件以上の場合、リクエストキャッシュを破棄します。
     * 
     *
     * @param sqlStr SQL
     * @return 実行件数
     */
    public int executeUpdate(String sqlStr)
        throws Exception
    {
        // The data source's hash code in each log line ties the start, timing and error entries of
        // one connection together.
        sysLog.sqlWrite("(id:" + dataSource.hashCode() + ") " + "executeUpdate Start SQL = ", sqlStr);

        int count = 0;
        Statement st = null;
        try {
            // The data source is put in query mode true for updates, while every read path sets it
            // to false before creating its statement.
            dataSource.setQueryMode(true);
            st = dataSource.createStatement();
            // Applies the configured timeout before the statement runs; see setTimeOut for how a
            // failed setting is treated.
            setTimeOut(st);
            // Stored on the connection before execution, so the SQL is recorded even when the
            // statement fails.
            dataSource.getCon().setLastExecuteSql(sqlStr);
            UtlStopWatch stopWatch = new UtlStopWatch();
            // The SQL is encoded with encCharSet before it is sent; updates go straight to the
            // driver and do not use the deadlock retry in stmtExecuteQuery.
            count = st.executeUpdate(encode(sqlStr));
            // Only a change to at least one row empties the request cache; an update that matches
            // zero rows keeps cached query results.
            if(count > 0) {
                cacheManagerSimple.removeAll();
            }
            // The normal SQL log gets the lap time, while the slow-SQL writer gets the numeric
            // last lap so it can compare it with its own limit.
            sysLog.sqlWrite("(id:" + dataSource.hashCode() + ") " + "executeUpdate StartTime,Time(s),Count,Sql =  " + stopWatch.getStartTimeString()+","+stopWatch.getLapTimeString()+","+count+"," , sqlStr);
            sysLog.slowSqlWrite(Long.valueOf(stopWatch.getLastLapTime()),
                                "(id:" + dataSource.hashCode() + ") " + "executeUpdate StartTime,Time(s),Count,Sql =  " + stopWatch.getStartTimeString()+","+stopWatch.getLastLapTimeString()+","+count+"," , sqlStr);
            st.close();
            return count;
        } catch(Exception e) {
            // Closing is attempted before logging and wrapping, and a close failure is logged at
            // debug level only so the original error is the one reported.
            try {
                if (st != null) {
                    st.close();
                }
            } catch(Exception ex) {
                sysLog.debugWrite("executeUpdate ＤＢ関連オブジェクトクローズエラー");
            }
            sysLog.errorWrite("executeUpdate error SQL = " + separator + sqlStr);
            throw createException("executing of update sql failed", "RDB000-E", e);
        } finally {
            // Runs on both success and failure; any error while recording the end time is ignored
            // so it cannot hide the result or the original exception.
            try{ dataSource.getCon().setLastExecuteEndDate(new Date());}catch(Exception e){}
        }
    }
    
    /**
     * SQLタイムアウトを設定します。
     * @param st
     */
    public void setTimeOut(Statement st) {
        // The setter is skipped when the statement already has the configured timeout; under JDBC
        // a value of 0 means no limit.
        try {
            if(sqlTimeout == st.getQueryTimeout()) {
                return;
            }
            // A SQLException from reading or setting the timeout is swallowed, so the statement
            // then runs with whatever timeout it already had.
            st.setQueryTimeout(sqlTimeout);

        } catch(SQLException e) {
             //何もしない
        }
    }
    
    
    /**
     * 問い合わせを行います。
     *
     * @param sqlStr SQL
     * @param resultTable 結果データテーブル
     */
    public void executeQuery(String sqlStr, DocDbTable resultTable)
        throws Exception
    {
        // Starts at the first row with a count of -1, which the core method treats as no limit, so
        // every row is read.
        executeQuery(1, -1, sqlStr, resultTable);
    }
    
    /**
     * 問い合わせを行います。
     *
     * @param lineStart 開始位置
     * @param selCount 取得件数
     * @param sqlStr SQL
     * @param resultTable 結果データテーブル
     */
    public void executeQuery(int lineStart, int selCount, String sqlStr, DocDbTable resultTable)
        throws Exception
    {
        // A non-locking read with no callback, so it can be answered from and stored in the
        // request cache.
        executeQuery(lineStart, selCount, sqlStr, resultTable, false);
    }

    /**
     * 問い合わせを行います。大量検索・ロック用
     *
     * @param lineStart 開始位置
     * @param selCount 取得件数
     * @param sqlStr SQL
     * @param resultTable 結果データテーブル
     * @param isLock Lockするのかどうか
     */
    public void executeQuery(int lineStart, int selCount, String sqlStr, DocDbTable resultTable, boolean isLock)
        throws Exception
    {
        // Passing isLock as true keeps this read out of the request cache in both directions.
        executeQuery(lineStart, selCount, sqlStr, resultTable, isLock, null, null);
    }

    /**
     * 問い合わせを行います。大量検索用
     *
     * @param lineStart 開始位置
     * @param selCount 取得件数
     * @param sqlStr SQL
     * @param resultTable 結果データテーブル
     * @param isLock Lockするのかどうか
     * @param callback callback
     */
    public void executeQuery(int lineStart, int selCount, String sqlStr, DocDbTable resultTable, boolean isLock, DocSelectCallback callback)
        throws Exception
    {
        // With a row callback the table never builds up the full result, and the cache is neither
        // read nor written.
        executeQuery(lineStart, selCount, sqlStr, resultTable, isLock, callback, null);
    }

    /**
     * 問い合わせを行います。大量検索用
     *
     * @param lineStart 開始位置
     * @param selCount 取得件数
     * @param sqlStr SQL
     * @param resultTable 結果データテーブル
     * @param isLock Lockするのかどうか
     * @param callbackRs callbackRs
     */
    public void executeQuery(int lineStart, int selCount, String sqlStr, DocDbTable resultTable, boolean isLock, DocSelectCallbackRs callbackRs)
        throws Exception
    {
        // With a ResultSet callback the caller reads the values straight from the ResultSet, and
        // the cache is neither read nor written.
        executeQuery(lineStart, selCount, sqlStr, resultTable, isLock, null, callbackRs);
    }

    /**
     * 問い合わせを行います。大量検索用
     *
     * @param lineStart 開始位置
     * @param selCount 取得件数
     * @param sqlStr SQL
     * @param resultTable 結果データテーブル
     * @param isLock Lockするのかどうか
     * @param callback callback
     * @param callbackRs callbackRs
     */
    private void executeQuery(int lineStart, int selCount, String sqlStr, DocDbTable resultTable, boolean isLock, DocSelectCallback callback, DocSelectCallbackRs callbackRs)
        throws Exception
    {
        // The key includes start and count as well as the SQL text, so the same SQL read with a
        // different window is cached separately; for example start 11, count 10 gives "DocDbTable
        // 11 10 " followed by the SQL.
        String cacheKey = "DocDbTable " + lineStart + " " + selCount + " " + sqlStr;
        // The cache is consulted only for plain reads: a locking read, or one with either
        // callback, always goes to the database.
        if(!isLock && callback == null && callbackRs == null && cacheManagerSimple.containsKeyObject(cacheKey)) {
            sysLog.debugWrite("use request cache key = " + cacheKey);
            ((DocDbTable)cacheManagerSimple.getObject(cacheKey)).copyTo(resultTable);
            // A cache hit copies the stored table into the caller's table and positions it on its
            // first row, the same state a fresh read ends in.
            resultTable.rowFirst();
            return;
        }
        int nowCount = 0;
        sysLog.sqlWrite("(id:" + dataSource.hashCode() + ") " + "executeQuery Start SQL = ", sqlStr);
        Statement st = null;
        ResultSet rs = null;
        try {
            dataSource.setQueryMode(false);
            st = dataSource.createReadStatement();
            setTimeOut(st);
            dataSource.getCon().setLastExecuteSql(sqlStr);
            UtlStopWatch stopWatch = new UtlStopWatch();
            Date startDate = new Date();
            // Lock wait in seconds, read on every call, with 180 used when the property is absent.
            int maxWaitSecond = context.getProperty().getInteger("/db/lock/wait", 180);
            boolean isOk = false;
            
            // This loop only retries the Oracle busy-resource case below; stmtExecuteQuery handles
            // its own deadlock retries inside each attempt.
            while(!isOk) {
                try { 
                    rs = stmtExecuteQuery(st, sqlStr);
                    isOk = true;

                    sysLog.sqlWrite("(id:" + dataSource.hashCode() + ") " + "executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString()+","+stopWatch.getLapTimeString()+"," , sqlStr);
                    sysLog.slowSqlWrite(Long.valueOf(stopWatch.getLastLapTime()),
                                        "(id:" + dataSource.hashCode() + ") " + "executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString()+","+stopWatch.getLastLapTimeString()+"," , sqlStr);
                } catch(SQLException se) {
                    // Only an Oracle error whose message contains this code is retried here; every
                    // other SQLException is thrown at once.
                    if(context.getDbType().equals("ORACLE") &&
                       se.getMessage().indexOf("ORA-00054") > -1) {
                        Date now = new Date();
                        // Elapsed milliseconds are compared with the wait times 1000; with the
                        // default of 180 the query is retried about once a second until 180000 ms
                        // have passed, and then the last error is thrown.
                        if(now.getTime() - startDate.getTime() >= maxWaitSecond * 1000) {
                            // 待機時間を超えた場合
                           throw se;
                        } else {
                            // Each failed attempt is logged with its timing before the one-second
                            // sleep, so a long lock wait leaves one log entry per attempt.
                            sysLog.sqlWrite("(id:" + dataSource.hashCode() + ") " + "executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString()+","+stopWatch.getLapTimeString()+"," , sqlStr);
                            sysLog.slowSqlWrite(Long.valueOf(stopWatch.getLastLapTime()),
                                                "(id:" + dataSource.hashCode() + ") " + "executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString()+","+stopWatch.getLastLapTimeString()+"," , sqlStr);
                            sysLog.debugWrite(se.getMessage());
                            // 1秒間待って再実行
                            Thread.sleep(1000);
                        }
                    } else {
                        throw se;
                    }
                }
            }
            
            // Rows left in the caller's table are cleared only after the query succeeds, so a
            // failed query leaves them in place.
            resultTable.removeAllRows();
            ResultSetMetaData meta = rs.getMetaData();
            // A start of 0 or less is treated as 1, meaning no rows are skipped.
            if(lineStart <= 0) {
                lineStart = 1;
            }
            
            // 開始位置までスキップ
            for(int i = 1; i < lineStart; i++) {
                // Moves past the first lineStart minus one rows; for a start of 11, ten rows are
                // skipped and reading begins at row 11, and a result shorter than that leaves the
                // table empty.
                if(!rs.next()) {
                    break;
                }
            }

            sysLog.debugWrite(" read set Start ");
            int readSetCount = 0;
            // The ResultSet callback is chosen over the row callback when both are given; when
            // neither is given, every row is copied into the table.
            if (callbackRs == null) {
                while(rs.next()) {
            	    readSetCount ++;
                     // A new row is appended before values are copied, and setDbRowValue fills the
                     // row the table is now on.
                     resultTable.addRowData();
                     setDbRowValue(meta, rs, resultTable.getRowInfomation());
                     if(callback != null) {
                    	 // The callback gets the one-based count of rows read after the skip;
                    	 // returning false stops reading at once without counting the row against
                    	 // selCount.
                    	 if(!callback.onSelectData(readSetCount, resultTable.getRowInfomation(), null)) {
                    		 break;
                    	 }
                    	 // After each callback the table is emptied, so with a callback it never
                    	 // holds more than the current row.
                    	 resultTable.removeAllRows();
                     }
                     // With a positive selCount reading stops after that many rows; for start 11
                     // and count 10 rows 11 to 20 are read, while 0 or a negative count reads to
                     // the end.
                     if(selCount > 0 && selCount <= ++nowCount) {
                         break;
                     }
                } 
            } else {
                while(rs.next()) {
                    readSetCount ++;
                    // In this branch each row read only appends an empty row to the table; column
                    // values are left for the callback to take from the ResultSet.
                    resultTable.addRowData();
                    // The callback runs before the count check, so a false return stops the loop
                    // before the row is counted.
                    if (!callbackRs.onSelectData(readSetCount, rs, null) || (selCount > 0 && selCount <= ++nowCount)) {
                        break;
                    }
                }
            }
            sysLog.debugWrite(" read set End readSetCount =  " + readSetCount);
            rs.close();
            st.close();
            // The table is positioned on its first row so callers can read results without moving
            // it first.
            resultTable.rowFirst();
            
            // キャッシュに格納
            if(!isLock && cacheManagerSimple.isEnabled() && resultTable != null && callback == null && callbackRs == null) {
                // A clone is stored rather than the caller's table, so later changes to
                // resultTable do not alter the cached copy; an empty result is cached as well.
                cacheManagerSimple.setObject(cacheKey, resultTable.clone());
            }
        } catch(Exception e) {
            try {
                if(rs != null) {
                    rs.close();
                }
                if (st != null) {
                    st.close();
                }
            } catch(Exception ex) {
                sysLog.debugWrite("executeQuery ＤＢ関連オブジェクトクローズエラー");
            }
            sysLog.errorWrite("executeQuery error SQL = " + separator + sqlStr);
            // Close errors are logged only at debug level, and the original cause goes through
            // createException, which also error-closes the data source.
            throw createException("executing of select sql failed", "RDB000-E", e);
        } finally {
            try{ dataSource.getCon().setLastExecuteEndDate(new Date());}catch(Exception e){}
        }
    }
    
    /**
     * 問い合わせを行います。1件のみの場合に使用します。
     * キャッシュから取得するため本メソッドは使用しないでください。
     * @param sqlStr
     * @throws Exception
     */
    @Deprecated
    public UtlHashMap executeQuery(String sqlStr)
        throws Exception
    {
        // This form has its own key prefix, so its cached map never collides with the table or
        // list forms for the same SQL.
        String cacheKey = "UtlHashMap " + sqlStr;
        if(cacheManagerSimple.containsKeyObject(cacheKey)) {
            sysLog.debugWrite("use request cache key = " + cacheKey);
            // A clone of the cached map is returned, so a caller that changes the result does not
            // change what the next call gets.
            return (UtlHashMap)((UtlHashMap)cacheManagerSimple.getObject(cacheKey)).clone();
        }
        UtlHashMap result = null;
        sysLog.sqlWrite("(id:" + dataSource.hashCode() + ") " + "executeQuery Start SQL = ", sqlStr);
        Statement st = null;
        ResultSet rs = null;
        try {
            try {
                dataSource.setQueryMode(false);
                st = dataSource.createReadStatement();
                setTimeOut(st);
                dataSource.getCon().setLastExecuteSql(sqlStr);
                UtlStopWatch stopWatch = new UtlStopWatch();
                // This path goes through the deadlock retry but not through the Oracle lock-wait
                // loop used by the table form.
                rs = stmtExecuteQuery(st, sqlStr);
                sysLog.sqlWrite("(id:" + dataSource.hashCode() + ") " + "executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString()+","+stopWatch.getLapTimeString()+"," , sqlStr);
                sysLog.slowSqlWrite(Long.valueOf(stopWatch.getLastLapTime()),
                                    "(id:" + dataSource.hashCode() + ") " + "executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString()+","+stopWatch.getLastLapTimeString()+"," , sqlStr);
                
                ResultSetMetaData meta = rs.getMetaData();
                
                // Only the first row is read; any further rows are ignored, and with no rows the
                // method returns null.
                if (rs.next()) {
                    result = new UtlHashMap();
                    for(int i=1; i<=meta.getColumnCount(); i++) {
                        String colName = meta.getColumnLabel(i);
                        try {
                            // Each column is read by its label, decoded with encCharSet, run
                            // through the conversion table, and stored as a string under that
                            // label.
                            String str = UtlString.n2s(toPositiveString(decode(rs.getString(colName))));
                            result.put(colName, str);
                        } catch(SQLException se) {
                            // On this driver message the raw bytes are decoded as Shift_JIS and
                            // put in the map, and reading goes on with the next column.
                            if(se.getMessage().equals("Fail to convert between UTF8 and UCS2")) {
                                // oracle7.3対応
                                byte[] buf = rs.getBytes(colName);
                                try {
                                    // The raw bytes are turned into a string with encSJIS and
                                    // stored under the column label, replacing the value the
                                    // driver could not convert.
                                    String value = new String(buf, encSJIS);
                                    sysLog.debugWrite("oracle7.3 JDBC error value = " + value);
                                    result.put(colName, value);
                                } catch(Exception e) {
                                    throw e;
                                }
                            } else {
                                throw se;
                            }
                        }
                    }
                } else {
                    // An empty result is not cached, because only a non-null map is stored, so the
                    // same SQL is sent again on the next call.
                    sysLog.debugWrite("executeQuery count = 0");
                }
                rs.close();
                st.close();
                // キャッシュに格納
                if(cacheManagerSimple.isEnabled() && result != null) {
                    // MutableはImmutableと違い値が入れ替わるのでcloneしてキャッシュに格納する
                    cacheManagerSimple.setObject(cacheKey, result.clone());
                }
            } catch(Exception e) {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                    if (st != null) {
                        st.close();
                    }
                } catch(Exception ex) {
                    sysLog.debugWrite("executeQuery ＤＢ関連オブジェクトクローズエラー");
                }
                sysLog.errorWrite("executeQuery error SQL = " + separator + sqlStr);
                throw createException("executing of select sql failed", "RDB000-E", e);
            }
        } finally {
            // The end time is recorded after both the success and the failure path, because the
            // finally block wraps the whole method body.
            try{ dataSource.getCon().setLastExecuteEndDate(new Date());}catch(Exception e){}
        }
        return result;
    }
    
    /**
     * 問い合わせを行います。
     *
     * @param resList 結果リスト
     * @param sqlStr SQL
     */
    public void executeQuery(List resList, String sqlStr)
        throws Exception
    {
        // Rows are appended to the caller's list, which may already hold entries; nothing already
        // in it is removed.
        String cacheKey = "List " + sqlStr;
        if(cacheManagerSimple.containsKeyObject(cacheKey)) {
            sysLog.debugWrite("use request cache key = " + cacheKey);
            ArrayList cacheList = (ArrayList)cacheManagerSimple.getObject(cacheKey);
            // On a cache hit each cached map is cloned before it is appended, so the cached maps
            // stay unchanged.
            if(cacheList != null && (cacheList.size() > 0)) {
                for(int i=0; i < cacheList.size(); i++) {
                    // 中身のUtlHashMapはMutableなのでcloneして返す
                    UtlHashMap cacheMapC = (UtlHashMap)((UtlHashMap)cacheList.get(i)).clone();
                    resList.add(cacheMapC);
                }
            }
            return;
        }
        UtlHashMap result = null;
        sysLog.sqlWrite("(id:" + dataSource.hashCode() + ") " + "executeQuery Start SQL = ", sqlStr, null);
        Statement st = null;
        ResultSet rs = null;
        try {
            dataSource.setQueryMode(false);
            st = dataSource.createReadStatement();
            setTimeOut(st);
            dataSource.getCon().setLastExecuteSql(sqlStr);
            UtlStopWatch stopWatch = new UtlStopWatch();
            rs = stmtExecuteQuery(st, sqlStr);
            sysLog.sqlWrite("(id:" + dataSource.hashCode() + ") " + "executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() +"," + stopWatch.getLapTimeString(), sqlStr, null);
            sysLog.slowSqlWrite(Long.valueOf(stopWatch.getLastLapTime()),
                    "(id:" + dataSource.hashCode() + ") " + "executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() +"," + stopWatch.getLastLapTimeString(), sqlStr, null);
            ResultSetMetaData meta = rs.getMetaData();
            // Index of the first row this call appends, so only this query's rows are cached and
            // not entries the caller put in the list beforehand.
            final int firstIdx = resList.size();
            while(rs.next()) {
                result = new UtlHashMap();
                for(int i=1; i<=meta.getColumnCount(); i++) {
                    String colName = meta.getColumnLabel(i);
                    int colType = meta.getColumnType(i);
                    try {
                        switch(colType) {
                        // Date and time columns are kept as Timestamp objects, and a SQL null
                        // becomes an empty string; every other type becomes a decoded, converted
                        // string.
                        case java.sql.Types.DATE:
                        case java.sql.Types.TIME:
                        case java.sql.Types.TIMESTAMP:
                            Timestamp timestamp = rs.getTimestamp(i);
                            if(timestamp == null) {
                                result.put(colName, "");
                            } else {
                                result.put(colName, timestamp);
                            }
                            break;
                        default:
                            String str = UtlString.n2s(toPositiveString(decode(rs.getString(colName))));
                            result.put(colName, str);
                        }
                    } catch(SQLException se) {
                        // Same fallback as the single-row form: on this driver message the raw
                        // bytes are decoded with encSJIS and reading goes on with the next column.
                        if(se.getMessage().equals("Fail to convert between UTF8 and UCS2")) {
                            // oracle7.3対応
                            byte[] buf = rs.getBytes(colName);
                            try {
                                String value = new String(buf, encSJIS);
                                sysLog.debugWrite("oracle7.3 JDBC error value = " + value);
                                result.put(colName, value);
                            } catch(Exception e) {
                                throw e;
                            }
                        } else {
                            throw se;
                        }
                    }
                }
                // Each row is a new map, so the maps in the list are never shared between rows.
                resList.add(result);
            }
            rs.close();
            st.close();
            // キャッシュに格納
            if(cacheManagerSimple.isEnabled() && resList.size() > firstIdx) {
                // リストをcloneしてキャッシュに格納する
                ArrayList cloneList = new ArrayList();
                // The copy holds clones of the rows from firstIdx on; for a list that held 2
                // entries and got 3 rows, indexes 2 to 4 are cached, and a query with no rows
                // stores nothing.
                for(int i=firstIdx; i < resList.size(); i++) {
                    cloneList.add(((UtlHashMap)resList.get(i)).clone());
                }
                cacheManagerSimple.setObject(cacheKey, cloneList);
            }
        } catch(Exception e) {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (st != null) {
                    st.close();
                }
            } catch(Exception ex) {
                sysLog.debugWrite("executeQuery ＤＢ関連オブジェクトクローズエラー");
            }
            sysLog.errorWrite("executeQuery error SQL = " + separator + sqlStr);
            throw createException("executing of select sql failed", "RDB000-E", e);
        } finally {
            try{ dataSource.getCon().setLastExecuteEndDate(new Date());}catch(Exception e){}
        }
    }
    
    // デッドロックに対応させるためのメソッド
    protected ResultSet stmtExecuteQuery(Statement stmt, String sqlStr)
            throws Exception
    {
        int count = 0;
        // The SQL is encoded once, and every retry sends the same encoded text.
        String sql = encode(sqlStr);
        Thread.currentThread();
        while(true) {
            try {
                return stmt.executeQuery(sql);
            } catch(Exception e) {
                String msg = e.getMessage();
                // Retries only when no transaction is open, the message contains the configured
                // deadlock text, and fewer than deadlockRetryCount retries have run; a count of 2
                // allows up to 3 attempts in all.
                if(!dataSource.isTransaction() &&
                   msg.indexOf(deadlockString) > -1 &&
                   count < deadlockRetryCount)
                {
                    try {
                        // Each retry is logged as an error with the current retry number, starting
                        // at 0, before the wait.
                        sysLog.errorWrite("デッドロックが発生しました。リトライ回数：" + count, e);
                        // An interrupt during the wait restores the interrupt flag and ends the retries.
                        Thread.sleep(deadlockRetryWait);
                    } catch(InterruptedException ie) {
                        Thread.currentThread().interrupt();
                        throw ie;
                    }
                    count++;
                } else {
                    // Any other failure, or a deadlock once the retries are used up or while in a
                    // transaction, is passed on unchanged for the caller to wrap.
                    throw e;
                }
            }
        }
    }

    /**
     * レコード数を取得します。<br>
     *
     * @param tableName 問い合わせ先テーブル名
     * @param docWhere 条件
     * @param docGroup グループ
     * @return レコード数
     */
    public int getRecCount(String tableName, DocWhereInterface docWhere, DocGroup docGroup)
        throws Exception
    {
        try {
            // The result column has to be named DATACOUNT, so the SQL built by the context must
            // return the count under that name.
            String[] cols = new String[] {"DATACOUNT"};
            DocDbTable resultTable = new DocDbTable(context, cols);
            String sqlStr = context.createRecCountSql(tableName, docWhere, docGroup); 
            // Goes through the plain table read, so the count can be served from the request cache
            // for the same SQL.
            executeQuery(sqlStr, resultTable);
            // Reads the DATACOUNT value of the row the table is on, which the read left on the
            // first row; the value has to be a DocValueInteger.
            int recCount = ((DocValueInteger)resultTable.getDocValue(cols[0])).getValue();
            sysLog.debugWrite("getRecCount result = " + recCount);
            return recCount;
        } catch(Exception e) {
            // Failures from the inner query have already been wrapped and logged there; this wraps
            // them again, logging a second time and calling errorClose again.
            throw createException("executing of record number get sql failed", "RDB000-E", e);
        }
    }
    
    /**
     * 最大値を取得します。<br>
     *
     * @param tableName 問い合わせ先テーブル名
     * @param docWhere 条件
     * @param item 取得項目
     * @return 最大値
     */
    public String getMaxData(String tableName, DocWhereInterface docWhere, String item)
        throws Exception
    {
        try {
            String[] cols = new String[] {item};
            DocDbTable resultTable = new DocDbTable(context, cols);
            String sqlStr = context.createMaxDataSql(tableName, docWhere, item); 
            executeQuery(sqlStr, resultTable);
            // No matching rows gives null rather than an empty string, so callers can tell no
            // match apart from an empty value.
            if(resultTable.getRowCount() <= 0){
                // 一致する情報なし
                return null;
            } else {
                // Returns the column's value as a string from the first row, where the read left
                // the table.
                return resultTable.getString(item);
            }
        } catch(Exception e) {
            throw createException("executing of max data get sql failed", "RDB000-E", e);
        }
    }

    /**
     * 最小値を取得します。<br>
     *
     * @param tableName 問い合わせ先テーブル名
     * @param docWhere 条件
     * @param item 取得項目
     * @return 最小値
     */
    public String getMinData(String tableName, DocWhereInterface docWhere, String item)
        throws Exception
    {
        try {
            String[] cols = new String[] {item};
            DocDbTable resultTable = new DocDbTable(context, cols);
            String sqlStr = context.createMinDataSql(tableName, docWhere, item); 
            executeQuery(sqlStr, resultTable);
            // As in getMaxData, an empty result gives null.
            if(resultTable.getRowCount() <= 0){
                // 一致する情報なし
                return null;
            } else {
                return resultTable.getString(item);
            }
        } catch(Exception e) {
            throw createException("executing of min data get sql failed", "RDB000-E", e);
        }
    }
    
    protected void setDbRowValue(ResultSetMetaData meta, ResultSet rs, DocDbRowData docRowData)
        throws Exception
    {
        int colCount = meta.getColumnCount();
        for (int i = 1; i <= colCount; i++) {
            String colName = meta.getColumnLabel(i);
            // The label is upper-cased to find the row's value, so the table must have been built
            // with upper-case column names matching the result labels.
            setDbValue(rs, i, docRowData.getDocValue(colName.toUpperCase()), meta.getColumnType(i));
        }
    }

    private void setDbValue(ResultSet rs, int colIndex, DocValueInterface docValue, int type)
        throws Exception
    {
        switch(type) {
        case java.sql.Types.BLOB :
        case java.sql.Types.LONGVARBINARY:
        case java.sql.Types.VARBINARY:
        case java.sql.Types.BINARY:
            // For binary columns only the size is copied into a DocValueBlobV4, and only when the
            // blob is not null; other value types get nothing.
            if(docValue instanceof DocValueBlobV4) {
                if(rs.getBlob(colIndex) != null){
                    ((DocValueBlobV4)docValue).setSize(rs.getBlob(colIndex).length());
                }
            }
            break;
        case java.sql.Types.TIMESTAMP :
        case java.sql.Types.TIME :
        case java.sql.Types.DATE :
            // A DocValueDateTime gets the full timestamp; any other value type is cast to
            // DocValueDate.
            if(docValue instanceof DocValueDateTime) {
                ((DocValueDateTime)docValue).setValue(rs.getTimestamp(colIndex));
            } else {
                ((DocValueDate)docValue).setValue(rs.getTimestamp(colIndex));
            }
            break;
        case java.sql.Types.NUMERIC :
        case java.sql.Types.DECIMAL :
        case java.sql.Types.INTEGER :
        case java.sql.Types.SMALLINT :
        case java.sql.Types.FLOAT :
        case java.sql.Types.DOUBLE :
            // The number is read to suit the target type: int, string for DocValueReal, long, or
            // string for any other value type.
            if(docValue instanceof DocValueInteger) {
                ((DocValueInteger)docValue).setValue(rs.getInt(colIndex));
                
            } else if(docValue instanceof DocValueReal) {
                ((DocValueReal)docValue).setValue(rs.getString(colIndex));
                // A value starting with a dot gets a leading zero, so ".5" is stored as "0.5".
                if(docValue.getString() != null && docValue.getString().indexOf(".") == 0) {
                    docValue.setString("0" + docValue.getString());
                }
                
            } else if(docValue instanceof DocValueLong) {
                ((DocValueLong)docValue).setValue(rs.getLong(colIndex));
            } else {
                docValue.setString(rs.getString(colIndex));
            }
            break;

        case java.sql.Types.VARCHAR :
        case java.sql.Types.CHAR :
        case java.sql.Types.LONGVARCHAR :
            try {
                // Text is decoded and converted before it is set; when the target matches none of
                // the listed types, it is cast to DocValueString.
                String str = toPositiveString(decode(rs.getString(colIndex)));
                if(docValue instanceof DocValueString) {
                    ((DocValueString)docValue).setValue(str);
                } else if(docValue instanceof DocValueHalfString) {
                    ((DocValueHalfString)docValue).setValue(str);
                } else if(docValue instanceof DocValueWideString) {
                    ((DocValueWideString)docValue).setValue(str);
                } else if(docValue instanceof DocValueMultiLangString) {
                    ((DocValueMultiLangString)docValue).setValue(str);
                } else if(docValue instanceof DocValueClobV4) {
                    ((DocValueClobV4)docValue).setValue(str);
                } else {
                    ((DocValueString)docValue).setValue(str);
                }
            } catch(SQLException se) {
                // On this driver message the raw bytes are decoded with encSJIS and set as the
                // value's string, without using the typed setters above.
                if (se.getMessage().equals("Fail to convert between UTF8 and UCS2")) {
                    // oracle7.3対応
                    byte[] buf = rs.getBytes(colIndex);
                    try {
                        String value = new String(buf, encSJIS);
                        sysLog.debugWrite("oracle7.3 JDBC error value = " + value);
                        docValue.setString(value);
                    } catch(Exception e) {
                        throw e;
                    }
                } else {
                    throw se;
                }
            }
            break;
        default :
            // Any other column type is stored as the driver's string form of the value.
            docValue.setString(rs.getString(colIndex));
            break;
        }
    }
    
    private String encode(String str) {
        // Converts outgoing SQL with encCharSet, which is null when JDBC handles encoding itself.
        return UtlString.toEncode(str, encCharSet);
    }

    protected final String decode(String str) {
        // Converts column strings read from the driver with encCharSet before they are stored.
        return UtlString.toUnicode(str, encCharSet);
    }
    
    private String toMS932(String sSource) {
        if(sSource == null) {
            return sSource;
        }
        return sSource;
    }

    protected final String toPositiveString(String str) {
        // With no table or a null input, the input is passed straight to toMS932 without
        // substitution.
        if(charConvTable == null || str == null) {
            return toMS932(str);
        }
        String retStr = "";
        // Goes through one UTF-16 unit at a time: a unit with an entry is replaced by its mapped
        // text and the rest are kept; for "ab" where only "a" maps to "x", the result is "xb".
        for(int i=0; i<str.length(); i++) {
            String befStr = str.substring(i, i+1);
            String aftStr = (String)charConvTable.get(befStr);
            if(aftStr != null) {
                retStr += aftStr;
            } else {
                retStr += befStr;
            }
        }
        return toMS932(retStr);
    }

    /**
     * Returns the exception rather than throwing it, so every caller writes throw createException;
     * the first thing it does is log the message with the cause.
     */
    protected Exception createException(String msg, String msgId, Exception e)
        throws Exception
    {
        sysLog.errorWrite(msg, e);
        if (dataSource != null) {
            try {
                // The data source is error-closed on every wrapped failure, so after any failed
                // call the connection should not be reused without being set up again.
                dataSource.errorClose();
            } catch(Exception ec) {
                sysLog.errorWrite("jdbc connection closing failed", ec);
            }
        }
        // A DocException is returned unchanged, which keeps its own message id; anything else is
        // wrapped in a DocDbException with the given msgId.
        if (! (e instanceof DocException)) {
            return new DocDbException(msgId, e);
        }
        return e;
    }

	public CacheManagerSimple getCacheManagerSimple() {
		return cacheManagerSimple;
	}

	/**
	 * SQLタイムアウトを設定します。
	 * @param sqlTimeout
	 */
	public final void setSqlTimeout(int sqlTimeout) {
		// Takes effect on the next statement, since setTimeOut reads this field each time it is
		// called.
		this.sqlTimeout = sqlTimeout;
	}

	/**
	 * SQLタイムアウトを取得します。
	 * @return SQLタイムアウト
	 */
	public final int getSqlTimeout() {
		return sqlTimeout;
	}

    /**
     * コネクションモードを設定します。<br>
     * @param mode コネクションモード
     */
    public final void setConnectionMode(EnumConnectionModeV4 mode)
        throws DocumalException
    {
        // Passed straight to the data source; this object keeps no connection mode of its own.
        dataSource.setConnectionMode(mode);
    }

    /**
     * コネクションモードを取得します。<br>
     * @return コネクションモード
     */
    public final EnumConnectionModeV4 getConnectionMode() throws DocumalException {
        return dataSource.getConnectionMode();
    }
}
