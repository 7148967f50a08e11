/*
 * Every instance carries the fixed message SYS016-E, with no parameters.
 */
package com.belnonex.pd.doc;

/**
 * サーバーアクセスでの言語不正エラー
 *
 */
public class DocAccountLanguageExceptionV4 extends DocApplicationException {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ。<br>
	 */
	public DocAccountLanguageExceptionV4() {
		setMessage(new DocMessage("SYS016-E"));
	}
}
