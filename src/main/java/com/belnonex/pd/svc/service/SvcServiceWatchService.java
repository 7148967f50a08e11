/*
 * Brings every row of the service control table T_SSC into line with the live service state
 * reported by ServiceManager, by stopping, registering or starting services. executeLocal selects
 * the rows, taking only auto-start rows on the first run, and passes each one to
 * changeServiceStatus. That method weighs isStopService, isStartService and checkLicense to choose
 * an action. After a confirmed stop or start, updateMultiStatus adjusts the running counter and
 * execution history in T_SSC in its own transaction. When that counter reaches zero, the PDF or
 * HTML conversion control rows stuck at status 04 are reset to 00.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.service.ServiceManager;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;

import java.util.Date;
import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サービス監視サービスクラス
 *
 */
public class SvcServiceWatchService extends SvcService {

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceWatchService.class);

    // サービスの状態変更が完了するまで待つ秒数
    private static final int SERVICE_CHANGE_STATUS_WAIT = 10;

    /** サービス起動時初回動作か否か */
    private boolean isFirstTime = true;
    /**
     * コンストラクタ
     *
     * @param context ドキュメントコンテキストオブジェクト
     * @param optProperty 拡張プロパティ
     * @param isNeedCheckMultiExetute マルチ用サービス重複起動チェックを行う場合はtrue
     * @param isFirstTime サービス起動時初回動作フラグ
     * @throws Exception 初期化エラー
     */
    public SvcServiceWatchService(DocContext context, UtlProperty optProperty,
            boolean isNeedCheckMultiExetute, boolean isFirstTime)
            throws Exception {

        super(context, optProperty, isNeedCheckMultiExetute, null);
        if (LOGGER.isTraceEnabled()) {
            // 「constructor」
            LOGGER.trace("constructor");
        }

        // The field initializer has already set true once super returns, so the constructor
        // argument is assigned here and overrides it before init runs.
        this.isFirstTime = isFirstTime;
        init();

    }

    /**
     * 初期化処理
     *
     * @throws Exception 初期化エラー
     */
    @Override
    protected final void init() throws Exception {
        // サービスクラス名をセットする
        setServiceClassName("WatchService");
        // The base initialization runs only after the class name has been set, so it sees
        // "WatchService".
        super.init();
    }

    /**
     * 実際のサービス処理を行う
     *
     * 各サービスにより固有の処理を行う
     *
     * @exception Exception 例外発生
     *
     * @return true:正常　false:異常
     */
    @Override
    public final boolean executeLocal() throws Exception {
        // totalCount is the number of selected rows, okCount counts rows handled without an
        // exception and ngCount counts rows that threw; any failure makes the result false.
        boolean ans = true;
        int totalCount = 0;
        int okCount = 0;
        int ngCount = 0;

        UtlProperty res = context.getResource();
        // サービス制御テーブルの情報を取得する
        DocDbTable table = new DocDbTable(context, "T_SSC");
        DocWhere docWhere = new DocWhere(context);
        // On the first run only rows whose SSC_ASTA is "1" are selected; later runs examine every
        // row whatever its auto-start flag.
        if(isFirstTime){
            //サービス制御テーブルから初回自動起動チェックがONのサービスのみを取得
            DocValueString sscAsta = (DocValueString) context.createValue("SSC_ASTA");
            sscAsta.setString("1");
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, sscAsta));
        }
        DocOrder docOrder = new DocOrder(context);
        // Rows are processed in SSC_SVID order, so services are stopped or started in a stable
        // sequence.
        docOrder.add("SSC_SVID");
        select(table, table.getTableName(),docWhere,null,docOrder);

        totalCount = table.getRowCount();
        // An empty table is not an error: message SER020-I is recorded and the method returns true
        // without touching ServiceManager.
        if (table.getRowCount() == 0) {
            // サービス制御テーブルからデータが取得できません
            getResultMessage().append(getServiceMessage("SER020-I"));
            sysLog.debugWrite(getResultMessage().toString());
            return true;
        }

        ServiceManager serviceManager = ServiceManager.getInstance();
        table.rowFirst();
        // Each row is handled independently, so one service failing to start does not prevent the
        // remaining rows from being reconciled.
        while (!table.isEndOfRow()) {
            try {
                String serviceClassName = table.getString("SSC_SVID");
                String sscServiceStatus = table.getString("SSC_STAT");

                // サービスの現在の状態を取得する
                int nowServiceStatus = serviceManager.getServiceState(serviceClassName);

                // This throws when a start cannot be confirmed, which sends the row to the catch
                // block below.
                changeServiceStatus(table, serviceManager, serviceClassName, sscServiceStatus, nowServiceStatus);

                okCount++;

            } catch (Exception e) {
                // The failing row's SSC_SVID, SSC_NAMM and exception message are appended to the
                // result text, and the loop continues.
                ans = false;
                ngCount++;
                getResultMessage().append(
                        "\n" + "  " + table.getString("SSC_SVID") + " "
                                + table.getString("SSC_NAMM") + " Failed "
                                + e.getMessage() + "\n\n");
            }
            // The cursor advance sits outside the try, so a failed row still moves on and the loop
            // cannot repeat the same row forever.
            table.rowNext();
        }

        // The summary is the resource prefix text followed by total and ok/ng counts; for example
        // 5 rows with one failure give "5  4/1".
        getResultMessage().append(
                "\n" + "  "
                        + res.getValue("/str" + getServicePrefix() + "/result")
                        + totalCount + "  " + okCount + "/" + ngCount + "\n\n");
        return ans;
    }

    /**
     * ライセンスから実行可能かチェックする
     * @param serviceClassName
     * @param sscServiceStatus
     * @param isAutoStart
     * @return
     */
    private boolean checkLicense(String serviceClassName, String sscServiceStatus, boolean isAutoStart){
        // A service whose name matches none of the branches below is always treated as licensed.
        boolean isLisenceOk = true;

        // For status 50 or 51 without auto-start the license is not checked and true is returned.
        // For example, ConvertPDF at status "50" with no PDF license is not forced to stop here.
        if (sscServiceStatus.equals("50") || sscServiceStatus.equals("51")) {
            //ステータスが停止中、保留中の場合
            if (isAutoStart) {
                //自動起動が選択されている場合はライセンスチェックを行う
            } else {
                //それ以外の場合はライセンスチェックを行わずに抜ける
                return isLisenceOk;
            }
        }

        // Only the first branch whose service name matches is evaluated, and each name is tied to
        // one license flag of the current application.
        if (serviceClassName.equals("ConvertPDF")
                && !SltApplicationManager.getInstance()
                        .getSltApplication().isPdfLicense()) {
            isLisenceOk = false;
        } else if (serviceClassName.equals("ConvertHTML")
                && !SltApplicationManager.getInstance()
                        .getSltApplication().isManualLicense()) {
            isLisenceOk = false;
        } else if (serviceClassName.equals("GloviaSmart")
                && !SltApplicationManager.getInstance()
                        .getSltApplication().isGS()) {
            isLisenceOk = false;
        } else if (serviceClassName.equals("Ldap")
                && !SltApplicationManager.getInstance()
                        .getSltApplication().isLdap()) {
            isLisenceOk = false;
        } else if (serviceClassName.equals("BatchDocumentRegist")
                && !SltApplicationManager.getInstance()
                        .getSltApplication().isBatch()) {
            isLisenceOk = false;
        } else if (serviceClassName.equals("ScannerCooperation")
                && !SltApplicationManager.getInstance()
                        .getSltApplication().isScanner()) {
            isLisenceOk = false;
        } else if (serviceClassName.equals("ABBYYCooperation")
                && !SltApplicationManager.getInstance()
                        .getSltApplication().isABBYY()) {
            isLisenceOk = false;
        }

        return isLisenceOk;
    }

    /**
     * サービスの登録を行う
     * @param table
     * @param serviceManager
     * @param serviceClassName
     * @throws Exception
     */
    private void registService(DocDbTable table, ServiceManager serviceManager,String serviceClassName) throws Exception{
        // Each registered service gets a fresh context bound to the same application, so it does
        // not share this watcher's context.
        DocContext serviceContext = context.getApplication().createContext();
        serviceContext.setApplication(context.getApplication());

        Hashtable<String, Object> hashOpt = new Hashtable<String, Object>();
        hashOpt.put("context", serviceContext);
        // The option is added only when present, because Hashtable rejects null values.
        if (table.getString("SSC_OPTI") != null) {
            hashOpt.put("option", table.getString("SSC_OPTI"));
        }
        // Every multi class other than "2" registers with ncmulti true.
        if(!(table.getString("MUL_CLAS").equals("2"))) {
            hashOpt.put("ncmulti", true);
        } else {
            hashOpt.put("ncmulti", false);
        }

        int executeMode = 0;
        // Only EXE_MODE "1" selects mode 1; any other value falls back to 0.
        if (table.getString("EXE_MODE").equals("1")) {
            executeMode = 1;
        }
        // The interval, time and weekday columns of the row become the schedule of the registered
        // service.
        serviceManager.addService(serviceClassName, executeMode,
                ((DocValueInteger)table.getDocValue("EXE_INTE")).getValue(), table.getString("EXE_TIME"), table.getString("EXE_WEEK"), hashOpt);
        sysLog.debugWrite("サービス登録成功 " + serviceClassName
                + " " + table.getString("SSC_NAMM"));

    }

    /**
     * サービス停止が必要かを判定する
     * @param sscServiceStatus
     * @param nowServiceStatus
     * @return
     */
    private boolean isStopService(String sscServiceStatus, int nowServiceStatus){

        // A stop is needed only when the service is running (state 1) while the table says 50 or
        // 51.
        if( (nowServiceStatus==1)
                && (sscServiceStatus.equals("50") || sscServiceStatus.equals("51")) ) {
            //当情報サービスが起動しているのにも関わらず、サービス制御テーブルの情報が動作中でない場合、停止処理を行う。
            return true;
        } else {
            return false;
        }
    }
    /**
     * サービス起動が必要かを判定する
     * @param sscServiceStatus
     * @param nowServiceStatus
     * @return
     */
    private boolean isStartService(String sscServiceStatus, int nowServiceStatus){

        // A start is needed when the live state is -1, 0 or 2 and the table says 10 or 11; -1 is
        // also the state that triggers registration in changeServiceStatus.
        if( ( (nowServiceStatus==-1)
                    || (nowServiceStatus==0)
                    || (nowServiceStatus==2) )
                && ( sscServiceStatus.equals("10") || sscServiceStatus.equals("11") )) {
            // サービス状態が停止しているもので、サービス制御テーブルの状態が動作中であるものは起動する
            return true;
        } else {
            return false;
        }
    }

    /**
     * サービス状態を変化させる。
     * @param table
     * @param serviceManager
     * @param serviceClassName
     * @param sscServiceStatus
     * @param nowServiceStatus
     * @throws Exception
     */
    private void changeServiceStatus(DocDbTable table, ServiceManager serviceManager, String serviceClassName,
            String sscServiceStatus, int nowServiceStatus) throws Exception {

        // 初回自動起動設定のチェック状態
        boolean isAutoStart = false;

        // Auto-start applies only on the first run and only to rows flagged SSC_ASTA "1".
        if(table.getString("SSC_ASTA").equals("1")
                && isFirstTime){
            //サービス起動時初回動作時は、自動起動フラグを立てる
            isAutoStart = true;
        }

        // サービスの停止チェック
        // 停止が必要で自動起動でない場合、またはライセンスがない場合に停止処理を行う
        boolean isLicenseStop = !checkLicense(serviceClassName, sscServiceStatus, isAutoStart);
        // A missing license forces the stop branch even when a start would otherwise be due. For
        // an auto-start row, a required stop is skipped and control falls to the start branch
        // instead; for example, a running service at status "50" with auto-start is started, not
        // stopped.
        if(( isStopService(sscServiceStatus,nowServiceStatus)  && !isAutoStart )
            || isLicenseStop){
            serviceManager.stopService(serviceClassName);
            // The wait is bounded at 10 seconds; if the stop is not confirmed, nothing else
            // happens and no exception is raised, so the row still counts as ok.
            if (serviceManager.waitServiceStop(
                    serviceClassName, SERVICE_CHANGE_STATUS_WAIT)) {
                // マルチ情報更新
                updateMultiStatus(serviceClassName, false);
                // The service is unregistered only if ServiceManager still knows it, and only
                // after the counters were updated while its state was still stopped.
                if(serviceManager.getServiceState(serviceClassName) != -1){
                    serviceManager.removeService(serviceClassName);
                }
            }

        // サービスの開始チェック
        // 起動が必要な場合、または自動起動が有効な場合に開始処理を行う
        } else if (isStartService(sscServiceStatus, nowServiceStatus) || isAutoStart){
            DocValueString sscSmse = (DocValueString)table.getDocValue("SSC_SMSE");
            ServiceProp afterSettingProp = new ServiceProp(sscSmse.getString(), null);
            //初回実行で実行回数が0のものは起動しない。
            if(afterSettingProp.getExecuteNumber() == 0 && afterSettingProp.isExistsFirstTime()){
                return;  //　何もせずメソッドを抜ける。
            }

            //未登録の場合はサービスをレジストする（＝サービス一覧に登録する）
            if(nowServiceStatus == -1){

                //サービスの登録
                this.registService(table, serviceManager, serviceClassName);

            }

            serviceManager.startService(serviceClassName);

            // On a confirmed start the counters are updated. Otherwise the failure is logged, the
            // half-started service is stopped, and an exception makes executeLocal count the row
            // as failed.
            if (serviceManager.waitServiceStart(serviceClassName, SERVICE_CHANGE_STATUS_WAIT)) {
                // マルチ情報更新
                updateMultiStatus(serviceClassName, true);

                sysLog.debugWrite("サービス開始成功 " + serviceClassName + " "
                        + table.getString("SSC_NAMM"));

            } else {
                // サービスの開始処理が失敗
                sysLog.errorWrite("サービス開始失敗 " + serviceClassName + " "
                        + table.getString("SSC_NAMM"));
                serviceManager.stopService(serviceClassName);
                throw new Exception("サービス開始失敗 " + serviceClassName + " "
                        + table.getString("SSC_NAMM"));
            }
        }
    }

    /**
     * マルチ情報更新処理
     *
     * @param sscSvid サービス動作クラス
     * @param isStart サービス開始の場合true
     *
     * @return 停止すべきか
     * @throws Exception 処理例外
     */
    private boolean updateMultiStatus(String sscSvid, boolean isStart)
            throws Exception {
        boolean isAllStop = false;
        // The counter read, the changes and the single-row update share one transaction, so
        // concurrent watchers do not interleave their counter changes.
        try {
            // トランザクション開始
            beginTransactionFromV4Controller();

            // T_SSC表の情報を取得
            DocDbTable table = getSscTableData(sscSvid, new String[] {
                "SSC_SVID", "SSC_STAT", "MUL_CLAS", "MUL_NOWN", "SSC_SMSE",
                "SSC_SMEX", "REC_VERS" }, true);

            // データ取得
            DocValueDateTime exeLymdValue = (DocValueDateTime)
                    context.createValue("EXE_LYMD");
            // The current time, as a string, is stamped into the history entries written below.
            exeLymdValue.setValue(new Date());

            String lastUpdate = exeLymdValue.getString();
            DocValueString sscSmse = (DocValueString)table.getDocValue("SSC_SMSE");
            ServiceProp afterSettingProp = new ServiceProp(sscSmse.getString(), null);

            //初回設定がない場合は1を設定する。
            if( !afterSettingProp.isExistsFirstTime() ){
                //　登録されていない場合のみ追加する。
                afterSettingProp.addExecuteNumber(1, null);
                sscSmse.setString(afterSettingProp.save());
            }

            //設定実行回数を取得
            int executeMaxSetting = afterSettingProp.getExecuteNumber();

            DocValueString sscSmex = (DocValueString)table.getDocValue("SSC_SMEX");
            ServiceProp afterStatusProp = new ServiceProp(sscSmex.getString(), lastUpdate);

            //サービス制御テーブル上に記述されたマルチ実行数
            int executeNumber = afterStatusProp.getExecuteNumber();

            //マルチ対応かつ開始のサービスの場合
            if(isStart && !(table.getString("MUL_CLAS").equals("0"))){
                if(executeNumber == 0 && executeMaxSetting > 0){
                    //実行回数が 0 で設定実行回数が 0 より大きいものは処理実行回数を 0 から 1 にカウントアップする。
                    executeNumber = 1;
                } else {
                    //それ以外は実行回数の更新が行われない。
                    executeNumber = 0;
                }
            }

            ServiceManager serviceManager = ServiceManager.getInstance();
            DocValueInteger mulNown = (DocValueInteger) table.getDocValue("MUL_NOWN");

            int canAddExecuteNumber = 0;
            // The live state is read after the stop or start has been waited for, so a stopped or
            // unregistered service subtracts its count. For example, a count of 2 on a stop takes
            // MUL_NOWN from 3 to 1.
            if(serviceManager.getServiceState(sscSvid) == -1
                        || serviceManager.getServiceState(sscSvid) == 0 ){
                //ステータスが未登録/停止中の場合は実行回数の減算を行う。
                canAddExecuteNumber = -(executeNumber);
            }else{
                canAddExecuteNumber = executeNumber;
            }

            afterStatusProp.addExecuteNumber(canAddExecuteNumber, lastUpdate);
            sscSmex.setValue(afterStatusProp.save());
            mulNown.setValue( mulNown.getValue() + canAddExecuteNumber);

            // Only the call that brings MUL_NOWN to exactly 0 marks the service stopped and
            // triggers the cleanup below. A start whose count stayed 0 can also land here.
            if (mulNown.getValue() == 0) {
                // 停止処理の時は、マルチプロセス中の最後のみ停止にする
                isAllStop = true;
                table.setString("SSC_STAT", "50");
            }

            // A start always ends at status 10, overriding the 50 set just above.
            if (isStart) {
                // 開始の時は本処理前のステータスに関係なく、マルチプロセス中に変更
                table.setString("SSC_STAT", "10");
            }

            //マルチカウンタアップ対応の更新
            // 「SSC_STAT」「MUL_NOWN」「SSC_SMSE」「SMEXのカウンタ」
            int updateCount = updateRemoveKey(table, "T_SSC", new String[] {
                "SSC_STAT", "MUL_NOWN", "SSC_SMSE", "SSC_SMEX" });
            // Exactly one T_SSC row must be updated.
            checkUpdateCount(1, updateCount, "T_SSC");

            // トランザクションコミット
            commitTransactionFromV4Controller();

        } catch (RuntimeException e) {
            rollbackTransactionFromV4Controller();
            throw e;
        }

        // The cleanup runs after the commit, in its own transaction, so a failure there does not
        // undo the counter update.
        if(isAllStop){
            //全停止の場合、変換制御テーブルの処理中状態を解除する
            cleanUpConvertControlTable(sscSvid);
        }

        return isAllStop;
    }

    /**
     * svidがConvertPDF/HTMLの場合の処理を行う
     * @param sscSvid
     * @throws Exception
     */
    private void cleanUpConvertControlTable(String sscSvid) throws Exception{

        // Only ConvertPDF and ConvertHTML own a conversion control table; for every other service
        // nothing is done.
        if(sscSvid.equals("ConvertPDF")){
            this.cleanUpConvertControlTablePdf();
        } else if(sscSvid.equals("ConvertHTML")){
            this.cleanUpConvertControlTableHtml();
        }
    }

    /**
     * 制御テーブル(T_PAC)のステータスを以下のように変換する。
     * 04→00
     * @throws Exception
     */
    private void cleanUpConvertControlTablePdf() throws Exception {
        try {
            // トランザクション開始
            beginTransactionFromV4Controller();

            // The table is not read from the database; its single added row only carries the new
            // status value for the bulk update.
            DocDbTable table = new DocDbTable(context, new String[] {
                "DOC_CODE", "COM_EDIN", "COM_LANG", "ATT_NUMB", "PAC_STAT", "REC_VERS" });

            // where文：制御テーブル(T_PAC).PAC_STATが「04」
            DocWhere docWhere = new DocWhere(context);
            DocValueInterface pacStat = context.createValue("PAC_STAT");
            pacStat.setString("04");
            // The condition selects every T_PAC row with PAC_STAT "04", and all of them receive
            // "00" in one update.
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, pacStat));

            table.addRowData();
            table.setString("PAC_STAT", "00");

            updateMultiRecordRemoveKey(table.getRowInfomation(), "T_PAC",
                docWhere, new String[] { "PAC_STAT" });

            // トランザクションコミット
            commitTransactionFromV4Controller();
        } catch (Exception e) {
            // Any failure rolls back the bulk update and is rethrown to updateMultiStatus's
            // caller.
            rollbackTransactionFromV4Controller();
            throw e;
        }
    }

    /**
     * Mirrors the PDF cleanup for T_HAC: every row whose HAC_STAT is "04" is set to "00" in one
     * transaction, which is rolled back and rethrown on failure.
     */
    private void cleanUpConvertControlTableHtml() throws Exception {
        try {
            // トランザクション開始
            beginTransactionFromV4Controller();

            DocDbTable table = new DocDbTable(context, new String[] {
                "DOC_CODE", "COM_EDIN", "COM_LANG", "ATT_NUMB", "HAC_STAT", "REC_VERS" });

            // where文：制御テーブル(T_HAC).HAC_STATが「04」
            DocWhere docWhere = new DocWhere(context);
            DocValueInterface hacStat = context.createValue("HAC_STAT");
            hacStat.setString("04");
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, hacStat));

            // The single template row supplies "00" as the value written to every matching row.
            table.addRowData();
            table.setString("HAC_STAT", "00");

            updateMultiRecordRemoveKey(table.getRowInfomation(), "T_HAC",
                docWhere, new String[] { "HAC_STAT" });

            // トランザクションコミット
            commitTransactionFromV4Controller();
        } catch (Exception e) {
            rollbackTransactionFromV4Controller();
            throw e;
        }
    }
}
