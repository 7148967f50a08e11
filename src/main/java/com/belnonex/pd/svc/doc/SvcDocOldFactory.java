/*
 * Creates each SvcDocOld by passing the given DocContext to its constructor.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;

public class SvcDocOldFactory {

    @Deprecated
    public static SvcDocOld create(DocContext context) throws Exception {
        return new SvcDocOld(context);
    }

}
