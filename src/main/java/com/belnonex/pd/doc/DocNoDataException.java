package com.belnonex.pd.doc;

/**
 * documal no data exception class
 */
public class DocNoDataException extends DocApplicationException{
	/** constructor method */
	public DocNoDataException() {
		super();
		setMessage(new DocMessage("SYS550-E"));
	}
	/**
	 *  constructor method
	 *  @param message message
	 */
	public DocNoDataException(String message) {
		// The text goes to the superclass and is also appended after the SYS550-E text.
		super(message);
		setMessage(new DocMessage("SYS550-E",message));
	}
}
