/*
 * Creates a new SvcDocDat for the given context on every call.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;

public class SvcDocDatFactory
{
    public static SvcDocDat create( final DocContext context)
    throws Exception
    {
        return new SvcDocDat( context );
    }
}
