package com.belnonex.pd.v4.basic;

/**
 * Documal基本例外.
 */
public class DocumalException extends Exception {

    private static final long serialVersionUID = 1L;

    private IDocumalMessage documalMessage = null;

    /*
     * (非 Javadoc)
     * 
     * @see java.lang.Exception#Exception()
     */
    public DocumalException() {
        super();
    }

    /**
     * コンストラクタ
     * 
     * @param message
     *            例外メッセージ
     */
    public DocumalException(final IDocumalMessage message) {
        // Delegates to the String constructor first, because this(...) must be the first
        // statement; message must not be null or this throws NullPointerException.
        this(message.getMessage());

        // Set after the delegating call, so getDocumalMessage is non-null only for the
        // IDocumalMessage constructors.
        this.documalMessage = message;
    }

    /*
     * (非 Javadoc)
     * 
     * @see java.lang.Exception#Exception(java.lang.String)
     */
    public DocumalException(final String message) {
        super(message);
    }

    /*
     * (非 Javadoc)
     * 
     * @see java.lang.Exception#Exception(java.lang.Throwable)
     */
    public DocumalException(final Throwable cause) {
        // Uses only the cause's own message, which may be null, rather than cause.toString(). A
        // null cause throws NullPointerException here.
        super(cause.getMessage(), cause);
    }

    /**
     * コンストラクタ
     * 
     * @param message
     *            例外メッセージ
     * @param cause
     *            例外原因
     */
    public DocumalException(final IDocumalMessage message, final Throwable cause) {
        this(message.getMessage(), cause);

        this.documalMessage = message;
    }

    /*
     * (非 Javadoc)
     * 
     * @see java.lang.Exception#Exception(java.lang.String,
     * java.lang.Throwable)
     */
    public DocumalException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * Documalメッセージを取得する.<br>
     * コンストラクタでIDocumalMessageを受け取っていなければnull.
     * 
     * @return the documalMessage
     */
    public final IDocumalMessage getDocumalMessage() {
        return this.documalMessage;
    }

}
