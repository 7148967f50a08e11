package com.belnonex.pd.v4.basic;

/**
 * Documal基本実行時例外.
 */
public class DocumalRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private IDocumalMessage documalMessage = null;

    /*
     * (非 Javadoc)
     * 
     * @see java.lang.RuntimeException#RuntimeException()
     */
    public DocumalRuntimeException() {
        super();
    }

    /**
     * コンストラクタ
     * 
     * @param message
     *            例外メッセージ
     */
    public DocumalRuntimeException(final IDocumalMessage message) {
        // message must not be null; its text becomes the exception message.
        this(message.getMessage());

        // Assigned after the delegating call; the other constructors leave this null.
        this.documalMessage = message;
    }

    /*
     * (非 Javadoc)
     * 
     * @see java.lang.RuntimeException#RuntimeException(java.lang.String)
     */
    public DocumalRuntimeException(final String message) {
        super(message);
    }

    /*
     * (非 Javadoc)
     * 
     * @see java.lang.RuntimeException#RuntimeException(java.lang.Throwable)
     */
    public DocumalRuntimeException(final Throwable cause) {
        // Unlike DocumalException(Throwable), the message here is cause.toString(), including the
        // class name, and a null cause is accepted.
        super(cause);
    }

    /**
     * コンストラクタ
     * 
     * @param message
     *            例外メッセージ
     * @param cause
     *            例外原因
     */
    public DocumalRuntimeException(final IDocumalMessage message, final Throwable cause) {
        // message must not be null; the cause is kept as the exception cause.
        this(message.getMessage(), cause);

        this.documalMessage = message;
    }

    /*
     * (非 Javadoc)
     * 
     * @see java.lang.RuntimeException#RuntimeException(java.lang.String,
     * java.lang.Throwable)
     */
    public DocumalRuntimeException(final String message, final Throwable cause) {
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
