/*
 * Rejects with VAL110-E any value that UtlString.isCapitalAlphabet does not accept, then runs the
 * parent string checks; kana are returned unconverted.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlString;

/**
 * 半角英大文字（と数字・記号）のみ可能な文字列フォームの情報を格納するクラス
 */
public class DocFormInfoCapitalString extends DocFormInfoString {

	private static final long serialVersionUID = 1L;

	public DocFormInfoCapitalString(DocDataSource src) {
		super(src);
	}

	/**
	 * 英大文字チェック（VAL110-E）の後、文字列としてのチェックを行う。
	 */
	public Object check (Object obj) throws DocFormInfoException {
		String value = (String)obj;
		Object params[] = {getName()};
		// An IllegalArgumentException from the capital test is swallowed, and the value goes on to
		// the parent checks.
		try {
			if (!UtlString.isCapitalAlphabet(value))
				throw new DocFormInfoException("VAL110-E", params);
		} catch (IllegalArgumentException e) {
		}
		return super.check(obj);
	}

	/**
	 * 半角カナは変換しない。
	 */
	public String toWideKana(String str){
		return str;
	}
}
