/*
 * Wraps a ready-made DocMessage as a document business error, stored through the inherited
 * setMessage.
 */
package com.belnonex.pd.doc;

/**
 * 文書機能の業務メッセージの例外クラスです。
 * 
 */
public class DocDocumentException extends DocApplicationException {

    /**
     * コンストラクタです。
     * 
     * @param msg 文書機能のメッセージ
     */
    public DocDocumentException(DocMessage msg) {
        setMessage(msg);
    }
}
