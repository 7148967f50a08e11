package com.belnonex.pd.doc;

/**
 * documal internal exception class
 */
public class DocInternalException extends DocException{
	/** constructor method */
	public DocInternalException() {
	}
	
	/**
	 * constructor method
	 * @param e e exception
	 */
	public DocInternalException(DocException e) {
		// Wraps another DocException by passing it to the superclass constructor.
		super(e);
	}
}
