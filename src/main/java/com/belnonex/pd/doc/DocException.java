/*
 * Base exception that carries a DocMessage and an optional parent DocException, so exceptions can
 * form a chain. getAllExceptions walks that chain oldest first, and getMessageStr resolves the
 * message text against the context's "/msg" property resource.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlProperty;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/** <b>== クラス概要 ==</b> ドキュメントエラーを表す例外クラスです． */

public class DocException extends Exception implements Serializable {

    /**
     * Link to the wrapped earlier exception; null ends the chain.
     */
    private DocException parent = null;

    private DocMessage message = null;

    /**
     * コンストラクタ．
     */
    public DocException() {
    }

    /**
     * コンストラクタ．
     * 
     * @param e 親となるドキュメント例外
     */
    public DocException(DocException e) {
        parent = e;
    }

    /**
     * コンストラクタ．
     * 
     * @param message エラーメッセージ
     */
    public DocException(String message) {
        setMessage(message);
    }

    /**
     * エラーメッセージの設定を行います．
     * 
     * @param message エラーメッセージオブジェクト */
    protected void setMessage(DocMessage message) {
        this.message = message;
    }

    /**
     * エラーメッセージの設定を行います．
     * 
     * @param message エラーメッセージ */
    protected void setMessage(String message) {
        // A plain string becomes a DocMessage with a null id.
        this.message = new DocMessage(null, message);
    }

    /**
     * エラーメッセージ・オブジェクトを取得します．
     * 
     * @return エラーメッセージ・オブジェクト */
    public DocMessage getMessageObject() {
        return message;
    }

    /**
     * parent系列の例外を、最も古い親から順に取得します．
     * 
     * @return ドキュメント例外群の列挙 */
    public Enumeration getAllExceptions() {
        DocException errorblock;
        Vector list = new Vector<DocException>();

        errorblock = this;

        while (true) {
            // Inserting at index 0 puts each ancestor before its child, so for this→A→B the order
            // is B, A, this.
            list.insertElementAt(errorblock, 0);
            if (errorblock.parent != null) {
                errorblock = errorblock.parent;
            } else {
                break;
            }
        }
        return list.elements();
    }

    /**
     * メッセージに対応したメッセージを取得します．
     * 
     * @param context 実行時のコンテクストオブジェクト．
     * @return 通知メッセージ文字列
     */
    public String getMessageStr(DocContext context) {
        UtlProperty res = context.getResource().getProperty("/msg"); //$NON-NLS-1$
        // A message must have been set first; the no-argument and parent-only constructors leave
        // it null.
        return getMessageObject().getMessage(res);
    }
}
