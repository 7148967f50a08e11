/*
 * Gates and writes SQL debug log lines: output needs the SQL log configuration flag to be true and
 * this class's logger to have debug enabled. isSqlLogEnabled checks both once and caches the
 * answer in static fields, while log checks them again on every call.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.v4.config.DocumalConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.spi.LocationAwareLogger;

/**
 *  SQLログ出力
 *
 */
public final class DocSqlLogWriter {

	/**
	 * ロガーオブジェクト
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocSqlLogWriter.class);

	private static boolean isEnabled = false;
	private static boolean isFirstTime = true;
	/**
	 *
	 * コンストラクタ（外部からのインスタンス化を禁止）
	 */
	private DocSqlLogWriter() {
	}
	/**
	 * SQLログを出力するかどうかを返します。判定は初回呼び出し時のみ行います。
	 *
	 * @return SQLログを出力する場合true
	 */
	public static synchronized boolean isSqlLogEnabled(){
		// Synchronized so only the first caller runs the check; later changes to the configuration
		// or the logger level are not seen here.
		if (isFirstTime) {
			isFirstTime = false;
	    	if (DocumalConfig.getInstance().getBoolean(
	    			"v4.config.debug.sqllog.enabled")
	                // ログが出力設定
	        		 && LOGGER.isDebugEnabled()) {

	    		isEnabled = true;
	    	}
		}
		return isEnabled;

	}
	/**
	 * SQLログを出力します。
	 *
	 * @param fqcn SQLログの出力元となるクラスの完全修飾クラス名
	 * @param sql SQL
	 */
	public static void log(String fqcn, String sql) {

		// SQLログ出力が設定され、デバッグレベルが有効な場合だけ出力する。
    	if (DocumalConfig.getInstance().getBoolean(
    			"v4.config.debug.sqllog.enabled")
                // ログが出力設定
        		&& LOGGER.isDebugEnabled()) {

    		// The caller's class name lets the backend report that caller as the log location.
    		if (LOGGER instanceof LocationAwareLogger) {
                ((LocationAwareLogger) LOGGER).log(null, fqcn,
                        LocationAwareLogger.DEBUG_INT, sql, null);
            } else {
                LOGGER.debug(sql);
            }
		}
	}
}
