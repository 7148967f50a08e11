package com.belnonex.pd.svc.dom;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocGroup;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocTree;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.doc.DocWhereNull;
import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.svc.audittrail.SvcAuditTrail;
import com.belnonex.pd.svc.audittrail.SvcAuditTrailFactory;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.utl.UtlString;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 *
 * This class is the service class of T_DOM data.
 *
 */
public class SvcDocMaster extends SvcCom implements DocDbTableConsts, DocConsts {


    private SvcAuditTrail svcAuditTrail = null;

/**
 * Constructor of the SvcDocMaster class.
 * @param context DocContext
 * @exception When failing in processing.
*/
SvcDocMaster(DocContext context) throws Exception{
    super(context);

    // 監査情報サービス も生成
    svcAuditTrail =SvcAuditTrailFactory.create(context);

}

/**
 * Destructor of DocMaster.
 *
 * @exception Exception   when failed destruction.
 */
@Override
@Deprecated
public void destroy() throws Exception {
    // The audit trail service is released before the base class.
    svcAuditTrail.destroy();
    super.destroy();
}

/**
 * This method deletes the document management master information specified with the
 * given key.The target table of deletion is T_DIM,T_DCM.<br>
 *
 * @param String domCode document management code of the DocMaster to be deleted.<br>
 * @exception Exception if DocMaster has already been deleted or there are other errors.<br>
 *
 */
public void deleteDimDcm(String domCode) throws Exception {

    try {
        DocValueInterface docValue = context.createValue("DOC_MCOD");
        docValue.setString(domCode);

        DocWhere where = new DocWhere(context);
        where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,docValue.getTypeInfo().getKey(), docValue));

        beginTran();

        // T_DIM and T_DCM are deleted with the same DOC_MCOD condition in one transaction. A
        // failure in either rolls back both and is rethrown as RDB000-E.
        delete("T_DIM", where);

        delete("T_DCM", where);

        commitTran();
    } catch (Exception e) {
        // deletefail
        rollbackTran(); // roll back transaction
        throw createException("delete of DocMaster information failed.", "RDB000-E",  e);
    }
}

/**
 * This method decides whether a document management code can be deleted or not.<br>
 * @param String domCode document management code of the DocMaster to be checked.<br>
 * @param boolean isForce force delete flag.<br>
 * @exception Exception if failed.<br>
 */
private boolean checkDeleteDocMaster(String domCode,boolean isForce) throws Exception {

    // A forced delete skips every reference check. Otherwise the tables are checked in the order
    // T_PCR, T_DOC, T_OPCR, T_ODOC. The first table that holds rows for the code stops the check.
    // One DEL180-I or DEL150-I message is added per row read, and false is returned.
    if(isForce){
        return true;
    } else {

        // 既にT_PCR,T_DOC,T_OPCR,T_ODOCに登録されている場合は 削除不可
        DocWhere docPcrWhere = new DocWhere(dbResFactory);
        DocValueInterface docMcodValue = context.createValue("DOC_MCOD");
        docMcodValue.setString(domCode);
        docPcrWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,docMcodValue));

        //T_PCRTABLEのチェック
        DocDbTable pcrTable = new DocDbTable(context,"T_PCR");
        // The last two arguments are the start line and select count, as in getDocMasterList. A
        // count of 10 caps how many rows are read, so at most 10 messages are added per table.
        select(pcrTable,"T_PCR",docPcrWhere, null, null, 0, 10);
        if(pcrTable.getRowCount() > 0){
            for(pcrTable.rowFirst();!pcrTable.isEndOfRow();pcrTable.rowNext()){
                Object[] params = {pcrTable.getString("FLW_CODE")+" "+pcrTable.getString("ACB_NUMB")};
                context.addMessage(new DocMessage("DEL180-I",params));
            }
            return false;
        }

        DocWhere docDocWhere = new DocWhere(dbResFactory);
        docDocWhere.and(new DocWhereCompare(dbResFactory,DocWhereCompare.EQ,docMcodValue));

        //T_DOCのチェック
        DocDbTable docTable = new DocDbTable(context,"T_DOC");
        select(docTable,"T_DOC",docDocWhere, null, null, 0, 10);
        if(docTable.getRowCount() > 0){
            for(docTable.rowFirst();!docTable.isEndOfRow();docTable.rowNext()){
                Object[] params = {docTable.getString("COM_NAMM")+" "+docTable.getString("DOC_CODE")};
                context.addMessage(new DocMessage("DEL150-I",params));
            }
            return false;
        }

        //T_OPCRTABLEのチェック
        DocDbTable opcrTable = new DocDbTable(context,"T_OPCR");
        // T_OPCR reuses the T_PCR where, and T_ODOC reuses the T_DOC where. All four conditions
        // compare DOC_MCOD with the same value object.
        select(opcrTable,"T_OPCR",docPcrWhere, null, null, 0, 10);
        if(opcrTable.getRowCount() > 0){
            for(opcrTable.rowFirst();!opcrTable.isEndOfRow();opcrTable.rowNext()){
                Object[] params = {opcrTable.getString("FLW_CODE")+" "+opcrTable.getString("ACB_NUMB")};
                context.addMessage(new DocMessage("DEL180-I",params));
            }
            return false;
        }

        //T_ODOCのチェック
        DocDbTable odocTable = new DocDbTable(context,"T_ODOC");
        select(odocTable,"T_ODOC",docDocWhere, null, null, 0, 10);
        if(odocTable.getRowCount() > 0){
            for(odocTable.rowFirst();!odocTable.isEndOfRow();odocTable.rowNext()){
                Object[] params = {odocTable.getString("COM_NAMM")+" "+odocTable.getString("DOC_CODE")};
                context.addMessage(new DocMessage("DEL150-I",params));
            }
            return false;
        }

        return true;
    }
}

/**
 * This method deletes a DocMaster information of a specified Company forcefully.<br>
 * There are cases deletion cannot be done. So, one deletion is confirmed. <br>
 * @param String cmpCode Company code.<br>
 * @param String chgReason change reason.<br>
 * @return boolean if successfully be deleted, return true.<br>
 */
public final boolean forceDeleteForCompany(String cmpCode,String chgReason) throws Exception{

    // Stays true unless a delete reports false. isForce is true in the call below, so the
    // reference check is skipped. Each code is deleted in its own committed transaction. An
    // exception on one code stops the loop, and the codes already deleted stay deleted.
    boolean isOk = true;
    //DocMasterレイアウト管理サービスの取得
    SvcDocumentLayoutV4 svcDocumentLayoutV4 = new SvcDocumentLayoutV4(context);

    DocDbTable table = new DocDbTable(context,new String[]{"DOC_MCOD"});
    DocWhere docWhere = new DocWhere(context);

    DocValueInterface grpCgcdValue = context.createValue("GRP_CGCD");
    grpCgcdValue.setString(cmpCode);
    docWhere.and(new DocWhereCompare(context,DocWhereCompare.EQ,grpCgcdValue));
    select(table,"T_DOM",docWhere,null,null);

    for(table.rowFirst();!table.isEndOfRow();table.rowNext()){
        String docMcod = table.getString("DOC_MCOD");
        //順番に削除
        if(!deleteDocMaster(docMcod,chgReason,true)) {
            // The layout directory is removed only after the database delete for that code has
            // committed. A code whose delete fails keeps its files.
            isOk = false;
        } else {
            //ディレクトリごと削除
            svcDocumentLayoutV4.deleteForDocMcodDir(docMcod);
        }
    }
    return isOk;
}

/**
 * This method deletes the document management master information specified with the
 * given key.The target table of deletion is T_DOM,T_DIM,T_DCM,T_DLM.<br>
 *
 * @param String domCode document management code of the DocMaster to be deleted.<br>
 * @return boolean if successfully be deleted, return true.<br>
 * @see #deleteDocMaster(String domCode,boolean syncFlag,String chgReason,boolean isForce).<br>
 *
 */
public boolean deleteDocMaster(String domCode,String chgReason,boolean isForce) throws Exception {
    return deleteDocMaster(domCode,true,chgReason,isForce);
}
/**
 * This method deletes the document management master information specified with the
 * given key.The target table of deletion is T_DOM,T_DIM,T_DCM,T_DLM.<br>
 *
 * @param String domCode document management code of the DocMaster to be deleted.<br>
 * @param boolean syncFlag synchronization processing flag.<br>
 * @exception Exception if there are any errors.<br>
 *
 */
private boolean deleteDocMaster(String domCode,boolean syncFlag,String chgReason,boolean isForce) throws Exception {

    //同期制御の場合は削除必要か判断
    if(syncFlag) {
        // Only the synchronized path runs the reference check. The public overload always passes
        // true for syncFlag.
        if(!checkDeleteDocMaster(domCode,isForce)) return false;
    }
    // The delete is logged before the transaction starts, so the log line is written even when the
    // delete later fails.
    context.getSysLog().write("deleteDocMaster（書類マスタ削除） DOC_MCOD="+domCode);

    try {

        DocWhere where = new DocWhere(context);
        DocValueInterface comValue = context.createValue("COM_CODE");
        comValue.setString(domCode);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, comValue));

        DocValueInterface docValue = context.createValue("DOC_MCOD");
        docValue.setString(domCode);

        DocWhere docWhere = new DocWhere(dbResFactory);
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,docValue.getTypeInfo().getKey(), docValue));


        beginTran();

        // [T_DOM] [T_DIM] [T_DCM] [T_DLM] 事前tabledate取得

        DocDbTable comTable = null;
        DocDbTable domTable = null;
        DocDbTable dimTable = null;
        DocDbTable dcmTable = null;
        DocDbTable dsrTable = null;
        DocDbTable dlmTable = null;
        // The snapshots are taken only when update logging is on and a change reason is given.
        // They must be read before the deletes below, because the audit trail logs the deleted
        // rows and those rows are gone afterwards. The T_DLM snapshot is read but does not reach
        // the audit trail below.
        if( (context.getProperty().getInteger("/common/updatelog",0) != 0) && (chgReason != null)) {

            domTable = new DocDbTable(context,"T_DOM");
            dimTable = new DocDbTable(context,"T_DIM");
            dcmTable = new DocDbTable(context,"T_DCM");
            dlmTable = new DocDbTable(context,"T_DLM");

            select( domTable, domTable.getTableName() , docWhere, null, null);
            select( dimTable, dimTable.getTableName() ,docWhere, null, null);
            select( dcmTable, dcmTable.getTableName() ,docWhere, null, null);
            select( dlmTable, dlmTable.getTableName() ,docWhere, null, null);
        }
        //[T_DOM] DELETE文
        int delCntDom = delete("T_DOM", docWhere);
        // Exactly one T_DOM row must be deleted. A code that is already gone (0 rows) fails here,
        // and the whole transaction is rolled back. The child tables that follow have no count
        // check, so having no T_DIM, T_DCM or T_DLM rows is accepted.
        checkUpdateCount(1, delCntDom, "T_DOM");

        //[T_DIM] DELETE文
        delete("T_DIM", docWhere);
        //[T_DCM] DELETE文
        delete("T_DCM", docWhere);
        //[T_DLM] DELETE文
        delete("T_DLM", docWhere);

        // [T_DOM]　[T_DIM] [T_DCM] DBアクセスログ
        if( (context.getProperty().getInteger("/common/updatelog",0) != 0) && (chgReason != null)) {
            // T_DOM
            svcAuditTrail.insertMasterDatailLog(domTable ,domCode,"DEL","T_DOM"  );
            // T_DIM
            svcAuditTrail.insertMasterDatailLog(dimTable ,domCode,"DEL","T_DIM"  );
            // T_DCM
            svcAuditTrail.insertMasterDatailLog(dcmTable ,domCode,"DEL","T_DCM"  );
            // [T_MLM] DBAudittrail情報
            insertDocMasterAuditTrailMlmTable( domCode,"DEL",chgReason);
        }
        commitTran();
        return true;
    } catch (Exception e) {
        // deleteFail
        rollbackTran(); // roll back transaction
        throw createException("delete of DocMaster information failed.", "RDB000-E",  e);
    }
}

/**
 * This method inserts DocMaster with the tables.<br>
 * @param DocDbTable comTable T_COM information.
 * @param DocDbTable domTable T_DOM information.
 * @param DocDbTable dimTable T_DIM information.
 * @param DocDbTable dcmTable T_DCM information.
 * @param DocDbTable dsrTable T_DSR information.
 * @param String srcDir the directory containing layout files.
 * @param String chgReason change reason.
 * @exception Exception if there are any errors.<br>
 */
public void insertDocMaster(DocDbTable comTable,
                            DocDbTable domTable,
                            DocDbTable dimTable,
                            DocDbTable dcmTable,
                            DocDbTable dsrTable,
                            String srcDir,
                            String chgReason
                            ) throws Exception{

    insertDocMaster(comTable, domTable, dimTable, dcmTable, dsrTable, srcDir, true, chgReason);

}

/**
 * This method inserts DocMaster with the tables.<br>
 * @param DocDbTable comTable T_COM information.
 * @param DocDbTable domTable T_DOM information.
 * @param DocDbTable dimTable T_DIM information.
 * @param DocDbTable dcmTable T_DCM information.
 * @param DocDbTable dsrTable T_DSR information.
 * @param String srcDir the directory containing layout files.
 * @param boolean syncFlag synchronization processing flag.
 * @param String chgReason change reason.
 * @exception Exception if there are any errors.<br>
 */
public void insertDocMaster(DocDbTable comTable,
                            DocDbTable domTable,
                            DocDbTable dimTable,
                            DocDbTable dcmTable,
                            DocDbTable dsrTable,
                            String srcDir,
                            boolean syncFlag,
                            String chgReason
                            ) throws Exception{

    // The caller's auto-update setting is saved here and restored in finally. The setting
    // therefore survives both a commit and a rollback.
    boolean autoUpdFlag = isAutoUpdField();
    try {
        beginTran();

        // Auto-update fields stay on for every insert in this transaction.
        setAutoUpdField(true);

        int count = 0;

        //[T_DOM] INSERT文
        if(domTable != null){
            // Exactly one T_DOM row must be inserted. T_DOM is inserted before T_DIM and T_DCM.
            count = insert(domTable, "T_DOM");
            checkUpdateCount(1, count, domTable.getTableName());
        }


        //[T_DIM] INSERT文
        if(dimTable != null){
            count = 0;
            // The loop starts from the current row, not from the first. The caller must leave the
            // cursor on the first row. Otherwise the rows before the cursor are not inserted, the
            // summed count falls short of getRowCount, and the insert fails.
            for(;!dimTable.isEndOfRow();dimTable.rowNext()){
                count += insert(dimTable, "T_DIM");
            }
            // An empty table skips the count check, so inserting no rows is accepted.
            if(dimTable.getRowCount() > 0){
                checkUpdateCount(dimTable.getRowCount(), count, dimTable.getTableName());
            }
        }

        //[T_DCM] INSERT
        if(dcmTable != null){
            count = 0;

            for(;!dcmTable.isEndOfRow();dcmTable.rowNext()){
                count += insert(dcmTable, "T_DCM");
            }

            if(dcmTable.getRowCount() > 0){
                checkUpdateCount(dcmTable.getRowCount(), count, dcmTable.getTableName());
            }
        }

        // 書類コード
        domTable.rowFirst();
        // The code is read from the first T_DOM row and keys every audit record written below.
        String domCode = domTable.getString("DOC_MCOD");

        // AuditTrail関連処理
        if( (context.getProperty().getInteger("/common/updatelog",0) != 0) && (chgReason != null)) {
            // T_DOM
            svcAuditTrail.insertMasterDatailLog(domTable ,domCode,"INS","T_DOM"  );
            // T_DIM
            svcAuditTrail.insertMasterDatailLog(dimTable ,domCode,"INS","T_DIM"  );
            // T_DCM
            svcAuditTrail.insertMasterDatailLog(dcmTable ,domCode,"INS","T_DCM"  );
            // [T_MLM] DBAudittrail情報
            insertDocMasterAuditTrailMlmTable( domCode,"INS",chgReason);
        }
        commitTran();
    } catch (Exception e) {
        rollbackTran(); // roll back transaction
        throw createException("update of DocMaster information failed.", "RDB000-E",  e);
    } finally {
        setAutoUpdField(autoUpdFlag);
    }

}

/**
 * This method updates DocMaster with the tables.<br>
 * @param DocDbTable comTable T_COM information.
 * @param DocDbTable domTable T_DOM information.
 * @param DocDbTable insDimTable T_DIM information.
 * @param DocDbTable insDcmTable T_DCM information.
 * @param DocDbTable dsrTable T_DSR information.
 * @param String srcDir the directory containing layout files.
 * @exception Exception if there are any errors.<br>
 */
public void updateDocMaster(DocDbTable comTable,
                            DocDbTable domTable,
                            DocDbTable insDimTable,
                            DocDbTable insDcmTable,
                            DocDbTable dsrTable,
                            String srcDir
                            ) throws Exception{


    try {
        beginTran();

        int count = 0;

        //[T_DOM] UPDATE文
        if(domTable != null){
            for(; !domTable.isEndOfRow(); domTable.rowNext()){
                // Each T_DOM row, from the current cursor on, must update exactly one row. A
                // missing row fails the whole update.
                count = updateRemoveKey(domTable, "T_DOM");
                checkUpdateCount(1, count, domTable.getTableName());
            }
        }
        //[T_DIM] INSERT文
        if(insDimTable != null){
            count = 0;
            for(; !insDimTable.isEndOfRow(); insDimTable.rowNext()){
                count += insert(insDimTable, "T_DIM");
                checkUpdateCount(count, insDimTable.getTableName());
            }
            // After the loop, the summed insert count must equal the row count of the table. An
            // empty table skips this check.
            if(insDimTable.getRowCount() > 0){
                checkUpdateCount(insDimTable.getRowCount(), count, insDimTable.getTableName());
            }
        }

        //[T_DCM] INSERT文
        if(insDcmTable != null){
            count = 0;
            for(; !insDcmTable.isEndOfRow(); insDcmTable.rowNext()){
                count += insert(insDcmTable, "T_DCM");
                checkUpdateCount(count, insDcmTable.getTableName());
            }
            if(insDcmTable.getRowCount() > 0){
                checkUpdateCount(insDcmTable.getRowCount(), count, insDcmTable.getTableName());
            }
        }

        commitTran();
    } catch (Exception e) {
        // updateが失敗
        rollbackTran(); // roll back transaction
        throw createException("update of DocMaster information failed.", "RDB000-E",  e);
    }
}

/**
 * This method gets selected DocMaster File information.<br>
 * Any failure is swallowed and the file built so far (or null) is returned.
 * @param SltApplication app application.
 * @param String DocMasterCode Document management code
 * @return File Selected layout file.
 */
@Deprecated
public File getSelectedLayoutFile(SltApplication app, String DocMasterCode)
            throws Exception {
        File file = null;
        try{
            DocValueInterface docValue = context.createValue("DOC_MCOD");
            docValue.setString(DocMasterCode);

            DocDbTable table = new DocDbTable(context,"T_DOM");
            getDocMasterInfo(table, docValue,null);

            String fileName = table.getDocValue("LAY_FNAM").getString();
            String tempPath = context.getProperty().getValue("/file/template/dir");
            String path = app.getAbsolutePath(tempPath);
            // The path is the absolute template directory, then the code, then the file name. For
            // a template directory resolved to /tpl, code D001 and LAY_FNAM form.xml, the path is
            // /tpl/D001/form.xml on a system that uses / as its separator.
            String fullPath = path+File.separator+DocMasterCode+File.separator
                    +fileName;
            file = new File(fullPath);
        } catch (Exception e) {
            throw createException("getting of DocMaster information failed.", "RDB000-E",  e);
        } finally {
            // Returning from finally discards any exception thrown in the catch block, including
            // the wrapped RDB000-E. Callers therefore never see a failure from this method. They
            // get null if the lookup failed before the File was built.
            return file;
        }
        }

/**
 * This method gets selected DocMaster information by document management code.<br>
 * @param DocDbTable resultTable select Results.<br>
 * @param String DocMasterCode Document management code.<br>
 * @exception Exception if getting of DocMaser informations failed.<br>
 */
@Deprecated
 public void  getDocMasterInfoByComCode(DocDbTable resultTable,String DocMasterCode)
                                                    throws Exception {
    try{
        DocValueInterface docValue = context.createValue("DOC_MCOD");
        docValue.setString(DocMasterCode);

        DocWhere docWhere = new DocWhere(dbResFactory);
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,docValue.getTypeInfo().getKey(), docValue));

        DocOrder docOrder = new DocOrder(dbResFactory);
        // false sorts DOC_EDIN descending, the same flag that getDocMasterList passes as orderAsc.
        docOrder.add("DOC_EDIN", false);
        select(resultTable, resultTable.getTableName(), docWhere, null, docOrder,1, -1);

    }catch(Exception e){
        throw createException("getting of DocMaster information failed.", "RDB000-E",  e);
    }
}

/**
 * This method gets specified information from the given document management code.<br>
 * The specified fields are obtained from the table of resultTable.<br>
 *
 * @param resultTable  table of obtained from server.<br>
 * @param DocMasterCode  document management code.<br>
 * @param orderKey  order information keys.<br>
 * @exception when failing in acquisition.<br>
 */
@Deprecated
 public void  getDocMasterInfoByDimCode(DocDbTable resultTable,String DocMasterCode,String[] orderKey)
                                                    throws Exception {
    try{
        DocValueInterface docValue = context.createValue("DOC_MCOD");
        docValue.setString(DocMasterCode);

        getDocMasterInfo(resultTable, docValue,orderKey);

    }catch(Exception e){
        throw createException("getting of DocMaster information failed.", "RDB000-E",  e);
    }
}
/**
 * This method gets specified T_DCM information from the given document management code and select item.<br>
 * The specified fields are obtained from T_DCM table.<br>
 * @param DocDbTable resultTable select Results.<br>
 * @param String DocMasterCode Document management code.<br>
 * @param String itemNumber select Item number<br>
 * @param String[] orderKey order information keys.<br>
 * @exception Exception if getting of DocMaser informations failed.<br>
 */
@Deprecated
 public void  getDcmInfoByDocCode(DocDbTable resultTable,String DocMasterCode,
                                  String itemNumber,String[] orderKey)
                                                    throws Exception {
    try{
        DocValueInterface docValue[] = new DocValueInterface[2];
        docValue[0] = context.createValue("DOC_MCOD");
        docValue[0].setString(DocMasterCode);
        docValue[1] = context.createValue("DIM_NUMB");
        docValue[1].setString(itemNumber);

        getDcmInfo(resultTable, docValue,orderKey);

    }catch(Exception e){
        throw createException("getting of DocMaster information failed.", "RDB000-E",  e);
    }
}

/**
 * This method gets specified T_DCM information from the given document management code.<br>
 * The specified fields are obtained from T_DCM table.<br>
 * @param DocDbTable resultTable select Results.<br>
 * @param String DocMasterCode Document management code.<br>
 * @exception Exception if getting of DocMaser informations failed.<br>
 */
@Deprecated
 public void  getDcmInfoByDocCode(DocDbTable resultTable,String DocMasterCode)
                                                    throws Exception {
    try{
        DocValueInterface docValue[] = new DocValueInterface[1];
        docValue[0] = context.createValue("DOC_MCOD");
        docValue[0].setString(DocMasterCode);
        String[] orderKey = {"DIM_NUMB"};
        getDcmInfo(resultTable, docValue,orderKey);

    }catch(Exception e){
        throw createException("getting of T_DCM information failed.", "RDB000-E",  e);
    }
}


/**
 * This method gets specified T_DCM information from the given search values.<br>
 * The specified fields are obtained from the table of resultTable.<br>
 * @param DocDbTable resultTable select Results.<br>
 * @param DocValueInterface docValue search values, all of which must match.<br>
 * @param String orderKey         order information keys.<br>
 * @exception Exception if getting of DocMaser informations failed.<br>
 */
@Deprecated
private void getDcmInfo(DocDbTable resultTable,
                        DocValueInterface docValue[],
                        String[] orderKey)
             throws Exception {
    try {
        DocWhere docMainWhere = new DocWhere(dbResFactory);
        // Each search value is ANDed, so every value must match. A null array selects without a
        // condition, and a null orderKey leaves the rows unordered.
        if(docValue != null){
            for(int i = 0; i< docValue.length; i++){
                DocWhere docWhere = new DocWhere(dbResFactory);
                docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,docValue[i].getTypeInfo().getKey(), docValue[i]));
                docMainWhere.and(docWhere);
            }
        }

        DocOrder docOrder = null;
        if(orderKey != null){
            docOrder = new DocOrder(dbResFactory);

            for(int i = 0; i < orderKey.length; i++){
                docOrder.add(orderKey[i]);
            }
        }
        select(resultTable, resultTable.getTableName(), docMainWhere, null, docOrder,1,-1);

}catch(Exception e){
    throw createException("getting of T_DCM informations failed.", "RDB000-E",  e);
}
}

/**
 * This method gets specified information from the given search value.<br>
 * The specified fields are obtained from the table of resultTable.<br>
 * @param DocDbTable resultTable select Results.<br>
 * @param DocValueInterface docValue search value.<br>
 * @param String orderKey order information keys.<br>
 * @exception Exception if getting of DocMaser informations failed.<br>
 */
@Deprecated
private void getDocMasterInfo(DocDbTable resultTable,DocValueInterface docValue, String[] orderKey)
             throws Exception {
    try {
        DocWhere docWhere = new DocWhere(dbResFactory);
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,docValue.getTypeInfo().getKey(), docValue));

        DocOrder docOrder = null;
        if(orderKey != null){
            docOrder = new DocOrder(dbResFactory);

            for(int i = 0; i < orderKey.length; i++){
                docOrder.add(orderKey[i]);
            }
        }
        select(resultTable, resultTable.getTableName(), docWhere, null, docOrder,1,-1);

    }catch(Exception e){
        throw createException("getting of DocMaster informations failed.", "RDB000-E",  e);
    }
}

/**
 * This method gets DocMaster list using company code, the search keys and order keys.
 * The specified fields are obtained from the given table.<br>
 *
 * @param DocDbTable resultTable select Results.<br>
 * @param String[] companyCode company code.<br>
 * @param String[] searchKeys search keys.<br>
 * @param String[] orderKey order keys.<br>
 * @param boolean orderAsc ascending/descending order.<br>
 * @param boolean locale whether or not to search the main locale columns.<br>
 * @param String tableName table name.<br>
 * @param boolean flgGroup whether or not to perform group process.<br>
 * @exception Exception if getting of DocMaser informations failed.<br>
 */
@Deprecated
    public void getDocMasterList(DocDbTable resultTable,
                                 String[] companyCode,
                                 String[] searchKeys,
                                 String[] orderKey,
                                 boolean orderAsc,
                                 boolean locale,
                                 String tableName,
                                 boolean flgGroup) throws Exception {
        // Uses start line 1 and count -1, with no user filter.
        getDocMasterList(resultTable,companyCode,searchKeys,orderKey,orderAsc,locale,1,-1,tableName,flgGroup,null);
    }


/**
 * This method gets DocMaster list using company code, the search keys and order keys.
 * The specified fields are obtained from the given table.<br>
 *
 * @param DocDbTable resultTable select Results.<br>
 * @param String[] companyCode company code.<br>
 * @param String[] searchKeys search keys.<br>
 * @param String[] orderKey order keys.<br>
 * @param boolean orderAsc ascending/descending order.<br>
 * @param boolean locale whether or not to search the main locale columns.<br>
 * @param int lineStart start line count.<br>
 * @param int selCount select count.<br>
 * @param String tableName table name.<br>
 * @param boolean flgGroup whether or not to perform group process.<br>
 * @param String usrCode usrCode<br>
 * @exception Exception if getting of DocMaser informations failed.<br>
 */
@Deprecated
    public void getDocMasterList(DocDbTable resultTable,
                                 String[] companyCode,
                                 String[] searchKeys,
                                 String[] orderKey,
                                 boolean orderAsc,
                                 boolean locale,
                                 int lineStart,
                                 int selCount,
                                 String tableName,
                                 boolean flgGroup,
                                 String usrCode) throws Exception {
    try{

        // May be null when neither company codes nor search keys are given. The user filter below
        // creates a where in that case.
        DocWhere docMainWhere = createSearchCondition(resultTable,companyCode,searchKeys,locale);

        // A user code limits rows to those where COM_CUCD or COM_UUCD equals it.
        if(usrCode != null){
            DocWhere docUsrWhere = new DocWhere(dbResFactory);

            DocValueInterface docCucdValue = context.createValue("COM_CUCD");
            docCucdValue.setString(usrCode);

            docUsrWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,docCucdValue.getTypeInfo().getKey(), docCucdValue));

            DocValueInterface docUucdValue = context.createValue("COM_UUCD");
            docUucdValue.setString(usrCode);

            docUsrWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,docUucdValue.getTypeInfo().getKey(), docUucdValue));

            if(docMainWhere == null) {
                docMainWhere = new DocWhere(dbResFactory);
            }
            docMainWhere.and(docUsrWhere);
        }

        DocGroup docGroup = null;
        // Grouping by every column of resultTable folds duplicate rows into one.
        if(flgGroup) {
            docGroup = new DocGroup();
            String[] cols = resultTable.getColumns();
            for(int i=0; i<cols.length; i++) {
                docGroup.add(cols[i]);
            }
        }

        DocOrder docOrder = new DocOrder(dbResFactory);

        // orderKey is dereferenced without a null check, so it is required here. All keys share
        // the one direction given by orderAsc.
        for(int i = 0; i < orderKey.length; i++){
            docOrder.add(orderKey[i],orderAsc);
        }

        select(resultTable, tableName, docMainWhere, docGroup, docOrder,lineStart,selCount);

    }catch(Exception e){
        throw createException("getting of DocMaster informations failed.", "RDB000-E",  e);
    }
}


/**
 * This method gets DocMaster list with category codes and the flag, which specifies
 * whether to include categories under the specified category.<br>
 * The specified fields are obtained from V_DOMCATLST table.<br>
 *
 * @param DocDbTable resultTable select Results.<br>
 * @param Vector vecTree tree information for category codes.<br>
 * @param boolean isOnlyUnder whether or not to include categories under the specified category.<br>
 * @exception Exception if getting of DocMaser informations failed.<br>
 */
@Deprecated
public void getDocMasterListByCategory(DocDbTable resultTable,Vector vecTree,boolean isOnlyUnder)
        throws Exception {

    try{
        DocWhere docWhere = new DocWhere(dbResFactory);
        // An empty tree applies no category filter, and every row in V_DOMCATLST is returned.
        if(vecTree.size() > 0) {
            // When isOnlyUnder is false, every node key in the tree is ORed. When it is true, only
            // the first element is searched.
            if(!isOnlyUnder) {

                DocWhere docCatWhere = new DocWhere(dbResFactory);

                for(int i=0; i<vecTree.size(); i++) {
                    DocValueInterface valCatCode = context.createValue("CAT_CODE");
                    // 各ノードをループで検索
                    valCatCode.setString(((DocTree)vecTree.elementAt(i)).getKey());
                    docCatWhere.or(new DocWhereCompare(context,DocWhereCompare.EQ,valCatCode));
                }
                docWhere.and(docCatWhere);
            } else {
                // 配下抜きの場合は、先頭の PATHしか検索しない
                DocValueInterface valCatCode = context.createValue("CAT_CODE");
                valCatCode.setString(((DocTree)vecTree.elementAt(0)).getKey());
                docWhere.and(new DocWhereCompare(context,DocWhereCompare.EQ,valCatCode));
            }
        }
        DocOrder docOrder = new DocOrder(dbResFactory);
        // The sort column follows the session locale: COM_NAMM for the main locale, COM_NAMS
        // otherwise.
        docOrder.add(context.isMainLocale() ? "COM_NAMM" : "COM_NAMS");

        // The query is built as raw SQL so that distinct can be applied. The where clause is
        // appended only when it is non-empty.
        String strSql = "select distinct COM_CODE, COM_NAMM, COM_NAMS from V_DOMCATLST";

        if(!docWhere.isEmpty()) {
            strSql += " where " + docWhere.toDbString();
        }
        strSql += " order by " + docOrder.toDbString();

        docSqlExecuter.executeQuery(strSql, resultTable);

    }catch(Exception e){
        throw createException("getting of DocMaster informations failed.", "RDB000-E",  e);
    }
}

/**
 * This method gets DocumentMaster set count. The specified fields
 * are obtained from V_DOMLST table.<br>
 * @param DocDbTable resultTable select Results.<br>
 * @param String[] companyCode Company Code.<br>
 * @param String[] searchKeys Document management searchKeys.<br>
 * @param boolean locale whether or not to search the main locale columns.<br>
 * @param String usrCode usrCode<br>
 * @exception Exception if getting of User informations failed.<br>
 */
@Deprecated
public int getDocMasterSetCount(DocDbTable resultTable, String[] companyCode , String[] searchKeys, boolean locale, String usrCode)
        throws Exception {

    try{
        DocWhere docWhere = createSearchCondition(resultTable,companyCode,searchKeys,locale);

        if(usrCode != null){
            DocWhere docUsrWhere = new DocWhere(dbResFactory);

            DocValueInterface docCucdValue = context.createValue("COM_CUCD");
            docCucdValue.setString(usrCode);

            docUsrWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,docCucdValue.getTypeInfo().getKey(), docCucdValue));

            DocValueInterface docUucdValue = context.createValue("COM_UUCD");
            docUucdValue.setString(usrCode);

            docUsrWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,docUucdValue.getTypeInfo().getKey(), docUucdValue));

            if(docWhere == null) {
                docWhere = new DocWhere(dbResFactory);
            }
            docWhere.and(docUsrWhere);
        }

        return getRecCount("V_DOMLST",docWhere);

    }catch(Exception e){
        throw createException("getting of User informations failed.", "RDB000-E",  e);
    }
}
/**
 * This method creates search condition.<br>
 */
@Deprecated
private DocWhere createSearchCondition(DocDbTable resultTable, String[] companyCode, String[] searchKeys, boolean locale)
throws Exception {
    // Company codes are ORed together. Each search key must match by LIKE in one column group:
    // names, kinds or memos. The three groups are ORed, and the result is ANDed with the company
    // condition. For keys {"a","b"} the search part is (name like a AND name like b) OR (kind like
    // a AND kind like b) OR (memo like a AND memo like b).
    DocWhere docMainWhere = new DocWhere(dbResFactory);

    boolean createWhere = false;
    if(companyCode != null && companyCode.length > 0) {
        DocWhere docGrpWhere = new DocWhere(dbResFactory);
        for(int i = 0; i < companyCode.length; i++){
            DocValueInterface docGrpValue = context.createValue("GRP_CGCD");
            docGrpValue.setString(companyCode[i]);

            docGrpWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,docGrpValue.getTypeInfo().getKey(), docGrpValue));
        }
        docMainWhere.and(docGrpWhere);
        createWhere = true;
    }

    DocWhere searchWhere = new DocWhere(dbResFactory);
    // 書類群名
    if(searchKeys != null){
        // A non-null but empty searchKeys still counts as a condition, so the method then returns
        // a non-null where.
        DocWhere docDomWhere = new DocWhere(dbResFactory);

        for(int i = 0; i < searchKeys.length; i++){
            docDomWhere.and(new DocWhereLike(context,locale ? "COM_NAMM" : "COM_NAMS",searchKeys[i]));
        }
        searchWhere.and(docDomWhere);
        createWhere = true;
    }

    // 書類名
    if(searchKeys != null){
        DocWhere docDomWhere = new DocWhere(dbResFactory);

        for(int i = 0; i < searchKeys.length; i++){
            docDomWhere.and(new DocWhereLike(context,locale ? "DOC_KINM" : "DOC_KINS",searchKeys[i]));
        }
        searchWhere.or(docDomWhere);
        createWhere = true;
    }
    // メモ
    if(searchKeys != null){
        DocWhere docDomWhere = new DocWhere(dbResFactory);

        for(int i = 0; i < searchKeys.length; i++){
            docDomWhere.and(new DocWhereLike(context,locale ? "COM_MEMM" : "COM_MEMS",searchKeys[i]));
        }
        searchWhere.or(docDomWhere);
        createWhere = true;
    }
    docMainWhere.and(searchWhere);

    // null means no condition at all. Callers must create their own where before adding to it.
    if(!createWhere) {
        docMainWhere = null;
    }

    return docMainWhere;
}

/**
 * This method gets selected DocMaster information by CompanyCode.<br>
 * The specified fields are obtained from the table of resultTable.<br>
 * @param DocDbTable resultTable select Results.<br>
 * @param String[] companyCode company code.<br>
 * @param String[] kindName kind name.<br>
 * @param String[] orderKey order keys.<br>
 * @param orderAsc ascending/descending order.<br>
 * @param locale whether or not to search the main locale columns.<br>
 * @exception Exception if getting of DocMaser informations failed.<br>
 */
@Deprecated
public void getSelectDocMasterList(DocDbTable resultTable,
                                         String[] companyCode,
                                         String[] kindName,
                                         String[] orderKey,
                                         boolean orderAsc,
                                         boolean locale)
                                         throws Exception {

        getSelectDocMasterList(resultTable, companyCode,kindName,orderKey,orderAsc,locale,1,-1);
}
/**
 * This method gets selected DocMaster information by CompanyCode.<br>
 * The specified fields are obtained from the table of resultTable.<br>
 * @param DocDbTable resultTable select Results.<br>
 * @param String[] companyCode company code.<br>
 * @param String[] kindName kind name.<br>
 * @param String[] orderKey order keys.<br>
 * @param orderAsc ascending/descending order.<br>
 * @param locale whether or not to search the main locale columns.<br>
 * @param int lineStart start line count.<br>
 * @param int selCount select count.<br>
 * @return int count of the matching records in V_DOMLST.<br>
 * @exception Exception if getting of DocMaser informations failed.<br>
 */
@Deprecated
public int getSelectDocMasterList(DocDbTable resultTable,
                                     String[] companyCode,
                                     String[] kindName,
                                     String[] orderKey,
                                     boolean orderAsc,
                                     boolean locale,
                                     int lineStart,
                                     int selCount)
                                     throws Exception {


    try{
        DocWhere docMainWhere = new DocWhere(dbResFactory);

        //GRP_CGCD 会社コード をORで結合
        if(companyCode != null && companyCode.length > 0) {
            DocWhere docComWhere = new DocWhere(dbResFactory);
            for(int i = 0; i < companyCode.length; i++){
                DocValueInterface docComCode = context.createValue("GRP_CGCD");
                docComCode.setString(companyCode[i]);

                docComWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,docComCode.getTypeInfo().getKey(), docComCode));
            }
            docMainWhere.and(docComWhere);
        }

        if(kindName != null && kindName.length > 0) {
            DocWhere docKindWhere = new DocWhere(dbResFactory);
            for(int i = 0; i < kindName.length; i++){
                DocValueInterface docKind = context.createValue(locale ? "DOC_KINM" : "DOC_KINS");
                docKind.setString(kindName[i]);

                // A null kind name becomes an IS NULL test instead of an equality test. All kind
                // conditions are ORed together. For example, {"A", null} matches rows whose kind
                // is A or whose kind is empty in the database.
                if(kindName[i] == null){
                    DocWhereNull docKindWhereNull = new DocWhereNull(dbResFactory,
                                                          (locale ? "DOC_KINM" : "DOC_KINS"));
                    docKindWhere.or(docKindWhereNull);
                }else{
                    int whereCompare = DocWhereCompare.EQ;
                    docKindWhere.or(new DocWhereCompare(dbResFactory, whereCompare,
                                    docKind.getTypeInfo().getKey(), docKind));
                }

            }
            docMainWhere.and(docKindWhere);
        }
        DocOrder docOrder = new DocOrder(dbResFactory);

        for(int i = 0; i < orderKey.length; i++){
            docOrder.add(orderKey[i],orderAsc);
        }
        select(resultTable, resultTable.getTableName(), docMainWhere, null, docOrder,lineStart,selCount);
        // The count reuses the same where without start line or select count. It is therefore the
        // total number of matching rows in V_DOMLST, not the number loaded into resultTable.
        return getDocMasterCount("V_DOMLST", docMainWhere);

    }catch(Exception e){
        throw createException("getting of DocMaster informations failed.", "RDB000-E",  e);
    }
}

/**
 * This method gets the count of all records of V_DOMLST table.<br>
 *
 * @return int  count of the DocMaster.<br>
 * @exception When failing in acquisition.<br>
 */
@Deprecated
public int getDocMasterCount() throws Exception {

    return getRecCount("V_DOMLST");
}

/**
 * This method gets DocMaster count set.The specified docWhere condition is applied to
 * the given table.<br>
 * @param String tableName table name.<br>
 * @param DocWhereInterface DocWhere Where phrase.<br>
 * @return int  count of the DocMaster mets the specified condition.<br>
 * @exception Exception when failing in acquisition.<br>
 */
@Deprecated
public int getDocMasterCount(String tableName,DocWhereInterface docWhere)
          throws Exception {

        return getRecCount(tableName,docWhere);
}
/**
 * This method gets selected Company Group Information by CompanyClas.<br>
 * The specified fields are obtained from the table of resultTable.<br>
 * @param DocDbTable resultTable select Results.<br>
 * @param String compClass Company Classification.<br>
 * @exception Exception if getting of DocMaser informations failed.<br>
 */
@Deprecated
public void  getCompanyGroupInfo(DocDbTable resultTable,String compClass)
throws Exception {
    // The value is built outside the try, so a failure there is not wrapped in RDB000-E.
    DocValueInterface docValue = context.createValue("GRP_CLAS");
    docValue.setString(compClass);
    try {
        DocWhere docWhere = new DocWhere(dbResFactory);
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,docValue.getTypeInfo().getKey(), docValue));
        select(resultTable, resultTable.getTableName(), docWhere, null, null);
    }catch(Exception e){
        throw createException("getting of DocMaster information failed.", "RDB000-E",  e);
    }
}

/**
 * This method gets the document item information(T_DIM) from the given docMcod
 * and dimLflg. If neither is specified,all the records are returned.<br>
 * @param DocdbTable resultTable select Results.<br>
 * @param String docMcod Document management code.<br>
 * @param String dimLflg item flag.<br>
 * @exception Exception if getting of DocMaser informations failed.<br>
 */
@Deprecated
public void getDocumentItem(DocDbTable resultTable,String docMcod,String dimLflg)
            throws Exception {
        try {

        DocWhere searchWhere = new DocWhere(dbResFactory);
        if(docMcod != null){

            DocValueInterface searchValue = context.createValue("DOC_MCOD");
            searchValue.setString(docMcod);
            searchWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,searchValue.getTypeInfo().getKey(), searchValue));
        }
        if(dimLflg != null){

            DocValueInterface searchValue = context.createValue("DIM_LFLG");
            searchValue.setString(dimLflg);
            searchWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,searchValue.getTypeInfo().getKey(), searchValue));
        }
        // Each null argument drops its condition. With both null, every T_DIM row is returned.
        select(resultTable, resultTable.getTableName(), (searchWhere.isEmpty() ? null : searchWhere ), null, null);
        } catch (Exception e) {
            throw createException("getting of DocMaster information failed.", "RDB000-E",  e);
        }
    }

    /**
     * This method gets server informations.
     *
     * @param domCode document management code.
     * @return server informations.
     * @exception Exception             When failed in getting.
     */
    @Deprecated
    public DocDbTable getServerInfos(String domCode) throws Exception
    {
        // 使用中サーバテーブル情報を取得
        DocDbTable table = new DocDbTable(context, "V_DOMSVRLST");

        DocWhere where = new DocWhere(context);
        DocValueInterface value = context.createValue("DOC_MCOD");
        value.setString(domCode);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, value));

        // 表示順,サーバコード
        DocOrder order = new DocOrder(context);
        // Servers are listed by display order, and by server code within the same display order.
        order.add("DSP_ORDR");
        order.add("SVR_CODE");

        try
        {
            select(table, table.getTableName(), where, null, order);
        }
        catch (Exception e)
        {
            // 帳票情報取得に失敗
            throw createException("getting of select server info.", "RDB000-E", e);
        }

        return table;
    }

    /**
     * This method gets  deleted servers.
     *
     * @param domCode document management code.
     * @return subject servers.
     * @exception  when failing in acquisition.
     */
    @Deprecated
    private List getDeleteServerList(String domCode) throws Exception
    {
        // With no list to keep, every server currently registered for the code is returned.
        List deleteList = new ArrayList();
        //元の情報を取得
        DocDbTable orgTable = getServerInfos(domCode);
        for(orgTable.rowFirst(); !orgTable.isEndOfRow(); orgTable.rowNext())
        {
            String orgSvr = orgTable.getString("SVR_CODE");
            deleteList.add(orgSvr);
        }
        return deleteList;
    }
    /**
     * This method gets delete server list.
     * @param domCode document management code.
     * @param dsrTable server information to keep.
     * @return deleted server code list.
     * @exception when failing in acqisition.
     */
    @Deprecated
    private List getDeleteServerList(String domCode,DocDbTable dsrTable) throws Exception
    {
        List deleteList = new ArrayList();
        //元の情報を取得
        DocDbTable orgTable = getServerInfos(domCode);
        for(orgTable.rowFirst(); !orgTable.isEndOfRow(); orgTable.rowNext())
        {
            String orgSvr = orgTable.getString("SVR_CODE");
            boolean flag = false;
            // dsrTable is rewound for every server in the current list, and its cursor is left
            // wherever the scan stopped.
            for(dsrTable.rowFirst(); !dsrTable.isEndOfRow(); dsrTable.rowNext())
            {
                String svr = UtlString.n2s(dsrTable.getString("SVR_CODE"));
                if(svr.equals(orgSvr))
                {
                    flag = true;
                    break;
                }
            }
            // Collects servers that are registered now but absent from dsrTable. For example,
            // current {S1,S2,S3} against kept {S2} gives {S1,S3}.
            if(!flag) deleteList.add(orgSvr);
        }
        return deleteList;
    }

/**
 * This method creates layout file.<br>
 * @param String domCode document management code.<br>
 * @param String layoutFileName layout file name.<br>
 * @param byte[] layoutFileData layout file data.<br>
 * @exception Exception if layout file generation failed.<br>
 */
@Deprecated
private void createLayoutFile(String domCode, String layoutFileName, byte[] layoutFileData) throws Exception
{
    try
    {
        String tmpDir = context.getProperty().getValue("/file/template/dir");
        String tmpPath = context.getApplication().getAbsolutePath(tmpDir);

        String layDir =tmpPath + File.separator + domCode;
        File dir = new File(layDir);
        // The template directory gets one subdirectory per document code. An existing layout file
        // of the same name is overwritten.
        dir.mkdirs();

        String layPath =layDir + File.separator + layoutFileName;
        File file = new File(layPath);
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(layoutFileData);
        fos.close();
    }
    catch (Exception e)
    {
        // The cause is written to the system log because the SVC503-E thrown next does not carry
        // it.
        sysLog.errorWrite(e.getMessage(), e);
        throw new DocSvcException("SVC503-E");
    }
}

/**
 * This method deletes layout file directory.<br>
 * @param String domCode document management code.<br>
 * @exception Exception if layout file directory deletion failed.<br>
 */
@Deprecated
public void deleteLayoutDirectory(String domCode) throws Exception
{
    try
    {
        String tmpDir   =  context.getProperty().getValue("/file/template/dir");
        String tmpPath = context.getApplication().getAbsolutePath(tmpDir);
        String layPath =tmpPath + File.separator + domCode;
        // ディレクトリの存在確認
        File dirDst = new File(layPath);
        // ディレクトリが存在する場合は、中のファイルを削除する
        if(dirDst.isDirectory())
        {
            File[] delFile = dirDst.listFiles();
            // Only the files directly inside the directory are deleted. java.io.File.delete leaves
            // a directory that still holds subdirectories in place, and its false result is
            // ignored here.
            for(int i=0; i < delFile.length; i++){
                delFile[i].delete();
            }
        }
        // Runs even when the path is not a directory. A failed delete is silent, because only
        // exceptions are turned into SVC502-E.
        dirDst.delete();
    }
    catch (Exception e)
    {
        throw new DocSvcException("SVC502-E");
    }
}

 /**
 * This special search method obtains the server company codes.<br>
 * @param otrSvcd other company system service code.<br>
 * @param otrCmcd other company code.<br>
 * @exception  if method failed.<br>
 */
@Deprecated
private String getServerComCode(String otrSvcd, String otrCmcd) throws Exception {
    DocDbTable table = getServerComInfo(otrSvcd, otrCmcd);
    if(table == null) {
        return null;
    }
    return table.getString("COM_CODE");
}

/**
 * This special search method obtains the document management company information.<br>
 * @param otrSvcd other company system service code.<br>
 * @param otrCmcd other company code.<br>
 * @return company information, or null if not found.<br>
 * @exception  if method failed.<br>
 */
@Deprecated
private DocDbTable getServerComInfo(String otrSvcd, String otrCmcd) throws Exception
{
    // 他社外部連携取得
    DocDbTable table = new DocDbTable(context,"T_COM");

    DocWhere where = new DocWhere(context);
    DocValueInterface value = context.createValue("OTR_SVCD");
    value.setString(otrSvcd);
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, value));

    value = context.createValue("OTR_CMCD");
    value.setString(otrCmcd);
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, value));

    select(table, "T_COM", where, null, null);

    // null tells callers there is no matching company. getServerComCode passes that null on.
    if(table.getRowCount() <= 0) {
        return null;
    }
    // Both OTR_SVCD and OTR_CMCD must match. When several rows match, the table is left on the
    // first, and that is the row callers read.
    table.rowFirst();
    return table;
}

 /**
 * This method sets a value to the given column of every row.
 * @param table object to accept values.
 * @param docColumnName column information name.
 * @param columnValue column information value.
 * @exception Exception if method failed.<br>
 */
@Deprecated
private void setTableValues(DocDbTable table, String docColumnName, String columnValue )
    throws Exception {

    // Every row gets the same value. The cursor is rewound before and after, so callers start
    // reading from the first row.
    table.rowFirst();

    for (;!table.isEndOfRow();table.rowNext()) {
        table.setString(docColumnName , columnValue );
    }

    table.rowFirst();

}

/**
* This method checks whether the DocMaster belongs to another system.<br>
* @param domCode document management code.
* @return boolean true if no T_COM record with OTR_SVCD "00000" exists for the code.
*/
@Deprecated
public boolean checkOtherDocMaster(String domCode) throws Exception
{
    // ＤＢアクセス用のＷＨＥＲＥ句を生成
    DocWhere where = new DocWhere(context);

    DocValueInterface value = context.createValue("COM_CODE");
    value.setString(domCode);
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, value));

    value = context.createValue("OTR_SVCD");
    value.setString("00000");
    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, value));

    int count = getRecCount("T_COM", where);
    // true only when no T_COM row has this COM_CODE together with OTR_SVCD "00000".
    return  (count == 0) ;
}
/**
 * This method gets selected DocMaster File information.<br>
 * @param SltApplication app application.
 * @param String docMcod Document management code
 * @param String srcDir the directory containing layout files.
 * @return File Selected layout file
 * @exception Exception if getting of DocMaster layout file failed.
 */
@Deprecated
public File getSelectedLayoutFile(SltApplication app, String docMcod, String srcDir)
                                                        throws Exception {
    // Without a source directory, this falls back to the template-directory lookup. That lookup
    // swallows failures instead of throwing.
    if (srcDir == null)
    {
        return getSelectedLayoutFile(app, docMcod);
    }
    File file = null;
    try
    {
        DocValueInterface docValue = context.createValue("DOC_MCOD");
        docValue.setString(docMcod);

        DocDbTable table = new DocDbTable(context,"T_DOM");
        getDocMasterInfo(table, docValue,null);

        String fileName = table.getDocValue("LAY_FNAM").getString();

        // With a source directory, the layout file is looked up directly in it, with no code
        // subdirectory. For srcDir /in and LAY_FNAM form.xml the path is /in/form.xml on a system
        // that uses / as its separator.
        String fullPath = srcDir+File.separator+fileName;
        file = new File(fullPath);
    }
    catch (Exception e)
    {
        throw createException("getting of DocMaster information failed.", "RDB000-E",  e);
    }
    return file;
}

    /**
     * This method checks DocMaster update information.<br>
     * @param DocDbTable comTable T_COM information.
     * @param DocDbTable domTable T_DOM information.
     * @param DocDbTable insDimTable T_DIM information.
     * @param DocDbTable insDcmTable T_DCM information.
     * @param DocDbTable dsrTable T_DSR information.
     * @exception Exception if there are any mismatches.<br>
     */
    @Deprecated
    private void checkUpdateDocMaster(DocDbTable comTable,
                                DocDbTable domTable,
                                DocDbTable insDimTable,
                                DocDbTable insDcmTable,
                                DocDbTable dsrTable) throws Exception {

        domTable.rowFirst();

        String domCode = domTable.getString("DOC_MCOD");

        // 登録データ中のサーバコードリスト
        List domSvrList = new ArrayList();
        // Gathers the server codes in the new registration. dsrTable is rewound afterwards so that
        // later readers start at its first row.
        for(dsrTable.rowFirst(); !dsrTable.isEndOfRow(); dsrTable.rowNext())
        {
            domSvrList.add(dsrTable.getString("SVR_CODE"));
        }
        dsrTable.rowFirst();

        // 使用情報を確認
        DocWhere where = new DocWhere(context);

        DocValueInterface value = context.createValue("DOC_MCOD",domCode);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, value));

        DocDbTable table = new DocDbTable(context, "V_DOMUSEDSVR");
        select(table, table.getTableName(), where, null, null);

        for(table.rowFirst(); !table.isEndOfRow(); table.rowNext())
        {
            String svrCode = table.getString("SVR_CODE");
            // A server still in use for this code but missing from the new list stops the check
            // with SVC514-E, naming that server.
            if(!domSvrList.contains(svrCode))
            {
                // 使用されているサーバが存在する
                String[] params = {table.getString("SVR_NAME")};
                throw new DocSvcException("SVC514-E", params);
            }
        }
    }


    /**
     * This method registers  DocMaster with the tables.<br>
     * @param String docMcod document management code.
     * @param DocDbTable comTable T_COM information.
     * @param DocDbTable domTable T_DOM information.
     * @param DocDbTable insDimTable T_DIM information.
     * @param DocDbTable insDcmTable T_DCM information.
     * @param DocDbTable dsrTable T_DSR information.
     * @param String srcDir the directory containing layout files.
     * @param String chgReason change reason.
     * @exception  when failing in acquisition.
     */
    public void registDocMaster(String docMcod,
                                DocDbTable comTable,
                                DocDbTable domTable,
                                DocDbTable insDimTable,
                                DocDbTable insDcmTable,
                                DocDbTable dsrTable,
                                String srcDir,
                                String chgReason
                                ) throws Exception{

        try {
            beginTran();

            // [T_DOM] [T_DIM] [T_DCM] 事前tabledate取得
            int updAccessLog = context.getProperty().getInteger("/common/updatelog",0);
            // The /common/updatelog level chooses which images are logged: 1 logs the before image
            // only, 2 the after image only, 3 both. Any non-zero level also writes the T_MLM row.
            // Without a change reason the level is forced to 0, so nothing is read or logged.
            if( updAccessLog != 0 && chgReason == null ) updAccessLog = 0;
            DocWhere docWhere   = null;
            DocDbTable adtDomTable        = null;
            DocDbTable adtDimTable        = null;
            DocDbTable adtDcmTable        = null;

            // The before image must be read here, before deleteDimDcm and updateDocMaster change
            // the rows. Reading it later would log the new data as the old.
            if( updAccessLog != 0 ) {
                DocValueInterface docValue = context.createValue("DOC_MCOD");
                docValue.setString(docMcod);

                docWhere = new DocWhere(dbResFactory);
                docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,docValue.getTypeInfo().getKey(), docValue));

                adtDomTable = new DocDbTable(context,"T_DOM");
                select( adtDomTable, adtDomTable.getTableName() , docWhere, null, null);

                adtDimTable = new DocDbTable(context,"T_DIM");
                select( adtDimTable, adtDimTable.getTableName() ,docWhere, null, null);

                adtDcmTable = new DocDbTable(context,"T_DCM");
                select( adtDcmTable, adtDcmTable.getTableName() ,docWhere, null, null);

            }


            // T_DIM and T_DCM rows are replaced wholesale: every row for the code is deleted
            // first, then updateDocMaster inserts the rows supplied. T_DOM is updated in place.
            // Item or condition rows left out of insDimTable or insDcmTable are therefore gone
            // after this call.
            deleteDimDcm(docMcod);

            updateDocMaster(comTable,domTable,insDimTable,insDcmTable,dsrTable,srcDir);

            // [T_DOM]　[T_DIM] [T_DCM] DBアクセスログ
            if( updAccessLog != 0 ) {

                // 更新前ログ出力
                if( updAccessLog == 1 || updAccessLog == 3) {
                    svcAuditTrail.insertMasterDatailLog(adtDomTable ,docMcod,"UPB","T_DOM"  );
                    svcAuditTrail.insertMasterDatailLog(adtDimTable ,docMcod,"UPB","T_DIM"  );
                    svcAuditTrail.insertMasterDatailLog(adtDcmTable ,docMcod,"UPB","T_DCM"  );
                }

                // The same tables are re-read with the same where to capture the after image. This
                // happens before commit, so the after image is taken inside the same transaction
                // as the change.
                select( adtDomTable, adtDomTable.getTableName() , docWhere, null, null);
                select( adtDimTable, adtDimTable.getTableName() , docWhere, null, null);
                select( adtDcmTable, adtDcmTable.getTableName() , docWhere, null, null);

                // 更新後ログ出力
                if( updAccessLog == 2 || updAccessLog == 3) {
                    svcAuditTrail.insertMasterDatailLog(adtDomTable ,docMcod,"UPA","T_DOM"  );
                    svcAuditTrail.insertMasterDatailLog(adtDimTable ,docMcod,"UPA","T_DIM"  );
                    svcAuditTrail.insertMasterDatailLog(adtDcmTable ,docMcod,"UPA","T_DCM"  );
                }
                // [T_MLM] DBAudittrail情報
                insertDocMasterAuditTrailMlmTable( docMcod,"UPD",chgReason);
            }
            commitTran();
        } catch (Exception e) {
        rollbackTran(); // roll back transaction
        throw createException("regist of DocMaster information failed.", "RDB000-E",  e);
        }
    }



    /**
     * This method inserts the audit trail admin information into [T_MLM].<br>
     * @param String logCode
     * @param String hisInfoType.
     * @param String chgReason
     * @exception  when failing in acquisition.
     */
        public void insertDocMasterAuditTrailMlmTable( String logCode,String hisInfoType,String chgReason)
                                    throws Exception {
            // [T_MLM] DBアクセスログ
            DocDbTable mlmTable   = null;

            // "DOCMAS" marks the T_MLM row as a document master change. This method opens no
            // transaction. The callers here call it inside theirs, before commit, so a failure
            // here rolls back the whole change.
            mlmTable = svcAuditTrail.createAuditTrailAdminInfo( logCode, hisInfoType, chgReason, "DOCMAS" );

            insert( mlmTable, "T_MLM" );
        }

}
