package com.belnonex.pd.doc;

/**
 * 前処理／後処理で発生したシステムエラーの例外クラスです。
 * 
 */
public class DocEProcessSysException extends DocApplicationException {

    /**
     * コンストラクタです。
     * 
     * @param id メッセージID
     */
    public DocEProcessSysException(String id) {
        // The message is built from the ID alone, with no parameters.
        setMessage(new DocMessage(id));
    }

    /**
     * コンストラクタです。
     * 
     * @param id メッセージID
     * @param params メッセージパラメータ
     */
    public DocEProcessSysException(String id, Object[] params) {
        // params is handed to DocMessage as given, including null.
        setMessage(new DocMessage(id, params));
    }
}
