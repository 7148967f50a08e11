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

import java.util.Vector;

/**
 * Class dealing with the property of the action related to preparation action. This name, table or specification will
 * be changed to creation action in future.
 * 
 */
public class SvcFlmCreAct extends SvcFlmAct {

    /**
     * Package-private; instances are built from inside this package.
     */
    SvcFlmCreAct(DocContext cx) throws Exception {
        super(cx);
    }

    /**
     * Creates instance of action information management object.
     * 
     * @return Action information management object.
     * @throws Exception An error occurred in the DB operation.
     */
    @Override
    public SvcFlmActBean createAction() throws Exception {
        //Obtains generic information of the board.
        DocDbRowData actData = super.createActionData();

        //Creates highly specific data for the preparation action.
        DocDbTable table = new DocDbTable(context, "V_FLMPCR");
        // Appends one empty V_FLMPCR row; the defaults below are set on that row.
        table.addRowData();
        DocDbRowData prpData = table.getRowInfomation();
        // A new preparation action starts with CRE_CLAS "20", COM_EDIN 0 and REC_VERS 1, and its
        // action row gets ACT_RFLG "1".
        prpData.setString("CRE_CLAS", "20");
        ((DocValueInteger) prpData.getDocValue("COM_EDIN")).setValue(0);
        ((DocValueLong) prpData.getDocValue("REC_VERS")).setValue(1L);

        //Return SvcFlmCreActBean instance.
        actData.setString("ACT_RFLG", "1");
        // The not-null rule on USR_CODE is lifted for this row, so the bean can hold it without a
        // user code.
        prpData.getTypeInfo("USR_CODE").setTypeNotNull(false);
        // The bean joins the action row and the preparation row, so both must describe the same
        // action.
        return new SvcFlmCreActBean(actData, prpData);
    }

    /**
     * Selects preparation actions for identified flow and specified board.
     * 
     * @param flwCode Flow code
     * @param acbNumb Board number
     * @return Vector containing the preparation action selected in this method.
     * @throws Exception An error occurred in the DB operation.
     */
    @Override
    public Vector selectActions(String flwCode, int acbNumb) throws Exception {
        // Set the return value.
        Vector list = new Vector();

        //Obtains action data.
        DocDbTable table = selectActionDatas(flwCode, acbNumb);

        // Judges the rows of retrieved data.
        if (table.getRowCount() > 0) {
            // The filter below takes FLW_CODE and ACB_NUMB from the first fetched action row, not
            // from the method arguments.
            DocDbRowData actData = table.getRowInfomation();

            //Creates instance of the where statement.
            DocWhere where = new DocWhere(context);

            //Adds the search condition for identified flow code.
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, actData.getDocValue("FLW_CODE")));

            //Adds the search condition for specified board number.
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, actData.getDocValue("ACB_NUMB")));

            //Creates the sort condition. 
            DocOrder order = new DocOrder(context);

            // Sort by action order.
            order.add("ACT_NUMB");

            //Acquires the initialization data of preparation correction properties
            DocDbTable data = new DocDbTable(context, "V_FLMPCR");

            //Executes processing to obtain data from DB.
            try {
                // Sorted by ACT_NUMB so rows pair by position with the action rows below.
                select(data, data.getTableName(), where, null, order);
            } catch (Exception ex) {
                throw createException("getting of select action property failed.", "RDB000-E", ex);
            }

            //Creates SvcFlmCreActBean instances from the search results of action information and preparation property data.
            DocDbRowData prpData;
            table.rowFirst();
            data.rowFirst();
            // Pairing is by position and stops at the shorter table. Unlike the approval version,
            // no COM_UCD names are looked up here.
            while (!table.isEndOfRow() && !data.isEndOfRow()) {
                actData = table.getRowInfomation();
                prpData = data.getRowInfomation();
                // The same position must hold the same ACT_NUMB in both tables, or the method
                // throws.
                if (actData.getString("ACT_NUMB").equals(prpData.getString("ACT_NUMB"))) {
                    //Creates instance of preparation action information management object.
                    prpData.getTypeInfo("USR_CODE").setTypeNotNull(false);
                    // The USR_CODE not-null rule is lifted on every loaded row too, matching
                    // createAction.
                    SvcFlmCreActBean act = new SvcFlmCreActBean(actData, prpData);
                    //Adds the property of the obtained preparation action to the list.
                    list.addElement(act);
                } else {
                    // Thrown unwrapped, unlike the RDB000-E errors from the select.
                    throw new RuntimeException("ACT_NUMB error T_PCR " + actData.getString("ACT_NUMB") + " " + prpData.getString("ACT_NUMB"));
                }

                table.rowNext();
                data.rowNext();
            }
        }

        return list;
    }

    /**
     * Deletes the preparation action of identified flow and specified board.
     * 
     * @param flwCode flow code
     * @param acbNumb board number
     * @throws Exception An error occurred in the DB operation.
     * @Deprecated To be deleted.
     */
    @Override
    @Deprecated
    public void deleteActions(String flwCode, int acbNumb) throws Exception {
        // Parent action rows and T_PCR rows are deleted in one transaction, and any failure rolls
        // back both.
        try {
            //Starts transaction management.
            beginTran();

            //Deletes the action data of super class.
            super.deleteActions(flwCode, acbNumb);

            //Creates the condition related to the deleting of the preparation correction properties.
            DocWhere where = new DocWhere(context);

            //Adds the condition for the flow code.
            DocValueInterface valFlwCode = context.createValue("FLW_CODE");
            valFlwCode.setString(flwCode);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valFlwCode));

            //In the case of the normal pattern, adds the condition for the board number.
            if (acbNumb != -1) {
                // An acbNumb of -1 skips this filter, so every T_PCR row of the flow is deleted.
                DocValueInteger valAcbNumb = (DocValueInteger) context.createValue("ACB_NUMB");
                valAcbNumb.setValue(acbNumb);
                where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valAcbNumb));
            }

            //Executes the deleting.
            delete("T_PCR", where);

            //Ends transaction management.
            commitTran();
        } catch (Exception ex) {
            // If error occurs, call rollback and escalate.
            rollbackTran();
            throw createException("delete of action datas failed.", "RDB000-E", ex);
        }
    }

    /**
     * Updates the action data and preparation property data.
     * 
     * @param actData Action data.
     * @param prpData Preparation property data.
     * @throws Exception An error occurred in the DB operation.
     */
    void updateAction(DocDbRowData actData, DocDbRowData prpData) throws Exception {
        // Upsert in one transaction: the action row first, then the T_PCR row is updated or
        // inserted. Exactly one T_PCR row must result.
        try {
            //Starts transaction management.
            beginTran();

            // At first updates action information.
            updateActionData(actData);

            //Updates preparation property data.
            DocDbTable table = new DocDbTable(context, "T_PCR");
            table.addRowData();
            table.setRowInfomation(prpData);

            // Executes the preparation property data update.
            int count = update(table, "T_PCR");

            // When update did not occurred, executes the preparation property data insert.
            if (count == 0) {
                // A zero update count means no existing row matched, so the same row data is
                // inserted instead.
                count = insert(table, "T_PCR");
            }

            // Checks the update count.
            checkUpdateCount(1, count, "T_PCR");

            //Ends transaction management.
            commitTran();
        } catch (final Exception e) {
            // If error occurs, call rollback and escalate.
            rollbackTran();
            throw createException("update of action failed.", "RDB000-E", e);
        }
    }

    /**
     * Deletes the action data and preparation property data.
     * 
     * @param actData Action data.
     * @param prpData Preparation property data.
     * @throws Exception An error occurred in the DB operation.
     * @Deprecated To be deleted.
     */
    @Deprecated
    void deleteAction(DocDbRowData actData, DocDbRowData prpData) throws Exception {
        // The action row and the T_PCR row are removed together, with no row count check.
        try {
            //Starts transaction management.
            beginTran();

            //Deletes action information.
            deleteActionData(actData);

            //Deletes the preparation property.
            DocDbTable table = new DocDbTable(context, "T_PCR");
            table.addRowData();
            table.setRowInfomation(prpData);

            delete(table, "T_PCR");

            //Ends transaction management.
            commitTran();
        } catch (final Exception e) {
            // If error occurs, call rollback and escalate.
            rollbackTran();
            throw createException("delete of action failed.", "RDB000-E", e);
        }
    }
}
