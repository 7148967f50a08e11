package com.belnonex.pd.svc.server;

import com.belnonex.pd.doc.DocContext;

/**
 * Provides an instance for {@code SvcServerMaster}.
 */
public class SvcServerMasterFactory {

    /**
     * Returns a new SvcServerMaster on every call; nothing is cached.
     */
    @Deprecated
    public static SvcServerMaster create(DocContext context) throws Exception {
        return new SvcServerMaster(context);
    }
}
