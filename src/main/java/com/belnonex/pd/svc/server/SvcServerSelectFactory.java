package com.belnonex.pd.svc.server;

import com.belnonex.pd.doc.DocContext;

/**
 * Provides an instance for {@code SvcServerSelect}.
 */
public class SvcServerSelectFactory {

    /**
     * Returns an instance with the specified context.
     * @param context the context
     * @return the instance for {@code SvcServerSelect}
     * @exception Exception
     */
    @Deprecated
    public static SvcServerSelect create(DocContext context) throws Exception {
        // Returns a new SvcServerSelect on every call; no instance is cached or shared.
        return new SvcServerSelect(context);
    }

}
