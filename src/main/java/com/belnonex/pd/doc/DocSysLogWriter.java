/*
 * Base writer for system, SQL, slow-SQL and mail log output. System messages go to this class's
 * SLF4J logger. SQL lines are written only when DocSqlLogWriter reports SQL logging as enabled.
 * Slow-SQL lines are written only when the measured time exceeds a threshold read from
 * configuration at construction. Both SQL paths build the line from the message, the display form
 * of the SQL from DocSqlExecuterV4 and, when parameters are given, a space plus their string form.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.v4.config.DocumalConfig;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.spi.LocationAwareLogger;

public class DocSysLogWriter {

    /**
     * ロガーオブジェクト
     */
    private static final Logger LOGGER =
        LoggerFactory.getLogger(DocSysLogWriter.class);


    /**
     * 完全修飾クラス名
     */
    private static final String FQCN = DocSysLogWriter.class.getName();


    // 低速SQL実行時間（秒）
    private long slowsqltime = 5;
    
    /**
     * コンストラクタ
     * 
     */
    public DocSysLogWriter() {
    	// Threshold in seconds, defaulting to 5 when the key is absent; a non-numeric value makes
    	// Long.parseLong throw NumberFormatException, so construction fails.
    	slowsqltime = Long.parseLong(
    			DocumalConfig.getInstance().getProperty("v4.config.db.slowsqltime","5"));
    }

    /**
     * 情報レベルでシステムログを出力します。
     *
     * @param msg 出力するメッセージ
     */
    public void write(String msg) {
        if (LOGGER.isInfoEnabled()) {
            // Passing FQCN lets a location-aware backend report the code that called this method,
            // rather than this wrapper, as the log location.
            if (LOGGER instanceof LocationAwareLogger) {
                ((LocationAwareLogger) LOGGER).log(null, FQCN,
                        LocationAwareLogger.INFO_INT, msg, null);
            } else {
                LOGGER.info(msg);
            }
        }
    }

	/**
	 * 情報レベルでSQLログを出力します。
	 * @param msg 出力するメッセージ（メソッド名・SQL）
	 * @param sqlStr SQL
	 */
	public void sqlWrite(String msg, String sqlStr) {
		sqlWrite(msg, sqlStr, null);
	}

	/**
	 * 情報レベルでSQLログを出力します。
	 * @param msg 出力するメッセージ（メソッド名・SQL）
	 * @param sqlStr SQL
	 * @param params SQLパラメータ
	 */
    public void sqlWrite(String msg, String sqlStr, List<DocValueInterface> params) {
    	// ログの設定があるときだけ処理する。
    	if (isSqlLogEnabled()) {
	    	// Stays empty when params is null, so the logged line then has no trailing parameter
	    	// part.
	    	String paramsStr = "";
    		if (params != null) {
	    		paramsStr = " " + DocSqlExecuterV4.getParamString(params);
 	    	}
	    	// DocSqlLogWriter.log checks the configuration flag and the debug level again before
	    	// writing.
	    	DocSqlLogWriter.log(FQCN, msg + DocSqlExecuterV4.getDisplaySql(sqlStr) + paramsStr);
    	}
    }

    /**
     * 情報レベルで低速SQLログを出力します。
     * @param time SQL実行時間
     * @param msg 出力するメッセージ（メソッド名・SQL）
     * @param sqlStr SQL
     */
	public void slowSqlWrite(Long time, String msg, String sqlStr) {
		slowSqlWrite(time, msg, sqlStr, null);
	}

	/**
     * 情報レベルで低速SQLログを出力します。
	 * @param time SQL実行時間
	 * @param msg 出力するメッセージ（メソッド名・SQL）
	 * @param sqlStr SQL
	 * @param params SQLパラメータ
	 */
	public void slowSqlWrite(Long time, String msg, String sqlStr, List<DocValueInterface> params) {
    	// 実行に時間が掛かったときのみ処理する。
	    	if (time > slowsqltime * 1000) {
    		// Reached only when time, in milliseconds, is greater than slowsqltime times 1000.
    		// With the default of 5, a time of 5000 is not logged but 5001 is. time is unboxed for
    		// the comparison, so it must not be null.
    		String paramsStr = "";
    		if (params != null) {
	    		paramsStr = " " + DocSqlExecuterV4.getParamString(params);
	    	}
	    	DocSlowSqlLogWriter.log(FQCN, msg + DocSqlExecuterV4.getDisplaySql(sqlStr) + paramsStr);
    	}
	}

    /**
     * メールログを出力します。
     *
     * @param msg 出力するメッセージ
     */
    public void mailWrite(String msg) {
    	DocMailLogWriter.log(FQCN, msg);
    }

    /**
     * エラーレベルでシステムログを出力します。
     *
     * @param msg 出力するメッセージ
     * @param exp 例外
     */
    public void errorWrite(String msg, Throwable exp) {
        // Errors are passed on without a level check; the logger itself decides whether to drop
        // them.
        if (LOGGER instanceof LocationAwareLogger) {
            ((LocationAwareLogger) LOGGER).log(null, FQCN,
                    LocationAwareLogger.ERROR_INT, msg, exp);
        } else {
            LOGGER.error(msg, exp);
        }
    }

    /**
     * エラーレベルでシステムログを出力します。
     *
     * @param msg 出力するメッセージ
     */
    public void errorWrite(String msg) {
        if (LOGGER instanceof LocationAwareLogger) {
            ((LocationAwareLogger) LOGGER).log(null, FQCN,
                    LocationAwareLogger.ERROR_INT, msg, null);
        } else {
            LOGGER.error(msg);
        }
    }

    /**
     * デバッグレベルでシステムログを出力します。
     *
     * @param msg 出力するメッセージ
     * @param exp 例外
     */
    public void debugWrite(String msg, Throwable exp) {

        if (LOGGER.isDebugEnabled()) {
            if (LOGGER instanceof LocationAwareLogger) {
                ((LocationAwareLogger) LOGGER).log(null, FQCN,
                        LocationAwareLogger.DEBUG_INT, msg, exp);
            } else {
                LOGGER.debug(msg, exp);
            }
        }
    }

    /**
     * デバッグレベルでシステムログを出力します。
     *
     * @param msg 出力するメッセージ
     */
    public void debugWrite(String msg) {

        if (LOGGER.isDebugEnabled()) {
            if (LOGGER instanceof LocationAwareLogger) {
                ((LocationAwareLogger) LOGGER).log(null, FQCN,
                        LocationAwareLogger.DEBUG_INT, msg, null);
            } else {
                LOGGER.debug(msg);
            }
        }
    }

    /**
     * デバッグモードか判定します。
     *
     */
    public boolean isDebug() {
        return LOGGER.isDebugEnabled(); //true : デバッグモード
    }

    // SQLログを出力すべきかどうか判定する。
	public boolean isSqlLogEnabled(){
		// Returns the flag cached by DocSqlLogWriter on its first call, so it reflects the
		// settings at that time.
		return DocSqlLogWriter.isSqlLogEnabled();
	}

}
