/*
 * Active Directory variant with no organization or section checks; its only other change is to
 * give newly created users English as their language.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.svc.autonumber.SvcAutoNumber;

import java.util.Hashtable;

public class SvcLdapAdType8 extends SvcLdap implements DocDbTableConsts {

    SvcLdapAdType8(final DocContext context) throws Exception {
        super(context);
    }

    /**
     * The empty bodies skip the base organization and section handling for this type.
     */
    @Override
    protected void ldapCheckOrganization(final Hashtable<String, Object> userInfo, final SvcAutoNumber san, final DocDbTable grpCmpTable, final DocDbTable grpOrgTable, final DocDbTable usrTable) throws Exception {
    }

    @Override
    protected void ldapCheckSection(final Hashtable<String, Object> userInfo, final SvcAutoNumber san, final DocDbTable grpCmpTable, final DocDbTable grpSecTable, final DocDbTable usrTable) throws Exception {
    }

    /**
     * New users get the base row with USR_LANG replaced by 'en', overriding whatever language the
     * base set. Existing users get the base row unchanged.
     */
    @Override
    protected final DocDbTable ldapUpdateUsr(final String usrLgcd, final String usrCode, final Hashtable<String, Object> userInfo, final DocDbTable usrTable, final boolean isNewUser) throws Exception {
        if (isNewUser) {
            final DocDbTable usrUpdateTable = super.ldapUpdateUsr(usrLgcd, usrCode, userInfo, usrTable, isNewUser);
            usrUpdateTable.setString("USR_LANG", "en"); // 言語を英語に
            return usrUpdateTable;

        } else {
            return super.ldapUpdateUsr(usrLgcd, usrCode, userInfo, usrTable, isNewUser);
        }
    }
}
