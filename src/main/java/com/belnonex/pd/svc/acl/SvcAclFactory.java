/*
 * Gives code outside the package a way to build SvcAcl.
 */
package com.belnonex.pd.svc.acl;

import com.belnonex.pd.doc.DocContext;

public class SvcAclFactory {

	public static SvcAcl create(DocContext context) throws Exception {
		return new SvcAcl(context);
	}
}
