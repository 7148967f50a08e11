package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;

/**
 * The factory class of the service class dealing with action box basic information without flow master set up (AAP).
 *  
 */
public class SvcFlmActBoxFactory {
    /**
     * Instantiates a SvcFlmActBox instance.
     * 
     * @param docContext Document context
     * @return SvcFlmActBox instance
     * @throws Exception An error occurred in creating the instance.
     */
    public static SvcFlmActBox create(DocContext docContext) throws Exception {
        // Every call builds a new SvcFlmActBox bound to the given context; no instance is shared
        // or cached.
        return new SvcFlmActBox(docContext);
    }
}
