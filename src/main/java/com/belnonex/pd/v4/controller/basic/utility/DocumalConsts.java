/*
 * Exposes the DocConsts constants through a class that cannot be instantiated.
 */
package com.belnonex.pd.v4.controller.basic.utility;

import com.belnonex.pd.doc.DocConsts;

public final class DocumalConsts implements DocConsts {
	private DocumalConsts() {
	}
}
