/*
 * Creates a new SvcDocClient around the given context each time it is called.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;

public class SvcDocClientFactory
{
    @Deprecated
	public static SvcDocClient create( final DocContext context)
    throws Exception
    {
        return new SvcDocClient( context );
    }
}
