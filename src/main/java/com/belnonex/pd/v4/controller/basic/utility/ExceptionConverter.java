/*
 * Turns any exception into the application's checked or unchecked exception type, attaching a
 * serializable Message when one can be built. Both methods branch the same way. A DocException
 * with a message object has that object wrapped in a Message. A DocException without one is
 * wrapped by cause. A DocumalException is passed through by the checked variant and rewrapped by
 * the runtime variant. Anything else is logged at error level and given the generic message id
 * "SYS000-E".
 */
package com.belnonex.pd.v4.controller.basic.utility;

import com.belnonex.pd.doc.DocException;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * DocException から DocumalException に変換します。
 * </pre>
 */
public final class ExceptionConverter {

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(ExceptionConverter.class);

    /**
     * コンストラクタです。
     */
    private ExceptionConverter() {
    }

    /**
     * Documal例外に変換します。
     *
     * @param e 例外
     * @return Documal例外
     */
    public static DocumalException toDocumalException(Exception e) {
        DocumalException ex = null;
        if (e instanceof DocException) {
            if (((DocException) e).getMessageObject() != null) {
                // Messageクラスはシリアライズ可能なため、例外に付加します。
                Message m = new Message(((DocException) e).getMessageObject());
                ex = new DocumalException(m, e);
            } else {
                ex = new DocumalException(e);
            }
        } else if (e instanceof DocumalException) {
            // The same instance is returned unchanged, with no extra wrapping layer.
            ex = (DocumalException) e;
        } else {
            // Only this branch logs. The new exception carries just the generic id, so the
            // original text survives only in the log and in the cause.
            LOGGER.error(e.getMessage(), e);
            ex = new DocumalException(new Message("SYS000-E"), e);
        }
        return ex;
    }

    /**
     * Documal実行時例外に変換します。
     *
     * @param e 例外
     * @return Documal実行時例外
     */
    public static DocumalRuntimeException toDocumalRuntimeException(Exception e) {
        DocumalRuntimeException ex = null;
        if (e instanceof DocException) {
            if (((DocException) e).getMessageObject() != null) {
                // Messageクラスはシリアライズ可能なため、例外に付加します。
                Message m = new Message(((DocException) e).getMessageObject());
                ex = new DocumalRuntimeException(m, e);
            } else {
                ex = new DocumalRuntimeException(e.getMessage(), e);
            }
        } else if (e instanceof DocumalException) {
            // The DocumalException itself is not kept as the cause; only its message and its own
            // cause are carried over, so its stack trace is dropped.
            ex = new DocumalRuntimeException(e.getMessage(), e.getCause());
        } else {
            LOGGER.error(e.getMessage(), e);
            ex = new DocumalRuntimeException(new Message("SYS000-E"), e);
        }
        return ex;
    }

}
