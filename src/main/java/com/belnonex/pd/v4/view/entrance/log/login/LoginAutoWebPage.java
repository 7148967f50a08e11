/*
 * Login page variant whose constructor calls the inherited autoLogin with two null arguments.
 */
package com.belnonex.pd.v4.view.entrance.log.login;

public class LoginAutoWebPage extends LoginWebPage {

    public LoginAutoWebPage() {
        autoLogin(null, null);
    }

}
