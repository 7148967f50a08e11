/*
 * Creates a new SvcDocDre for the given context on every call.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;

public class SvcDocDreFactory
{
    public static SvcDocDre create( final DocContext context)
    throws Exception
    {
        return new SvcDocDre( context );
    }
}
