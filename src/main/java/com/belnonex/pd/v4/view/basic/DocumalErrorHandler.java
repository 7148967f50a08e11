/*
 * Passes the message of a DocumentsAL exception to a Wicket component as an error feedback
 * message, skipping messages that UtilString.s2n turns into null.
 */
package com.belnonex.pd.v4.view.basic;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.utility.UtilString;

import org.apache.wicket.Component;

/**
 * DocumentsALエラーハンドラークラス.<br>
 * 
 */
public final class DocumalErrorHandler {

    /**
     * コンストラクター.<br>
     * 
     */
    private DocumalErrorHandler() {
    }


    /**
     * エラー.<br>
     * 
     * @param e DOCUMENTS ALの例外
     * @param c コンポーネント
     */
    public static void error(DocumalException e, Component c) {

        String msg = UtilString.s2n(e.getMessage());
        // A null result adds no feedback message, so the exception is dropped here without any
        // other trace.
        if (msg != null) {
            c.error(msg);
        }
    }
}
