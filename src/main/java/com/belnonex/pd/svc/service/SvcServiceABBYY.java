/*
 * Scans configured watch directories for image and PDF files, runs recognition on each file and
 * creates a document from the result. The constructor calls init and then setFromProp, which loads
 * the delay, the extension list and the watch directories. executeLocal sets the modification-time
 * cutoff. checkWatchDirs, checkWatchDir and addDataToTable then fill an in-memory table with at
 * most ten files. Each row goes through checkData and excecuteMain, and a row that fails is sent
 * to moveFileToFailure. lastCheckDir survives between runs, so directories are visited
 * round-robin, and checkUpdateDate must be set before checkWatchDir compares file times against
 * it.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocFormInfoInterface;
import com.belnonex.pd.doc.DocFormInfoString;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.svc.convert.SvcABBYYFceV4;
import com.belnonex.pd.svc.convert.SvcABBYYV4;
import com.belnonex.pd.svc.tempdir.SvcTempdirControl;
import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.utl.UtlProperty;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * [機能説明] SvcServiceABBYY
 *
 */
public class SvcServiceABBYY extends SvcService {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceABBYY.class);
    
    /** ファイルチェック時間(分) */
    private static final int DEFAULT_CHECK_DELAY = 10;
    
    /** 画像拡張子 */
    private static final List<String> DEFAULT_TARGET_EXT = Arrays.asList("bmp", "dcx", "djvu", "gif", "jbig", "jpg", "jpeg", "pcx", "png", "tif", "tiff", "pdf");
    
    /**
     * 初期化
     * @param context DocContext
     * @param optProperty サービスプロパティ
     * @param isNeedCheckMultiExetute 多重起動チェック
     * @param prmPlanDateTime 計画日時
     * @throws Exception 例外
     */
    public SvcServiceABBYY(DocContext context, UtlProperty optProperty, boolean isNeedCheckMultiExetute, Date prmPlanDateTime) throws Exception {
        super(context, optProperty, isNeedCheckMultiExetute, prmPlanDateTime);
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("SVcServiceABBYY");
        }
        
        // init sets the service class name before delegating to SvcService.init. The instance
        // fields declared below are already initialized at this point, because Java runs field
        // initializers right after super returns.
        init();
        
        // Runs after init, so the service settings override the field defaults only once base
        // initialization has finished.
        setFromProp(optProperty);
    }
    
    /** ファイルチェック時間 */
    private int checkDelayMinutes = DEFAULT_CHECK_DELAY;
    
    /** 対象画像拡張子 */
    private List<String> targetExtensions = DEFAULT_TARGET_EXT;
    
    /** 全監視ディレクトリ */
    private Hashtable<String, UtlProperty> watchDirs = new Hashtable<>();
    
    /** 最終チェックディレクトリ */
    private String lastCheckDir = null;
    
    /** チェック最終更新日時 */
    private Date checkUpdateDate = null;
    
    /**
     * 定数定義
     */
    public static final String TEMP_DIR_ROOT = "abbyy";
    /**
     * Evaluates to "abbyy_" and is passed with TEMP_DIR_ROOT to SvcTempdirControl when
     * excecuteMain creates its working directory.
     */
    public static final String TEMP_DIR_HEAD = TEMP_DIR_ROOT + "_";
    
    /**
     * 初期化
     * @throws Exception 例外
     */
    @Override
    protected final void init() throws Exception {
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("SVcServiceABBYY.init()");
        }
        
        setServiceClassName("ABBYYCooperation");
        
        super.init();
    }
    
    /**
     * 設定
     * @param optProperty サービスプロパティ
     */
    private void setFromProp(UtlProperty optProperty) {
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("SVcServiceABBYY.setFromProp()");
        }
        // A missing value leaves the delay at 10 minutes.
        checkDelayMinutes = optProperty.getInteger("/common/checkdelay", DEFAULT_CHECK_DELAY);
        // Without this setting the default list is kept; entries are lowercased so they match the
        // lowercased suffix checked in checkWatchDir.
        String targetExtensionsStr = optProperty.getValue("/common/targetext");
        if (targetExtensionsStr != null) {
            // Entries are split on commas and surrounding spaces are dropped, so "pdf, tif" yields
            // "pdf" and "tif".
            targetExtensions = Arrays.asList(targetExtensionsStr.toLowerCase().trim().split("\\s*,\\s*"));
        }
        
        // With no watchdir entries, watchDirs stays empty, the scan loop never runs, and every run
        // ends with the "no target" message.
        if (optProperty.getChild("watchdirs") == null || optProperty.getChild("watchdirs").getChilds("watchdir") == null) {
            LOGGER.error("watchdirs is null.");
            return;
        }
        
        Vector<UtlProperty> optWatchdirs = optProperty.getChild("watchdirs").getChilds("watchdir");
        
        for (UtlProperty optWatchdir : optWatchdirs) {
            // Keyed by the /dir value, so two entries naming the same directory leave only the
            // later one.
            watchDirs.put(optWatchdir.getValue("/dir"), optWatchdir);
        }
        
    }
    
    /**
     * サービス処理実行
     * @exception Exception 例外
     * @return true…成功、false…失敗
     */
    @Override
    public final boolean executeLocal() throws Exception {
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("SVcServiceABBYY.executeLocal()");
        }
        
        boolean ans = true;
        int totalCount = 0;
        int okCount = 0;
        int ngCount = 0;
        int skipCount = 0;
        
        // The resource bundle is used only for the label of the summary line at the end.
        UtlProperty res = context.getResource();
        
        // テーブル詳細
        DocDbTable table = new DocDbTable(context, new String[] { "SCA_DIRE", "SCA_SUCD", "SCA_FAID", "SCA_FILE", "CAT_CODE", "FLW_MCOD", "USR_CODE", "SCA_TEMP", "SCA_DEFI", "SCA_ERRO" });
        
        // 半角カナの許可
        String[] colNames = table.getColumns();
        // Each column whose name starts with SCA_ and has string form info is marked to accept
        // half-width kana; the other columns keep their defaults.
        for (int i = 0; i < colNames.length; i++) {
            if (colNames[i].startsWith("SCA_")) {
                DocFormInfoInterface formInfo;
                formInfo = table.getColumnInfo(colNames[i]);
                if (formInfo instanceof DocFormInfoString) {
                    DocFormInfoString formInfoString = (DocFormInfoString) formInfo;
                    formInfoString.setHalfKanaPerm(true);
                }
            }
        }
        
        // この日時より前に更新されたファイルを処理対象とする
        Calendar calendar = Calendar.getInstance();
        // Example: at 12:30 with a delay of 10, the cutoff is 12:20, so a file modified at 12:25
        // is left for a later run.
        calendar.add(Calendar.MINUTE, -checkDelayMinutes);
        checkUpdateDate = calendar.getTime();
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("checkUpdateDate = " + checkUpdateDate);
        }
        
        // At most 10 files are collected per run.
        checkWatchDirs(table, 10);
        
        totalCount = table.getRowCount();
        
        // With no rows, only the SER020-I message is recorded and the run counts as successful
        // without a summary line.
        if (table.getRowCount() == 0) {
            // 処理対象なし。
            getResultMessage().append(getServiceMessage("SER020-I"));
            sysLog.debugWrite(getResultMessage().toString());
            
            return true;
        }
        
        table.rowFirst();
        
        while (!table.isEndOfRow()) {
            
            // Built before the try so the catch block can use it in its message and log entry.
            String infoKey = table.getString("SCA_DIRE") + " " + table.getString("SCA_FILE");
            try {
                
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(infoKey);
                }
                
                // 完了・失敗ディレクトリを確認する
                checkData(table);
                
                boolean isExecuteOk = true;
                if (isExecuteOk) {
                    
                    // Processes the current row only; a thrown exception sends control to the
                    // catch below.
                    excecuteMain(table.getRowInfomation());
                    
                    okCount++;
                    
                    // Waits one second after each successful file before moving to the next row.
                    Thread.sleep(TimeUnit.MILLISECONDS.convert(1L, TimeUnit.SECONDS));
                } else {
                    skipCount++;
                }
            } catch (Exception e) {
                // A failing row marks the whole run as failed, but the loop continues with the
                // next row. An IOException from moveFileToFailure inside this block leaves
                // executeLocal instead.
                ans = false;
                
                // エラー
                ngCount++;
                // 全体の結果を保持
                getResultMessage().append("\n  " + infoKey + e.getMessage() + "\n\n");
                
                // 個別のログ出力
                LOGGER.error(infoKey, e);
                
                // 処理後：ファイルが別ディレクトリに移動
                moveFileToFailure(table);
            }
            // Advances to the next row.
            table.rowNext();
        }
        
        // Example: 3 rows with 2 successes and 1 failure append the result label followed by "3
        // 2/1/0".
        getResultMessage().append("\n  " + res.getValue("/str" + getServicePrefix() + "/result") + totalCount + "  " + okCount + "/" + ngCount + "/" + skipCount + "\n\n");
        
        return ans;
    }
    
    /**
     * 処理後：ファイルが別ディレクトリに移動
     * @param table ドキュメントテーブル
     * @throws IOException IO例外
     */
    private void moveFileToFailure(DocDbTable table) throws IOException {
        
        // Only the file name is kept for the target, so /scan/a.pdf moves to <failure>/a.pdf.
        File srcFile = new File(table.getString("SCA_FILE"));
        String failure = table.getString("SCA_FAID");
        // Rows with no failure directory leave the file where it is.
        if (failure != null && failure.length() > 0) {
            File failureDir = new File(failure);
            // A failure directory that is missing or not writable also leaves the file in place,
            // without a log entry.
            if (failureDir.isDirectory() && failureDir.canWrite()) {
                // 移動
                File failureFile = new File(failureDir, srcFile.getName());
                // A failed move is logged rather than thrown, so the row loop continues.
                if (!UtlFileV4.moveFile(srcFile.getAbsolutePath(), failureFile.getAbsolutePath())) {
                    LOGGER.error("can not move file = " + srcFile.getAbsolutePath() + " , " + failureFile.getAbsolutePath());
                }
            }
        }
    }
    
    /**
     * バリデーション
     * @param table ドキュメントテーブル
     * @throws Exception 例外
     */
    private void checkData(DocDbTable table) throws Exception {
        
        // 完了ディレクトリ
        String success = table.getString("SCA_SUCD");
        // An empty or missing success directory is not checked at all.
        if (success != null && success.length() > 0) {
            File successDir = new File(success);
            // Creates the directory with any missing parents; the result of mkdirs is not used, so
            // the check below decides.
            if (!successDir.exists()) {
                successDir.mkdirs();
            }
            // Throwing here makes executeLocal count the row as failed before any file is moved.
            if (!successDir.exists() || !successDir.isDirectory() || !successDir.canWrite()) {
                throw new Exception(" no success dir " + successDir.getAbsolutePath());
            }
        }
        
        // 失敗ディレクトリ
        String failure = table.getString("SCA_FAID");
        // Same rule for the failure directory: created if missing, then required to exist, be a
        // directory and be writable.
        if (failure != null && failure.length() > 0) {
            File failureDir = new File(failure);
            if (!failureDir.exists()) {
                failureDir.mkdirs();
            }
            if (!failureDir.exists() || !failureDir.isDirectory() || !failureDir.canWrite()) {
                throw new Exception(" no failure dir " + failureDir.getAbsolutePath());
            }
        }
        
    }
    
    /**
     * 処理対象ファイルをチェックして、クラスに保持する。
     * @param table ドキュメントテーブル
     * @param readMaxCount 最大件数
     */
    private void checkWatchDirs(DocDbTable table, int readMaxCount) {
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("SvcServiceABBYY.checkWatchDirs()");
        }
        
        // Directories are scanned round-robin across runs. lastCheckDir keeps the directory to
        // start from, and the loop runs at most as many times as there are watch directories,
        // stopping once the table is full. A null or
        // empty value restarts from the first key of the Hashtable enumeration, whose order is the
        // table's internal order, not the order in the settings.
        for (int i = 0; i < watchDirs.size(); i++) {
            // Stops visiting directories once the table holds readMaxCount rows.
            if (table.getRowCount() >= readMaxCount) {
                break;
            }
            // Restarts the rotation at the first key of the enumeration.
            if (lastCheckDir == null || lastCheckDir.length() == 0) {
                lastCheckDir = watchDirs.keys().nextElement();
            }
            // A remembered directory that is no longer configured is dropped, and that pass of the
            // loop is spent without scanning.
            if (!watchDirs.containsKey(lastCheckDir)) {
                lastCheckDir = null;
                continue;
            }
            
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("lastCheckDir = " + lastCheckDir);
            }
            
            // Scans one directory, adding rows until the table is full.
            checkWatchDir(lastCheckDir, table, readMaxCount, watchDirs.get(lastCheckDir));
            // Moves lastCheckDir to the key after the one just scanned. With keys A, B, C and
            // lastCheckDir B, the loop scans B and sets C, scans C and sets null, then restarts at
            // A and sets B. The next run begins at B.
            Enumeration<String> keys = watchDirs.keys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                if (!key.equals(lastCheckDir)) {
                    continue;
                }
                // The rotation advances even when the table filled in the middle of this
                // directory, so its remaining files wait until its next turn.
                if (keys.hasMoreElements()) {
                    lastCheckDir = keys.nextElement();
                } else {
                    // Reaching the last key resets to null, so the next pass starts from the first
                    // key.
                    lastCheckDir = null;
                }
                break;
            }
        }
    }
    
    /**
     * 処理対象ファイルをチェック
     * @param watchDir 監視ディレクトリ
     * @param table ドキュメントテーブル
     * @param readMaxCount 最大件数
     * @param dirProp サービスプロパティ
     */
    private void checkWatchDir(String watchDir, DocDbTable table, int readMaxCount, UtlProperty dirProp) {
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("SvcServiceABBYY.checkWatchDir()");
        }
        
        File dir = new File(watchDir);
        // A watch directory that is missing or not a directory is skipped silently.
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        String[] filenames = dir.list();
        for (int i = 0; i < filenames.length; i++) {
            File file = new File(dir, filenames[i]);
            if (!file.isFile()) {
                continue;
            }
            // Example: "Scan.PDF" is lowercased to "scan.pdf", giving the suffix "pdf", which is
            // in the default list.
            if (!targetExtensions.contains(getSuffix(file.getName().toLowerCase()))) {
                continue;
            }
            Date fileLastModifiedDate = new Date(file.lastModified());
            // before is strict, so a file modified exactly at the cutoff waits for a later run.
            if (fileLastModifiedDate.before(checkUpdateDate)) {
                
                // A false result, whether from a full table or a failed row, stops scanning this
                // directory.
                if (!addDataToTable(file, table, readMaxCount, dirProp)) {
                    if (LOGGER.isTraceEnabled()) {
                        LOGGER.trace("TargetFile = " + file.getAbsolutePath());
                    }
                    break;
                }
            }
        }
        
    }
    
    /**
     * 拡張子取得
     * @param fileName ファイル名
     * @return 拡張子
     */
    public static String getSuffix(String fileName) {
        if (fileName == null) {
            return null;
        }
        // The last dot is used, so "a.tar.gz" gives "gz" and "a." gives an empty suffix.
        int point = fileName.lastIndexOf(".");
        if (point != -1) {
            return fileName.substring(point + 1);
        }
        // A name without a dot is returned whole; for example, a file named "pdf" yields the
        // suffix "pdf".
        return fileName;
    }
    
    /**
     * テーブルにデータを追加
     * @param file ファイル名
     * @param table ドキュメントテーブル
     * @param readMaxCount 最大件数
     * @param dirProp サービスプロパティ
     * @return true:成功 false:失敗
     */
    private Boolean addDataToTable(File file, DocDbTable table, int readMaxCount, UtlProperty dirProp) {
        // Same capacity limit as checkWatchDirs, checked per file.
        if (table.getRowCount() >= readMaxCount) {
            return false;
        }
        try {
            // The new row becomes the one getRowInfomation returns, and all values below are
            // written into it.
            table.addRowData();
            DocDbRowData row = table.getRowInfomation();
            row.setString("SCA_DIRE", dirProp.getValue("/dir"));
            row.setString("SCA_SUCD", dirProp.getValue("/success"));
            row.setString("SCA_FAID", dirProp.getValue("/failure"));
            // The absolute path is stored, so later steps do not depend on the working directory.
            row.setString("SCA_FILE", file.getAbsolutePath());
            row.setString("CAT_CODE", dirProp.getValue("/CF"));
            row.setString("FLW_MCOD", dirProp.getValue("/FM"));
            row.setString("SCA_DEFI", dirProp.getValue("/definitions"));
            // Stored as text; excecuteMain treats it as true only when Boolean.valueOf accepts it.
            row.setString("SCA_ERRO", dirProp.getValue("/error"));
            // 登録ユーザー
            String usrCode = dirProp.getValue("/US");
            // A missing or empty /US value falls back to the fixed default user code.
            if (usrCode == null || usrCode.length() == 0) {
                // デフォルトユーザー
                usrCode = "US00000001";
            }
            row.setString("USR_CODE", usrCode);
        } catch (Exception e) {
            // Any failure while filling the row is logged and reported as false, which ends the
            // scan of this directory.
            LOGGER.error("addDataToTable error " + file.getAbsolutePath(), e);
            return false;
        }
        return true;
    }
    
    /**
     * ABBYY連携処理実行
     * @param dbRowData 処理対象行データ
     * @throws Exception 例外
     */
    public void excecuteMain(DocDbRowData dbRowData) throws Exception {
        
        /**
         * DbRowDataのデータをテーブルに変換する
         */
        DocDbRowData rowData = (DocDbRowData) dbRowData.clone();
        // Puts the cloned row into a fresh single-row table, so the table accessors can read it
        // and SCA_TEMP can be set on it.
        DocDbTable table = new DocDbTable(context, rowData.getColumns());
        table.addRowData();
        table.setRowInfomation(rowData);
        
        SvcABBYYV4 svcABBYYV4 = new SvcABBYYV4(context);
        SvcTempdirControl svcTempdir = null;
        
        boolean isOkTempDelete = getDeleteTempOnError(getOptProperty());
        // Only "true" in any letter case enables error registration; null or other text disables
        // it.
        boolean isErrorRegistration = Boolean.valueOf(rowData.getString("SCA_ERRO"));
        File srcFile = null;
        File destFile = null;
        try {
            svcTempdir = new SvcTempdirControl(context, SvcServiceABBYY.TEMP_DIR_ROOT, SvcServiceABBYY.TEMP_DIR_HEAD);
            File tempDir = new File(svcTempdir.createTemporaryDir());
            // ファイルを移動する
            srcFile = new File(table.getString("SCA_FILE"));
            // Fails before anything is moved if the scanned file has disappeared since the scan.
            if (!srcFile.exists()) {
                throw new Exception("not exists src file = " + srcFile.getAbsolutePath());
            }
            // The file keeps its name inside the new temporary directory.
            destFile = new File(tempDir.getAbsolutePath(), srcFile.getName());
            // 移動
            if (!UtlFileV4.moveFile(srcFile.getAbsolutePath(), destFile.getAbsolutePath())) {
                throw new Exception("can not move file = " + srcFile.getAbsolutePath() + " , " + destFile.getAbsolutePath());
            }
            // Records the moved path, which the recognition call below reads back as its input.
            table.setString("SCA_TEMP", destFile.getAbsolutePath());
            DocValueString logMemo = (DocValueString) context.createValue("LOG_MEMO");
            String settingFile = getOptProperty().getValue("/settingfile");
            SvcABBYYFceV4 svcABBYYFce = null;
            // A missing or empty /settingfile value fails the row before recognition runs.
            if (null == settingFile || settingFile.length() <= 0 || (svcABBYYFce = new SvcABBYYFceV4(settingFile)) == null) {
                throw new Exception("failed load ABBYY FlexiCapture Engine");
            }
            // 作成されたdefinitionsファイル
            String localDefinitionsFiles = table.getString("SCA_DEFI");
            HashMap<String, String> docValueMap = null;
            HashMap<String, String> patternValueMap = null;
            try {
                // ABBYY FlexiCaputure Engineを実行する
                HashMap<String, String> documentValueMap = svcABBYYFce.exec(new File(table.getString("SCA_TEMP")), localDefinitionsFiles);
                // 資料コードを取得する
                String documentDefinitionName = documentValueMap.get("##TemplateName##");
                
                // 共同定義情報をABBYYで読み取った属性値を取得する
                patternValueMap = svcABBYYFce.getPatternValue(table, documentDefinitionName, documentValueMap);
                // カテゴリ項目とABBYYで読み取った情報を対応する
                docValueMap = svcABBYYFce.getItemMap(patternValueMap.get("ITEMS"), documentValueMap);
            } catch (Exception e) {
                // Without error registration, a recognition failure fails the row. With it, the
                // document is still created from an empty item map and the row's category, flow
                // and user codes.
                if (!isErrorRegistration) {
                    throw e;
                }
                patternValueMap = new HashMap<>();
                docValueMap = new HashMap<>();
                patternValueMap.put("CAT_CODE", table.getStringN2s("CAT_CODE"));
                patternValueMap.put("FLW_MCOD", table.getStringN2s("FLW_MCOD"));
                patternValueMap.put("USR_CODE", table.getStringN2s("USR_CODE"));
            }
            
            // 取得した定義情報及び属性値を処理対象ドキュメントに対応したドキュメントを作成する
            svcABBYYV4.createOneDocument(table.getRowInfomation(), logMemo, tempDir, patternValueMap, docValueMap, destFile);
            
            // Reached only after the document was created, so the temporary directory is cleaned
            // up.
            isOkTempDelete = true;
        } catch (Exception e) {
            
            String failure = table.getString("SCA_FAID");
            // destFile is set before the move into the temporary directory is attempted. When a
            // failure directory is set and usable, the file is moved from the temporary directory
            // to that directory.
            if (destFile != null && failure != null && failure.length() > 0) {
                File failureDir = new File(failure);
                if (failureDir.isDirectory() && failureDir.canWrite()) {
                    // 移動
                    File failureFile = new File(failureDir, destFile.getName());
                    // 移動
                    if (!UtlFileV4.moveFile(destFile.getAbsolutePath(), failureFile.getAbsolutePath())) {
                        // A failed move replaces the original error with a new exception that
                        // keeps it as the cause.
                        throw new Exception("can not move file = " + destFile.getAbsolutePath() + " , " + failureFile.getAbsolutePath(), e);
                    }
                }
            }
            
            // Rethrows so executeLocal counts the row as failed.
            throw e;
        } finally {
            if (svcTempdir != null && isOkTempDelete) {
                svcTempdir.destroy();
            }
        }
    }
    
    /**
     * 例外発生時テンポラリファイルを削除。
     * @param optProperty サービスプロパティ
     * @return true:削除する false:削除しない
     */
    private boolean getDeleteTempOnError(UtlProperty optProperty) {
        // Defaults to false, so temporary files are kept after a failure unless /common/deletetemp
        // is set.
        return optProperty.getBoolean("/common/deletetemp", false);
    }
    
}
