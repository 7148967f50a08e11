/*
 * Account-check failure with message SYS010-E and the login ID as its only parameter, the same ID
 * the disabled-account exception uses under SaaS.
 */
package com.belnonex.pd.doc;

/**
 * アカウント照合失敗例外.<br>
 * 
 */
public class DocAccountException extends DocApplicationException {
    /**
     * コンストラクタ.<br>
     * 
     * @param loginId
     */
    public DocAccountException(String loginId) {
        super();
        Object[] params = { loginId };
        setMessage(new DocMessage("SYS010-E", params));
    }
}
