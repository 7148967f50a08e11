package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueInterface;

/**
 * Class target of approval information for approval action. This name, table or specification will be changed to
 * designator action in future.
 */
public class SvcFlmAppActBean extends SvcFlmActBean {
    //region Constants Properties
    /** Number of sub label of group code storage. */
    public static final int COM_UCD_SIZE = 3;

    /**
     * Route type: Only 1 user reference information. Todo: Check the reference number. Define it as enumeration type.
     */
    public static final String ROU_CLAS_USER = "10";

    /**
     * Route type (type of flow master... It is unused according to the point of view "There is con primary draft person,
     * it cannot integrate processing". Source code of processing executing this type is left as glass box.
     */
    @Deprecated
    public static final String ROU_CLAS_DRAFT = "20";

    /**
     * Route type: Reference information all internal users of group to which draft person belongs. Todo: Check the
     * reference number. Define it as enumeration type.
     */
    @Deprecated
    public static final String ROU_CLAS_DRAFT_BOSS = "30";

    /**
     * Route type: Reference information all internal users of previous approval person's group. Todo: Check the
     * reference number. Define it as enumeration type.
     */
    @Deprecated
    public static final String ROU_CLAS_PREV_BOSS = "40";

    /**
     * Route type: Reference information all internal users of group. Todo: Check the reference number. Define it as
     * enumeration type.
     */
    @Deprecated
    public static final String ROU_CLAS_GROUP = "50";

    /**
     * Route type: It is used to access all internal users of all groups. However, it is limited to the internal users
     * whose account group matches approver account group code. The approver account group is one group under one
     * company. Todo: Check the reference number. Define it as enumeration type.
     */
    @Deprecated
    public static final String ROU_CLAS_GROUP_LIMIT = "60";

    /** Flag of designation action user OFF. */
    @Deprecated
    public static final String AAP_FLAG_OFF = "0";

    /** Flag of designation action user ON. */
    @Deprecated
    public static final String AAP_FLAG_ON = "1";
    //endregion Constants Properties

    //region Property
    /** Property for storing information dedicated for approval action. */
    protected DocDbRowData prpData = null;
    //endregion Property

    //region Create instance
    /**
     * Constructor.
     * 
     * @param argActData Variable for storing generic information of action data.
     * @param argPrpData Variable for storing highly specific information for approval action data.
     */
    public SvcFlmAppActBean(DocDbRowData argActData, DocDbRowData argPrpData) {
        // Call super class constructor.
        super(argActData);

        //Store the property of approval property specific to this class.
        prpData = argPrpData;
        // prpData is assigned before this merge, so the getters below read the same row that was
        // merged.
        this.unionData(prpData);
    }
    //endregion

    //region implementation for Object interface
    /**
     * Returns fully deep-copied object of this bean.
     * 
     * Clone method for deep copy Use it when you want to change using the state of actual bean
     * 
     * @return Deep copy instance of this instance
     * @Deprecated Todo: The right of access to bean clone should be revised considering the impact of update method
     *             after update.
     */
    @Deprecated
    @Override
    public Object clone() {
        // Execute shallow copy.
        SvcFlmAppActBean obj = (SvcFlmAppActBean) super.clone();

        //Clone the property of approval action.
        obj.prpData = (DocDbRowData) prpData.clone();
        // The clone's merged view must point at its own copy of prpData; otherwise it would still
        // share the original's approval row.
        obj.unionData(obj.prpData);

        return obj;
    }
    //endregion implementation for Object interface

    //region Initialization
    /**
     * Initialize data. Initializes the revised date, revision date, revising member as well.
     * 
     * Todo: The right of access should be revised. (Deprecated because there is no use in the source code) 
     * @throws Exception An error occurred in the DB operation.
     * @Deprecated 
     */
    @Deprecated
    @Override
    void clear() throws Exception {
        //Executes initialization of super class.
        super.clear();

        //Executes initialization of approval property.
        prpData.setString("REC_CYMD", null);
        // Only these REC_ columns are reset here. Route type, codes and flags in prpData keep
        // their values.
        prpData.setString("REC_UYMD", null);
        prpData.setString("REC_USNM", null);
    }
    //endregion Initialization

    //region Update
    /**
     * Update the entity data. New insert and update of existing data is possible.
     * 
     * @param context Document context
     * @throws Exception An error occurred in the DB operation.
     */
    @Override
    public void update(DocContext context) throws Exception
    {
        // A new service is created for each call and destroyed in finally, even when the update
        // throws.
        SvcFlmAppAct svc = SvcFlmAppActFactory.create(context);
        try {
            // Runs the upsert of the action row and T_PAP row as one transaction.
            svc.updateAction(actData, prpData);
        } finally {
            svc.destroy();
        }
    }
    //endregion Update

    //region Delete
    /**
     * Deletes the action data and approval property data from DB.
     * 
     * @param context Document context
     * @throws Exception An error occurred in the DB operation.
     * @Deprecated To be deleted.
     */
    @Deprecated
    @Override
    public void delete(DocContext context) throws Exception
    {
        // A new service per call, destroyed in finally even when the delete throws.
        SvcFlmAppAct svc = SvcFlmAppActFactory.create(context);
        try {
            svc.deleteAction(actData, prpData);
        } finally {
            svc.destroy();
        }
    }
    //endregion Delete

    //region getter and setter
    /**
     * Gets the reference type.
     * 
     * @return Reference type
     */
    public final DocValueInterface getRouClas()
    {
        // Returns the live value held in prpData, so changes made through it change this bean
        // directly.
        return prpData.getDocValue("ROU_CLAS");
    }

    /**
     * Gets the designation action user flag.
     * @return Designation action user flag
     * @Deprecated Unused because it is unimplemented.
     */
    @Deprecated
    public final DocValueInterface getAapFlag()
    {
        return prpData.getDocValue("AAP_FLAG");
    }

    /**
     * Gets the common label code of designated index.
     * 
     * @param index Sub number
     * @return Common label code
     */
    public final DocValueInterface getComUcd(int index)
    {
        // The column name is built from the index, so index runs 1 to COM_UCD_SIZE: getComUcd(1)
        // reads COM_UCD1 and getComUcd(3) reads COM_UCD3.
        return prpData.getDocValue("COM_UCD" + index);
    }

    /**
     * Gets the common label master of designated index.
     * 
     * @param index Sub number
     * @return Common label master
     */
    public final String getComUmm(int index)
    {
        // selectActions fills these names from the user and group lookup. Codes the lookup did not
        // return leave them unchanged.
        return prpData.getString("COM_UMM" + index);
    }

    /**
     * Sets the common label master of designated index.
     * 
     * @param index Sub number
     * @param name Common label master
     */
    public final void setComUmm(int index, String name)
    {
        prpData.setString("COM_UMM" + index, name);
    }

    /**
     * Gets the common label string for alternative notation of designated index.
     * @param index Sub number
     * @return Common label string for alternative notation
     * @Deprecated Unused Todo: It currently does not handle string for alternative notation.
     */
    @Deprecated
    public final String getComUms(int index)
    {
        return prpData.getString("COM_UMS" + index);
    }

    /**
     * Sets the common label string for alternative notation of designated index
     * @param index Sub number
     * @param name Common label string for alternative notation
     */
    public final void setComUms(int index, String name)
    {
        prpData.setString("COM_UMS" + index, name);
    }

    /**
     * Checks if the specified code is the user code.
     * 
     * @param code Code
     * @return True if the specified code is user code.
     */
    private final boolean isUserCode(String code)
    {
        if (code == null) {
            return false;
        }
        // Only codes starting with "US" count as user codes, and null gives false. No code can
        // satisfy both this and isGroupCode.
        return code.startsWith("US");
    }

    /**
     * Checks if the specified code is the group code.
     * 
     * @param code Code
     * @return True if the specified code is group code.
     */
    private final boolean isGroupCode(String code)
    {
        if (code == null) {
            return false;
        }
        // Only codes starting with "GR" count as group codes, and null gives false.
        return code.startsWith("GR");
    }

    /**
     * Gets the flow manager code.
     * 
     * @return Flow manager code
     */
    public final DocValueInterface getFlwMcod()
    {
        return prpData.getDocValue("FLW_MCOD");
    }

    /**
     * Gets the company code.
     * @return Company code
     * @Deprecated Unused Todo: Functions are deleted but only remain them in the interface.
     */
    @Deprecated
    public final DocValueInterface getSufCode()
    {
        return prpData.getDocValue("SUF_CODE");
    }

    /**
     * Gets the company name master.
     * 
     * @param localeFlag True if the company name is sought in the device ID.
     * @return Variable storing the company name master
     */
    public final DocValueInterface getSufMasterName(boolean localeFlag)
    {
        // true reads SUF_MNMM; false reads SUF_MNMS.
        return localeFlag ? prpData.getDocValue("SUF_MNMM") : prpData.getDocValue("SUF_MNMS");
    }

    /**
     * Gets the company name for alternative notation.
     * @param localeFlag True if the company name for alternative notation is sought in the device ID.
     * @return Company name for alternative notation
     * @Deprecated Unused.
     */
    @Deprecated
    public final DocValueInterface getSufName(boolean localeFlag)
    {
        // true reads SUF_NAMM; false reads SUF_NAMS.
        return localeFlag ? prpData.getDocValue("SUF_NAMM") : prpData.getDocValue("SUF_NAMS");
    }

    /**
     * Gets the approval information instance.
     * 
     * @return Variable storing the approval property
     */
    @Override
    public final DocDbRowData getPrpData() {
        // Returns the row held by this bean itself, so edits through it change the bean.
        return prpData;
    }

    //endregion getter and setter
}
