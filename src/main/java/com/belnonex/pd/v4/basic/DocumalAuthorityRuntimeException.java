/*
 * Runtime exception for authority errors that adds no state and passes its message, as text or as
 * an IDocumalMessage, to DocumalRuntimeException.
 */
package com.belnonex.pd.v4.basic;

/** 権限エラー例外 */
public class DocumalAuthorityRuntimeException extends DocumalRuntimeException {
    private static final long serialVersionUID = 1L;

    public DocumalAuthorityRuntimeException() {
        super();
    }

    /**
     * The IDocumalMessage form keeps the message object, readable later through getDocumalMessage.
     */
    public DocumalAuthorityRuntimeException(final IDocumalMessage message) {
        super(message);
    }

    public DocumalAuthorityRuntimeException(final String message) {
        super(message);
    }
}
