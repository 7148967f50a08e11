/*
 * Application exception whose DocMessage is built from a message ID and optional parameters.
 */
package com.belnonex.pd.doc;

public class DocSvcException extends DocApplicationException {
	public DocSvcException(String id) {
		setMessage(new DocMessage(id));
	}

	public DocSvcException(String id, Object[] params) {
		setMessage(new DocMessage(id, params));
	}
}
