/*
 * Picks the SvcLdap subclass from the configured type code, checking first whether the directory
 * is plain LDAP or Active Directory.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;

public class SvcLdapFactory {
    public static SvcLdap create(final DocContext context) throws Exception {
        final String type = SvcLdap.getLdapAdType(context);

        // In LDAP mode only type '1' has its own class; any other code gets the base SvcLdap.
        if (SvcLdap.isLdap(context)) {
            if (type.equals("1")) {
                return new SvcLdapLdapType1(context);
            } else {
                return new SvcLdap(context);
            }
        }

        // Active Directory codes map one to one onto subclasses, and codes not listed, such as '3'
        // or '12', fall back to SvcLdap. Codes are compared as exact strings, so '01' does not
        // match '1'.
        if (type.equals("1")) {
            return new SvcLdapAdType1(context);
        } else if (type.equals("2")) {
            return new SvcLdapAdType2(context);
        } else if (type.equals("4")) {
            return new SvcLdapAdType4(context);
        } else if (type.equals("5")) {
            return new SvcLdapAdType5(context);
        } else if (type.equals("6")) {
            return new SvcLdapAdType6(context);
        } else if (type.equals("7")) {
            return new SvcLdapAdType7(context);
        } else if (type.equals("8")) {
            return new SvcLdapAdType8(context);
        } else if (type.equals("9")) {
            return new SvcLdapAdType9(context);
        } else if (type.equals("10")) {
            return new SvcLdapAdType10(context);
        } else if (type.equals("11")) {
            return new SvcLdapAdType11(context);
        } else if (type.equals("14")) {
            return new SvcLdapAdType14(context);
        } else {
            return new SvcLdap(context);
        }
    }
}
