/*
 * Moves a service's row in T_SSC, selected by SSC_SVID, through its run states. Both public
 * methods follow the same sequence inside a controller transaction. They select the row for the id
 * and fail unless exactly one row exists. They then change status columns according to the current
 * SSC_STAT, write those columns back with updateRemoveKey and require exactly one updated row
 * before committing. Any exception rolls the transaction back and is rethrown to the caller.
 */
package com.belnonex.pd.svc.servicecontrol;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcCom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サービス管理サービスクラス。
 */
public class SvcServiceControl extends SvcCom {

    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceControl.class);

    /**
     * サービス自動実行ＦＡＬＳＥ。
     */
    public static final String SSC_ASTA_AUTO_EXECUTE_FALSE = "0";

    /**
     * サービス自動実行ＴＲＵＥ。
     */
    public static final String SSC_ASTA_AUTO_EXECUTE_TRUE = "1";

    /**
     * 実行モードインターバルＦＡＬＳＥ。
     */
    public static final String EXE_MODE_INTERVAL_FALSE = "0";

    /**
     * 実行モードインターバルＴＲＵＥ。
     */
    public static final String EXE_MODE_INTERVAL_TRUE = "1";

    /**
     * サービス実行ステータス：開始。
     */
    public static final String SSC_STAT_STATUS_START = "10";

    /**
     * サービス実行ステータス：開始処理中。
     */
    public static final String SSC_STAT_STATUS_STARTING = "11";

    /**
     * サービス実行ステータス：停止。
     */
    public static final String SSC_STAT_STATUS_STOP = "50";

    /**
     * サービス実行ステータス：停止処理中。
     */
    public static final String SSC_STAT_STATUS_STOPPING = "51";

    /**
     * サービス実行ステータス：エラー。
     */
    public static final String SSC_STAT_STATUS_ERROR = "90";

    /**
     * マルチＴＤ実行クラス： 全スレッド実行
     */
    public static final String MUL_CLAS_ALL_MULTI = "0";

    /**
     * マルチＴＤ実行クラス： 全スレッド単一
     */
    public static final String MUL_CLAS_ALL_ONE = "1";

    /**
     * マルチＴＤ実行クラス： 各スレッドリスト単位
     */
    public static final String MUL_CLAS_WU_ONE = "2";

    /**
     * コンストラクタ。
     * 
     * @param argContext コンテキスト
     * @throws Exception 処理異常
     */
    public SvcServiceControl(DocContext argContext) throws Exception {
        super(argContext);
    }

    /**
     * サービス開始処理。
     * 
     * @param svid サービスＩＤ
     * @throws Exception 処理例外
     */
    public final void startingService(String svid) throws Exception {
        try {
            // The transaction opens before the select, so the read and the later update are
            // committed or rolled back together as one unit.
            this.beginTransactionFromV4Controller();

            // テーブル生成
            DocDbTable table = new DocDbTable(context, new String[] { "SSC_SVID", "SSC_STAT", "MUL_NOWN", "SSC_SMEX",
                    "REC_VERS" });
            // where句
            DocValueString sscSvid = (DocValueString) context.createValue("SSC_SVID");
            // The id is bound as a typed SSC_SVID value and compared with EQ, so the select
            // matches on that key column alone.
            sscSvid.setString(svid);
            DocWhere docWhere = new DocWhere(context);
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, sscSvid));
            // データSELECT
            select(table, "T_SSC", docWhere, null, null, true);
            // Both a missing id (zero rows) and a duplicate id stop the start here, before any
            // status is read or changed.
            if (table.getRowCount() != 1) {
                throw new Exception("no service id = " + svid);
            }

            // データチェック
            String nowStatus = table.getString("SSC_STAT");
            // Only an error (90) or stopped (50) service is reset: a row at 50 becomes 11 with
            // MUL_NOWN "0" and SSC_SMEX null. A row at 10 or 11 keeps the three columns as read,
            // but the update below still runs and must still report one row.
            if (nowStatus.equals(SSC_STAT_STATUS_ERROR) || nowStatus.equals(SSC_STAT_STATUS_STOP)) {
                // サービス実行ステータス
                table.setString("SSC_STAT", SSC_STAT_STATUS_STARTING);
                // マルチトランザクション実行数
                table.setString("MUL_NOWN", "0");
                // サービス実行モードエラー（エラー・停止の場合のみ初期化する）
                table.setString("SSC_SMEX", null);
            }

            // UPDATE
            int updateCount = updateRemoveKey(table, "T_SSC", new String[] { "SSC_STAT", "MUL_NOWN", "SSC_SMEX" });
            // update件数が1件以外の場合
            checkUpdateCount(1, updateCount, "T_SSC");

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("service start svid = " + svid);
            }

            this.commitTransactionFromV4Controller();

        } catch (Exception e) {
            // Rolling back before the rethrow means a failed select, missing id or wrong update
            // count leaves T_SSC as it was before this call.
            this.rollbackTransactionFromV4Controller();
            throw e;
        }
    }

    /**
     * サービス停止処理。
     * 
     * @param svid サービスＩＤ
     * @throws Exception 処理例外
     */
    public final void stoppingService(String svid) throws Exception {
        try {
            this.beginTransactionFromV4Controller();
            // テーブル生成
            DocDbTable table = new DocDbTable(context, new String[] { "SSC_SVID", "SSC_STAT", "MUL_NOWN", "REC_VERS" });
            // where句
            DocValueString sscSvid = (DocValueString) context.createValue("SSC_SVID");
            sscSvid.setString(svid);
            DocWhere docWhere = new DocWhere(context);
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, sscSvid));
            // データSELECT
            select(table, "T_SSC", docWhere, null, null, true);
            // As in startingService, exactly one row must match. Stopping then takes two calls:
            // 90, 11 or 10 become 51, and a call on a 51 row makes it 50. A row at 50 or any other
            // code is written back unchanged, and only SSC_STAT is in the update list.
            if (table.getRowCount() != 1) {
                throw new Exception("no service id = " + svid);
            }

            // データチェック
            String nowStatus = table.getString("SSC_STAT");
            // エラー・開始・開始処理中の場合→サービス停止処理中に変更
            if (nowStatus.equals(SSC_STAT_STATUS_ERROR) || nowStatus.equals(SSC_STAT_STATUS_STARTING)
                    || nowStatus.equals(SSC_STAT_STATUS_START)) {
                // サービス実行ステータス 変更
                table.setString("SSC_STAT", SSC_STAT_STATUS_STOPPING);
            } else if (nowStatus.equals(SSC_STAT_STATUS_STOPPING)) {
                // 停止処理中の場合→停止に変更
                // サービス実行ステータス 変更
                table.setString("SSC_STAT", SSC_STAT_STATUS_STOP);
            }

            // UPDATE
            int updateCount = updateRemoveKey(table, "T_SSC", new String[] { "SSC_STAT" });
            // update件数が1件以外の場合
            checkUpdateCount(1, updateCount, "T_SSC");

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("service stop svid = " + svid);
            }

            // The commit happens only after checkUpdateCount has accepted exactly one updated row,
            // so any other count ends in the rollback below.
            this.commitTransactionFromV4Controller();

        } catch (Exception e) {
            this.rollbackTransactionFromV4Controller();
            throw e;
        }
    }
}
