/*
 * Runs SQL against the inherited data source's connection and binds typed parameter values to
 * prepared statements through setParam. Query results land in a DocDbTable, a single UtlHashMap
 * row, or a caller-supplied list of row maps. All three read forms check a request-level object
 * cache first; on a hit they return clones, and after a real read they store one. The cache key is
 * built from a result-shape prefix, the SQL text and getParamString's rendering of the parameters.
 * executeUpdate clears the whole cache as soon as a statement changes at least one row.
 * executeUpdate and the read forms record the SQL on the connection before running, stamp an end
 * date in a finally block, and wrap failures through createException. Blob reads and writes and
 * full-text summaries are handed to an Oracle, SQL Server or MySQL executer chosen from the
 * context's DB type string.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlHashMap;
import com.belnonex.pd.utl.UtlStopWatch;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.utility.UtilDate;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fields such as dataSource, context, sysLog, separator, encSJIS, deadlockString,
 * deadlockRetryCount and deadlockRetryWait are not declared here, so they come from
 * DocSqlExecuter. The same holds for the one-argument executeUpdate and the (String, DocDbTable)
 * executeQuery used by the sequence methods.
 */
public class DocSqlExecuterV4 extends DocSqlExecuter {
    private static final Logger LOGGER = LoggerFactory.getLogger(DocSqlExecuterV4.class);
    
  
    /**
     * This is the wait in seconds used when the "/db/lock/wait" property is absent. It bounds how
     * long the table-filling executeQuery keeps retrying an Oracle ORA-00054 failure.
     */
    private static final int DEFAULT_LOCK_WAIT = 180;
    
    /** フェッチサイズのデフォルト値 */
    private static final int FETCH_SIZE_DEFAULT = 10;
    /** フェッチサイズの最大値 */
    private static final int FETCH_SIZE_MAX = 50;
    /** フェッチサイズの最大値（一括使用向け） */
    private static final int FETCH_SIZE_BIG = 1000;
    /** 開発モード */
    private boolean isDevelopment = false;

    /**
     * Reads the "v4.config.development" flag once per instance. isDevelopment() exposes it, and
     * setParam passes it on to the Oracle date binder for each date-time parameter.
     */
    public DocSqlExecuterV4(DocContext context) throws Exception {
        super(context);
        isDevelopment = DocumalConfig.getInstance().getBoolean("v4.config.development");
        
    }

    /*-----------------------------------------------------------
     * publicメソッド(PreparedStatement用)
     *-----------------------------------------------------------*/
    public final int executeUpdate(String sqlStr, List<DocValueInterface> params) throws Exception {
        // A null stream means that any file-based blob parameter on SQL Server or MySQL is read
        // from the blob's own path.
        return executeUpdate(sqlStr, params, null);
    }
    
    /**
     * Binds params through setParam first. On SQL Server or MySQL it then binds the blob picked by
     * checkBinaryParam as a binary stream, using stm when given and otherwise a FileInputStream
     * over the blob's path. It returns the driver's update count. The file stream is opened here
     * and closed here on both the success and the failure paths.
     */
    public final int executeUpdate(String sqlStr, List<DocValueInterface> params, InputStream stm) throws Exception {
        // The start line logs the data source's hash code and its read-only marker, so the start,
        // timing and error lines of one call can be matched up.
        sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "executeUpdate Start SQL = ", sqlStr, params);
        int count = 0;
        PreparedStatement st = null;
        FileInputStream fis = null;
        try {
            // Switches the data source to query mode true before the statement is created. All
            // three read forms pass false instead.
            dataSource.setQueryMode(true);
            st = dataSource.createPreparedStatement(sqlStr);
            setTimeOut(st);
            // Records the SQL on the connection before it runs. Together with the end date set in
            // the finally block, this brackets the call on the connection object.
            dataSource.getCon().setLastExecuteSql(sqlStr);
            // The stopwatch starts after the statement is prepared, so the logged time covers
            // parameter binding and execution only.
            UtlStopWatch stopWatch = new UtlStopWatch();
            // On SQL Server and MySQL, setParam skips blobs that carry a file path, which leaves
            // their placeholder to be bound by the stream code below.
            setParam(st, params);
            if("SQLSERVER".equals(context.getDbType())){
                // checkBinaryParam returns a 0-based list index, while JDBC placeholders are
                // 1-based. For example, a blob at list index 2 is bound to placeholder 3.
                int binIdx = checkBinaryParam(params);
                if(binIdx > -1){
                    if(stm != null){
                        // The length passed is whatever stm.available() reports at this moment.
                        st.setBinaryStream(binIdx + 1, stm, stm.available());
                    }else{
                        // The cast holds because checkBinaryParam only returns indexes of
                        // DocValueBlobV4 values.
                        File f = new File(((DocValueBlobV4)params.get(binIdx)).getPath());
                        fis = new FileInputStream(f);
                        // The file length is cast to int for the int-length setBinaryStream
                        // overload.
                        st.setBinaryStream(binIdx + 1, fis, (int)f.length());
                    }
                }
            }else if("MYSQL".equals(context.getDbType())){
                // This MySQL branch repeats the SQL Server branch step for step.
                int binIdx = checkBinaryParam(params);
                if(binIdx > -1){
                    if(stm != null){
                        st.setBinaryStream(binIdx + 1, stm, stm.available());
                    }else{
                        File f = new File(((DocValueBlobV4)params.get(binIdx)).getPath());
                        fis = new FileInputStream(f);
                        st.setBinaryStream(binIdx + 1, fis, (int)f.length());
                    }
                }
            }
            // The count is what the driver reports for the single statement.
            count = st.executeUpdate();
            //更新系SQLが１レコード以上処理できた場合、SimpleObjCacheをリセットする
            if(count > 0){
                // Cache keys only carry SQL text and parameters, not table names, so every cached
                // read is dropped. An update that touches zero rows leaves the cache as it is.
                getCacheManagerSimple().removeAll();
            }
            sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "executeUpdate StartTime,Time(s),Count,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLapTimeString() + "," + count + ",", sqlStr, params);
            // The last lap time is passed as the first argument so that slowSqlWrite can judge
            // this call by its duration.
            sysLog.slowSqlWrite(Long.valueOf(stopWatch.getLastLapTime()), "(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "executeUpdate StartTime,Time(s),Count,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLastLapTimeString() + "," + count + ",", sqlStr, params);
            // On the success path the statement is closed before the file stream.
            st.close();
            if(fis != null){
                fis.close();
            }
        } catch (Exception e) {
            // Each close has its own try block, so a failing close is only logged at debug level
            // and the original exception e still decides what is thrown.
            try {
                if (st != null) {
                    st.close();
                }
            } catch (Exception ex) {
                LOGGER.debug("executeUpdate \uff24\uff22\u95a2\u9023\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u30af\u30ed\u30fc\u30ba\u30a8\u30e9\u30fc");
            }
            try {
                if(fis != null){
                    fis.close();
                }
            } catch (IOException ioe) {
                LOGGER.debug("executeUpdate \u30d5\u30a1\u30a4\u30eb\u30b9\u30c8\u30ea\u30fc\u30e0\u30af\u30ed\u30fc\u30ba\u30a8\u30e9\u30fc");
            }

            sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "executeQuery error SQL = " + separator, sqlStr, params);
            // SQLSTATE 23000 is the SQL standard class for integrity constraint violations. Such a
            // failure logs the cause, queues message RDB070-E on the context and throws
            // DocDbConstraintViolationException instead of the generic wrapper.
            if(e instanceof SQLException){
                String sqlState = ((SQLException) e).getSQLState();
                if("23000".equals(sqlState)){
                    LOGGER.error(e.getMessage(), e);
                	
                    context.addMessage(new DocMessage("RDB070-E"));
                    throw new DocDbConstraintViolationException();
                }
            }
            // Every other failure, including a missing blob file, is wrapped with code RDB000-E.
            throw this.createException("executing of update sql failed", "RDB000-E", e);
        }finally{
			// The end date is set on success and on failure alike, once the connection is known to
			// exist.
			if(dataSource!=null&&dataSource.getCon()!=null) {
				dataSource.getCon().setLastExecuteEndDate(new Date());
			}
 		}
        
        return count;
    }

    /**
     * @Title executeQuery(String,List,DocDbTable)
     * @Description
     *              SQL文実行（一時テーブルへ取得）
     * @param sqlStr
     *            SQL文
     * @param params
     *            パラメータ
     * @param resultTable
     *            結果一時テーブル
     * @throws Exception
     */
    public final void executeQuery(String sqlStr, List<DocValueInterface> params, DocDbTable resultTable) throws Exception {
        /** 読込開始位置 */
        final int lineStart = 1;
        /** 読み込み件数 */
        final int selCount = -1;
        executeQuery(lineStart, selCount, sqlStr, params, resultTable);
    }
    
    /**
     * @Title    executeQuery(int,int,String,List,DocDbTable)
     * @Description 
     * SQL文実行（一時テーブルへ取得）
     * @param lineStart 読み込み開始位置
     * @param selCount 検索件数 
     * @param sqlStr SQL文
     * @param params Where文への設定値リスト
     * @param resultTable 一時テーブル
     * @throws Exception
     */
    public final void executeQuery(int lineStart, int  selCount, String sqlStr, List<DocValueInterface> params, DocDbTable resultTable) throws Exception{
        // With isLock false and no callbacks, the private form may answer from the cache and store
        // its result there.
        executeQuery(lineStart, selCount, sqlStr, params, resultTable, false);
    }
    
    /**
     * 
     * @Title    executeQuery(int,int,String,List,DocDbTable,boolean)
     * @Description 
     * SQL文実行（一時テーブルへ取得）テーブルのロック取得の際、取得されなかった場合は指定時間まで待機する
     * @param lineStart 読み込み開始位置
     * @param selCount 検索件数 
     * @param sqlStr SQL文
     * @param params Where文への設定値リスト
     * @param resultTable 一時テーブル
     * @param isLock ロック取得を伴う検索の場合true（キャッシュを使用しない）
     * @throws Exception
     */
    public final void executeQuery(int lineStart, int  selCount, String sqlStr, List<DocValueInterface> params, DocDbTable resultTable, boolean isLock) throws Exception{
        // Both callback slots are null, so only isLock decides whether the cache is used.
        executeQuery(lineStart, selCount, sqlStr, params, resultTable, isLock, null, null);
    }
    
    /**
     * @Title executeQuery(int,int,String,List,DocDbTable,boolean,DocSelectCallback)
     * @Description SQL文実行（一時テーブルへ取得）テーブルのロック取得の際、取得されなかった場合は指定時間まで待機する
     * @param lineStart 読み込み開始位置
     * @param selCount 検索件数
     * @param sqlStr SQL文
     * @param params Where文への設定値リスト
     * @param resultTable 一時テーブル
     * @param isLock ロック取得を伴う検索の場合true（キャッシュを使用しない）
     * @param callBack コールバック
     * @throws Exception
     */
    public final void executeQuery(int lineStart, int selCount, String sqlStr, List<DocValueInterface> params, DocDbTable resultTable, boolean isLock, DocSelectCallback callBack)
            throws Exception {
        // A non-null callBack turns the cache off, because the table is cleared row by row while
        // the callback runs.
        executeQuery(lineStart, selCount, sqlStr, params, resultTable, isLock, callBack, null);
    }
    
    /**
     * @Title executeQuery(int,int,String,List,DocDbTable,boolean,DocSelectCallbackRs)
     * @Description SQL文実行（一時テーブルへ取得）テーブルのロック取得の際、取得されなかった場合は指定時間まで待機する
     * @param lineStart 読み込み開始位置
     * @param selCount 検索件数
     * @param sqlStr SQL文
     * @param params Where文への設定値リスト
     * @param resultTable 一時テーブル
     * @param isLock ロック取得を伴う検索の場合true（キャッシュを使用しない）
     * @param callBackRs コールバック
     * @throws Exception
     */
    public final void executeQuery(int lineStart, int selCount, String sqlStr, List<DocValueInterface> params, DocDbTable resultTable, boolean isLock, DocSelectCallbackRs callBackRs)
            throws Exception {
        // With callBackRs set, rows go to the callback straight from the ResultSet and are never
        // added to resultTable.
        executeQuery(lineStart, selCount, sqlStr, params, resultTable, isLock, null, callBackRs);
    }
    
    /**
     * @Title executeQuery(int,int,String,List,DocDbTable,boolean,DocSelectCallback,DocSelectCallbackRs)
     * @Description
     *  SQL文実行（一時テーブルへ取得）
     *  ロック無し・コールバック無しでキャッシュが有効な場合、結果をリクエストキャッシュに登録し、
     *  同じSQL・パラメータの2回目以降はキャッシュの複製を返す。
     *  OracleでORA-00054（リソースビジー）の場合は待機時間まで1秒毎に再実行する。
     * @param argLineStart 読み込み開始位置
     * @param selCount 検索件数
     * @param sqlStr SQL文
     * @param params Where文への設定値リスト
     * @param resultTable 一時テーブル
     * @param isLock ロック取得を伴う検索の場合true（キャッシュを使用しない）
     * @param callBack コールバック
     * @param callBackRs コールバック
     * @throws Exception
     */
    private final void executeQuery(int argLineStart, int selCount, String sqlStr, List<DocValueInterface> params, DocDbTable resultTable, boolean isLock, DocSelectCallback callBack,
            DocSelectCallbackRs callBackRs) throws Exception {
        // The key is only built when caching applies, that is, no lock, the cache enabled and
        // neither callback given. Otherwise it stays null and nothing is read from or written to
        // the cache.
        String cacheKey = null;
        //テーブルロック時（isLock）またはコールバック実装時はキャッシュを使用しない
        if (!isLock && getCacheManagerSimple().isEnabled() && callBack == null && callBackRs == null) {
            // The key is made of a result-shape prefix, the start row and count, the SQL text and
            // the getParamString rendering of the parameters. The prefixes "DocDbTable", "UtlHashMap" and "List" keep
            // the three executeQuery forms from reading each other's entries.
            cacheKey = "DocDbTable " + argLineStart + " " + selCount + " " + sqlStr + " " + getParamString(params);
            // On a hit, a clone of the cached table is copied into the caller's table and no SQL
            // is run. The connection's end date is therefore not touched.
            if (getCacheManagerSimple().containsKeyObject(cacheKey)) {
                // The log line shows the full key, including the SQL and the rendered parameters.
                sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "use request cache key = " + cacheKey, "");
                ((DocDbTable) ((DocDbTable) getCacheManagerSimple().getObject(cacheKey)).clone()).copyTo(resultTable);
                // Moves the table to its first row, matching the position a fresh read leaves
                // behind.
                resultTable.rowFirst();
                return;
            }
        }
        // nowCount counts the rows accepted so far, measured against selCount.
        int nowCount = 0;
        final int lineStart = argLineStart;
        
        sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "executeQuery Start SQL = ", sqlStr, params);
        ResultSetMetaData meta;
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            // Read statements use createReadPreparedStatement with query mode false, unlike
            // executeUpdate.
            dataSource.setQueryMode(false);
            st = dataSource.createReadPreparedStatement(sqlStr);
            setTimeOut(st);
            // A small fetch size is used when the last row needed lies within the first 50. For
            // example, start 1 and count 20 gives 21, which is at most 50, so the fetch size is
            // 10. Count -1 (all rows), or start 40 with count 20 (60), gives 50.
            if (selCount >= 0 && (lineStart + selCount) <= FETCH_SIZE_MAX) {
                st.setFetchSize(FETCH_SIZE_DEFAULT);
            } else {
                st.setFetchSize(FETCH_SIZE_MAX);
                
                //一括使用用のフェッチサイズ設定(V_TREECATCAR限定)
                if(resultTable.getTableName() != null && resultTable.getTableName().equals("V_TREECATCAR")) {
                   
                 // For a result table named V_TREECATCAR the fetch size is raised further. The
                 // "v4.config.fetch.size.big" property is used when it is non-empty. A non-numeric
                 // value makes Integer.parseInt throw, and that error is wrapped as RDB000-E
                 // below.
                 String propBig = DocumalConfig.getInstance().getProperty("v4.config.fetch.size.big");
                 if(propBig != null && propBig.length() > 0) {
                     st.setFetchSize(Integer.parseInt(propBig));
                 }else {
                     // Without the property, V_TREECATCAR reads fetch 1000 rows at a time.
                     st.setFetchSize(FETCH_SIZE_BIG);
                 }
                }
            }
            dataSource.getCon().setLastExecuteSql(sqlStr);
            UtlStopWatch stopWatch = new UtlStopWatch();
            setParam(st, params);
            // startDate opens the window for the ORA-00054 retry loop. It is taken after binding,
            // so binding time does not count against the wait.
            Date startDate = new Date();
            //待機時間は秒単位とする
            final int maxWaitSecond = context.getProperty().getInteger("/db/lock/wait", DEFAULT_LOCK_WAIT);
            //ロックを検知された場合フラグをかけてループを廻す
            boolean isOk = false;
            // Each busy retry sleeps a fixed 1000 ms, since sleepTime never changes.
            final int waitTimeUnit = 1000;
            int sleepTime = waitTimeUnit;
            // Loops until execution succeeds. Only the Oracle resource-busy case loops; every
            // other SQLException leaves at once.
            while (!isOk) {
                try{
                    // stmtExecuteQuery deals with timeouts and deadlock retries itself. Only the
                    // SQLExceptions it rethrows reach the catch below.
                    rs = stmtExecuteQuery(st);
                    isOk = true;
                    sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr()+ " "+ "executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLapTimeString() + "," , sqlStr, params);
                    sysLog.slowSqlWrite(Long.valueOf(stopWatch.getLastLapTime()), "(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr()+ " "+ "executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLastLapTimeString() + "," , sqlStr, params);
                }catch(SQLException se){
                    // On Oracle, a message containing ORA-00054 is retried until the elapsed time
                    // reaches maxWaitSecond times 1000 ms. With the default of 180, a busy error
                    // seen after 180000 ms or more is rethrown and then wrapped as RDB000-E.
                    if(context.getDbType().equals("ORACLE") && se.getMessage().indexOf("ORA-00054") > -1){
                        if((new Date()).getTime() - startDate.getTime() >= (maxWaitSecond)*1000){
                            throw se;
                        }
                        // Each busy attempt is logged with the elapsed time so far, and it also
                        // goes to the slow-SQL log.
                        sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr()+ " "+ "executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLapTimeString() + "," , sqlStr, params);
                        sysLog.slowSqlWrite(Long.valueOf(stopWatch.getLastLapTime()), "(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr()+ " "+ "executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLastLapTimeString() + "," , sqlStr, params);
                        LOGGER.debug(se.getMessage());
                        // An interrupt during this sleep throws InterruptedException, which the
                        // generic catch below wraps.
                        Thread.sleep(sleepTime);
                    }else{
                        throw se;
                    }
                }
            }
            
            // 以降はロックにかかわらず挙動が同じのため共通化

            // 指定IDの読み込み
            resultTable.removeAllRows();
            // Column metadata is taken once and reused for every row in setDbRowValue.
            meta = rs.getMetaData();
            
            // A start of zero or below is treated as 1, so the skip loop below does nothing.
            int lineCount = lineStart;
            if ( lineCount <= 0) lineCount = 1;

            // ResultSet のカレントを lineCount - 1 まで移動する
            for(int i = 1; i < lineCount; ++i) {
                // Advances lineCount minus 1 rows. For example, a start of 3 skips rows 1 and 2,
                // and the next() call that follows lands on row 3. If the set runs out early, that
                // next() returns false and the table stays empty.
                if( !rs.next() ) break;
            }
            
               // lineCount - 1 の位置にカレントが移動したので next() ここで読み込み
            boolean cursorOk = rs.next();
            
            // The read-set start and end lines bracket the row loop, separately from the execution
            // timing.
            sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ " read set Start ", "");
            // readSetCount is passed to the callbacks as a 1-based row number, counted from the
            // start row, and is logged at the end.
            int readSetCount = 0;
            
            // ResultSetコールバック無しの場合
            if (callBackRs == null) {
                // 次行の存在確認
                while(cursorOk) {
                    // Counts the row before handing it over, so the first callback call gets 1.
                    readSetCount++;
                    // Appends an empty row, and setDbRowValue fills that current row from the
                    // current ResultSet row through the metadata.
                    resultTable.addRowData();
                    setDbRowValue(meta, rs, resultTable.getRowInfomation());
                    
                    // コールバック ?
                    if(callBack != null) {
                        // When the callback returns true, the table is emptied, so it holds at
                        // most one row at a time. When it returns false, reading stops and that
                        // last row stays in the table. A callback that always returns true
                        // therefore leaves the table empty.
                        if(callBack.onSelectData(readSetCount, resultTable.getRowInfomation(), null)) {
                            resultTable.removeAllRows();
                        } else {
                            // falseが返却された場合抜ける
                            break;
                        }
                    }
                    // The pre-increment counts the current row. With selCount 5, the loop breaks
                    // right after the fifth accepted row. A selCount of 0 or below sets no limit.
                    if(selCount > 0 && selCount <= ++nowCount) {
                        break;
                    }
                    // Advancing comes last, so a break above leaves the cursor on the row just
                    // read.
                    cursorOk = rs.next();   // カレント次行へ
                }
            } else {
                // ResultSetコールバック有り


                // 次行の存在確認
                while(cursorOk) {
                    readSetCount++;
                    // The callback gets the live ResultSet positioned on the current row. Only
                    // rows it accepts count toward selCount, and returning false ends the read.
                    if(callBackRs.onSelectData(readSetCount, rs, null)) {
                        if(selCount > 0 && selCount <= ++nowCount) {
                            break;
                        }
                    } else {
                        // falseが返却された場合抜ける
                        break;
                    }
                    cursorOk = rs.next();       // カレント次行へ
                }
            }
            // Logs how many rows were handed on, which can be more than the rows left in the table
            // when callBack is used.
            sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ " read set End readSetCount =  " + readSetCount, "");
            // The result set and statement are closed here on success. The catch blocks close them
            // on failure.
            rs.close();
            st.close();
            // Moves back to the first row before caching and returning, so both the caller and the
            // cached copy start at row one.
            resultTable.rowFirst();

            // This is the same condition that built cacheKey. The cache receives
            // resultTable.clone(), and later hits copy a further clone into the caller's table.
            if (!isLock  && getCacheManagerSimple().isEnabled() && callBack == null && callBackRs == null) {
                getCacheManagerSimple().setObject(cacheKey, resultTable.clone());
            }
        } catch (DocDbTimeOutException te) {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (st != null) {
                    st.close();
                }
            } catch (Exception ex) {
                LOGGER.debug("executeQuery \uff24\uff22\u95a2\u9023\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u30af\u30ed\u30fc\u30ba\u30a8\u30e9\u30fc");
            }
            sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "executeQuery timeout SQL = " + separator, sqlStr, params);
            throw te;
        } catch (Exception e) {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (st != null) {
                    st.close();
                }
            } catch (Exception ex) {
                LOGGER.debug("executeQuery \uff24\uff22\u95a2\u9023\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u30af\u30ed\u30fc\u30ba\u30a8\u30e9\u30fc");
            }
            sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "executeQuery error SQL = " + separator, sqlStr, params);
            throw this.createException("executing of select sql failed", "RDB000-E", e);
        } finally{
			// The end date is set on every path that reached the try block.
			if(dataSource!=null&&dataSource.getCon()!=null) {
				dataSource.getCon().setLastExecuteEndDate(new Date());
			}
 		}
    }
    /**
     * 1行のデータ取得処理
     * キャッシュが有効な場合、結果をリクエストキャッシュに登録し、
     * 同じSQL・パラメータの2回目以降はキャッシュの複製を返す。
     * 該当行が無い場合はnullを返す。
     */
    @SuppressWarnings("unchecked")
    public final UtlHashMap executeQuery(String sqlStr, List<DocValueInterface> params) throws Exception  {
        // Reads only the first row and turns each column into a string keyed by its label. It
        // returns null when there is no row. A null result is not cached, so a query that finds
        // nothing runs again on each call.
        String cacheKey = null;
        if (getCacheManagerSimple().isEnabled()) {
            // The "UtlHashMap" prefix keeps these entries apart from the table and list forms.
            // Start and count are absent because only one row is read.
            cacheKey = "UtlHashMap " + sqlStr + " " + getParamString(params);
            if (getCacheManagerSimple().containsKeyObject(cacheKey)) {
                sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "use request cache key = " + cacheKey, "");
                // The caller gets a clone of the cached map.
                return (UtlHashMap) ((UtlHashMap) getCacheManagerSimple().getObject(cacheKey)).clone();
            }
        }

        UtlHashMap result = null;
        
        sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "executeQuery Start SQL = ", sqlStr, params);
        ResultSetMetaData meta;
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            // There is no ORA-00054 wait loop here, unlike the table form. Only stmtExecuteQuery's
            // timeout and deadlock handling applies.
            dataSource.setQueryMode(false);
            st = dataSource.createReadPreparedStatement(sqlStr);
            setTimeOut(st);
            dataSource.getCon().setLastExecuteSql(sqlStr);
            UtlStopWatch stopWatch = new UtlStopWatch();
            setParam(st, params);

            // A DocDbTimeOutException from here lands in the generic catch below and is wrapped
            // with RDB000-E.
            rs = stmtExecuteQuery(st);
            sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLapTimeString() + "," , sqlStr, params);
            sysLog.slowSqlWrite(Long.valueOf(stopWatch.getLastLapTime()), "(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLastLapTimeString() + "," , sqlStr, params);
            
            // iBatisのQueryForObject のように扱う
            meta = rs.getMetaData();
            // Any rows after the first are ignored.
            if (rs.next()) {
                result = new UtlHashMap();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    // The column label is the select alias when one is given. JDBC resolves
                    // getString by label to the first matching column, and a repeated label
                    // overwrites the earlier map entry.
                    final String colName = meta.getColumnLabel(i);
                    try {
                        // Every column, dates included, is stored as a String after passing
                        // through decode, toPositiveString and UtlString.n2s in that order.
                        String str = UtlString.n2s(toPositiveString(decode(rs.getString(colName))));
                        
                        result.put(colName, str);
                    } catch (SQLException se) {
                        //Oracle7.3のJDBCで出ると思われるエラーを検知
                        if (se.getMessage().equals("Fail to convert between UTF8 and UCS2")) {
                            byte[] buf = rs.getBytes(colName);
                            try {
                               String value = new String(buf, encSJIS);
                               LOGGER.debug("oracle7.3 JDBC error value = " + value);
                               result.put(colName, value);
                            } catch (UnsupportedEncodingException e) { 
                            	// An unknown charset name is rethrown and ends up wrapped as
                            	// RDB000-E.
                            	throw e;
                            }
                        } else {
                            throw se;
                        }
                    }
                }
            } else {
                // With no row, result stays null and is returned as null.
                LOGGER.debug("executeQuery count = 0");
            }
            rs.close();
            st.close();

            // Only a found row is cached, and it is stored as a clone.
            if (getCacheManagerSimple().isEnabled() && result != null) {
                getCacheManagerSimple().setObject(cacheKey, result.clone());
             }
        } catch (Exception e) {
            // Only SQLException from the closes is swallowed here.
            try {
                if (rs != null) {
                    rs.close();
                }
                if (st != null) { 
                    st.close();
                }
            } catch (SQLException ex) {
                LOGGER.debug("executeQuery \uff24\uff22\u95a2\u9023\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u30af\u30ed\u30fc\u30ba\u30a8\u30e9\u30fc");
            }
            sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "executeQuery error SQL = " + separator, sqlStr, params);
            throw this.createException("executing of select sql failed", "RDB000-E", e);
        } finally{
			if(dataSource!=null&&dataSource.getCon()!=null) {
				dataSource.getCon().setLastExecuteEndDate(new Date());
			}
		}
        return result;
    }
    /**
     * 全データ取得
     */

    @SuppressWarnings("unchecked")
    public final void executeQuery(List resList, String sqlStr, List<DocValueInterface> params) throws Exception {
        // Appends one UtlHashMap per row to resList, which may already hold entries that are left
        // alone. Date, time and timestamp columns are stored as Timestamp objects, or as "" when
        // null; every other column is stored as a converted string.
        String cacheKey = null;
        if (getCacheManagerSimple().isEnabled()) {
            // The "List" key has no start or count, because every row is read.
            cacheKey = "List " + sqlStr + " " + getParamString(params);
            if (getCacheManagerSimple().containsKeyObject(cacheKey)) {
                sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "use request cache key = " + cacheKey, "");
                // The cached list holds clones, and each map is cloned again as it is appended, so
                // callers never receive the cached map objects themselves.
                ArrayList cacheList = (ArrayList) getCacheManagerSimple().getObject(cacheKey);

                // Hits only append to resList and never clear it.
                if (cacheList != null && cacheList.size() > 0) {
                    for (int i = 0; i < cacheList.size(); i++) {
                        UtlHashMap cacheMapC = (UtlHashMap) ((UtlHashMap) cacheList.get(i)).clone();
                        resList.add(cacheMapC);
                    }
                }
                return;
            }
        }

        String value;
        UtlHashMap result = null;
        
        sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "executeQuery Start SQL = ", sqlStr, params);

        PreparedStatement st = null;
        ResultSetMetaData meta;
        ResultSet rs = null;
        try {
            dataSource.setQueryMode(false);
            st = dataSource.createReadPreparedStatement(sqlStr);
            setTimeOut(st);
            dataSource.getCon().setLastExecuteSql(sqlStr);
            UtlStopWatch stopWatch = new UtlStopWatch();
            setParam(st, params);
            rs = stmtExecuteQuery(st);
            sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLapTimeString() + "," , sqlStr, params);
            sysLog.slowSqlWrite(Long.valueOf(stopWatch.getLastLapTime()), "(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "executeQuery StartTime,Time,Sql =  " + stopWatch.getStartTimeString() + "," + stopWatch.getLastLapTimeString() + "," , sqlStr, params);
            
            meta = rs.getMetaData();
            // firstIdx marks where this call's rows begin, so only they are cached. For example,
            // if resList already holds 3 maps and the query returns 2, the maps at indexes 3 and 4
            // are cloned into the cache.
            final int firstIdx = resList.size();
            while (rs.next()) {
                result = new UtlHashMap();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    final String colName = meta.getColumnLabel(i);
                    // The JDBC type from the metadata decides between the Timestamp path and the
                    // string path for each column.
                    final int colType = meta.getColumnType(i);
                    try {
                        switch(colType){
                        // TIMESTAMP, TIME and DATE columns are all read by index with
                        // getTimestamp, so a TIME column also comes back as a Timestamp.
                        case Types.TIMESTAMP:
                        case Types.TIME:
                        case Types.DATE:
                            java.sql.Timestamp timestamp = rs.getTimestamp(i);
                            if (timestamp == null) {
                                // A null date becomes an empty String, so the value type under one
                                // key can differ from row to row.
                                result.put(colName, "");
                            } else {
                                result.put(colName, timestamp);
                            }
                            break;
                        default:
                            // Non-date columns are read by label and go through the same
                            // conversion chain as the single-row form.
                            value = UtlString.n2s(toPositiveString(decode(rs.getString(colName))));
                            result.put(colName, value);
                            break;
                            
                        }
                    } catch (SQLException se) {
                        //Oracle7.3のJDBCで出ると思われるエラーを検知
                        if (se.getMessage().equals("Fail to convert between UTF8 and UCS2")) {
                            // This is the same fallback as in the single-row form: raw bytes
                            // decoded with the encSJIS charset.
                            byte[] buf = rs.getBytes(colName);
                            try {
                               String value2 = new String(buf, encSJIS);
                               LOGGER.debug("oracle7.3 JDBC error value = " + value2);
                               result.put(colName, value2);
                            } catch (UnsupportedEncodingException e) { 
                            	throw e;
                            }
                        } else {
                            throw se;
                        }
                    }
                }
                // The map is appended only after all of its columns are filled.
                resList.add(result);
            }
            rs.close();
            st.close();

            // A query that returns no rows caches nothing and runs again on the next call.
            if (getCacheManagerSimple().isEnabled() && resList.size() > firstIdx) {
                ArrayList cacheList = new ArrayList();
                for (int i = firstIdx; i < resList.size(); i++) {
                    cacheList.add(((UtlHashMap) resList.get(i)).clone());
                }
                getCacheManagerSimple().setObject(cacheKey, cacheList);
            }

        } catch (Exception e) {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (st != null) {
                    st.close();
                }
            } catch (SQLException ex) {
                LOGGER.debug("executeQuery \uff24\uff22\u95a2\u9023\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u30af\u30ed\u30fc\u30ba\u30a8\u30e9\u30fc");
            }
            sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "executeQuery error SQL = " + separator, sqlStr, params);
            throw this.createException("executing of select sql failed", "RDB000-E", e);
        } finally{
			if(dataSource!=null&&dataSource.getCon()!=null) {
				dataSource.getCon().setLastExecuteEndDate(new Date());
			}
 		}
    }
    
    /**
     * @Title stmtExecuteQuery(PreparedStatement)
     * @Description SQL文実行（データ処理）
     * @param stmt
     *            SQL文
     * @return 結果セット
     * @throws Exception
     */
    protected final ResultSet stmtExecuteQuery(PreparedStatement stmt) throws Exception {
        // count holds the number of deadlock retries already made in this call.
        int count = 0;
        // Returns on the first successful execution. Each failure either throws or sleeps and
        // tries again.
        while (true) {
            try {
                return stmt.executeQuery();
            } catch (SQLException e) {
                String msg = e.getMessage();
                String sqlState = e.getSQLState();
                String simpleName = e.getClass().getSimpleName();
                // Timeout detection depends on the database. Oracle is recognised by ORA-01013 in
                // the message, SQL Server by SQLSTATE HY008, and MySQL by an exception class whose
                // simple name is MySQLTimeoutException. Matching by name means the MySQL driver
                // class is not referenced here.
                if ((context.getDbType().equals("ORACLE") && msg.indexOf("ORA-01013") > -1)
                	|| (context.getDbType().equals("SQLSERVER") && "HY008".equals(sqlState))
                    || (context.getDbType().equals("MYSQL") && simpleName.equals("MySQLTimeoutException"))){
                    sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ msg, "");
                    // Queues RDB050-E with the configured SQL timeout before throwing, so callers
                    // that swallow DocDbTimeOutException still leave a message.
                    context.addMessage(new DocMessage("RDB050-E", new Object[]{getSqlTimeout()}));
                    throw new DocDbTimeOutException();
                // トランザクション中のデッドロックはリトライしない
                } else if (!dataSource.isTransaction() && msg.indexOf(deadlockString) > -1 && count < deadlockRetryCount) {
                    try {
                        sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "\u30c7\u30c3\u30c9\u30ed\u30c3\u30af\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u30ea\u30c8\u30e9\u30a4\u56de\u6570\uff1a" + count, "");
                        LOGGER.error("\u30c7\u30c3\u30c9\u30ed\u30c3\u30af\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u30ea\u30c8\u30e9\u30a4\u56de\u6570\uff1a" + count, e);
                        // Waits deadlockRetryWait milliseconds before the next attempt.
                        Thread.sleep(deadlockRetryWait);
                    } catch (InterruptedException ie) {
                        LOGGER.warn("Thread.sleep InterruptedException");
                        // Restores the interrupt flag before rethrowing, so code further up can
                        // still see the interrupt.
                        Thread.currentThread().interrupt();
                        throw ie;
                    }
                    ++count;
                } else {
                    // Any other SQLException, or a deadlock once the retries are used up, goes
                    // back to the caller unchanged.
                    throw e;
                }
            }
        }

    }

    /**
     * Counts without DISTINCT and without DISTINCT columns.
     */
    @Override
    public final int getRecCount(String tableName, DocWhereInterface docWhere, DocGroup docGroup) throws Exception {
        return getRecCount(tableName,docWhere,docGroup,false,null);
        
    }
    
    /**
     * @Title getRecCount(String,WhereInterface,DocGroup,boolean,String[])
     * @Description レコード件数の取得
     * @param tableName
     *            テーブル名
     * @param docWhere
     *            WHERE情報
     * @param docGroup
     *            GROUP BY情報
     * @param isDistinct
     *            重複除外Flag
     * @param distinctCols
     *            重複除外カラム名
     * @return レコード件数
     * @throws Exception
     */
    public final int getRecCount(String tableName, DocWhereInterface docWhere, DocGroup docGroup,
            boolean isDistinct, String[] distinctCols) throws Exception {
        // The SQL comes from context.createPsRecCountSql and is expected to return a column named
        // DATACOUNT. It is read through the cacheable table form, so a repeated count with the
        // same parameters may be served from the cache.
        try {
            final String cols[] = { "DATACOUNT" };
            DocDbTable resultTable = new DocDbTable(context, cols);
            String sqlStr = context.createPsRecCountSql(tableName, docWhere, docGroup, isDistinct, distinctCols);
            List<DocValueInterface> params = null;
            if (docWhere != null) {
                // Without a where object, params stays null and setParam binds nothing. On Oracle,
                // setParam then throws if the SQL still has placeholders.
                params = docWhere.getParameter();
            }
            this.executeQuery(sqlStr, params, resultTable);
                
            // The table's current row is its first one after executeQuery, and the value is cast
            // to DocValueInteger.
            int recCount = ((DocValueInteger) resultTable.getDocValue(cols[0])).getValue();
            sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "getRecCount result = " + recCount, "");
            return recCount;
        } catch (DocDbTimeOutException te) {
            // A timeout returns 0, with RDB050-E already queued, so the return value alone does
            // not tell a timeout from an empty result.
            return 0;
        } catch (DocDbTextSearchWordSizeOverException oe) {
            // This exception type also yields 0, after queuing RDB060-E.
            context.addMessage(new DocMessage("RDB060-E"));
            return 0;
        } catch (Exception e) {
            // Everything else, including a wrapped failure from executeQuery, is wrapped again
            // with RDB000-E.
            throw this.createException("executing of record number get sql failed", "RDB000-E", e);
        }
    }
    
    /**
     * @Title getMaxData(String,WhereInterface,String)
     * @Description MAXデータの取得
     * @param tableName
     *            テーブル名
     * @param docWhere
     *            WHERE情報
     * @param item
     *            項目名
     * @return MAXデータ
     * @throws Exception
     */
    @Override
    public final String getMaxData(String tableName, DocWhereInterface docWhere, String item) throws Exception {
        // Delegates with noCache false, so the result may come from the cache.
        return getMaxData(tableName,docWhere,item,false);
    }
    /**
     * noCache is passed as the isLock flag of the six-argument executeQuery, which keeps the call
     * away from the cache entirely. Without it, the cacheable three-argument form is used.
     */
    public final String getMaxData(String tableName, DocWhereInterface docWhere, String item,boolean noCache) throws Exception {
        try {
            final String cols[] = { item };
            DocDbTable resultTable = new DocDbTable(context, cols);
            String sqlStr = context.createPsMaxDataSql(tableName, docWhere, item);
            List<DocValueInterface> params = null;
            if (docWhere != null) {
                params = docWhere.getParameter();
            }
            if(noCache) {
                this.executeQuery(1,-1,sqlStr, params, resultTable,noCache);
            } else {
                this.executeQuery(sqlStr, params, resultTable);
            }

            // An empty table gives null. Otherwise the item column of the first row is returned
            // through getString.
            if (resultTable.getRowCount() <= 0) {
                return null;
            } else {
                return resultTable.getString(item);
            }
        } catch (Exception e) {
            throw this.createException("executing of max data get sql failed", "RDB000-E", e);
        }
    }


    /**
     * @Title getMinData(String,WhereInterface,String)
     * @Description MINデータの取得
     * @param tableName
     *            テーブル名
     * @param docWhere
     *            WHERE情報
     * @param item
     *            項目名
     * @return MINデータ
     * @throws Exception
     */
    @Override
    public final String getMinData(String tableName, DocWhereInterface docWhere, String item) throws Exception {
        // Works like getMaxData without the no-cache option, using SQL from
        // context.createPsMinDataSql.
        try {
            final String cols[] = { item };
            DocDbTable resultTable = new DocDbTable(context, cols);
            String sqlStr = context.createPsMinDataSql(tableName, docWhere, item);
            List<DocValueInterface> params = null;
            if (docWhere != null) {
                params = docWhere.getParameter();
            }
            
            this.executeQuery(sqlStr, params, resultTable);

            if (resultTable.getRowCount() <= 0) {
                return null;
            } else {
                return resultTable.getString(item);
            }
        } catch (Exception e) {
            throw this.createException("executing of min data get sql failed", "RDB000-E", e);
        }
    }

    /**
     * @Title getSumData(String,WhereInterface,String)
     * @Description SUMデータの取得
     * @param tableName
     *            テーブル名
     * @param docWhere
     *            WHERE情報
     * @param item
     *            項目名
     * @return SUMデータ
     * @throws Exception
     */
    public final String getSumData(String tableName, DocWhereInterface docWhere, String item) throws Exception {
        // Unlike the max and min forms, this never returns null: no row, or a null sum, yields
        // "0".
        try {
            final String cols[] = { item };
            DocDbTable resultTable = new DocDbTable(context, cols);
            String sqlStr = context.createPsSumDataSql(tableName, docWhere, item);
            List<DocValueInterface> params = null;
            if (docWhere != null) {
                params = docWhere.getParameter();
            }
            
            this.executeQuery(sqlStr, params, resultTable);
            if (resultTable.getRowCount() <= 0) {
                return "0";
            } else {
                // A row whose sum is NULL, for example when no rows match an aggregate query, is
                // reported as "0".
                if (resultTable.getString(item) == null) {
                    return "0";
                }
                return resultTable.getString(item);
            }
        } catch (Exception e) {
            throw this.createException("executing of sum data get sql failed", "RDB000-E", e);
        }
    }
    

    /**
     * @Title setParam
     * @Description SQLの?に設定値を設定
     * @param ps
     *            PreparedStatement
     * @param params
     *            SQLの?に設定する値のリスト
     * @throws Exception
     */
    protected final void setParam(PreparedStatement ps, List<DocValueInterface> params) throws Exception {
         // Only on Oracle is the placeholder count checked. A statement with no placeholders
         // returns without binding anything, even if params were given. A statement with
         // placeholders but no params throws IllegalArgumentException.
         if ("ORACLE".equals(context.getDbType())) {
             ParameterMetaData pm = ps.getParameterMetaData();
             if (pm == null || pm.getParameterCount() == 0)
             {
                 return;
             }
             else if (pm != null && pm.getParameterCount() > 0 && (params == null || params.size() == 0))
             {
                 throw new IllegalArgumentException("parameter count unmatch");
             }
        }
        // On other databases, missing or empty params simply leave the statement unbound.
        if (params == null || params.size() == 0) {
            return;
        }
        // sqlType carries this parameter's JDBC type to the setNull call at the end of the loop
        // body. Every branch sets it before that call.
        int sqlType = Types.VARCHAR;
        // List index i binds placeholder i + 1.
        for (int i = 0; i < params.size(); i++) {
            DocValueInterface val = params.get(i);
            // Dates are bound with setDate. SQL Server first drops the milliseconds through
            // UtilDate.getRoundDownMillsecondDate.
            if (val instanceof DocValueDate) {
                sqlType = Types.DATE;
                // A null string means no value is set here, and the final setNull binds DATE
                // instead.
                if (val.getString() != null) {
                    if ("SQLSERVER".equals(context.getDbType())) {
                        final Date date = UtilDate.getRoundDownMillsecondDate(((DocValueDate) val).getValue());
                        final java.sql.Date d = new java.sql.Date(date.getTime());
                        ps.setDate(i + 1, d);
                    } else {
                        final java.sql.Date d = new java.sql.Date(((DocValueDate) val).getValue().getTime());
                        ps.setDate(i + 1, d);
                    }
                }
            } else if (val instanceof DocValueDateTime) {
                sqlType = Types.TIMESTAMP;
                if (val.getString() != null) {
                    if ("ORACLE".equals(context.getDbType())) {
                         // On Oracle, binding is delegated to
                         // DocSqlExecuterOracleV4.setParamOracleDate, and the type it returns is
                         // used for setNull.
                         sqlType = DocSqlExecuterOracleV4.setParamOracleDate(isDevelopment(),i, ps, val);
                    } else if ("SQLSERVER".equals(context.getDbType())) {
                        // SQL Server date-times are also stripped of milliseconds before becoming
                        // a Timestamp.
                        final Date date = UtilDate.getRoundDownMillsecondDate(((DocValueDateTime) val).getValue());
                        final Timestamp t = new Timestamp(date.getTime());
                        ps.setTimestamp(i + 1, t);
                    } else {
                        final Timestamp t = new Timestamp(((DocValueDateTime) val).getValue().getTime());
                        ps.setTimestamp(i + 1, t);
                    }
                }
            } else if (val instanceof DocValueInteger) {
                sqlType = Types.INTEGER;
                if (val.getString() != null) {
                    ps.setInt(i + 1, ((DocValueInteger) val).getValue());
                }
            } else if (val instanceof DocValueLong) {
                sqlType = Types.BIGINT;
                if (val.getString() != null) {
                    ps.setLong(i + 1, ((DocValueLong) val).getValue());
                }
            } else if (val instanceof DocValueReal) {
                sqlType = Types.DOUBLE;
                if (val.getString() != null) {
                    // The value is parsed with Double.parseDouble, so a non-numeric value throws
                    // NumberFormatException out of setParam.
                    ps.setDouble(i + 1, Double.parseDouble(((DocValueReal) val).getValue()));
                }
            } else if (val instanceof DocValueHalfString || val instanceof DocValueWideString
                    || val instanceof DocValueString) {
                sqlType = Types.VARCHAR;
                if (val.getString() != null) {
                    ps.setString(i + 1, val.getString());
                }
            } else if (val instanceof DocValueMultiLangString) {
                sqlType = Types.VARCHAR;
                if (val.getString() != null) {
                    // The multi-language value is bound through its getValue() rather than
                    // getString().
                    ps.setString(i + 1, ((DocValueMultiLangString) val).getValue());
                }
            } else if (val instanceof DocValueClobV4) {
                // CLOB values are bound as strings. The type passed to setNull is VARCHAR on SQL
                // Server, LONGVARCHAR on MySQL and CLOB elsewhere.
                sqlType = Types.CLOB;
                if ("SQLSERVER".equals(context.getDbType())){
                    sqlType = Types.VARCHAR;
                } else if ("MYSQL".equals(context.getDbType())) {
                    sqlType = Types.LONGVARCHAR;            
                } 
                if (val.getString() != null) {
                    ps.setString(i + 1, val.getString());
                }
            } else if (val instanceof DocValueBlobV4) {
                // On SQL Server and MySQL, a blob with neither a path nor a string is bound as
                // null, and a string is bound with setString. A blob with only a path is left
                // unbound here for the stream binding in executeUpdate. continue skips the final
                // null check in all of these cases.
                sqlType = Types.BLOB;
                if ("SQLSERVER".equals(context.getDbType())){
                    sqlType = Types.VARBINARY;
                    if (((DocValueBlobV4) val).getPath() == null && val.getString() == null) {
                        ps.setNull(i + 1, sqlType);
                        continue;
                    }
                    if (val.getString() != null) {
                        ps.setString(i + 1, val.getString());
                    }
                    // ファイル指定のバイナリは後でストリームとして設定する
                    continue;
                } else if ("MYSQL".equals(context.getDbType())){
                    sqlType = Types.LONGVARBINARY;
                    if (((DocValueBlobV4) val).getPath() == null && val.getString() == null) {
                        ps.setNull(i + 1, sqlType);
                        continue;
                    }
                    if (val.getString() != null) {
                        ps.setString(i + 1, val.getString());
                    }
                    // ファイル指定のバイナリは後でストリームとして設定する
                    continue;
                }else{
                    // On other databases, a blob with a null string falls through to setNull with
                    // type BLOB.
                    if (val.getString() != null) {
                        ps.setString(i + 1, val.getString());
                    }
                }
            } else {
                //データ型がわからないので標準はVARCHAR
                sqlType = Types.VARCHAR;
            }
            // Any value whose string is null ends up bound as SQL NULL of the branch's type,
            // including values of unknown class.
            if (val.getString() == null) {
                ps.setNull(i + 1, sqlType);
            }

        }
    }
    
    /**
     * @Title getParamString
     * @Description bindパラメータをStringにして取得
     * @param params
     *            パラメータのStringを取得
     * @return パラメータのString
     */
    public static final String getParamString(List<DocValueInterface> params) {
        // Renders the list as "[params] " followed by "n:value " for each entry. For example, two
        // strings x and y give "[params] 1:x 2:y ". Every blob renders as "(BLOB)" whatever it
        // holds, and a null value renders as the text null. This string is part of every cache
        // key.
        final int bufSize = 1024;
        StringBuffer sb = new StringBuffer(bufSize);
        sb.append("[params] ");
        if (params != null && params.size() > 0) {
            for (int i = 0; i < params.size(); i++) {
                if (params.get(i) instanceof DocValueMultiLangString) {
                    sb.append((i + 1) + ":" + ((DocValueMultiLangString) params.get(i)).getValue() + " ");
                } else if (params.get(i) instanceof DocValueDateTime) {
                    // Date-times render through getDbParamString instead of getString.
                    sb.append((i + 1) + ":" + ((DocValueDateTime) params.get(i)).getDbParamString() + " ");
                } else if (params.get(i) instanceof DocValueBlobV4) {
                    sb.append((i + 1) + ":" + "(BLOB) ");
                } else {
                    sb.append((i + 1) + ":" + params.get(i).getString() + " ");
                }
            }
        }
        return sb.toString();
    }

    /**
     * @Title getDisplaySql
     * @Description SQLの再構成（'?'を連番に変換）
     * @param strSql
     *            SQL文
     * @return 再構成後SQL文
     */
    public static final String getDisplaySql(String strSql) {
        // Replaces each '?' with ":n", numbered from 1. For example, "x=? or y=?" first finds '?'
        // at 2 and appends "x=:1", then finds it at 9 and appends " or y=:2". The search then
        // returns -1 and the empty tail is appended.
        final int bufSize = 1024;
        StringBuffer sb = new StringBuffer(bufSize);
        int pos1 = 0, pos2 = 0, count = 0;
        while ((pos1 = strSql.indexOf('?', pos2)) > 0) {
            sb.append(strSql.substring(pos2, pos1));
            sb.append(":" + String.valueOf(count + 1));
            pos2 = pos1 + 1;
            ++count;
        }
        sb.append(strSql.substring(pos2));
        return sb.toString();

    }

    /**
     * @Title getSequenceValue
     * @Description シーケンス値の取得
     * @param sequenceName
     *            シーケンス名
     * @return シーケンス値
     * @throws Exception
     */
    public final long getSequenceValue(String sequenceName) throws Exception {
        // The SQL comes from context.createSequenceValueSql and must return a column named SEQVAL.
        // It runs through the inherited (String, DocDbTable) executeQuery, and the value is cast
        // to DocValueLong.
        try {
            final String cols[] = { "SEQVAL" };
            DocDbTable resultTable = new DocDbTable(context, cols);
            String sqlStr = context.createSequenceValueSql(sequenceName);
            
            this.executeQuery(sqlStr, resultTable);
            long sequence = ((DocValueLong) resultTable.getDocValue(cols[0])).getValue();
            sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "getSequence result = " + sequence, "");
            return sequence;
        } catch (Exception e) {
            throw this.createException("executing of record number get sql failed", "RDB000-E", e);
        }
    }
    
    /*-----------------------------------------------------------
     * publicメソッド (BLOB用)
     *-----------------------------------------------------------*/
    public final void executeBinaryQuery(String sqlStr, List<DocValueInterface> params, boolean isLock, DocISelectBinaryCallback cb) throws Exception{
        // Picks the database-specific executer and builds it around this instance. A DB type other
        // than ORACLE, SQLSERVER or MYSQL throws DocumalRuntimeException.
        String dbType = context.getDbType();
        DocISqlExecuterV4 sqlExecuter = null;
        if("ORACLE".equals(dbType)){
            sqlExecuter = new DocSqlExecuterOracleV4(this);
        }else if("SQLSERVER".equals(dbType)){
            sqlExecuter = new DocSqlExecuterSQLServerV4(this);
        }else if("MYSQL".equals(dbType)){
            sqlExecuter = new DocSqlExecuterMySQLV4(this);
        }else{
            throw new DocumalRuntimeException("DB\u30bf\u30a4\u30d7\u304c\u4e0d\u6b63\u3067\u3059\u3002");
        }
        
        // Binding, locking and the callback are all handled by the chosen executer's
        // executeBinaryQueryImpl.
        sqlExecuter.executeBinaryQueryImpl(sqlStr, params, isLock, cb);
        
    }
    
    /**
     * The SQL comes from context.getUserSequenceValueSql with the item name. The SEQVAL column of
     * the first row is read the same way as in getSequenceValue.
     */
    public final long getUserSequenceValue(String sequenceName, String itemName) throws Exception {
        try {
            final String cols[] = { "SEQVAL" };
            DocDbTable resultTable = new DocDbTable(context, cols);
            String sqlStr = context.getUserSequenceValueSql(sequenceName, itemName);
            
            this.executeQuery(sqlStr, resultTable);
            long sequence = ((DocValueLong) resultTable.getDocValue(cols[0])).getValue();
            sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "getSequence S_" + sequenceName + " result = " + sequence, "");
            return sequence;
        } catch (Exception e) {
            throw this.createException("executing of record number get sql failed", "RDB000-E", e);
        }
        
    }
    
    /**
     * The ALTER statement is built by the context from the sequence name and num, then run through
     * the inherited one-argument executeUpdate.
     */
    public final void alterUserSequence(String sequenceName, int num) throws Exception {
        try {
            String sqlStr = context.getAlterUserSequenceSql(sequenceName, num);
            
            this.executeUpdate(sqlStr);
            sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "alter Sequence S_" + sequenceName, "");
        } catch (Exception e) {
            throw this.createException("executing of alter sequence sql failed", "RDB000-E", e);
        }
    }

    /**
     * The DROP statement comes from context.getDropSequenceSql, and any failure is wrapped with
     * RDB000-E.
     */
    public final void dropSequence(String sequenceName) throws Exception {
        try {
            String sqlStr = context.getDropSequenceSql(sequenceName);
            this.executeUpdate(sqlStr);
            sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "Drop Sequence S_" + sequenceName, "");
        } catch (Exception e) {
            throw this.createException("executing of drop sequence sql failed", "RDB000-E", e);
        }
        
    }

    /**
     * The context builds the CREATE statement from the start value, increment and cycle flag.
     */
    public final void createSequence(String sequenceName, long startNum, int incrementNum, boolean isCycle) throws Exception {
        try {
            String sqlStr = context.getCreateSequenceSql(sequenceName, startNum, incrementNum, isCycle);
            this.executeUpdate(sqlStr);
            sysLog.sqlWrite("(id:" + dataSource.hashCode() + ")" + dataSource.isReadOnlyStr() + " "+ "Create Sequence S_" + sequenceName, "");
        } catch (Exception e) {
            throw this.createException("executing of create sequence sql failed", "RDB000-E", e);
        }
    }
    
    public final void executeBinaryUpdate(String sqlStr, List<DocValueInterface> params, String binaryColumn, String filePath) throws Exception{
        
        // This uses the same DB type dispatch as executeBinaryQuery, with the same exception for
        // an unknown type.
        String dbType = context.getDbType();
        DocISqlExecuterV4 sqlExecuter = null;
        if("ORACLE".equals(dbType)){
            sqlExecuter = new DocSqlExecuterOracleV4(this);
        }else if("SQLSERVER".equals(dbType)){
            sqlExecuter = new DocSqlExecuterSQLServerV4(this);
        }else if("MYSQL".equals(dbType)){
            sqlExecuter = new DocSqlExecuterMySQLV4(this);
        }else{
            throw new DocumalRuntimeException("DB\u30bf\u30a4\u30d7\u304c\u4e0d\u6b63\u3067\u3059\u3002");
        }
        
        sqlExecuter.executeBinaryUpdateImpl(sqlStr, params, binaryColumn, true, filePath);
 
    }
    
    /*-----------------------------------------------------------
     * publicメソッド (全文検索の要約取得用)
     *-----------------------------------------------------------*/
    public final String getSummary(String indexName, List<String> keys, String textQuery) throws Exception {
        // The full-text summary is built entirely by the chosen executer's getSummaryImpl.
        String dbType = context.getDbType();
        DocISqlExecuterV4 sqlExecuter = null;
        if("ORACLE".equals(dbType)){
            sqlExecuter = new DocSqlExecuterOracleV4(this);
        }else if("SQLSERVER".equals(dbType)){
            sqlExecuter = new DocSqlExecuterSQLServerV4(this);
        }else if("MYSQL".equals(dbType)){
            sqlExecuter = new DocSqlExecuterMySQLV4(this);
        }else{
            throw new DocumalRuntimeException("DB\u30bf\u30a4\u30d7\u304c\u4e0d\u6b63\u3067\u3059\u3002");
        }
        
        return sqlExecuter.getSummaryImpl(indexName, keys, textQuery);
        
    }


    /**
     * BINDパラメータ内でバイナリカラムを探す
     * @param params BINDパラメータ
     * @return 最後に見つかったバイナリパラメータの位置（無い場合は-1）
     */
    protected final int checkBinaryParam(List<DocValueInterface> params){
        // Returns the index of the last DocValueBlobV4 that has a path or reports isAttNumbZero,
        // or -1. For example, a string, a blob with a path and another blob with a path give 2.
        // Only one index is ever returned.
        int idx = -1;
        if (params == null || params.size() == 0) {
            return idx;
        }
        
        for (int i = 0; i < params.size(); i++) {
            DocValueInterface val = params.get(i);
            if(val instanceof DocValueBlobV4 && (((DocValueBlobV4) val).getPath() != null || ((DocValueBlobV4) val).isAttNumbZero())) {
                idx =  i;
            }
        }
        return idx;
    }
    
    /**
     * Returns the flag read in the constructor, which setParam passes on for Oracle date-time
     * binding.
     */
    public final boolean isDevelopment() {
        return isDevelopment;
    }
    
}
