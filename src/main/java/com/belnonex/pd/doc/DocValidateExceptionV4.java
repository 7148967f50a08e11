/*
 * Validation-failure application exception whose message is set as a DocMessage built from a
 * message ID, optionally with one text or an array of parameters; the no-argument constructor sets
 * no message.
 */
package com.belnonex.pd.doc;

/**
 * バリデートエラー例外
 * 
 */
public class DocValidateExceptionV4 extends DocApplicationException {

    /**
	 * UID
	 */
	private static final long serialVersionUID = 1L;

	/**
     * コンストラクタ
     *  
     */
    public DocValidateExceptionV4() {
    }

    /**
     * コンストラクタ
     * 
     * @param id [メッセージID]
     *  
     */
    public DocValidateExceptionV4(String id) {
        setMessage(new DocMessage(id));
    }
    
    /**
     * コンストラクタ
     * 
     * @param id [メッセージID]
     * @param message メッセージ
     *  
     */
    public DocValidateExceptionV4(String id, String message) {
        setMessage(new DocMessage(id, message));
    }

    public DocValidateExceptionV4(String id, Object[] params) {
        setMessage(new DocMessage(id, params));
    }

}
