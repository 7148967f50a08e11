/*
 * Builds a disabled-account error whose message carries the login ID as its only parameter. The
 * message ID is chosen from the boolean setting read from the shared configuration when the
 * exception is constructed.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.v4.config.DocumalConfig;

/**
 *アカウント無効例外
 */
public class DocAccountDisabledException extends DocApplicationException {
	/**
	 * コンストラクタ.<br>
	 * 
	 * @param loginId
	 */
	public DocAccountDisabledException(String loginId) {
		super();
		Object[] params = { loginId };
		DocumalConfig config = DocumalConfig.getInstance();
		if ( config.getBoolean("v4.config.saas.enabled") ) {
			// SaaS環境の場合はSYS010-E
			setMessage(new DocMessage("SYS010-E",params));
		} else {
			//スタンドアロンの場合はSYS012-E
			setMessage(new DocMessage("SYS012-E",params));
		}
	}
}
