/*
 * Static factory that builds an SvcEdit bound to the given context.
 */
package com.belnonex.pd.svc.edit;

import com.belnonex.pd.doc.DocContext;

public class SvcEditFactory 
{
    @Deprecated
	public static SvcEdit create( DocContext context ) throws Exception
	{
		return new SvcEdit( context );
	}
}
