package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.user.SvcFacilityUserV4;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * This class handles the approval action data. This name, table or specification will be changed to designator action in
 * future.
 */
public class SvcFlmAppAct extends SvcFlmAct {

    /** 
     * Sets the designation action user flag as "0" when designator creates a data which is not related to user registration or group.
     */
    @Deprecated
    private static final String AAP_FLAG_DEF = "0";
    
    /**
     * Package-private; code outside this package gets instances through
     * SvcFlmAppActFactory.create.
     */
    SvcFlmAppAct(DocContext cx) throws Exception {
        super(cx);
    }

    /**
     * Creates the instance of action information management object.
     * 
     * @return Action information management object.
     * @throws Exception An error occurred in the DB operation.
     */
    @Override
    public SvcFlmActBean createAction() throws Exception {
        //Gets the board data.
        DocDbRowData actData = super.createActionData();

        //Creates the data which is highly specialized for approval action.
        DocDbTable table = new DocDbTable(context, "V_FLMPAP");
        // Appends one empty row with the V_FLMPAP layout; the row fetched next is the one whose
        // defaults are set below.
        table.addRowData();
        DocDbRowData prpData = table.getRowInfomation();
        // A new approval action starts as route type ROU_CLAS_USER, with all three COM_UCD slots
        // empty, no flow master code and REC_VERS 1.
        prpData.setString("ROU_CLAS", SvcFlmAppActBean.ROU_CLAS_USER);
        prpData.setString("COM_UCD1", null);
        prpData.setString("COM_UCD2", null);
        prpData.setString("COM_UCD3", null);
        prpData.setString("AAP_FLAG", AAP_FLAG_DEF);
        prpData.setString("FLW_MCOD", null);
        prpData.setString("SUF_CODE", null);
        ((DocValueLong) prpData.getDocValue("REC_VERS")).setValue(1L);

        // The bean merges prpData into the action data, so both rows must describe the same
        // action.
        return new SvcFlmAppActBean(actData, prpData);
    }

    /**
     * Selects approval actions of identified flow and specified board.
     * 
     * @param flwCode flow code
     * @param acbNumb board number
     * @return A vector containing approval action which are selected in this method.
     * @throws Exception An error occurred in the DB operation.
     * @Deprecated
     */
    @Override
    @Deprecated
    public Vector selectActions(String flwCode, int acbNumb) throws Exception {
        // Stays empty when no action rows are found, so callers get an empty Vector and never
        // null.
        Vector list = new Vector();

        //Gets the action data.
        DocDbTable table = selectActionDatas(flwCode, acbNumb);

        // The filter below takes FLW_CODE and ACB_NUMB from the first fetched action row, not from
        // the method arguments.
        if (table.getRowCount() > 0) {
            DocDbRowData actData = table.getRowInfomation();

            //Creates where instance. 
            DocWhere where = new DocWhere(context);

            //Adds the search condition for identified flow code.
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, actData.getDocValue("FLW_CODE")));

            //Adds the search condition for specified board number.
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, actData.getDocValue("ACB_NUMB")));

            //Creates the sort condition. 
            DocOrder order = new DocOrder(context);
            //The sort by the action order
            order.add("ACT_NUMB");

            //Gets the initialization data for approval properties.
            DocDbTable data = new DocDbTable(context, "V_FLMPAP");

            //Gets the data handling the search of DB.
            try {
                // Rows are sorted by ACT_NUMB so they can be paired by position with the action
                // rows in the last loop.
                select(data, data.getTableName(), where, null, order);
            } catch (Exception e) {
                throw createException("getting of select action property failed.", "RDB000-E", e);
            }

            //Gets the user code or group code of sub label.
            HashSet<String> ucdCodes = new HashSet<String>();

            // First pass collects distinct non-empty codes from COM_UCD1 to COM_UCD3 of every row,
            // so names come from one lookup call instead of one per row.
            data.rowFirst();
            while (!data.isEndOfRow()) {
                for (int i = 1; i <= SvcFlmAppActBean.COM_UCD_SIZE; i++) {
                    String colValue = data.getString("COM_UCD" + i);
                    if ((colValue != null) && (colValue.length() > 0)) {
                        ucdCodes.add(colValue);
                    }
                }

                data.rowNext();
            }

            //Gets user's names and group names.
            HashMap<String, String> usrGrpHash = getSvcFacilityUserV4().getUsersAndGroups(ucdCodes);

            //Sets user's names and group names.
            data.rowFirst();
            // Second pass writes each name into the COM_UMM column with the same index. A code
            // missing from the lookup leaves that column unchanged.
            while (!data.isEndOfRow()) {
                for (int i = 1; i <= SvcFlmAppActBean.COM_UCD_SIZE; i++) {
                    String colValue = data.getString("COM_UCD" + i);
                    if ((colValue != null) && (colValue.length() > 0)) {
                        if (usrGrpHash.containsKey(colValue)) {
                            data.setString("COM_UMM" + i, usrGrpHash.get(colValue));
                        }
                    }
                }

                data.rowNext();
            }

            //Searches action information and approval information simultaneously and creates the instance of SvcFlmAppActBean.
            DocDbRowData prpData;
            // Both tables are rewound before they are paired, because the passes above left the
            // property table at its end.
            data.rowFirst();
            table.rowFirst();
            data.rowFirst();
            // Pairing is by position and stops at the shorter table. Extra rows on either side get
            // no bean.
            while (!table.isEndOfRow() && !data.isEndOfRow()) {
                actData = table.getRowInfomation();
                prpData = data.getRowInfomation();
                // The same position must hold the same ACT_NUMB in both tables. Otherwise the
                // method throws rather than attach properties to the wrong action.
                if (actData.getString("ACT_NUMB").equals(prpData.getString("ACT_NUMB"))) {
                    // Create the instance of SvcFlmAppActBean.
                    SvcFlmAppActBean act = new SvcFlmAppActBean(actData, prpData);
                    // Add the instance to the return vector.
                    list.addElement(act);
                } else {
                    // Thrown unwrapped, unlike the RDB000-E errors from the select.
                    throw new RuntimeException("ACT_NUMB error T_PAP " + actData.getString("ACT_NUMB") + " " + prpData.getString("ACT_NUMB"));
                }

                table.rowNext();
                data.rowNext();
            }
        }

        return list;
    }
    /**
     * Creates the instance of service class dealing with user information.
     * @return Service class instance
     * @throws Exception An error occurred in the DB operation.
     */
    private SvcFacilityUserV4 getSvcFacilityUserV4() throws Exception {
        // Reuses the user service registered under its class name. Only the first call creates and
        // registers one, so later calls share it.
        SvcFacilityUserV4 svc = (SvcFacilityUserV4) getSvc(SvcFacilityUserV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityUserV4(context);
            registSvc(SvcFacilityUserV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * Deletes approval actions of identified flow and specified board.
     * 
     * @param flwCode flow code
     * @param acbNumb board number
     * @throws Exception An error occurred in the DB operation.
     * @Deprecated
     */
    @Override
    @Deprecated
    public void deleteActions(String flwCode, int acbNumb) throws Exception {
        // Parent action rows and T_PAP rows are deleted in one transaction, and any failure rolls
        // back both.
        try {
            //Start transaction management.
            beginTran();
            //Deletes the action data of super class.
            super.deleteActions(flwCode, acbNumb);
            //Creates the condition related to the delete of approval action proper. 
            DocWhere where = new DocWhere(context);

            //Add the condition for flow code.
            DocValueInterface valFlwCode = context.createValue("FLW_CODE");
            valFlwCode.setString(flwCode);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valFlwCode));

            //In the case of normal pattern, adds the condition for board number.
            if (acbNumb != -1) {
                // An acbNumb of -1 skips this filter, so every T_PAP row of the flow is deleted.
                DocValueInteger valAcbNumb = (DocValueInteger) context.createValue("ACB_NUMB");
                valAcbNumb.setValue(acbNumb);
                where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valAcbNumb));
            }

            //Runs delete.
            delete("T_PAP", where);

            //Ends transaction management.
            commitTran();
        } catch (Exception ex) {
            // If error occurs, call rollback and escalate. 
            rollbackTran();
            // Rollback runs before the rethrow, so no partial delete is committed.
            throw createException("delete of action datas failed.", "RDB000-E", ex);
        }
    }

    /**
     * Updates action information and approval information.
     * 
     * @param actData A class storing the action information.
     * @param prpData A class storing the approval information.
     * @throws Exception An error occurred in the DB operation.
     */
    void updateAction(DocDbRowData actData, DocDbRowData prpData) throws Exception {
        // Upsert in one transaction: the action row is updated first, then the T_PAP row is
        // updated or inserted. Exactly one T_PAP row must result.
        try {
            //Starts transaction management.
            beginTran();

            // Updates action information.
            updateActionData(actData);

            //Updates approval information.
            DocDbTable table = new DocDbTable(context, "T_PAP");
            table.addRowData();
            table.setRowInfomation(prpData);

            //Updates approval information.
            int count = update(table, "T_PAP");

            //If the rows were not affected, inserts the approval information.
            if (count == 0) {
                // A zero update count means no existing row matched, so the same row data is
                // inserted instead.
                count = insert(table, "T_PAP");
            }

            //Checks count.
            checkUpdateCount(1, count, "T_PAP");

            //Ends transaction management.
            commitTran();
        } catch (final Exception e) {
            //Performs rollback when receiving an exception and escalates the exception.
            rollbackTran();
            throw createException("update of action failed.", "RDB000-E", e);
        }
    }

    /**
     * Deletes action information and approval information.
     * 
     * @param actData A class storing the action information.
     * @param prpData A class storing the approval information
     * @throws Exception An error occurred in the DB operation.
     * @Deprecated
     */
    @Deprecated
    void deleteAction(DocDbRowData actData, DocDbRowData prpData) throws Exception {
        // The action row and the T_PAP row are removed together. Unlike updateAction, no row count
        // is checked.
        try {
            //Starts transaction management.
            beginTran();

            //Deletes action information.
            deleteActionData(actData);

            //Deletes approval information.
            DocDbTable table = new DocDbTable(context, "T_PAP");
            table.addRowData();
            table.setRowInfomation(prpData);

            delete(table, "T_PAP");

            //Ends transaction management.
            commitTran();
        } catch (final Exception e) {
            //Performs rollback when receiving an exception and escalates the exception.
            rollbackTran();
            throw createException("delete of action failed.", "RDB000-E", e);
        }
    }
}
