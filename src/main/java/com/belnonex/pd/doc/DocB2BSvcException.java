package com.belnonex.pd.doc;

/**
 * Ｂ２Ｂ動作関連Exception.<br>
 */
public class DocB2BSvcException extends DocB2BException {

	/**
	 * コンストラクタ.<br>
	 * @param id	メッセージID
	 */
	public DocB2BSvcException(String id) {
		// Both constructors only forward to DocB2BException; th and date remain unset.
		super(id);
	}

	/**
	 * コンストラクタ.<br>
	 * @param id	メッセージID
	 * @param params	メッセージへのパラメータ
	 */
	public DocB2BSvcException(String id, Object[] params) {
		super(id, params);
	}
}
