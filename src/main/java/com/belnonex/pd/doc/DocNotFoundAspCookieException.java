package com.belnonex.pd.doc;

import com.belnonex.pd.v4.basic.DocumalException;

/**
 * ActiveServerPagesから提供されるユーザ情報無し例外
 */
public class DocNotFoundAspCookieException extends DocumalException {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

}
