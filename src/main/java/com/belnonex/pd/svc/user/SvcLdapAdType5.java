/*
 * Active Directory variant that turns off organization and section checking. After the base
 * user-info changes, it rebuilds USR_NAMM as surname, given name and login code joined by spaces.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.svc.autonumber.SvcAutoNumber;
import com.belnonex.pd.utl.UtlString;

import java.util.Hashtable;

public class SvcLdapAdType5 extends SvcLdap implements DocDbTableConsts {

    SvcLdapAdType5(final DocContext context) throws Exception {
        super(context);
    }

    /**
     * The empty body means this type does no organization lookup.
     */
    @Override
    protected void ldapCheckOrganization(final Hashtable<String, Object> userInfo, final SvcAutoNumber san, final DocDbTable grpCmpTable, final DocDbTable grpOrgTable, final DocDbTable usrTable) throws Exception {
    }
    @Override
    protected void ldapCheckSection(final Hashtable<String, Object> userInfo, final SvcAutoNumber san, final DocDbTable grpCmpTable, final DocDbTable grpSecTable, final DocDbTable usrTable) throws Exception {
    }

    // ユーザ情報の変更（ユーザ管理項目）
    @Override
    public final void changeUserInfo(final Hashtable<String, Object> userInfo) throws Exception {
        // The base changes run first, so the rebuilt name uses their USR_NAMM: 'Yamada', 'Taro'
        // and 'u001' become 'Yamada Taro u001'.
        super.changeUserInfo(userInfo);

        // 姓,名の設定
        final String userName =
                UtlString.n2s((String)userInfo.get("USR_NAMM")) + " " +
                UtlString.n2s((String)userInfo.get("givenName")) + " " +
                UtlString.n2s((String)userInfo.get("USR_LGCD"));
        userInfo.put("USR_NAMM", userName);
    }
}
