package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;

/**
 * Factory for the prohibition notice mail service.
 */
public class SvcUserProhibitionMailFactory {

    /**
     * Creates the prohibition notice mail service.
     * 
     * @param    inContext    service context
     * @return    prohibition notice mail service
     * @throws    Exception    on failure
     */
    public static SvcUserProhibitionMail create(DocContext inContext)
            throws Exception {

        return new SvcUserProhibitionMail(inContext);
    }
}
