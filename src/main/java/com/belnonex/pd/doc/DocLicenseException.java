package com.belnonex.pd.doc;

/**
 * doclet documal license exception class 
 */
public class DocLicenseException extends RuntimeException {
	/** message */
	private DocMessage message = null;

	/** constructor method */
	public DocLicenseException() {
		// Unchecked, so callers are not forced to catch it. The default message is SYS000-E.
		super();
		setMessage(new DocMessage("SYS000-E"));
	}

	/**
	  * constructor method
	  * @param msg message
	  */
	public DocLicenseException(DocMessage msg) {
		super();
		setMessage(msg);
	}

	/**
	 * set message
	 * @param message message
	 */
	protected void setMessage(DocMessage message){
		// Protected so subclasses can replace the default message after super().
		this.message = message;
	}

	/**
	 * get message object
	 * @return messsage
	 */
	public DocMessage getMessageObject(){
		return message;
	}
}
