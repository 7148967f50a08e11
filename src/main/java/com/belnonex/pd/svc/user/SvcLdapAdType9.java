/*
 * Active Directory variant that skips only the organization check; the section check and
 * everything else stay as in SvcLdap.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.svc.autonumber.SvcAutoNumber;

import java.util.Hashtable;

public class SvcLdapAdType9 extends SvcLdap implements DocDbTableConsts {

	SvcLdapAdType9(final DocContext context) throws Exception {
		super(context);
	}

	/**
	 * The raw Hashtable parameter still overrides, since it erases to the base signature.
	 */
	@Override
	protected void ldapCheckOrganization(final Hashtable userInfo, final SvcAutoNumber san, final DocDbTable grpCmpTable, final DocDbTable grpOrgTable, final DocDbTable usrTable) throws Exception {
		// super.ldapCheckOrganization()を上書きして何もしない
	}
}
