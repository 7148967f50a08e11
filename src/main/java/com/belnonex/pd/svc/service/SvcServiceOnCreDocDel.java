/*
 * Deletes in-progress flows listed in view V_ONCREFLW once they and their binders have gone
 * unchanged for delDays days. The constructor reads /deletedays, sets the context account from the
 * database with a loopback IP, and then runs the parent init. doExecute loads all rows ordered by
 * FLW_CODE and computes one cutoff date. It then calls doDeleteFlow per row, counting deleted,
 * skipped and failed flows. doDeleteFlow skips a flow if its COM_UYMD is after the cutoff, if an
 * action in another action block of the flow has a request date, or if any binder row's REC_UYMD
 * is after the cutoff. Each deletion runs in its own transaction.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.doc.SvcOperationDocumentV4;
import com.belnonex.pd.svc.flow.SvcFacilityFlowV4;
import com.belnonex.pd.svc.flow.SvcFlow;
import com.belnonex.pd.svc.flow.SvcFlowFactory;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;

import java.util.Date;
import java.util.GregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * フロー削除サービス処理クラス
 *
 *
 */
public class SvcServiceOnCreDocDel extends SvcService {

   /**
    * Counted in days back from the current time.
    */
   private static final int DEFAULT_DEL_DAYS = 60; //デフォルトの削除日数

   /**
    * ロガー<br>
    */
   private static final Logger LOGGER = LoggerFactory
           .getLogger(SvcServiceOnCreDocDel.class);

   /**
    * Zero is accepted and puts the cutoff at the current moment. A negative value is replaced by
    * the default in the constructor.
    */
   private int delDays = DEFAULT_DEL_DAYS;

   /**
    * コンストラクタ
    * </br>
    *
    * @param context
    * コンテキスト
    * @param prop
    * プロパティ
    * @param argFlget
    * 多重実行チェック要否
    * @param argPlanDateTime
    * 実行予定日時
    * @throws Exception
    * 例外
    */
   public SvcServiceOnCreDocDel(DocContext context,
           UtlProperty prop, boolean argFlget, Date argPlanDateTime)
           throws Exception {
       super(context, prop, argFlget, argPlanDateTime);

       // プロパティの削除日を設定
       delDays = prop.getInteger("/deletedays", DEFAULT_DEL_DAYS);
       if (delDays < 0) {
           delDays = DEFAULT_DEL_DAYS;
       }

       // 初期化処理を実行
       onCreDocDelinit();
   }

   /**
    * フロー削除初期化処理。<br>
    * <br>
    * <p>
    * </p>
    * @throws Exception 設定エラー、DB取得エラー
    */
   protected final void onCreDocDelinit() throws Exception {
       // サービス名をセット
       setServiceClassName("OnCreDocDel");
       // アカウントコードをセット
       DocAccount account = new DocAccount();
       // The account is set on the context before super.init() runs, so later work runs under this
       // fixed account code.
       account.setAccountFromDB("US00000001",context);
       account.setIpAddress("127.0.0.1");
       context.setAccount(account);

       // Super クラスの初期化メソッドを起動
       super.init();
   }


   /**
    * ローカル実行
    */
   @Override
   public final boolean executeLocal() throws Exception {
       // Delegates entirely to doExecute, whose result is returned.
       return doExecute();
   }

   /**
    * 作成中フローの削除を実行
    */
   public synchronized final boolean doExecute() throws Exception {
       // Becomes false if any flow throws. Skipped flows do not affect it, and because the method
       // is synchronized, concurrent calls on one instance run one at a time.
       boolean ans = true;

       // 初期化
       int totalCount = 0; // 対象件数
       int okCount    = 0; // 削除完了件数
       int ngCount    = 0; // 削除失敗件数
       int cancelCount = 0; // 削除対象外件数

       // 作成中フローの取得
       DocDbTable table = getOnCreFlw();

       // With no rows, no summary line is appended, and the result message is only logged at debug
       // level.
       if (table.getRowCount() == 0) {
           if (LOGGER.isDebugEnabled()) {
             LOGGER.debug(getResultMessage().toString());
           }
           return true;
       }

       // サービス処理件数セット
       totalCount = table.getRowCount();

       // バッチ削除日付設定
       GregorianCalendar delCalendar = new GregorianCalendar();
       // The cutoff is computed once for all rows. For example, with delDays=60 and a run on day D
       // at 10:00, the cutoff is day D-60 at 10:00.
       delCalendar.add(GregorianCalendar.DATE, -delDays);

       table.rowFirst();

       while (!table.isEndOfRow()) {
           try {
       // フロー削除
               if (doDeleteFlow(table,delCalendar)) {
                okCount++;
              }
              else {
               cancelCount++;
              }
           }
           catch (Exception e) {
       	       // A failing flow is counted and reported, and the loop continues with the next row.
       	       e.printStackTrace();
               // カウントアップ
               ngCount++;
               ans = false;

               getResultMessage().append("\n")
               .append("  ")
               .append(table.getString("FLW_CODE"))
               .append(" Failed ").append(e.getMessage())
               .append("\n\n");

           }

           table.rowNext();
       }

       // 終了
       UtlProperty res = context.getResource();

       // The summary line is the resource text followed by total, ok, failed and skipped counts.
       // For example, 5 rows with 3 deleted, 1 failed and 1 skipped give "5  3/1/1".
       getResultMessage().append("\n")
       .append("  ")
       .append(res.getValue("/str" + getServicePrefix() + "/result"))
       .append(totalCount).append("  ")
       .append(okCount)  .append("/")
       .append(ngCount)  .append("/")
       .append(cancelCount)  .append("\n\n");

       return ans;
   }

   /**
    * フロー情報取得
    *
    * <p>
    * 作成中フロー情報を取得
    * </p>
    *
    * @return 「V_ONCREFLW」
    *
    * @throws Exception DB取得エラー
    */
   private DocDbTable getOnCreFlw() throws Exception {
       DocDbTable table = new DocDbTable(context, "V_ONCREFLW");
       try {
           DocOrder order = new DocOrder(dbResFactory);
           order.add("FLW_CODE");
           // Selects every in-progress flow. A failure here is wrapped with code RDB000-E and
           // propagates out of doExecute before any row is processed.
           select(table, table.getTableName(), null, null, order, 1, -1);
           return table;

       } catch (Exception e) {
       	e.printStackTrace();

           throw  createException(""
               + "getting of on create flow records failed.", "RDB000-E", e);
       }
   }

   /**
    * フロー削除
    * <p>
    * 削除日付を過ぎた作成中フローを削除<br>
    * </p>
    *
    *
    * @return 削除時:true、削除対象外:false
    *
    * @throws Exception 設定エラー、DB取得エラー
    */
   private boolean doDeleteFlow(DocDbTable flwTable,GregorianCalendar delcalendar) throws Exception {
       String flwCode = flwTable.getString("FLW_CODE");

       // 作成中のフローの更新日を取得
       DocValueDateTime uymdDocValue = (DocValueDateTime) flwTable.getDocValue("COM_UYMD");
       Date uymd = uymdDocValue.getValue();
       GregorianCalendar uymdCalendar = new GregorianCalendar();
       uymdCalendar.setTime(uymd);

       if (LOGGER.isDebugEnabled()) {
           LOGGER.debug("[作成中書類自動削除]フロー削除処理 FLW_CODE = " + flwCode);
           LOGGER.debug("[作成中書類自動削除]削除日付 = " + delcalendar.getTime());
           LOGGER.debug("[作成中書類自動削除]更新日付 = " + uymdCalendar.getTime());
       }

       // The comparison is strict, so a flow updated exactly at the cutoff is still deleted.
       if (delcalendar.before(uymdCalendar)) {
           if (LOGGER.isDebugEnabled()) {
                         LOGGER.debug("[作成中書類自動削除]削除対象外 FLW_CODE = " + flwCode);
           }
           return false;
       }

       // svc and svcBid are released in the finally block on every path after this point,
       // including the early returns.
       SvcFlow svc = SvcFlowFactory.create(context);
       SvcFacilityFlowV4 svcBid = new SvcFacilityFlowV4(context);
       SvcOperationDocumentV4 svcODV4 = new SvcOperationDocumentV4(context);

       try {

           // 依頼日(ACT_RYMD)が入っているアクションがあるか?
           // アクション取得
       if (LOGGER.isDebugEnabled()) {
           LOGGER.debug("[作成中書類自動削除]アクション取得");
       }

       DocDbTable table2 = getFlowsAction(flwCode);
       if (LOGGER.isDebugEnabled()) {
           LOGGER.debug("[作成中書類自動削除]アクションレコード数 = " + table2.getRowCount());
       }

       table2.rowFirst();
       while (!table2.isEndOfRow()) {
           String actRymd;
           actRymd = UtlString.n2s(table2.getString("ACT_RYMD"));

           // Actions in the same action block as the flow row are ignored. Any other action with a
           // non-empty ACT_RYMD keeps the whole flow.
           if (!flwTable.getString("ACB_NUMB").equals(table2.getString("ACB_NUMB"))
                   && actRymd.length() > 0) {
               String keys = table2.getString("FLW_CODE") + ","
                       + table2.getString("ACB_NUMB") + ","
                       + table2.getString("ACT_NUMB");
               if (LOGGER.isDebugEnabled()) {
                         LOGGER.debug("[作成中書類自動削除]依頼日の入ったアクションが存在 = (" + keys + ")");
                   LOGGER.debug("[作成中書類自動削除]削除対象外 FLW_CODE = " + flwCode);
               }
               return false;
           }

           table2.rowNext();
       }

       // バインダ取得
       if (LOGGER.isDebugEnabled()) {
           LOGGER.debug("[作成中書類自動削除]バインダ取得");
       }

       DocDbTable bidTable = svcBid.getBidInfByFlwCode(flwCode);
           String docCodes = "";
           // All binder rows are scanned even after a newer one is found, so docCodes lists every
           // DOC_CODE for the debug log.
           boolean delflag = true;
           if (bidTable.getRowCount() > 0) {
               bidTable.rowFirst();
               while (!bidTable.isEndOfRow()) {

                 // The same calendar is reused for each binder's REC_UYMD.
                 uymdDocValue = (DocValueDateTime) bidTable.getDocValue("REC_UYMD");
                 uymd = uymdDocValue.getValue();
                 uymdCalendar.setTime(uymd);
                   // バインダの更新日をチェック
                   if (delcalendar.before(uymdCalendar)) {
                       if (LOGGER.isDebugEnabled()) {
                                 LOGGER.debug("[作成中書類自動削除]削除対象外 FLW_CODE = " + flwCode);
                       }
                       delflag = false;
                   }

                   if (docCodes.length() > 0) {
                     docCodes = docCodes + "," + bidTable.getString("DOC_CODE");
                   } else {
                     docCodes = bidTable.getString("DOC_CODE");
                   }
                   bidTable.rowNext();
               }
               if( delflag == false ) {
                 if (LOGGER.isDebugEnabled()) {
                         LOGGER.debug("[作成中書類自動削除]削除対象外書類コード = " + docCodes);
                 }
                 return false;
               } else {
                 if (LOGGER.isDebugEnabled()) {
                         LOGGER.debug("[作成中書類自動削除]削除対象書類コード = " + docCodes);
                 }
               }
           } else {
                 if (LOGGER.isDebugEnabled()) {
                 LOGGER.debug("[作成中書類自動削除]バインダ無し、フローのみ削除");
           }
           }

           if (LOGGER.isDebugEnabled()) {
               LOGGER.debug("[作成中書類自動削除]フロー削除開始 FLW_CODE = " + flwCode);
           }

           // start transaction
           beginTransactionFromV4Controller();

           // Only the deletion itself is inside the transaction. The checks above run outside it.
           svcODV4.deleteFlow(flwCode);

           commitTransactionFromV4Controller();

           if (LOGGER.isDebugEnabled()) {
             LOGGER.debug("[作成中書類自動削除]フロー削除完了 FLW_CODE = " + flwCode);
           }
       } catch (Exception e) {
           // The failure is logged and rethrown, so doExecute counts this flow as failed.
           getResultMessage().append("[作成中書類自動削除]フロー削除失敗 FLW_CODE = " + flwCode + "\n");
         LOGGER.error("[作成中書類自動削除]フロー削除失敗 FLW_CODE = " + flwCode, e);
         e.printStackTrace();
         rollbackTransactionFromV4Controller();
         throw e;
       } finally {
         svc.destroy();
         svcBid.destroy();
       }


       return true;
   }

   /**
    * アクション取得
    *
    * <p>
    * アクションを取得
    * </p>
    *
    * @param flwCode フローコード
    *
    * @return 「T_ACT」
    *
    * @throws Exception 処理例外
    */
   private DocDbTable getFlowsAction(String flwCode) throws Exception {

       DocDbTable table = new DocDbTable(context, "T_ACT");

       try {
           DocWhere where = new DocWhere(context);
           DocValueInterface dFlwCode = context
                   .createValue("FLW_CODE", flwCode);
           dFlwCode.setString(flwCode);
           where.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                   dFlwCode));

           DocOrder order = new DocOrder(dbResFactory);
           // The ordering does not change the outcome, because the first action with a request
           // date already stops the flow's deletion.
           order.add("ACB_NUMB");
           order.add("ACT_NUMB");

           select(table, table.getTableName(), where, null, order, 1, -1);

       } catch (Exception e) {
           // The failure is recorded in the result message before being rethrown wrapped with code
           // RDB000-E.
           getResultMessage().append("getting of actions failed." + getServiceMessage("RDB000-E") + "\n");
       	e.printStackTrace();

           throw  createException(""
               + "getting of actions failed.", "RDB000-E", e);
       }
       return table;
   }

}
