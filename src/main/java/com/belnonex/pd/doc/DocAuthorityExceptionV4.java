/*
 * Authority error whose message is built from a caller-supplied ID and optional parameters. The
 * no-argument constructor sets no message at all.
 */
package com.belnonex.pd.doc;

/**
 * 権限例外.<br>
 */
public class DocAuthorityExceptionV4 extends DocApplicationException {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ。<br>
	 */
	public DocAuthorityExceptionV4() {
		super();
	}

	/**
	 * コンストラクタ。<br>
	 */
	public DocAuthorityExceptionV4(String id) {
		super();
		setMessage(new DocMessage(id));
	}

	/**
	 * コンストラクタ。<br>
	 */
	public DocAuthorityExceptionV4(String id, Object[] params) {
		super();
		setMessage(new DocMessage(id, params));
	}

}
