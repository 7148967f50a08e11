/*
 * Logs system messages at info, error and debug level through its own SLF4J logger, and passes
 * SQL, slow-SQL and mail messages to the static writers with this class's name as the calling
 * location. It extends DocSysLogWriter, so constructing one also runs that constructor's
 * configuration read. Its write, errorWrite and debugWrite override the parent's, so output is
 * logged under this class's logger name instead. Info and debug output is skipped when that level
 * is off, while error output is always handed to the logger.
 */
package com.belnonex.pd.doc;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.spi.LocationAwareLogger;

public class DocSysLogHolder extends DocSysLogWriter {

    /**
     * ロガーオブジェクト
     */
    private static final Logger LOGGER =
        LoggerFactory.getLogger(DocSysLogHolder.class);

    /**
     * 完全修飾クラス名
     */
    private static final String FQCN = DocSysLogHolder.class.getName();

    /**
     * システムログ出力制御
     */
    private DocSysLogWriter writer = new DocSysLogWriter();

    /**
     * 
     * @param writer DocSysLogWriter
     */
    public void setWriter(DocSysLogWriter writer) {
        this.writer = writer;
    }

    /**
     * 情報レベルでシステムログを出力します。
     *
     * @param msg 出力するメッセージ
     */
    public void write(String msg) {
        if (LOGGER.isInfoEnabled()) {
            // A location-aware logger receives FQCN, so the backend reports the caller of this
            // method as the log location; other loggers fall back to the plain call.
            if (LOGGER instanceof LocationAwareLogger) {
                ((LocationAwareLogger) LOGGER).log(null, FQCN,
                        LocationAwareLogger.INFO_INT, msg, null);
            } else {
                LOGGER.info(msg);
            }
        }
    }

    /**
     * エラーレベルでシステムログを出力します。
     *
     * @param msg 出力するメッセージ
     * @param exp 例外
     */
    public void errorWrite(String msg, Throwable exp) {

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
     * SQLログを出力します。
     *
     * @param msg 出力するメッセージ
     */
    public void sqlWrite(String msg) {
        DocSqlLogWriter.log(FQCN, msg);
    }

    /**
     * 低速SQLログを出力します。
     *
     * @param msg 出力するメッセージ
     */
    public void slowSqlWrite(String msg) {
        // Unlike the parent's four-argument slowSqlWrite, this one-argument overload applies no
        // execution-time threshold and passes the message straight on.
        DocSlowSqlLogWriter.log(FQCN, msg);
    }

    /**
     * メールログを出力します。
     *
     * @param msg 出力するメッセージ
     *
     */
    public void mailWrite(String msg) {
        DocMailLogWriter.log(FQCN, msg);
    }

}
