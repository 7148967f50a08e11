/*
 * Creates a new SvcFlmMaster on each call, since its constructor is package-private.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;

/**
 * フローマスターサービスを生成します.
 */
public class SvcFlmMasterFactory {
	public static SvcFlmMaster create(DocContext context) throws Exception {
		return new SvcFlmMaster(context);
	}
}
