/*
 * Exception whose message is a fixed-ID DocMessage, or text passed to the superclass.
 */
package com.belnonex.pd.doc;

public class DocTimeStampException extends DocApplicationException{
	public DocTimeStampException() {
		setMessage(new DocMessage("EDC100-E"));
	}

	public DocTimeStampException(String message) {
		super(message);
	}
}
