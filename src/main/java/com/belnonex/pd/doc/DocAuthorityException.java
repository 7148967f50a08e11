/*
 * Authority error that takes a message object built by the caller and passes it straight to
 * setMessage.
 */
package com.belnonex.pd.doc;

/**
 * 権限例外.<br>
 */
public class DocAuthorityException extends DocApplicationException {
    /**
     * コンストラクタ.<br>
     * 
     * @param msg
     */
    public DocAuthorityException(DocMessage msg) {
        super();
        setMessage(msg);
    }
}
