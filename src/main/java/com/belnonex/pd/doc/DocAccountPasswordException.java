/*
 * Account-check failure whose message ID, and optionally its parameters, are supplied by the
 * caller. The no-argument constructor sets no message, so the message is left at the superclass
 * default.
 */
package com.belnonex.pd.doc;

/**
 * アカウント照合失敗例外.<br>
 * パスワードエラーメッセージの設定用
 */
public class DocAccountPasswordException extends DocApplicationException {
	/**
	 * コンストラクタ.<br>
	 */
	public DocAccountPasswordException(String strDocMessage) {
		super();
		setMessage(new DocMessage(strDocMessage)); 
	}
	/**
	 * コンストラクタ.<br>
	 */
	public DocAccountPasswordException(String strDocMessage, Object[] args) {
		super();
		setMessage(new DocMessage(strDocMessage, args)); 
	}
	
	/**
	 * コンストラクタ.<br>
	 */
	public DocAccountPasswordException() {
		super();
	}
}
