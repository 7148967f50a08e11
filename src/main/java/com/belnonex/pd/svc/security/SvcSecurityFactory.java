package com.belnonex.pd.svc.security;

import com.belnonex.pd.doc.DocContext;

/**
 * Provides an instance for {@code SvcSecurity}.
 */
public class SvcSecurityFactory {

    /**
     * Returns an instance with the specified context.
     * @param context the context
     * @return the instance for {@code SvcSecurity}
     * @exception Exception
     */
    @Deprecated
    public static SvcSecurity create(DocContext context) throws Exception {
        // Returns a new SvcSecurity on every call; no instance is cached or shared.
        return new SvcSecurity(context);
    }

}
