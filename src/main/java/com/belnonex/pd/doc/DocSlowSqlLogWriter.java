/*
 * Logs slow SQL text at WARN level through this class's SLF4J logger, and only when WARN is
 * enabled.
 */
package com.belnonex.pd.doc;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.spi.LocationAwareLogger;

/**
 * Slow SQLログライター
 */
public final class DocSlowSqlLogWriter  {

	/** Logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocSlowSqlLogWriter.class);

	/**
	 * コンストラクタ
	 */
	private DocSlowSqlLogWriter() {
	}

	/**
	 * Slow SQLのログを出力する。<br>
	 * @param fqcn ラッパークラス名
	 * @param sql SQL
	 */
	public static void log(String fqcn, String sql) {
		if (LOGGER.isWarnEnabled()) {
			// A location-aware logger receives fqcn, so the backend reports the caller of that
			// wrapper class as the log location.
			if (LOGGER instanceof LocationAwareLogger) {
				((LocationAwareLogger)LOGGER).log(null, fqcn, LocationAwareLogger.WARN_INT, sql, null);
			} else {
				LOGGER.warn(sql);
			}
		}
	}

}
