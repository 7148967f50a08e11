/*
 * Public entry for LDAP work: each method builds a new UserLDAPController, takes its SvcLdap from
 * getSvc and returns what the service method returns.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.v4.controller.basic.AbstractControllerHelper;

import java.util.Hashtable;

/**
 * ＬＤＡＰ接続を行うためのコントローラーのヘルパークラスです。
 */
public class UserLDAPControllerHelper
extends AbstractControllerHelper<UserLDAPController> {

    /**
     * シリアルバージョンIDです。
     */
    private static final long serialVersionUID = 1L;


    /**
     * ＬＤＡＰ連携の結果を取得します。
     *
     * @return ＬＤＡＰ接続結果
     * @throws Exception
     */
    public final boolean ldapRelation() throws Exception {
        UserLDAPController controller = createController();

        // Checked failures of the service call pass to the caller through the throws clause;
        // failures inside getSvc arrive unchecked.
        return controller.getSvc().ldapRelation();
    }

    /**
     * ＬＤＡＰ接続からユーザーを取得しＤＢに登録します。
     *
     * @return ＬＤＡＰ接続結果
     * @throws Exception
     */
    public final boolean ldapUserCeateUsr(final String usrLgcd) throws Exception {
        UserLDAPController controller = createController();

        // The log-on code is passed through as is, and the boolean returned is the service's own
        // result.
        return controller.getSvc().ldapUserCeateUsrLgcd(usrLgcd);
    }

    @Override
    protected final UserLDAPController createController() {
        return new UserLDAPController();
    }

    public final Hashtable<String, Object> getSynchronizeLdapUser(
            final String usrLgcd) throws Exception {
        UserLDAPController controller = createController();

        // Returns the service's Hashtable for the given log-on code without copying or checking
        // it.
        return controller.getSvc().getLdapUserForUsrLgcd(usrLgcd);
    }
}
