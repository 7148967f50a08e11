package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;

/**
 * On flow screen setting collection, it is a DB accessor class relating to category and flow master. Factory class of
 * the service class dealing with selection information getting from V_FLMCATLST on flow screen setting collection
 */
public class SvcFlmCatRelateListFactory {

    /**
     * Factory method to create SvcFlmCatRelateList instance in this factory class. Before referring to a model service
     * provided by C/W, it is necessary to generate that model service instance to enable multiple services. Create a new
     * instance of the class within the same package or subclass.
     * 
     * @param docContext Document context
     * @return SvcFlmCatRelateList instance
     * @throws Exception An error occurred in the DB operation.
     * @Deprecated Todo: On flow construction, since "search flow with category" is not supported, it is unused by code.
     */
    @Deprecated
    public static SvcFlmCatRelateList create(DocContext docContext) throws Exception {
        // Every call returns a new SvcFlmCatRelateList bound to the given context.
        return new SvcFlmCatRelateList(docContext);
    }
}
