/*
 * Builds an SvcAuditTrail for the given DocContext with no further setup.
 */
package com.belnonex.pd.svc.audittrail;

import com.belnonex.pd.doc.DocContext;

public class SvcAuditTrailFactory {

	public static SvcAuditTrail create(DocContext context) throws Exception {
		return new SvcAuditTrail(context);
	}
}
