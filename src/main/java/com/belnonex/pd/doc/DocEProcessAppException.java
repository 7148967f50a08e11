package com.belnonex.pd.doc;

/**
 * 前処理／後処理で発生した業務メッセージの例外クラスです。
 * 
 */
public class DocEProcessAppException extends DocApplicationException {

    /**
     * コンストラクタです。
     * 
     * @param id メッセージID
     */
    public DocEProcessAppException(String id) {
        // The message is built from the ID alone, with no parameters.
        setMessage(new DocMessage(id));
    }

    /**
     * コンストラクタです。
     * 
     * @param id メッセージID
     * @param params メッセージパラメータ
     */
    public DocEProcessAppException(String id, Object[] params) {
        // params is handed to DocMessage as given, including null.
        setMessage(new DocMessage(id, params));
    }
}
