package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;

/**
 * Interface of the class handling approval information for the approval action. This name, table or specification will
 * be changed to designator action in future. Factory class of the service class dealing with flow master approval
 * information (AAP). It is assumed that if there is more than one service, it must be located under SVC/SCS layer. If
 * it handles all other DB calls, it is unnecessary and is integrated into model process.
 * 
 * (Both name of factory class method of SvcFlmAppAct.java are create)
 */
public class SvcFlmAppActFactory {

    /**
     * Instantiates a SvcFlmAppAct instance.
     * 
     * @param docContext Document context
     * @return SvcFlmAppAct instance
     * @throws Exception An error occurred in the DB operation.
     */
    public static SvcFlmAppAct create(DocContext docContext) throws Exception {
        // The SvcFlmAppAct constructor is package-private, so this is the way in from other
        // packages. A new instance is returned per call.
        return new SvcFlmAppAct(docContext);
    }
}
