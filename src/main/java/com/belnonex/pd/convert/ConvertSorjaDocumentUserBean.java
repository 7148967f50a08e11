/*
 * Holds a user's code and name: both are set by the constructor, can be changed through setters
 * and are read through plain getters.
 */
package com.belnonex.pd.convert;

public class ConvertSorjaDocumentUserBean {
    
    /**
     * Both values are stored as given, without any checks.
     */
    public ConvertSorjaDocumentUserBean(final String argCode, final String argName) {
        this.userCode = argCode;
        this.userName = argName;
    }
    
    private String userName = null;
    private String userCode = null;


	/**
	 * userNameを取得します。
	 * @return userName
	 */
	public final String getUserName() {
		return userName;
	}

	/**
	 * userNameを設定します。
	 * @param arguserName userName
	 */
	public final void setUserName(final String arguserName) {
		this.userName = arguserName;
	}

	/**
	 * userCodeを取得します。
	 * @return userCode
	 */
	public final String getUserCode() {
		return userCode;
	}

	/**
	 * userCodeを設定します。
	 * @param arguserCode userCode
	 */
	public final void setUserCode(final String arguserCode) {
		this.userCode = arguserCode;
	}
}
