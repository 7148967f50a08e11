/*
 * Keeps the validity status and the last error message that every value class here shares.
 * Subclasses set VALUE_NORMAL and clear the message after a passing check, or set VALUE_ERROR and
 * store the exception's message after a failing one, and callers read them through getStatus and
 * getLastError.
 */
package com.belnonex.pd.doc;

import java.io.Serializable;

/**
 * 値型インターフェース。
 * \全ての値型においてこのクラスが親クラスとなる。
 *
 */
public abstract class DocValue implements DocValueInterface, Serializable {
    /** 値の状態 */
    private int status;

    /** エラーメッセージ */
    private DocMessage message;

    /**
     * コンストラクタ
     */
    public DocValue() {
        // A new value starts as VALUE_ERROR (-1), so it reads as failed until a subclass setter or
        // check passes and sets VALUE_NORMAL.
        status = VALUE_ERROR;
        message = null;
    }

    /**
     * 値の状態設定。
     *
     * @param argStatus
     *         値の状態（ VALUE_NORMAL, VALUE_ERROR ）
     */
    public void setStatus(int argStatus) {
        status = argStatus;
    }

    /**
     * 値の状態取得。
     *
     * @return 値の状態（ VALUE_NORMAL, VALUE_ERROR ）
     */
    public int getStatus() {
        return status;
    }

    /**
     * オブジェクト複製オペレーション。
     *
     * @return 複製されたオブジェクト
     */
    public Object clone() {
        try {
            // Object.clone gives a shallow field copy, so the copy shares the same message object;
            // the interface extends Cloneable, so the catch is not reached for these classes.
            return (DocValue)super.clone();
        } catch(CloneNotSupportedException e) { throw new InternalError(e.getMessage()); }
    }

    /**
     * エラーメッセージの設定。
     *
     * @param argMessage
     *         エラーメッセージ
     */
    protected void setMessage(DocMessage argMessage) {
        message = argMessage;
    }

    /**
     * エラーメッセージのクリア。
     */
    protected void clearMessage() {
        message = null;
    }

    /**
     * 最後に発生したエラーメッセージ取得。
     *
     * @return メッセージオブジェクト
     */
    public DocMessage getLastError() {
        return message;
    }

    /**
     * 値状態のクリア。
     */
    public final void clearStatus() {
        // Goes through setStatus, so a subclass override of setStatus also runs here.
        setStatus( DocValue.VALUE_NORMAL );
        clearMessage();
    }
}
