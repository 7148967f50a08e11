package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;

/**
 * The class dealing with action box basic information of designation action without flow master set up (AAP). It handles
 * the basic information of form. It also handles other action box information together.
 *  
 */
public class SvcFlmAppActBox extends SvcFlmActBoxBase {

    /**
     * Constructor. It assumes the launch from subclass.
     * 
     * @param docContext Document context
     * @throws Exception An error occurred in the DB operation.
     */
    SvcFlmAppActBox(DocContext docContext) throws Exception {
        // Package-private; instances come from SvcFlmAppActBoxFactory.create.
        super(docContext);
    }

    /**
     * Gets application action service instance.
     * 
     * @return Application action service instance
     * @throws Exception An error occurred in the DB operation.
     * @Deprecated Todo: If more processes are integrated into super class, this method is unused.
     */
    @Deprecated
    @Override
    SvcFlmAct getActService() throws Exception {
        // Each call returns a new SvcFlmAppAct, not a shared one.
        return SvcFlmAppActFactory.create(context);
    }

    /**
     * It creates action box.
     * 
     * @param actBoxData Action box data
     * @return Action box service object
     * @throws Exception An error occurred in the DB operation.
     * @Deprecated Todo: If more processes are integrated into super class, this method is unused.
     */
    @Deprecated
    @Override
    protected SvcFlmActBoxBean createActBox(DocDbRowData actBoxData) throws Exception {
        // Wraps an existing row as it is. ACB_CLAS is not set here, unlike in createActBox().
        return new SvcFlmAppActBoxBean(context, actBoxData);
    }

    /**
     * Creates action box service object.
     * 
     * @return Action box service object
     * @throws Exception An error occurred in the DB operation.
     * @Deprecated
     */
    @Deprecated
    @Override
    public SvcFlmActBoxBean createActBox() throws Exception {
        //Gets action box data from super class.
        DocDbRowData actBoxData = super.createActBoxData();

        //Sets the board type flag as 'designation action'.
        actBoxData.setString("ACB_CLAS", "20");

        // The "20" written above must stay equal to SvcFlmAppActBoxFactory.getAcbClas(); change
        // both together.
        return new SvcFlmAppActBoxBean(context, actBoxData);
    }
}
