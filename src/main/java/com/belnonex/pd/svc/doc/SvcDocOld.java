/*
 * Reads and deletes old form editions. The public readers build equality conditions on DOC_CODE
 * plus either DAT_CLAS or COM_EDIN, with a sort order, and pass them to one private loader. That
 * loader selects rows into the caller's DocDbTable and marks columns that permit half-width kana,
 * using a master table fetched through a short-lived SvcDoc. It then copies each value by column
 * type and runs SvcDoc.afterSelect on every row. deleteOld runs its delete inside its own
 * transaction, and isDocOld answers by counting rows in the V_DOCOLD view.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocFormInfoString;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.utl.UtlHashMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class SvcDocOld extends SvcCom implements DocDbTableConsts {

    /**
     * DAT_CLAS value that getDocOldList filters on when isMainLocale is true.
     */
    @Deprecated
    public static final String DAT_CLAS_MAIN_INIT = "0";

    /**
     * DAT_CLAS value that getDocOldList filters on when isMainLocale is false.
     */
    @Deprecated
    public static final String DAT_CLAS_SUB_INIT = "1";

    @Deprecated
    public SvcDocOld(DocContext context) throws Exception {
        super(context);

    }

    
    /**
     * Removes every T_COO row whose COM_CODE equals the given code, all inside one transaction.
     */
    @Deprecated
    public void deleteOld(String docCode) throws Exception {

        try {

            // The transaction opens before the delete so that the rollback in the catch block also
            // covers that delete.
            beginTran();

            DocWhere where = new DocWhere(context);

            // The docCode argument is compared against the COM_CODE column, not DOC_CODE.
            DocValueInterface comCode = context.createValue("COM_CODE");
            comCode.setString(docCode);

            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, comCode));

            delete("T_COO", where);

            commitTran();

        } catch (Exception e) {
            // Rolling back before rethrowing keeps a failed delete from being committed later on
            // the same connection; the cause is wrapped with code RDB000-E.
            rollbackTran();
            throw createException("delete of coo information failed.",
                    "RDB000-E", e);
        }

    }

    /**
     * 旧帳票情報一覧取得
     * 
     * 
     * @param resultTable
     *            [旧帳票情報テーブル]
     * @param docCode
     *            [帳票ID]
     * @param isMainLocale
     *            [メイン言語]
     * @throws Exception
     *             [処理例外]
     */
    @Deprecated
    public void getDocOldList(DocDbTable resultTable, String docCode,
            boolean isMainLocale) throws Exception {

        try {

            // パラメータ：帳票ID
            DocValueInterface valDocCode = context
                    .createValue("DOC_CODE");
            valDocCode.setString(docCode);

            // パラメータ：データ種別(国語識別項目により設定)
            DocValueInterface valDatClas = context
                    .createValue("DAT_CLAS");

            // The flag picks one data class, for example true filters on DAT_CLAS "0" and false on
            // "1".
            if (isMainLocale) {
                valDatClas.setString(DAT_CLAS_MAIN_INIT);
            } else {
                valDatClas.setString(DAT_CLAS_SUB_INIT);
            }

            // SQL条件作成
            DocWhere where = new DocWhere(dbResFactory);

            // 条件：帳票IDが一致
            where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
                    valDocCode));

            // 条件：データ種別が国語識別項目で選定したデータ種別
            where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
                    valDatClas));

            // SQLソート
            DocOrder order = new DocOrder(context);
            // Sorting by COM_EDIN orders the returned editions by their language identifier.
            order.add("COM_EDIN");

            // Loading, column flagging and afterSelect processing all happen in the private
            // overload.
            getDocOldInfo(resultTable, where, order);

        } catch (Exception e) {

            // Failures from the private loader are already wrapped once, so the cause chain here
            // is two levels deep.
            throw createException("getting of doc information failed.",
                    "RDB000-E", e);

        }

    }

    /**
     * 旧帳票情報取得
     * 
     * 
     * @param resultTable
     *            [旧帳票情報テーブル]
     * @param docCode
     *            [帳票ID]
     * @param comEdin
     *            [国語識別]
     * @throws Exception
     *             [処理例外]
     */
    @Deprecated
    public void getDocOldInfo(DocDbTable resultTable, String docCode,
            String comEdin) throws Exception {

        // Selects the editions of one form for one COM_EDIN value, both in the main and the sub
        // data class.
        try {

            // パラメータ：帳票ID
            DocValueInterface valDocCode = context
                    .createValue("DOC_CODE");
            valDocCode.setString(docCode);

            // パラメータ：国語識別
            DocValueInterface valComEdin = context
                    .createValue("COM_EDIN");

            valComEdin.setString(comEdin);

            // SQL条件作成
            DocWhere where = new DocWhere(dbResFactory);

            // 条件：帳票IDが一致
            where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
                    valDocCode));

            // 条件：国語識別が一致
            where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
                    valComEdin));

            // SQLソート
            DocOrder order = new DocOrder(context);
            // Ordering by DAT_CLAS puts the "0" row ahead of the "1" row when both exist.
            order.add("DAT_CLAS");

            getDocOldInfo(resultTable, where, order);

        } catch (Exception e) {

            throw createException("getting of doc information failed.",
                    "RDB000-E", e);

        }

    }

    /**
     * 旧帳票情報取得
     * 
     * 
     * @param resultTable
     *            [旧帳票情報テーブル]
     * @param where
     *            [SQL条件]
     * @param order
     *            [SQLソート]
     * @throws Exception
     *             [処理例外]
     */
    @Deprecated
    private void getDocOldInfo(DocDbTable resultTable, DocWhere where,
            DocOrder order) throws Exception {

        // Shared loader: fills resultTable from the rows matching where and order, then leaves its
        // cursor on the first row.
        try {
        	// The SvcDoc is created before the inner try, so the finally block always has an
        	// instance to destroy.
        	SvcDoc svcDoc = SvcDocFactory.create(context);

        	try {
                List resultList = new ArrayList();
                
                // select fills the list with one UtlHashMap per row, keyed by column name, from
                // the table named by resultTable.
                select(resultList, resultTable.getTableName(), where
                        .toDbString(), order.toDbString());
                
                // No old edition leaves the table empty.
                if (resultList.size() == 0) {
                    // Returning here still runs the finally block, so svcDoc is destroyed even
                    // when nothing matched.
                    return;
                }
                
                // 帳票マスタの取得
                String mcode = (String)((UtlHashMap)resultList.get(0)).get("DOC_MCOD");
                
                // The master code comes from the first row only, so every loaded row gets the
                // column settings of that one master.
                DocDbTable docDbTable = svcDoc.getMasterTable(mcode);

                // 半角が許容である項目を設定する
                docDbTable.rowFirst();
                while (!docDbTable.isEndOfRow()) {
                    
                    String dbit =   docDbTable.getString("DIM_DBIT");
                    String IMEA =   docDbTable.getString("DIM_IMEA");
                    // Only master entries whose DIM_IMEA is "08" switch on half-width kana for the
                    // result column named by DIM_DBIT. That column's info must be a
                    // DocFormInfoString, or the cast fails.
                    if (IMEA.equals("08")) {
                        DocFormInfoString docFormInfoString =
                            (DocFormInfoString)resultTable.getColumnInfo(dbit);
                        docFormInfoString.setHalfKanaPerm(true);
                    }
                    docDbTable.rowNext();
                }
                
                Iterator ite = resultList.iterator();
                while (ite.hasNext()) {
                    
                    UtlHashMap resultMap = (UtlHashMap)ite.next();
                    // A new row is appended first so that the following setters write into it.
                    resultTable.addRowData();
                    
                    for (Enumeration e = resultMap.keys(); e.hasMoreElements();) {
                        String key = (String)e.nextElement();
                        Object obj = resultMap.get(key);
                        DocValueInterface value = resultTable.getDocValue(key);
                        // Non-empty values go into DateTime or Date columns as Date objects, while
                        // null and empty strings fall through to setString.
                        if (obj != null && !obj.equals("") && value instanceof DocValueDateTime) {
                            ((DocValueDateTime)value).setValue((Date)obj);
                        } else if (obj != null && !obj.equals("") && value instanceof DocValueDate) {
                            ((DocValueDate)value).setValue((Date)obj);
                        } else {
                            // Every other case casts the raw value to String, so non-date columns
                            // must come back from select as String or null.
                            resultTable.setString(key, (String)obj);
                        }

                    }
                    
                }
                
                // 表示・顧客固有対処処理
                resultTable.rowFirst();
                // afterSelect runs once per row, only after all rows are loaded, with the cursor
                // positioned on that row.
                while (!resultTable.isEndOfRow()) {
                    
                    // 表示・顧客固有後proc呼び出し
                    svcDoc.afterSelect(resultTable);
                    
                    // 次行へ
                    resultTable.rowNext();
                }
                
                // カレントを先頭行に戻す
                resultTable.rowFirst();
                
            } finally {
                // destroy runs on success, on the early return and on any exception.
                svcDoc.destroy();
            }

            
        } catch (Exception e) {

            // Any failure in loading or row processing is rethrown with code RDB000-E.
            throw createException("getting of doc informations failed.",
                    "RDB000-E", e);

        }

    }
    
    /**
     * 旧帳票存在チェック処理
     * 
     * 
     * @param docCode
     *            [帳票ID]
     * @param comEdin
     *            [国語識別]
     * @throws Exception
     *             [処理例外]
     */
    @Deprecated
    public boolean isDocOld(String docCode, String comEdin) throws Exception {

        // パラメータ：帳票ID
        DocValueInterface valDocCode = context
                .createValue("DOC_CODE");
        valDocCode.setString(docCode);

        // パラメータ：国語識別
        DocValueInterface valComEdin = context
                .createValue("COM_EDIN");

        valComEdin.setString(comEdin);

        // SQL条件作成
        DocWhere where = new DocWhere(dbResFactory);

        // 条件：帳票IDが一致
        where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
                valDocCode));

        // 条件：国語識別が一致
        where.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
                valComEdin));

        // True only when two or more V_DOCOLD rows match, for example one match gives false and
        // two give true.
        if (getDocOldCount(where) < 2) {
            return false;
        } else {
            return true;
        }

    }
    
    @Deprecated
    public int getDocOldCount(final DocWhereInterface where) throws Exception {
        // Counts rows in the V_DOCOLD view, a different source from the T_COO rows that deleteOld
        // removes.
        return getRecCount("V_DOCOLD", where);
    }
    

}
