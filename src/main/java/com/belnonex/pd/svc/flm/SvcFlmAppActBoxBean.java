package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;

/**
 * This class is used in the board formation of approval action.
 */
public class SvcFlmAppActBoxBean extends SvcFlmActBoxBean {

    //region implementation for resources

    /**
     * Image information URL for designation action.
     * 
     * @Deprecated This property is unused because it is undeveloped.  
     */
    @Deprecated
    private static final String ACBRES_IMAGE = "/sys/flm/actboxs/approval/imageurl";

    /**
     * Reference URL for designation action.
     * 
     * @Deprecated Because it is unused.
     */
    @Deprecated
    private static final String ACBRES_FUNC = "/sys/flm/actboxs/approval/refurl";

    /**
     * Name (local master) for display.
     * Todo: 'Action board' is mistakenly pluralized.
     */
    private static final String ACBRES_CLASDSP = "/str/flowsetting/boxname/app";

    /**
     * Default value of board name at initialization. In this class, it is the same as ACBRES_CLASDSP.
     */
    private static final String ACBRES_INITNAME = "/str/flowsetting/boxname/app";

    //endregion

    //region implementation for SvcFlmActBoxBase

    /**
     * Initializes the service object of action dealing with basic information of action box. It is called from the
     * initialize method.
     * 
     * @param context Document context
     * @return Service object of this board
     * @throws Exception An error occurred in the DB operation.
     * @Deprecated Todo: Unused.
     */
    @Deprecated
    @Override
    protected SvcFlmActBoxBase getService(DocContext context) throws Exception {
        // Returns a new SvcFlmAppActBox bound to the given context on every call.
        return SvcFlmAppActBoxFactory.create(context);
    }

    /**
     * Constructor. It assumes the launch from subclass.
     * 
     * @param context Document context
     * @param actionBoxData Action box data
     */
    public SvcFlmAppActBoxBean(DocContext context, DocDbRowData actionBoxData) {
        // acbClasUrl is assigned after the superclass has taken the row, so the display name
        // resource is always ACBRES_CLASDSP for this bean.
        super(actionBoxData);
        //Set the name (resource) for display.
        this.acbClasUrl = ACBRES_CLASDSP;
        //Set default board name.
        if (this.getAcbNamm().getString() == null) {
            // The default name is applied only when ACB_NAMM is null. An empty string is kept as
            // it is, and a stored name is never overwritten.
            this.getAcbNamm().setString(getDefaultString(context, ACBRES_INITNAME));
        }
    }

    //endregion
}
