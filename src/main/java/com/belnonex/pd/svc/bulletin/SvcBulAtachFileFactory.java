/*
 * Creates a SvcBulAtachFile for the given context; its constructor is package-private, so code
 * outside this package obtains instances only here.
 */
package com.belnonex.pd.svc.bulletin;

import com.belnonex.pd.doc.DocContext;

/**
 * SvcBulAtachFile Factory
 * 
 * 
 */
public class SvcBulAtachFileFactory {

 	@Deprecated
 	public static SvcBulAtachFile create(DocContext context) throws Exception {
 		return new SvcBulAtachFile(context);
	}

}
