/*
 * Application exception signalling that a search found no data, carrying a DocMessage built from
 * the given id and optional format parameters.
 */
package com.belnonex.pd.doc;

/**
 * データが検索できなかったことを通知する例外
 */
public class DocNoDataExceptionV4 extends DocApplicationException {
	private static final long serialVersionUID = 1L;

	public DocNoDataExceptionV4(String id) {
		super();
		setMessage(new DocMessage(id));
	}

	public DocNoDataExceptionV4(String id, Object[] params){
		super();
		setMessage(new DocMessage(id, params));
	}
}
