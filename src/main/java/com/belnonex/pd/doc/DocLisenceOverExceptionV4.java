/*
 * Application exception for a license limit being exceeded, carrying a DocMessage built from the
 * given id and optional format parameters.
 */
package com.belnonex.pd.doc;

/**
 * ライセンスオーバーを表す例外
 */
public class DocLisenceOverExceptionV4 extends DocApplicationException {
	private static final long serialVersionUID = 1L;

	public DocLisenceOverExceptionV4() {
		super();
	}
	public DocLisenceOverExceptionV4(String id) {
		super();
		setMessage(new DocMessage(id));
	}

	public DocLisenceOverExceptionV4(String id, Object[] params){
		super();
		setMessage(new DocMessage(id, params));
	}
}
