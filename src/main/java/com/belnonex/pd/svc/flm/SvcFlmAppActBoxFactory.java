package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;

/**
 * The interface dealing with action box basic information of designation action without flow master set up (AAP). It
 * handles the basic information of action box. It is assumed that if there is more than one service, it must be located
 * under SVC/SCS layer. If it handles all other DB calls, it is unnecessary and is integrated into model process.
 */
public class SvcFlmAppActBoxFactory extends SvcFlmActBoxBaseFactory {

    /**
     * Instantiates a SvcFlmAppActBox instance. Before referring to a model service provided by C/W, it is necessary to
     * generate that model service instance to enable multiple services.
     * 
     * @param docContext Document context
     * @return SvcFlmAppActBox instance
     * @throws Exception An error occurred in creating the instance.
     */
    public static SvcFlmAppActBox create(DocContext docContext) throws Exception {
        // Every call builds a new SvcFlmAppActBox; none is cached.
        return new SvcFlmAppActBox(docContext);
    }

    /**
     * Gets the action board type.
     * 
     * @return Action board type
     * @Deprecated Todo: If more processes are integrated into super class, this method is unused.
     */
    @Deprecated
    @Override
    public String getAcbClas() {
        // Must equal the ACB_CLAS value "20" that SvcFlmAppActBox.createActBox writes; change both
        // together.
        return "20";
    }

    /**
     * Creates an instance of fixed model service which is not depending on board type. It is initialized in the class of
     * concrete board.
     * 
     * @param docContext Document context
     * @return Concrete service model
     * @throws Exception An error occurred in the DB operation.
     * @Deprecated Todo: If more processes are integrated into super class, this method is unused.
     */
    @Deprecated
    @Override
    SvcFlmActBoxBase createService(DocContext docContext) throws Exception {
        // Delegates to create, so both paths build the same SvcFlmAppActBox type.
        return SvcFlmAppActBoxFactory.create(docContext);
    }
}
