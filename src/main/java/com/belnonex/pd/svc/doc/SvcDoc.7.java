package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocAbnormalException;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocDocumentException;
import com.belnonex.pd.doc.DocException;
import com.belnonex.pd.doc.DocFormInfoString;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereBetween;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.svc.autonumber.SvcAutoNumber;
import com.belnonex.pd.svc.autonumber.SvcAutoNumberFactory;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.cache.SvcCache;
import com.belnonex.pd.svc.cominfo.SvcComInfo;
import com.belnonex.pd.svc.cominfo.SvcComInfoBean;
import com.belnonex.pd.svc.cominfo.SvcComInfoFactory;
import com.belnonex.pd.svc.flow.SvcFloCreAct;
import com.belnonex.pd.svc.flow.SvcFloCreActFactory;
import com.belnonex.pd.svc.flow.SvcFlow;
import com.belnonex.pd.svc.flow.SvcFlowFactory;
import com.belnonex.pd.svc.group.SvcGroup;
import com.belnonex.pd.svc.group.SvcGroupFactory;
import com.belnonex.pd.svc.server.SvcServerMaster;
import com.belnonex.pd.utl.UtlHashMap;
import com.belnonex.pd.utl.UtlString;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class SvcDoc extends SvcCom implements DocDbTableConsts, DocConsts {

    private SvcCache    svcCache;

    @Deprecated
    public void readSelect(DocDbRowData docData) throws Exception {
        try {
            DocDbTable masterTable = getMasterTable(docData.getString("DOC_MCOD"));
            // get the column of the master table according to order of each record.
            masterTable.rowFirst();
            while (!masterTable.isEndOfRow()) {
                setReadSelect(masterTable, docData);
                masterTable.rowNext();
            }
        } catch (DocException e) {
            throw e;
        } catch (Exception e) {
            throw new DocAbnormalException("readSelect " + e.getMessage());
        }
    }

    @Deprecated
    public void setReadSelect(DocDbTable masterTable, DocDbRowData docData) throws Exception {
        DocDbRowData masterData = masterTable.getRowInfomation();
        Hashtable prop = getPropTable(masterData);
        // REA format: key,table,docColumn:tableColumn,...
        String readStr = UtlString.n2s((String) prop.get("REA"));
        String dbit = masterData.getString("DIM_DBIT");
        if (readStr.length() > 0) {
            Vector vec = new Vector();
            int ofs = 0;
            int index;
            for (; (index = readStr.indexOf(",", ofs)) >= 0; ofs = index + 1) {
                if (vec.size() < 2) {
                    vec.add(readStr.substring(ofs, index));
                } else {
                    int valindex = readStr.indexOf(":", ofs);
                    String[] cols = {
                        readStr.substring(ofs, valindex), readStr.substring(valindex + 1, index)  };
                    vec.add(cols);
                }
            }
            int valindex = readStr.indexOf(":", ofs);
            String[] cols = { readStr.substring(ofs, valindex),
                              readStr.substring(valindex + 1, readStr.length()) };
            vec.add(cols);

            if (vec.size() < 3) {
                String[] msg = { docData.getDocValue(dbit).getTypeInfo().getName() };
                createDocDocumentException("DOC010-E", msg);
            }

            String key = (String) vec.get(0);
            String table = (String) vec.get(1);

            if(table.indexOf(":") >= 0){
                DocDbTable ownSvrTbl = SvcServerMaster.getOwnServerInfo(context);
                String ownSvrCode = ownSvrTbl.getString("SVR_CODE");
                if(table.indexOf(ownSvrCode + ":") >= 0){
                    table = table.substring(table.lastIndexOf(":") + 1, table.length());
                } else {
                    //当サーバーからの読み込みでない場合は、何もせずにメソッドを終了する。
                    return;
                }

            }

            // quotes in the key value are doubled so the value stays a single SQL literal
            String keyValue = docData.getString(dbit);
            if (keyValue != null) {
                keyValue = keyValue.replace("'", "''");
            }
            String where = key + " = '" + keyValue + "'";
            String order = key;
            UtlHashMap hs = select(table, where, order);

            for (int i = 2; i < vec.size(); i++) {
                String[] colName = (String[]) vec.get(i);
                String readValue = null;
                if (hs != null) {
                    readValue = (String) hs.get(colName[1]);
                }
                docData.setString(colName[0], readValue);
            }

        }
    }

    @Deprecated
    public DocWhere getWhereKeyword(DocDbRowData docData, boolean isAnd, boolean isUpLo) throws Exception {
        DocWhere docWhere = new DocWhere(context);
        // - Global data type condition added
        DocValueInterface valDatClas = context.createValue("DAT_CLAS");
        valDatClas.setString((context.isMainLocale() ? "0" : "1"));
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDatClas));

        // get the column of the master table according to order of each record.
        DocDbTable masterTable = getMasterTable(docData.getString("DOC_MCOD"));
        masterTable.rowFirst();
        while (!masterTable.isEndOfRow()) {
            String dbit = masterTable.getString("DIM_DBIT");
            DocValueInterface docValue = docData.getDocValue(dbit);
            String value = UtlString.n2s(docValue.getString());

            if (masterTable.getString("DIM_TYPE").equals("2")) {
                Hashtable hsRange = (Hashtable) docData.getTag();
                String rangeValue = UtlString.n2s((String) hsRange.get(dbit + "_RANGE"));
                DocWhereInterface whereInterface = getWhereKeywordRange(dbit, changeNumberZeroSup(value), changeNumberZeroSup(rangeValue));

                if (whereInterface != null) {
                    docWhere.and(whereInterface);
                }
            } else if (masterTable.getString("DIM_TYPE").equals("4")) {
                Hashtable hsRange = (Hashtable) docData.getTag();
                String rangeValue = UtlString.n2s((String) hsRange.get(dbit + "_RANGE"));
                DocWhereInterface whereInterface = getWhereKeywordRange(dbit, value, rangeValue);

                if (whereInterface != null) {
                    docWhere.and(whereInterface);
                }
            } else if (!value.equals("")) {
                String[] values = UtlString.getSearchKey(value);
                if (values == null || values.length == 0) {
                    docWhere.and(new DocWhereLike(context, dbit, value, isUpLo));
                } else {
                    DocWhere orWhere = new DocWhere(context);
                    for (int i = 0; i < values.length; i++) {
                        if (isAnd) {
                            orWhere.and(new DocWhereLike(context, dbit, values[i], isUpLo));
                        } else {
                            orWhere.or(new DocWhereLike(context, dbit, values[i], isUpLo));
                        }
                    }
                    docWhere.and(orWhere);
                }
            }
            masterTable.rowNext();
        }
        return docWhere;
    }

    @Deprecated
    protected DocWhereInterface getWhereKeywordRange(String dbit, String fromValue, String toValue) throws Exception {
        // when both input boxes are set.
        if (fromValue.length() > 0 && toValue.length() > 0) {
            // when two boxes contain the same value.
            if (fromValue.equals(toValue)) {
                DocValueInterface fromDocValue = context.createValue(dbit);
                fromDocValue.setString(fromValue);
                return new DocWhereCompare(context, DocWhereCompare.EQ, fromDocValue);
            }
            // when two boxes contain the different value.
            DocValueInterface fromDocValue = context.createValue(dbit);
            fromDocValue.setString(fromValue);
            DocValueInterface toDocValue = context.createValue(dbit);
            toDocValue.setString(toValue);
            return new DocWhereBetween(context, dbit, fromDocValue, toDocValue);
        }

        // when only the input box from is set.
        if (fromValue.length() > 0 && toValue.length() == 0) {
            DocValueInterface fromDocValue = context.createValue(dbit);
            fromDocValue.setString(fromValue);
            return new DocWhereCompare(context, DocWhereCompare.GE, fromDocValue);
        }

        // when only the input box to is set.
        if (toValue.length() > 0 && fromValue.length() == 0) {
            DocValueInterface toDocValue = context.createValue(dbit);
            toDocValue.setString(toValue);
            return new DocWhereCompare(context, DocWhereCompare.LE, toDocValue);
        }

        // when the both boxes are not set.
        return null;
    }

    @Deprecated
    public void createDocDocumentException(String errCode, String docCode) throws Exception {
        createDocDocumentException(errCode, docCode, "-1");
    }

    @Deprecated
    public void createDocDocumentException(String errCode, String docCode, String comEdin) throws Exception {
        SvcComInfoBean comInfo = getSvcComInfoBean(docCode, comEdin);
        if (comInfo == null) {
            String[] msg = { docCode };
            createDocDocumentException(errCode, msg);
        } else {
            createDocDocumentException(errCode, comInfo);
        }
    }

    @Deprecated
    public void createDocDocumentException(String errCode, SvcComInfoBean comInfo) throws Exception {
        String[] msg = { (context.isMainLocale()) ?
                         comInfo.getComNamm().getString() : comInfo.getComNams().getString() };
        createDocDocumentException(errCode, msg);
    }

    @Deprecated
    public void createDocDocumentException(String errCode, String[] msg) throws Exception {
        throw new DocDocumentException(new DocMessage(errCode, msg));
    }

    @Deprecated
    public void createDocDocumentException(String errCode) throws Exception {
        throw new DocDocumentException(new DocMessage(errCode));
    }

    @Deprecated
    private SvcAutoNumber getSvcAutoNumber() throws Exception {
        SvcAutoNumber svc = (SvcAutoNumber) getSvc("SvcAutoNumber");
        if (svc == null) {
            svc = SvcAutoNumberFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    public SvcComInfo getSvcComInfo() throws Exception {
        SvcComInfo svc = (SvcComInfo) getSvc("SvcComInfo");
        if (svc == null) {
            svc = SvcComInfoFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    @Deprecated
    private SvcDocDat getSvcDocDat() throws Exception {
        SvcDocDat svc = (SvcDocDat) getSvc("SvcDocDat");
        if (svc == null) {
            svc = SvcDocDatFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    @Deprecated
    private SvcGroup getSvcGroup() throws Exception {
        SvcGroup svc = (SvcGroup) getSvc("SvcGroup");
        if (svc == null) {
            svc = SvcGroupFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    @Deprecated
    private SvcDocDre getSvcDocDre() throws Exception {
        SvcDocDre svc = (SvcDocDre) getSvc("SvcDocDre");
        if (svc == null) {
            svc = SvcDocDreFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    @Deprecated
    private SvcDocBid getSvcDocBid() throws Exception {
        SvcDocBid svc = (SvcDocBid) getSvc("SvcDocBid");
        if (svc == null) {
            svc = SvcDocBidFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    @Deprecated
    private SvcFloCreAct getSvcFloCreAct() throws Exception {
        SvcFloCreAct svc = (SvcFloCreAct) getSvc("SvcFloCreAct");
        if (svc == null) {
            svc = SvcFloCreActFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    @Deprecated
    private SvcFlow getSvcFlow() throws Exception {
        SvcFlow svc = (SvcFlow) getSvc("SvcFlow");
        if (svc == null) {
            svc = SvcFlowFactory.create(context);
            addSvc(svc);
        }
        return svc;
    }

    @Deprecated
    public String getNewComEdinByDocCode(String docCode) throws Exception {
        DocValueInterface comCode = context.createValue("COM_CODE");
        comCode.setString(docCode);
        DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, comCode));
        DocValueInterface newFlag = context.createValue("NEW_FLAG");
        newFlag.setString("1");
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, newFlag));
        // new edition number acquisition sort condition
        DocOrder docOrder = new DocOrder(context);
        docOrder.add("COM_EDIN", false);
        String[] colsNumb = { "COM_EDIN" };
        DocDbTable resultTable = new DocDbTable(context, colsNumb);
        select(resultTable, "T_COM", docWhere, null, docOrder, 1, 1);

        if (resultTable.isEndOfRow()) {
            return null;
        } else {
            return resultTable.getString("COM_EDIN");
        }
    }

    @Deprecated
    public DocDbTable getDocDataByData(DocWhere docWhere) throws Exception {
        // condition DAT_CLAS added.
        DocValueInterface datClas = context.createValue("DAT_CLAS");
        datClas.setString(context.isMainLocale() ? "0" : "1");
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, datClas));
        String[] cols = { "DOC_CODE", "COM_EDIN" };
        DocDbTable resultTable = new DocDbTable(context, cols);
        select(resultTable, "T_DOC", docWhere, null, null, 1, 1);
        if (resultTable.isEndOfRow()) {
            return null;
        } else {
            return resultTable;
        }
    }

    @Deprecated
    public DocDbTable getDocComInfoCheckData(String docCode, String comEdin) throws Exception {
        return svcCache.getDocComInfoCheckData(docCode, comEdin);
    }

    public DocDbTable getDocComInfoCheckDataNoCache(String docCode, String comEdin) throws Exception {
        try {
            // access to the master table (T_COM).
            DocDbTable docTable = new DocDbTable(context, "T_COM");

            DocValueInterface valComCode = context.createValue("COM_CODE");
            DocValueInterface valComEdin = context.createValue("COM_EDIN");

            valComCode.setString(docCode);
            valComEdin.setString(comEdin);

            DocWhere docWhere = new DocWhere(dbResFactory);
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valComCode));
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valComEdin));

            select(docTable, docTable.getTableName(), docWhere, null, null);

            //in case the data be got from T_COM
            if ( docTable.getRowCount() > 0 ) return docTable;

            // access to the master table (T_COO).
            DocDbTable docCooTable = new DocDbTable(context, "T_COO");

            select(docCooTable, docCooTable.getTableName(), docWhere, null, null);

            //in case the data be got from T_COO
            return (docCooTable.getRowCount() > 0) ? docCooTable : null;

        } catch (Exception e) {
            // getting of the master information failed.
            throw createException("getting of doc information failed.", "RDB000-E", e);
        }
    }

    @Deprecated
    private DocDbRowData getDocMstRowDataByDbit(DocDbTable docMstTable, String dbit) {

        DocDbRowData ret = null;

        if (docMstTable.getRowCount() > 0) {
            docMstTable.rowFirst();
            while (!docMstTable.isEndOfRow()) {
                String dbit2 = docMstTable.getRowInfomation().getString("DIM_DBIT");
                if (dbit.equals(dbit2)) {
                    ret = docMstTable.getRowInfomation();
                    break;
                }
                docMstTable.rowNext();
            }
        }

        return ret;
    }

    @Deprecated
    private void copyColumnByDbit(DocDbTable fromDocTable, DocDbTable toDocTable, String dbit) {

        if (fromDocTable.getDocValue(dbit) instanceof DocValueDate) {
            Date dt = ((DocValueDate) fromDocTable.getDocValue(dbit)).getValue();
            ((DocValueDate) toDocTable.getDocValue(dbit)).setValue(dt);
        } else if (fromDocTable.getDocValue(dbit) instanceof DocValueDateTime) {
            Date dt = ((DocValueDateTime) fromDocTable.getDocValue(dbit)).getValue();
            ((DocValueDateTime) toDocTable.getDocValue(dbit)).setValue(dt);
        } else if (fromDocTable.getDocValue(dbit) instanceof DocValueString) {
            if (((DocFormInfoString) fromDocTable.getDocValue(dbit).getTypeInfo()).isHalfKanaPerm()) {
                ((DocFormInfoString)toDocTable.getDocValue(dbit).getTypeInfo()).setHalfKanaPerm(true);
            }
            toDocTable.setString(dbit, fromDocTable.getString(dbit));
        } else {
            toDocTable.setString(dbit, fromDocTable.getString(dbit));
        }
    }

    @Deprecated
    private void insertRelation(String docCode1, String docCode2) throws Exception {
        // relation service creation
        SvcRelation svcRel = SvcRelationFactory.create(context);

        try {
            DocDbTable relTable = new DocDbTable(context, "V_DOCREL");

            // relation existence.
            if (svcRel.chkRelation(relTable, docCode1, docCode2)) {

                // in case no existence, add the relation.
                DocDbTable dreTable = new DocDbTable(context, "T_DRE");
                svcRel.insertDocrel(dreTable, docCode1, docCode2);

                context.getUserLog().write("doc relation insert src:" + docCode1 + "dest:" + docCode2);
            }
        } finally {
            // relation service destruction
            svcRel.destroy();
        }
    }

    @Deprecated
    public String getDocMcodByDocCode(String docCode, String comEdin) throws Exception {

        try {
            // data type acquisition keyword values
            DocValueInterface valDocCode = context.createValue("DOC_CODE");
            DocValueInterface valComEdin = context.createValue("COM_EDIN");

            valDocCode.setString(docCode);
            valComEdin.setString(comEdin);

            // condition setup
            DocWhere docWhere = new DocWhere(dbResFactory);
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDocCode));
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valComEdin));

            DocOrder docOrder = new DocOrder(context);
            docOrder.add("DAT_CLAS");

            String[] cols = {"DOC_MCOD"};

            DocDbTable resultTable = new DocDbTable(context, cols);

            select(resultTable, "T_DOC", docWhere, null, docOrder);

            if (resultTable.getRowCount() <= 0) {
                return null;
            } else {
                resultTable.rowFirst();
                return resultTable.getString("DOC_MCOD");
            }

        } catch (Exception e) {
            // getting of the master information failed.
            throw createException("getting of doc information failed.", "RDB000-E", e);

        }
    }

    @Deprecated
    public String getDocMcodByDocCodeNoEdin(String docCode) throws Exception {

        try {
            // data type acquisition keyword values
            DocValueInterface valDocCode = context.createValue("DOC_CODE");

            valDocCode.setString(docCode);

            // condition setup
            DocWhere docWhere = new DocWhere(dbResFactory);
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, valDocCode));

            DocOrder docOrder = new DocOrder(context);

            String[] cols = { "DOC_MCOD" };

            DocDbTable resultTable = new DocDbTable(context, cols);

            // newest edition first, one row only
            docOrder.add("COM_EDIN", false);
            select(resultTable, "T_DOC", docWhere, null, docOrder, 1, 1);

            if (resultTable.getRowCount() <= 0) {
                return null;
            } else {
                resultTable.rowFirst();
                return resultTable.getString("DOC_MCOD");
            }

        } catch (Exception e) {
            // getting of the master information failed.
            throw createException("getting of doc information failed.", "RDB000-E", e);

        }
    }

}
