/*
 * Active Directory variant that changes nothing, so it behaves exactly as SvcLdap.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTableConsts;

public class SvcLdapAdType6 extends SvcLdap implements DocDbTableConsts {

    SvcLdapAdType6(final DocContext context) throws Exception {
        super(context);
    }
}
