/*
 * Writes mail content to the debug log, but only when the configuration flag
 * v4.config.debug.maillog.enabled is true and debug output is enabled on this class's logger.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.v4.config.DocumalConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.spi.LocationAwareLogger;

/**
 * 保守のためのメール送信履歴ロガー。
 */
public final class DocMailLogWriter {

    private static final Logger LOGGER = LoggerFactory.getLogger(DocMailLogWriter.class);
    
    /** コンストラクタ。 */
    private DocMailLogWriter()
    {
    }
    
    /** 呼び出し元クラス名を指定して、メール内容をデバッグログに出力する。 */
    public static void log(String fqcn, String mail) {

        if (DocumalConfig.getInstance().getBoolean("v4.config.debug.maillog.enabled")) {
            if (LOGGER.isDebugEnabled()) {
                if (LOGGER instanceof LocationAwareLogger) {
                    LocationAwareLogger la = (LocationAwareLogger)LOGGER;
                    // Passing the caller-supplied fqcn lets a location-aware backend report the
                    // calling code's location rather than this method's.
                    la.log(null, fqcn, LocationAwareLogger.DEBUG_INT, mail, null);
                }
                else {
                    LOGGER.debug(mail);
                }
            }
        }
    }
}
