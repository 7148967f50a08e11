package com.belnonex.pd.doc;

/**
 * doclet documal license over exception class 
 */

public class DocLicenseOverException extends DocLicenseException {
	/** constructor method*/
	public DocLicenseOverException() {
		// super() first sets SYS000-E, which the next line replaces.
		super();
		setMessage(new DocMessage("SYS030-E"));
	}
}
