/*
 * Deletes rows older than a configured number of years from the RRF records and from several log
 * tables, as a scheduled service. The constructor runs init, which reads the year count for each
 * table from the option properties. executeLocal then runs the RRF deletion, the user access log,
 * the master maintenance logs, the user registration count log and the disk usage log, in that
 * order. A failed step turns the overall result false and adds text to the result message, but the
 * later steps still run. Each delete commits or rolls back in its own transaction through the V4
 * controller methods.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.log.SvcMasterLog;
import com.belnonex.pd.svc.log.SvcMasterLogFactory;
import com.belnonex.pd.utl.UtlProperty;

import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SvcServiceDeleteUselessData <br/>
 * 
 */

public class SvcServiceDeleteUselessData extends SvcService {
    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceDeleteUselessData.class);
    /** デフォルト削除対象経過年数３ */
    private static final int COMYEAR = 3;
    /** デフォルトRRF保存年数１ */
    private static final int COMYEAR_RRF = 1;

    /** RRF削除対象経過年数 */
    private int rrfyear = COMYEAR_RRF;
    /** ユーザアクセス削除対象経過年数 */
    private int ualyear = COMYEAR;
    /** マスタメインテナンスログ削除対象経過年数 */
    private int mlmdate = COMYEAR;
    /** マスタメインテナンスログバックアップ削除対象経過年数 */
    private int mlbdate = COMYEAR;
    /** ログイン人数削除対象経過年数 */
    private int culyear = COMYEAR;
    /** 容量ログ削除対象経過年数 */
    private int cdlyear = COMYEAR;

    /**
     * コンストラクタ
     * 
     * @param context
     *            DocContext
     * @param optProperty
     *            Schedulerオプション定義
     * @param isNeedCheckMultiExetute
     *            多重実行チェックを行うかどうか
     * @param argPlanDateTime
     *            実行予定日
     * @throws Exception
     *             例外
     */
    public SvcServiceDeleteUselessData(DocContext context, UtlProperty optProperty, boolean isNeedCheckMultiExetute,
        Date argPlanDateTime) throws Exception {
        // init is called only after super() and this class's field initializers have run, so the
        // option values it reads are not reset to the defaults.
        super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);

        init();
    }

    /**
     * 初期化処理
     * 
     * @throws Exception
     *             例外
     */
    @Override
    protected final void init() throws Exception {
        // The name is set before super.init() runs; keep this order if either call moves.
        setServiceClassName("DeleteUselessData");
        super.init();

        // A missing key falls back to the default; for example, with no /rrfyear, RRF rows older
        // than 1 year are deleted.
        rrfyear = getOptProperty().getInteger("/rrfyear", COMYEAR_RRF);
        ualyear = getOptProperty().getInteger("/ualyear", COMYEAR);
        // The key read here is "/mlmyear", although the field is named mlmdate.
        mlmdate = getOptProperty().getInteger("/mlmyear", COMYEAR);
        // The backup log is kept two years longer than the main log; for example, /mlmyear=3
        // deletes T_MLB rows older than 5 years.
        mlbdate = mlmdate + 2;
        culyear = getOptProperty().getInteger("/culyear", COMYEAR);
        cdlyear = getOptProperty().getInteger("/cdlyear", COMYEAR);
    }

    /**
     * 経過日数以上のデータを取得.
     * 
     * @param table
     *            DB対象テーブル
     * @param lapseddays
     *            経過日数
     * @throws Exception
     *             例外
     */
    protected final void getExpiredData(DocDbTable table, String lapseddays) throws Exception {
        // ソート条件
        DocOrder order = new DocOrder(context);
        // No where clause is passed, so every row of the table is loaded, sorted by the given
        // column name.
        order.add(lapseddays);
        // 検索
        select(table, table.getTableName(), null, null, order);
    }

    /**
     * executeLocal.
     * 
     * @return 成功した場合はtrue,失敗した場合はfalse
     * @throws Exception
     *             例外
     */
    @Override
    public final boolean executeLocal() throws Exception {
        boolean ans = true;
        // The RRF call is outside any try block, so an exception from it goes to the caller and
        // none of the later log deletions run.
        ans = rrfExecuteLocal(); // RRF

        // Each table gets its own try block, so an exception in one deletion only marks the result
        // false and the next table is still processed.
        try {
            sysLog.debugWrite("ユーザアクセスログ削除実行");
            if (!deletedate(ualyear, "T_UAL")) {
                ans = false;
            }
            sysLog.debugWrite("ユーザアクセスログ削除完了");
        } catch (Exception e) {
            getResultMessage().append("\n  ユーザアクセスログ削除： Disable Failed \n\n");
            ans = false;
        }
        try {
            sysLog.debugWrite("マスタメンテナンスログ削除実行");
            if (!mlmExecuteLocal()) {
                ans = false;
            }
            sysLog.debugWrite("マスタメンテナンスログ削除完了");
        } catch (Exception e) {
            getResultMessage().append("\n  マスタメンテナンスログ削除： Disable Failed \n\n");
            ans = false;
        }
        try {
            sysLog.debugWrite("ユーザ登録件数ログ削除実行");
            if (!deletedate(culyear, "T_CUL")) {
                ans = false;
            }
            sysLog.debugWrite("ユーザ登録件数ログ削除完了");
        } catch (Exception e) {
            getResultMessage().append("\n  ユーザ登録件数ログ削除： Disable Failed \n\n");
            ans = false;
        }
        try {
            sysLog.debugWrite("ディスク使用量ログ削除実行");
            if (!deletedate(cdlyear, "T_CDL")) {
                ans = false;
            }
            sysLog.debugWrite("ディスク使用量ログ削除完了");
        } catch (Exception e) {
            getResultMessage().append("\n  ディスク使用量ログ削除： Disable Failed \n\n");
            ans = false;
        }
        // Whatever step failed, one summary error line is appended at the end.
        if (!ans) {
            getResultMessage()
                .append("\n[ERROR] Useless data deletion. \n The error occurred while deleting unnecessary data. \n");
        }
        return ans;
    }

    /**
     * executeRRF local.
     * 
     * @return 成功した場合はtrue,失敗した場合はfalse
     * @throws Exception
     *             例外
     */
    public final boolean rrfExecuteLocal() throws Exception {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("RRF削除処理開始");
        }

        boolean ans = true;
        // 件数(トータル)
        int limitTotal = 0;
        // 年齢制限チェックOk件数
        int limitOkCnt = 0;
        // 年齢制限チェックNG件数
        int limitNgCnt = 0;

        // The candidate rows come from the view V_DELETERRF, ordered by REC_UYMD, while the
        // deletes below hit T_RRF.
        DocDbTable rrfTable = new DocDbTable(context, "V_DELETERRF");
        DocOrder order = new DocOrder(context);
        order.add("REC_UYMD");

        // The cutoff is the current moment minus rrfyear years; with LE, a row matches when its
        // REC_UYMD is on or before that moment, e.g. exactly one year ago when rrfyear is 1.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.YEAR, -rrfyear);
        DocValueInterface ageCodeRecUymdValue = context.createValue("REC_UYMD", now.getTime());
        DocWhere docAgeCodeWhere = new DocWhere(dbResFactory);
        docAgeCodeWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.LE, ageCodeRecUymdValue));

        select(rrfTable, rrfTable.getTableName(), docAgeCodeWhere, null, order);
        sysLog.debugWrite("案件管理削除実行");
        // With nothing to delete, the cutoff is shown as y/m/d and the step counts as success;
        // Calendar.MONTH is zero-based, hence the +1.
        if (rrfTable.getRowCount() == 0) {
            int y = now.get(Calendar.YEAR);
            int m = now.get(Calendar.MONTH) + 1;
            int d = now.get(Calendar.DAY_OF_MONTH);
            getResultMessage().append(
            "\n[NODATA] rrfExecuteLoca.\n There is no pertinent data before " + y + "/" + m + "/" + d + ". \n\n");
            return true;
        }

        // A false return from deleteDataRrf counts as NG but leaves ans true, because that method
        // already swallows its delete errors; only an exception thrown here, for example from
        // beginning the transaction, makes ans false.
        while (!rrfTable.isEndOfRow()) {
            ++limitTotal;
            try {
                if (deleteDataRrf(ageCodeRecUymdValue, rrfTable)) {
                    limitOkCnt++;
                } else {
                    getResultMessage().append(
                    "\n  " + rrfTable.getString("FLW_CODE") + " User Disable Failed \n\n");
                    limitNgCnt++;
                }
            } catch (Exception e) {
                ans = false;
                limitNgCnt++;
                getResultMessage()
                .append("\n  " + rrfTable.getString("FLW_CODE") + " User Disable Failed " + e.getMessage() + "\n\n");
            }
            // rowNext sits outside the try, so a failed row still advances the cursor and the loop
            // cannot stall on it.
            rrfTable.rowNext();
        }
        // Total always equals OK plus NG, since each row adds to exactly one of them.
        getResultMessage().append("Total / OK / NG : " + limitTotal + " / " + limitOkCnt + " / " + limitNgCnt + "\n");
        sysLog.debugWrite("Total / OK / NG : " + limitTotal + " / " + limitOkCnt + " / " + limitNgCnt);
        sysLog.debugWrite("案件管理削除完了");
        return ans;
    }

    /**
     * Rrf削除.
     *
     * @param ageCodeRecUymdValue
     *            削除する日付
     * @param table
     *            delete対象文書
     * @return 削除に成功した場合:true<br>
     *         削除に失敗した場合:false
     * @throws Exception
     *             例外
     */
    private boolean deleteDataRrf(DocValueInterface ageCodeRecUymdValue, DocDbTable table) throws Exception {
        // The transaction begins before the try, so if beginning it throws, there is no rollback
        // and the exception reaches rrfExecuteLocal.
        beginTransactionFromV4Controller();
        try {
            // The delete matches the same cutoff value as the selection and the current row's
            // FLW_CODE, so only that code's expired T_RRF rows go.
            DocWhere docAgeCodeWhere = new DocWhere(dbResFactory);
            docAgeCodeWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.LE, ageCodeRecUymdValue));
            DocValueInterface ageCodeFlwCodeValue = context.createValue("FLW_CODE");
            ageCodeFlwCodeValue.setString(table.getString("FLW_CODE"));
            docAgeCodeWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, ageCodeFlwCodeValue));
            delete("T_RRF", docAgeCodeWhere);
            commitTransactionFromV4Controller();
            return true;
        } catch (Exception e) {

            // The error is swallowed after the rollback; the caller reports the failure by
            // FLW_CODE.
            rollbackTransactionFromV4Controller();
            return false;
        }
    }

    /**
     * Logfile 削除.
     *
     * @param year
     *            削除対象経過年数
     * @param table
     *            delete対象テーブル
     * @return 削除に成功した場合:true<br>
     *         削除に失敗した場合:false
     * @throws Exception
     *             例外
     */
    private boolean deletedate(int year, String table) throws Exception {
        // As in deleteDataRrf, a failure to begin the transaction is not caught here and goes to
        // the caller.
        beginTransactionFromV4Controller();
        try {
            // The cutoff is computed at call time for each table, so tables deleted later in the
            // run use a slightly later moment.
            Calendar now = Calendar.getInstance();
            now.add(Calendar.YEAR, -year);
            DocValueInterface ageCodeValue = context.createValue("REC_UYMD", now.getTime());
            DocWhere docAgeCodeWhere = new DocWhere(dbResFactory);
            docAgeCodeWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.LE, ageCodeValue));
            delete(table, docAgeCodeWhere);
            commitTransactionFromV4Controller();
            return true;
        } catch (Exception e) {
            sysLog.debugWrite("[ERROR]It is generated the error while deleting working. \nTable name:" + table + "\n\n");
            // The table name is written both to the debug log and to the result message before the
            // rollback.
            getResultMessage()
            .append("[ERROR]It is generated the error while deleting working. \nTable name:" + table + "\n\n");
            rollbackTransactionFromV4Controller();
            return false;
        }
    }

    /**
     * MLMExecute local.
     * 
     * @return 成功した場合はtrue,失敗した場合はfalse
     * @throws Exception
     *             例外
     */
    public final boolean mlmExecuteLocal() throws Exception {
        boolean ans = true;
        sysLog.debugWrite("マスタメンテナンスログ【T_MLM】【T_MLL】【T_MLB】削除");
        // The backup table is cleared first with its own longer period, and its failure does not
        // stop the main log deletion.
        if (!deletedate(mlbdate, "T_MLB")) {
            ans = false;
            getResultMessage().append("Mastering Maintenance Log backup Data Deletion error. \n");
        }
        SvcMasterLog svc = SvcMasterLogFactory.create(context);

        // The cutoff for the log manager uses mlmdate years, the same period later used for T_MLL.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.YEAR, -mlmdate);
        DocValueInterface ageCodeValue = context.createValue("REC_UYMD", now.getTime());
        DocWhere docAgeCodeWhere = new DocWhere(dbResFactory);
        docAgeCodeWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.LE, ageCodeValue));
        try {
            // T_MLL is deleted only after deleteLogManager returns true; a false return marks the
            // result failed without adding a message.
            if (svc.deleteLogManager(docAgeCodeWhere)) {
                if (!deletedate(mlmdate, "T_MLL")) {
                    ans = false;
                    getResultMessage().append("Mastering Maintenance Log detail Data Deletion error. \n");
                }
            } else {
                ans = false;
            }
        } catch (Exception e) {
            sysLog.debugWrite("[ERROR] The error in mlmExecuteLocal. \n");
            ans = false;
            getResultMessage().append("Mastering Maintenance Log Deletion error. \n");
        }
        return ans;
    }
}
