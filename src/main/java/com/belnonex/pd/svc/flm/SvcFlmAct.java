/*
 * Base service for rows of the T_ACT action table. Its methods create a row with default values,
 * select rows by flow code and action-box number, save rows by update-or-insert and delete rows.
 * Each write method runs inside its own transaction, rolls back on failure and rethrows a wrapped
 * exception. It also keeps a map of helper services registered by class name, and destroy shuts
 * those helpers down before the service itself.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcCom;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SvcFlmAct extends SvcCom implements DocDbTableConsts {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(SvcFlmAct.class);

    /**
     * Helper services keyed by full class name; registSvc fills the map and destroySvcs empties
     * it.
     */
    private HashMap<String, SvcCom> svcs = new HashMap<String, SvcCom>();

    /**
     * Automatic update fields are turned on here, so the inherited write calls can fill those
     * fields without each method setting them.
     */
    SvcFlmAct(DocContext context) throws Exception {
        super(context);
        this.setAutoUpdField(true);
    }

    /**
     * Adds an empty T_ACT row and fills its flags with the OFF values, its day counts with the
     * bean defaults, its status with "00" and its record version with 1. Key columns are left for
     * the caller to set.
     */
    protected DocDbRowData createActionData() throws Exception {
        DocDbTable t = new DocDbTable(this.context, "T_ACT");
        t.addRowData();

        DocDbRowData actData = t.getRowInfomation();

        actData.setString("ACT_RFLG",
                SvcFlmActBean.ACT_RFLG_OFF);
        ((DocValueInteger) actData.getDocValue("ACT_LDAY"))
                .setValue(SvcFlmActBean.ACT_LDAY_DEF);
        actData.setString("STA_CLAS",
                SvcFlmActBean.STA_CLAS_INIT);
        actData.setString("PRX_FLAG",
                SvcFlmActBean.PRX_FLAG_OFF);
        actData.setString("FIN_FLAG",
                SvcFlmActBean.FIN_FLAG_OFF);
        actData.setString("ABB_FLAG",
                SvcFlmActBean.ABB_FLAG_OFF);
        actData.setString("ACT_ACFG",
                SvcFlmActBean.ACT_ACFG_OFF);
        ((DocValueInteger) actData.getDocValue("ACT_RDAY"))
                .setValue(SvcFlmActBean.ACT_RDAY_DEF);
        ((DocValueLong) actData.getDocValue("REC_VERS")).setValue(1L);

        actData.setString("ACT_APCL", "00");
        // ACT_PWFG takes the FIN_FLAG_OFF value, which is "0".
        actData.setString("ACT_PWFG",
                SvcFlmActBean.FIN_FLAG_OFF);

        return actData;
    }

    /**
     * Returns every action row of one flow code and action-box number, sorted by ACT_NUMB. An
     * empty table means no match, and a failed select is wrapped with code RDB000-E.
     */
    protected DocDbTable selectActionDatas(String flwCode, int acbNumb)
            throws Exception {

        DocWhere where = new DocWhere(this.context);

        DocValueInterface valFlwCode = context.createValue("FLW_CODE");
        valFlwCode.setString(flwCode);
        where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
                valFlwCode));
        DocValueInterface valAcbNumb = context
                .createValue("ACB_NUMB");
        ((DocValueInteger) valAcbNumb).setValue(acbNumb);
        where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
                valAcbNumb));

        DocOrder order = new DocOrder(this.context);
        order.add("ACT_NUMB");

        DocDbTable t = new DocDbTable(this.context, "T_ACT");

        try {
            select(t, t.getTableName(), where, null, order);
            return t;
        } catch (Exception e) {
            throw createException("getting of select action failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * Tries an update first and inserts only when no row was changed, so the same call both saves
     * new rows and changes existing ones.
     */
    protected void updateActionData(DocDbRowData actData) throws Exception {
        int count;
        try {
            beginTran();

            DocDbTable t = new DocDbTable(this.context, "T_ACT");
            t.addRowData();
            t.setRowInfomation(actData);

            count = update(t, "T_ACT");

            // No existing row was updated, so insert it instead
            if (count <= 0) {
                count = insert(t, "T_ACT");
            }
            // The save must affect exactly one row; any other count throws, which rolls back the
            // transaction.
            checkUpdateCount(1, count, "T_ACT");
            commitTran();
        } catch (Exception e) {
            rollbackTran();
            throw createException("update of action data failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * Deletes the row that matches the given row data, inside its own transaction.
     */
    @Deprecated
    protected void deleteActionData(DocDbRowData actData) throws Exception {
        try {
            beginTran();

            DocDbTable t = new DocDbTable(this.context, "T_ACT");
            t.addRowData();
            t.setRowInfomation(actData);

            delete(t, "T_ACT");

            commitTran();
        } catch (Exception e) {
            rollbackTran();
            throw createException("delete of action data failed.",
                    "RDB000-E", e);
        }
    }

    public abstract SvcFlmActBean createAction() throws Exception;

    public abstract Vector selectActions(String flwCode, int acbNumb)
            throws Exception;

    /**
     * Passes -1, so every action box of the flow is deleted.
     */
    @Deprecated
    public void deleteActions(String flwCode) throws Exception {
        deleteActions(flwCode, -1);
    }

    /**
     * Deletes all T_ACT rows of the flow code, and of one action box too unless acbNumb is -1, in
     * one transaction.
     */
    public void deleteActions(String flwCode, int acbNumb) throws Exception {
        try {
            beginTran();

            DocWhere where = new DocWhere(this.context);

            DocValueInterface valFlwCode = this.context.createValue("FLW_CODE");
            valFlwCode.setString(flwCode);
            where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
                    valFlwCode));
            // -1 means all action boxes of the flow
            if (acbNumb != -1) {
                DocValueInteger valAcbNumb = (DocValueInteger) this.context
                        .createValue("ACB_NUMB");
                valAcbNumb.setValue(acbNumb);
                where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
                        valAcbNumb));
            }

            delete("T_ACT", where);

            commitTran();
        } catch (Exception e) {
            rollbackTran();
            throw createException("delete of action datas failed.",
                    "RDB000-E", e);
        }
    }

    /**
     * With Flg 0, each row is reset: dates and memos are cleared and the status and flags go back
     * to their initial values. With any other Flg, status becomes "10", both dates become now, the
     * flags are set OFF, the user and organisation names are filled in and the memos are cleared.
     * ActNumb is used as the action-box number in the select.
     */
    @Deprecated
    public void resetAct(String FlowCode, int ActNumb, String UserCode,
            String UserName, String SubUserName, String cmpNamm,
            String cmpNams, String secNamm, String secNams, String orgNamm,
            String orgNams, int Flg) throws Exception {

        DocDbTable Act = selectActionDatas(FlowCode, ActNumb);

        int RowCnt = Act.getRowCount();
        Act.rowFirst();
        // The row count is read once before the loop, and each pass moves the cursor with rowNext.
        for (int i = 0; i < RowCnt; i++) {
            if (Flg == 0) {
                Act.setString("ACT_RYMD", "");
                Act.setString("ACT_PYMD", "");
                Act.setString("ACT_MEMM", "");
                Act.setString("ACT_MEMS", "");
                Act.setString("STA_CLAS",
                        SvcFlmActBean.STA_CLAS_INIT);
                Act.setString("PRX_FLAG",
                        SvcFlmActBean.PRX_FLAG_OFF);
                Act.setString("FIN_FLAG",
                        SvcFlmActBean.FIN_FLAG_OFF);
            } else {
                Act.setString("STA_CLAS",
                        "10");
                ((DocValueDateTime) Act
                        .getDocValue("ACT_RYMD"))
                        .setValue(new Date());
                ((DocValueDateTime) Act
                        .getDocValue("ACT_PYMD"))
                        .setValue(new Date());
                Act.setString("PRX_FLAG",
                        SvcFlmActBean.PRX_FLAG_OFF);
                Act.setString("FIN_FLAG",
                        SvcFlmActBean.FIN_FLAG_OFF);
                Act.setString("ABB_FLAG",
                        SvcFlmActBean.ABB_FLAG_OFF);

                Act.setString("ACT_PUCD",
                        UserCode);
                Act.setString("ACT_PUNM",
                        UserName);
                Act.setString("ACT_PUNS",
                        SubUserName);
                Act.setString("ACT_CONM",
                        cmpNamm);
                Act.setString("ACT_CONS",
                        cmpNams);
                Act.setString("ACT_SENM",
                        secNamm);
                Act.setString("ACT_SENS",
                        secNams);
                Act.setString("ACT_ORNM",
                        orgNamm);
                Act.setString("ACT_ORNS",
                        orgNams);
                Act.setString("ACT_MEMM", "");
                Act.setString("ACT_MEMS", "");
            }
            // Each row is updated on its own, with no transaction started in this method.
            update(Act, "T_ACT");
            Act.rowNext();
        }
    }

    /**
     * Any service that getSvc returns for this name is destroyed before the new one replaces it in
     * the map.
     */
    public final void registSvc(String classFullName, SvcCom svc) throws Exception {
        SvcCom oldsvc = this.getSvc(classFullName);
        if (oldsvc != null) {
            oldsvc.destroy();
        }
        svcs.put(classFullName, svc);
    }

    /**
     * The service never destroys itself even if it is in the map. A failure in one helper is
     * logged and the loop goes on, so the map is always cleared at the end.
     */
    private void destroySvcs() {
        Iterator<SvcCom> ite = svcs.values().iterator();
        while (ite.hasNext()) {
            try {
                SvcCom svc = ite.next();
                if (svc != this) {
                    if (LOGGER.isTraceEnabled()) {
                        LOGGER.trace("SVC destroy. name = "
                                + svc.getClass().getName());
                    }
                    svc.destroy();
                }
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
            }
        }
        svcs.clear();
    }

    /**
     * The helpers are destroyed before the parent class is.
     */
    @Override
    public void destroy() throws Exception {
        destroySvcs();
        super.destroy();
    }
}
