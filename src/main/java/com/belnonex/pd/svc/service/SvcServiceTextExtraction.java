/*
 * Runs text extraction as a batch job, then cleans up text data that is no longer needed.
 * executeLocal calls executeTextExtraction and then executeDelete. Both always run, and the result
 * is false if either one reports an error. Each phase logs in the context as a fixed account with
 * a loopback IP address. It then reads its rows through select and passes each row to
 * SvcTextExtractionV4. For each row it counts success, skip or failure, and it keeps going after a
 * failure. The counts are appended to the result message as a summary line.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.convert.SvcTextExtractionV4;
import com.belnonex.pd.utl.UtlProperty;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* テキスト抽出サービスクラスです。
*/
public class SvcServiceTextExtraction extends SvcService {
    /** ロガー */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(SvcServiceTextExtraction.class);
    
    /**
     * コンストラクタ
     * @param context DocContext
     * @param optProperty オプションプロパティ
     * @param isNeedCheckMultiExetute 多重実行チェック実施判定情報
     * @param argPlanDateTime 予定実施時刻の設定
     * @throws Exception 処理時エラーが発生した場合
     */
    public SvcServiceTextExtraction(final DocContext context
            , final UtlProperty optProperty
            , final boolean isNeedCheckMultiExetute
            , final Date argPlanDateTime) throws Exception {  
        super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        // init is called from the constructor, so the service name is set before any execute
        // method runs.
        init();
    }
    
    /**
     * 初期化。
     * @throws Exception ：プロセス異常を示す例外 
     */
    @Override
    protected final void init() throws Exception {
        setServiceClassName("TextExtraction");
        
        super.init();

    }
    
    /**
     * このクラスにコーディングされている実際の処理を実行します。
     * @return true:正常、false:エラー
     * @throws Exception 処理時のエラー
     */
    @Override
    public final boolean executeLocal() throws Exception {
        boolean ans = true;

        // Extraction errors do not stop the delete phase. They only change the final result.
        if (!executeTextExtraction()) {
            ans = false;
        }

        if (!executeDelete()) {
            ans = false;
        }

        return ans;
    }

    /**
    * テキスト抽出実施。<br>
    * @return true:正常、false:エラー
    * @throws Exception 処理時のエラー
    */
    public final boolean executeTextExtraction() throws Exception {
        boolean ans = true;
        
        //INIファイル
        UtlProperty res = context.getResource();
        
        //処理件数
        int totalCount = 0;
        int okCount = 0;
        int skipCount = 0;
        int ngCount = 0;
        
        // When "/limit" is not set, -1 is passed to select unchanged.
        int limit = getOptProperty().getInteger("/limit", -1);
        
        //ユーザーアカウントをセットする。
        DocAccount docAccount = new DocAccount();
        // Both phases set this account themselves, so each public method also works when it is
        // called on its own.
        docAccount.setAccountFromDB("US00000011", context);
        docAccount.setIpAddress("127.0.0.1");
        context.setAccount(docAccount);

        //ドキュメント台帳のテキスト抽出状態が未実施(0)のレコードを取得
        DocWhere where = new DocWhere(context);
        where.and(new DocWhereCompare(context,
                DocWhereCompare.EQ,
                context.createValue("FIL_TXST", "0")));
        DocOrder order = new DocOrder(context);
        order.add("DOC_DUCD");
        String[] cols = {"DOC_DUCD", "FIL_TXST", "REC_VERS"};
        DocDbTable table = new DocDbTable(context, "T_DABS", cols);
        // Selects only documents whose FIL_TXST is "0" (not yet extracted), ordered by DOC_DUCD,
        // using 1 and the limit as the last select arguments.
        select(table, table.getTableName(), where, null, order, 1, limit);
        
        totalCount = table.getRowCount();
        // When there are no rows, the SER020-I message is appended and the method reports success
        // without creating an extractor.
        if (totalCount == 0) {
            getResultMessage().append(getServiceMessage("SER020-I"));
            sysLog.debugWrite(getResultMessage().toString());
            return true;
        }
        
        SvcTextExtractionV4 svcTextExtraction = new SvcTextExtractionV4(context);
        table.rowFirst();
        while (!table.isEndOfRow()) {
            String infoKey = table.getString("DOC_DUCD");
            try {
                // true from executeMain counts as success and false counts as a skip. An exception
                // counts as a failure, marks the phase as failed, records the DOC_DUCD key in the
                // result, and moves on to the next row.
                if (svcTextExtraction.executeMain(table.getRowInfomation())) {
                    okCount++;
                } else {
                    skipCount++;
                }
            } catch (Exception e) {
                ans = false;
                ngCount++;
                getResultMessage().append("\n  " + infoKey + getMessage(e) + "\n\n");
                LOGGER.error(infoKey, e);
            }
            table.rowNext();
        }
        // The summary is the resource label followed by total, two spaces and ok/ng/skip. For
        // example, 5 rows with 3 true, 1 false and 1 exception give "5  3/1/1" and return false.
        getResultMessage().append("\n  "
                + res.getValue("/str" + getServicePrefix() + "/result")
                + totalCount + "  " + okCount + "/" + ngCount + "/" + skipCount + "\n\n");
        
        return ans;
    }
    
    /**
     * 不要なテキスト情報(dtx)を削除する。
     * @return true:正常、false:エラー
     * @throws Exception 処理時のエラー
     */
    public final boolean executeDelete() throws Exception {
        boolean ans = true;
        
        //INIファイル
        UtlProperty res = context.getResource();
        
        //処理件数
        int totalCount = 0;
        int okCount = 0;
        int skipCount = 0;
        int ngCount = 0;
        
        //ユーザーアカウントをセットする。
        DocAccount docAccount = new DocAccount();
        docAccount.setAccountFromDB("US00000011", context);
        docAccount.setIpAddress("127.0.0.1");
        context.setAccount(docAccount);

        //不要dtx削除
        SvcTextExtractionV4 svcTextExtraction = new SvcTextExtractionV4(context);
        // A failure here goes into the result and the log, but it does not set ans to false, and
        // the dtx rows below are still processed.
        try {
            svcTextExtraction.executeDeleteAbnormalData();
        } catch (Exception e) {
            getResultMessage().append("\n  " + e.getMessage() + "\n\n");
            LOGGER.error(e.getMessage(), e);
        }
        
        //DTXファイルを取得
        DocDbTable dtxTable = new DocDbTable(context, "V_FREE_DTX");
        // Reads every row of V_FREE_DTX, with no filter, order or limit.
        select(dtxTable, dtxTable.getTableName(), null, null, null);
        totalCount = dtxTable.getRowCount();
        // Like the extraction phase, this returns true when there is nothing to delete, even if
        // the abnormal-data step above failed.
        if (totalCount == 0) {
            getResultMessage().append(getServiceMessage("SER020-I"));
            sysLog.debugWrite(getResultMessage().toString());
            return true;
        }
        
        dtxTable.rowFirst();
        while (!dtxTable.isEndOfRow()) {
            String infoKey = dtxTable.getString("DOC_DUCD");
            try {
                if (svcTextExtraction.executeDelete(dtxTable.getRowInfomation())) {
                    okCount++;
                } else {
                    skipCount++;
                }
            } catch (Exception e) {
                ans = false;
                ngCount++;
                getResultMessage().append("\n  " + infoKey + getMessage(e) + "\n\n");
                LOGGER.error(infoKey, e);
            }
            dtxTable.rowNext();
        }
        // Uses the "/delresult" label. The counts are in the same total, ok/ng/skip layout as the
        // extraction summary.
        getResultMessage().append("\n  "
                + res.getValue("/str" + getServicePrefix() + "/delresult")
                + totalCount + "  " + okCount + "/" + ngCount + "/" + skipCount + "\n\n");
        
        return ans;
    }
    
    /**
     * メッセージ取得。
     * @param e 例外
     * @return メッセージ文字列
     */
    private String getMessage(final Exception e) {
        
        // For any exception that is not a DocSvcException this is the raw message. When it is
        // null, the concatenation in the callers prints "null".
        String errMsg = e.getMessage();
        
        if (e instanceof DocSvcException) {
            DocSvcException dse = (DocSvcException) e;
            // A DocSvcException becomes "id:text", with the text resolved against the "/msg"
            // resource property.
            errMsg = dse.getMessageObject().getId() + ":"
                    + dse.getMessageObject().getMessage(
                    context.getResource().getProperty("/msg"));
        }
        
        return errMsg;
    }
}
