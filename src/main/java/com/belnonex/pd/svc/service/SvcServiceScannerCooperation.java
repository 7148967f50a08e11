/*
 * Registers scanned files for automatic processing. Each run collects files from the configured
 * watch directories into an in-memory DocDbTable, validates each row, and passes each valid row to
 * a shared thread manager as a child thread. The constructor reads the check delay and the watch
 * directory settings, then fetches the thread manager from getInstance() and initialises it.
 * executeLocal reads no more files than the manager says it can still run, and only takes files
 * last modified more than checkDelayMinutes ago. A file whose row fails validation may be moved to
 * its failure directory. The watch directory scanned first carries over between runs in
 * lastCheckDir.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocCategoryTreeNodeCategoryV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocFormInfoInterface;
import com.belnonex.pd.doc.DocFormInfoString;
import com.belnonex.pd.slt.SltCategoryTreeMapV4;
import com.belnonex.pd.svc.flow.SvcDetailFlowV4;
import com.belnonex.pd.svc.user.SvcFacilityUserV4;
import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.utl.UtlProperty;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * スキャナ連携 自動登録
 */
public class SvcServiceScannerCooperation extends SvcService {

    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceScannerCooperation.class);

    // スキャナチェック間隔のデフォルト値
    private static final int DEFAULT_CHECK_DELAY = 10; // 間隔分

    // スキャナチェック間隔
    private int checkDelayMinutes = DEFAULT_CHECK_DELAY;

    // 監視ディレクトリ
    private Hashtable<String, UtlProperty> watchDirs = new Hashtable<String, UtlProperty>();

    // 最後に作業したディレクトリ
    private String lastCheckDir = null;

    // データチェック時間
    private Date checkUpdateDate = null;

    public static final String TEMP_DIR_ROOT = "scannerCoop"; // スキャナ連携ルート
    public static final String TEMP_DIR_HEAD = "sca_"; // スキャナ連携

    /**
     * コンストラクタ
     * @param context DocContext
     * @param optProperty UtlProperty
     * @param isNeedCheckMultiExetute boolean
     * @throws Exception 例外
     */
    public SvcServiceScannerCooperation(DocContext context, UtlProperty optProperty, boolean isNeedCheckMultiExetute,
            Date argPlanDateTime) throws Exception {
        // Order matters: init() sets the service class name before the base init runs, setFromProp
        // fills the settings from the option tree, and the thread manager is initialised last with
        // the same context and options.
        super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);

        init();
        setFromProp(optProperty);
        setSvcServiceThreadManager(SvcServiceThreadManagerScannerCooperation.getInstance());
        getSvcServiceThreadManager().init("ScannerCooperation", context, optProperty);
    }

    /**
     * 初期化
     * @throws Exception 例外
     */
    protected final void init() throws Exception {
        // サービスクラス名を設定
        setServiceClassName("ScannerCooperation");
        super.init();
    }

    /**
     * 設定ファイルからの参照項目設定
     * @param optProperty UtlProperty
     */
    private void setFromProp(UtlProperty optProperty) {
        // A missing /common/checkdelay falls back to DEFAULT_CHECK_DELAY, 10 minutes; executeLocal
        // subtracts it from the current time to form checkUpdateDate.
        this.checkDelayMinutes = optProperty.getInteger("/common/checkdelay",DEFAULT_CHECK_DELAY);

        // When either level is missing, watchDirs stays empty and each run finds no files, but the
        // check delay read above still applies.
        if (optProperty.getChild("watchdirs") == null || optProperty.getChild("watchdirs").getChilds("watchdir") == null) {
            // 監視ディレクトリが見つからない場合は、エラーログ
            LOGGER.error("watchdirs is null.");
            return;
        }
        Vector<UtlProperty> optWatchdirs = optProperty.getChild("watchdirs").getChilds("watchdir");
        for (UtlProperty optWatchdir : optWatchdirs) {
            // Entries are keyed by their /dir value, so two entries with the same directory leave
            // only the later one; the whole entry is kept because it supplies each row's success,
            // failure, category, flow and user settings.
            this.watchDirs.put(optWatchdir.getValue("/dir"), optWatchdir);
        }
    }

    /**
     * 実処理本体
     * @return 正常時 true
     * @throws Exception 例外
     */
    public final boolean executeLocal() throws Exception {
        boolean ans = true;
        int totalCount = 0;
        int okCount = 0;
        int ngCount = 0;
        int skipCount = 0;

        UtlProperty res = context.getResource();

        // スレッド可能かどうかチェック
        SvcServiceThreadManagerScannerCooperation threadManager = (SvcServiceThreadManagerScannerCooperation) getSvcServiceThreadManager();
        // With no free slot there is no scan at all: the run reports the maximum and current child
        // thread counts through SER080-I and returns true, so a busy manager is not counted as a
        // failure.
        if (threadManager.getCanExecuteCount() == 0) {
            Object[] obj = {threadManager.getMaxChildThreadCount() , threadManager.getChildCount()};
            getResultMessage().append(getServiceMessage("SER080-I", obj));
            sysLog.debugWrite(getResultMessage().toString());
            return true;
        }

        // テーブル準備
        DocDbTable table = new DocDbTable(context, new String[] { "SCA_DIRE", "SCA_SUCD", "SCA_FAID", "SCA_FILE", "CAT_CODE", "FLW_MCOD", "USR_CODE", "SCA_TEMP" });
        // テーブルの文言属性を半角に修正
        String[] colNames = table.getColumns();
        // Only columns prefixed SCA_ whose form info is a DocFormInfoString get
        // setHalfKanaPerm(true); CAT_CODE, FLW_MCOD and USR_CODE keep their default form rules.
        for (int i = 0;i < colNames.length;i++) {
            if (colNames[i].startsWith("SCA_")) {
                DocFormInfoInterface formInfo = table.getColumnInfo(colNames[i]);
                if (formInfo instanceof DocFormInfoString) {
                    DocFormInfoString formInfoString = (DocFormInfoString) formInfo;
                    formInfoString.setHalfKanaPerm(true);
                }
            }
        }

        // 最新更新日チェック時間を取得
        Calendar calendar = Calendar.getInstance();
        // Example: with checkdelay 10 and a run at 12:00, checkUpdateDate is 11:50, and
        // checkWatchDir only picks up files last modified before 11:50.
        calendar.add(Calendar.MINUTE, - this.checkDelayMinutes);
        checkUpdateDate = calendar.getTime();

        // 定期的に読み込んだファイルチェック
        checkWatchDirs(table, threadManager.getCanExecuteCount());

        // 件数カウント
        totalCount = table.getRowCount();
        // With nothing to register, the run reports SER020-I and ends successfully.
        if (table.getRowCount() == 0 ) {
            getResultMessage().append(getServiceMessage("SER020-I"));
            sysLog.debugWrite(getResultMessage().toString());
            return true;
        }

        // １件づつ処理を実行
        table.rowFirst();
        while (!table.isEndOfRow()) {

            // 個別処理詳細メッセージ
            String infoKey = table.getString("SCA_DIRE") + " " + table.getString("SCA_FILE") + " " + table.getString("CAT_CODE") + " " + table.getString("FLW_MCOD") + " " + table.getString("USR_CODE");
            try {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(infoKey);
                }
                // バリデート
                checkData(table);

                // スレッド実行登録
                boolean isExecuteOk = true;
                if (isExecuteOk) {
                    // The table is passed while positioned on the current row, just before the
                    // child is added, and this happens once for each row that passes checkData.
                    threadManager.setTable(table);
                    threadManager.addThreadChild("ScannerCooperation");
                    okCount++;
                    // Each registration is followed by a one-second pause, so a run with N valid
                    // rows takes at least N seconds.
                    Thread.sleep(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS));
                } else {
                    skipCount++;
                } // 実行登録なし
            } catch (Exception e) {
                // A failing row makes the whole run return false but does not stop the loop; the
                // following rows are still validated and registered.
                ans = false;
                ngCount++;
                getResultMessage().append("\n  " + infoKey + e.getMessage() + "\n\n");
                // The file is moved only when its row names an existing, writable failure
                // directory; otherwise it stays in the watch directory and can be picked up again
                // by a later run.
                LOGGER.error(infoKey,e);
                // エラーの場合はfailureに移動
                moveFileToFailure(table);
            }
            table.rowNext();
        }
        // Example: 5 rows with 4 registered and 1 failed end with the configured result label
        // followed by "5  4/1/0".
        getResultMessage().append("\n  " + res.getValue("/str" + getServicePrefix() + "/result") + totalCount + "  " + okCount + "/" + ngCount + "/" + skipCount + "\n\n");

        return ans;
    }

    /**
     * ファイルをfailureディレクトリに移動
     * @param table テーブル
     * @throws IOException ＩＯエラー
     */
    private void moveFileToFailure(DocDbTable table) throws IOException {
        // SCA_FILE holds the absolute path set in addDataToTable, and the moved file keeps its own
        // name inside the failure directory.
        File srcFile = new File(table.getString("SCA_FILE"));
        String failure = table.getString("SCA_FAID");
        // An empty failure setting, or a directory that is absent or not writable, leaves the file
        // in place without logging; only a failed move is logged.
        if ((failure != null) && (failure.length() > 0)) {
            File failureDir = new File(failure);
            if (failureDir.isDirectory() && failureDir.canWrite()) {
                File failureFile = new File(failureDir,srcFile.getName());
                if (!UtlFileV4.moveFile(srcFile.getAbsolutePath(), failureFile.getAbsolutePath())) {
                    LOGGER.error("can not move file = " + srcFile.getAbsolutePath() + " , " + failureFile.getAbsolutePath());
                }
            }
        }
    }

    /**
     * データチェック
     * @param table テーブル
     * @throws Exception 例外
     */
    private void checkData(DocDbTable table) throws Exception {
        // 処理成功フォルダ、存在チェック
        String success = table.getString("SCA_SUCD");
        // An empty success or failure setting skips its check; a path that is set must be an
        // existing, writable directory or the row fails with the path in the message.
        if ((success != null) && (success.length() > 0)) {
            File successDir = new File(success);
            if (!successDir.exists() || !successDir.isDirectory() || !successDir.canWrite()) {
                throw new Exception(" no success dir " + successDir.getAbsolutePath());
            }
        }

        // 処理失敗フォルダ、存在チェック
        String failure = table.getString("SCA_FAID");
        if ((failure != null) && (failure.length() > 0)) {
            File failureDir = new File(failure);
            if (!failureDir.exists() || !failureDir.isDirectory() || !failureDir.canWrite()) {
                throw new Exception(" no failure dir " + failureDir.getAbsolutePath());
            }
        }

        // 作成先カテゴリーチェック
        SltCategoryTreeMapV4 sltCategoryTreeMapV4 = SltCategoryTreeMapV4.getInstance(context);
        DocCategoryTreeNodeCategoryV4 categoryNode = sltCategoryTreeMapV4.getCategoryNode(table.getString("CAT_CODE"));
        // The category must exist, be a normal category node and not be the top category; each
        // failing case throws with the category code in the message.
        if (categoryNode == null) {
            throw new Exception(" no category " + table.getString("CAT_CODE"));
        }
        // カテゴリー作成できないチェック（トップカテゴリーは作成不可）
        if (categoryNode.isNormalCategoryNode() == false || categoryNode.isTopCategoryNode()) {
            throw new Exception(" can not create document " + table.getString("CAT_CODE"));
        }

        // 業務チェック
        if (this.getSvcDetailFlowV4().isExists(table.getString("FLW_MCOD")) == false) {
            throw new Exception(" no flow master " + table.getString("FLW_MCOD"));
        }

        // 担当者チェック
        if ((table.getString("USR_CODE") != null) && (table.getString("USR_CODE").length() > 0)) {
            // Rows built by addDataToTable always carry a user code because of the fallback there,
            // so this check runs for every scanned row.
            if (this.getSvcFacilityUserV4().isExistUser(table.getString("USR_CODE")) == false) {
                throw new Exception(" no user " + table.getString("USR_CODE"));
            }
        }
    }

    /**
     * 監視フォルダからファイル候補読み込み
     * @param table テーブル
     * @param readMaxCount 最大読み込み数
     */
    private void checkWatchDirs(DocDbTable table, int readMaxCount) {
        // Each pass scans the directory held in lastCheckDir, then moves lastCheckDir to the next
        // key, so the loop visits each watch directory at most once, stopping once the table is
        // full. lastCheckDir is an instance field, so a later run resumes where this one stopped.
        // The order is Hashtable key order, not configuration order. With no watch directories
        // the loop does not run.
        for (int i = 0; i < this.watchDirs.size(); i++) {
            // Example: with readMaxCount 3 and a first directory that yields 3 files, the loop
            // ends here on its second pass, with lastCheckDir already pointing at the second
            // directory.
            if (table.getRowCount() >= readMaxCount) {
                break;
            }
            // 最後に作業したディレクトリがない場合は、一個目からスタート
            if ((lastCheckDir == null) || (lastCheckDir.length() == 0)) {
                // A null or empty lastCheckDir, as on the first run or after wrapping past the
                // last key, starts from the first key of the Hashtable enumeration.
                lastCheckDir = watchDirs.keys().nextElement();
            }

            // 監視ディレクトリがあれば、中身をチェック
            if (watchDirs.containsKey(lastCheckDir)) {
                // When lastCheckDir is not a key, the else branch resets it to null and that pass
                // reads nothing; the next pass starts from the first key.
                checkWatchDir(lastCheckDir, table, readMaxCount, watchDirs.get(lastCheckDir));
                // 次にチェックする監視ディレクトリを探す
                Enumeration<String> keys = watchDirs.keys();
                while (keys.hasMoreElements()) {
                    String key = keys.nextElement();
                    // After the last key, lastCheckDir becomes null, so the next pass or run
                    // restarts at the first key.
                    if (key.equals(lastCheckDir)) {
                        // 次の要素があれば、次の要素に読み替え
                        if (keys.hasMoreElements()) {
                            lastCheckDir = keys.nextElement();
                            break;
                        }
                        // キーが無ければ、一個目に戻す
                        lastCheckDir = null;
                        break;
                    }
                }
            } else {
                // 監視ディレクトリが無ければ、一個目に戻す
                lastCheckDir = null;
            }
        }
    }

    /**
     * 監視フォルダからファイル候補読み込み
     * @param watchDir 監視ディレクトリ
     * @param table テーブル
     * @param readMaxCount 最大読み込み数
     * @param dirProp 設定ファイル情報
     */
    private void checkWatchDir(String watchDir, DocDbTable table, int readMaxCount, UtlProperty dirProp) {
        File dir = new File(watchDir);
        // A missing path or a path that is not a directory is skipped without logging.
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }

        String[] filenames = dir.list();
        // File.list returns null when the directory cannot be listed; this is logged and the
        // directory is skipped.
        if (filenames == null) {
            LOGGER.error("can not list dir = " + dir.getAbsolutePath());
            return;
        }
        // File.list gives no guaranteed order, so when the table fills partway, which files in a
        // directory were read can differ between runs.
        for (int i = 0; i < filenames.length; i++) {
            File file = new File(dir, filenames[i]);
            if (file.isFile()) {
                Date fileLastModifiedDate = new Date(file.lastModified());
                // Files modified at or after checkUpdateDate are left for a later run.
                if (fileLastModifiedDate.before(this.checkUpdateDate)) {
                    // addDataToTable returns false when the table is full or a row cannot be
                    // filled. The break ends only this directory level: callers higher in the
                    // recursion keep looping, but add nothing once the table is full.
                    if (!addDataToTable(file,table,readMaxCount,dirProp)) {
                        break;
                    }
                }
            } else {
                // Subdirectories are walked depth-first with the same dirProp, so their files get
                // the top watch directory's success, failure, category, flow and user settings.
                if (file.isDirectory()) {
                    // 再帰的に処理
                    checkWatchDir(file.getAbsolutePath(),table,readMaxCount,dirProp);
                }
            }
        }
    }

    /**
     * リストに候補ファイル追加
     * @param file 候補ファイル
     * @param table テーブル
     * @param readMaxCount 最大読み込み数
     * @param dirProp 設定ファイル
     * @return 読み込み可能時 true
     */
    private Boolean addDataToTable(File file, DocDbTable table, int readMaxCount, UtlProperty dirProp) {
        // Checked again here because recursion into subdirectories can fill the table between the
        // callers' checks.
        if (table.getRowCount() >= readMaxCount) {
            return false;
        }
        try {
            // A new row is added and then filled through getRowInfomation; any exception while
            // filling is logged and returns false, ending the scan of the current directory level.
            table.addRowData();
            DocDbRowData row = table.getRowInfomation();
            row.setString("SCA_DIRE", dirProp.getValue("/dir"));
            row.setString("SCA_SUCD", dirProp.getValue("/success"));
            row.setString("SCA_FAID", dirProp.getValue("/failure"));
            row.setString("SCA_FILE", file.getAbsolutePath());
            row.setString("CAT_CODE", dirProp.getValue("/CF"));
            row.setString("FLW_MCOD", dirProp.getValue("/FM"));

            // 開始先ユーザを設定（デフォルト管理者）
            String usrCode = dirProp.getValue("/US");
            if ((usrCode == null) || (usrCode.length() == 0)) {
                // A missing or empty /US setting falls back to this fixed user code.
                usrCode = "US00000001";
            }
            row.setString("USR_CODE", usrCode);
        } catch (Exception e) {
            LOGGER.error("addDataToTable error " + file.getAbsolutePath(),e);
            return false;
        }
        return true;
    }

    /**
     * 業務詳細サービス取得
     * @return 業務詳細サービス
     * @throws Exception 例外
     */
    private SvcDetailFlowV4 getSvcDetailFlowV4() throws Exception {
        // Looks the service up by class name in the registry, and creates and registers it on
        // first use so that later rows reuse the same instance.
        SvcDetailFlowV4 svc = (SvcDetailFlowV4) getSvc(SvcDetailFlowV4.class.getName());
        if (svc == null) {
            svc = new SvcDetailFlowV4(context);
            registSvc(SvcDetailFlowV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * ユーザ設備サービス取得
     * @return ユーザ設備サービス
     * @throws Exception 例外
     */
    private SvcFacilityUserV4 getSvcFacilityUserV4() throws Exception {
        // Same lookup-or-register pattern as getSvcDetailFlowV4, keyed by the SvcFacilityUserV4
        // class name.
        SvcFacilityUserV4 svc = (SvcFacilityUserV4) getSvc(SvcFacilityUserV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityUserV4(context);
            registSvc(SvcFacilityUserV4.class.getName(), svc);
        }
        return svc;
    }

}
