/*
 * Creates a new SvcAutoBulletinNumber bound to the given context on every call, caching nothing.
 */
package com.belnonex.pd.svc.bulletin;

import com.belnonex.pd.doc.DocContext;

public class SvcAutoBulletinNumberFactory {

 	@Deprecated
 	public static SvcAutoBulletinNumber create(DocContext context) throws Exception {
 		return new SvcAutoBulletinNumber(context);
	}
}
