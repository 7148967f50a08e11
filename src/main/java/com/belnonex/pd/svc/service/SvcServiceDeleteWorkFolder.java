/*
 * Removes temporary directories older than a configured number of days from a series of work areas
 * and from the session store's disk folder. Each work area is handled by a SvcTempdirControl built
 * from an area name and a directory prefix. Every deletion call adds the paths it removed to one
 * shared list, which executeLocal finally appends to the result message, one path per line. A
 * failure in one area makes the result false but does not stop the remaining areas. init turns off
 * sending result errors to the admin and reads the day count from /judgedate, default 3.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.svc.tempdir.SvcTempdirControl;
import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.config.DocumalConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SvcServiceDeleteWorkFolder<br/>
 * <p>
 * 作業フォルダ領域から削除する
 * </p>
 * 
 */
public class SvcServiceDeleteWorkFolder extends SvcService
implements DocConsts, DocDbTableConsts {
    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceDeleteWorkFolder.class);

    /** デフォルト値：3 */
    private static final int DEFAULT_JUDGE_DATE = 3;

    /** 作業フォルダ領域の一時フォルダ削除対象とする経過日数 */
    private int judgeDate = DEFAULT_JUDGE_DATE;

    /** 出力する改行コード */
    private static String sep = System.getProperty("line.separator");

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
    public SvcServiceDeleteWorkFolder(DocContext context, UtlProperty optProperty,
    boolean isNeedCheckMultiExetute, Date argPlanDateTime) throws Exception {
        // init is called after super() and the field initializers, so the configured judgeDate is
        // not reset to its default.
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
        setServiceClassName("deleteworkfolder");
        super.init();

        // Admin通知をしない
        setSendResultErrorMessage(false);

        // 判定用追加日数を取得する。
        judgeDate = getOptProperty().getInteger("/judgedate", DEFAULT_JUDGE_DATE);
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

        StringBuilder resultMessage = getResultMessage();
        boolean ans = true;
        // All the deletion calls below append the paths they removed to this one list.
        List<String> deleteDirList = new ArrayList<String>();

        // データ組替変換(html)
        SvcTempdirControl svcTemp;
        // Each block pairs an area name with the prefix of its temporary directories; a new area
        // needs its own block like this one.
        svcTemp = new SvcTempdirControl(context, "convertHtml", "w2h_");
        if (!svcTemp.deleteOldTemporaryDir(judgeDate, deleteDirList)) {
            ans = false;
        }

        // データ組替変換(pdf)
        svcTemp = new SvcTempdirControl(context, "convertPdf", "a2p_");
        if (!svcTemp.deleteOldTemporaryDir(judgeDate, deleteDirList)) {
            ans = false;
        }

        // アップロード用のサービス
        svcTemp = new SvcTempdirControl(context, "uploadTemp", "fup_");
        if (!svcTemp.deleteOldTemporaryDir(judgeDate, deleteDirList)) {
            ans = false;
        }

        // レイアウト解析のサービス
        svcTemp = new SvcTempdirControl(context, "layoutTemp", "lay_");
        if (!svcTemp.deleteOldTemporaryDir(judgeDate, deleteDirList)) {
            ans = false;
        }

        // 本文添付移動のサービス
        svcTemp = new SvcTempdirControl(context, "mail", "att_");
        if (!svcTemp.deleteOldTemporaryDir(judgeDate, deleteDirList)) {
            ans = false;
        }

        // 一括文書登録のサービス
        svcTemp = new SvcTempdirControl(context, "batchDocument", "bdr_");
        if (!svcTemp.deleteOldTemporaryDir(judgeDate, deleteDirList)) {
            ans = false;
        }

        // 人事異動のサービス
        svcTemp = new SvcTempdirControl(context, "humanResources", "hrc_");
        if (!svcTemp.deleteOldTemporaryDir(judgeDate, deleteDirList)) {
            ans = false;
        }

        // メール登録サービス
        svcTemp = new SvcTempdirControl(context, "mailRegist", "mrd_");
        if (!svcTemp.deleteOldTemporaryDir(judgeDate, deleteDirList)) {
            ans = false;
        }

        // ファイルエクスプローラー連携サービス
        svcTemp = new SvcTempdirControl(context, "fileExplorer", "feo_");
        if (!svcTemp.deleteOldTemporaryDir(judgeDate, deleteDirList)) {
            ans = false;
        }

        // オンライン一括ダウンロード連携サービス
        svcTemp = new SvcTempdirControl(context, "batchDownload", "down_");
        if (!svcTemp.deleteOldTemporaryDir(judgeDate, deleteDirList)) {
            ans = false;
        }

        // Scanner CXO Light
        svcTemp = new SvcTempdirControl(context, "scannerCoop", "sca_");
        if (!svcTemp.deleteOldTemporaryDir(judgeDate, deleteDirList)) {
            ans = false;
        }

        // ABBYY連携サービス
        svcTemp = new SvcTempdirControl(context, "abbyy", "abbyy_");
        if (!svcTemp.deleteOldTemporaryDir(judgeDate, deleteDirList)) {
            ans = false;
        }

        // WebService呼び出しサービス
        svcTemp = new SvcTempdirControl(context, "webService", "wso_");
        if (!svcTemp.deleteOldTemporaryDir(judgeDate, deleteDirList)) {
            ans = false;
        }

        // セッションストアの一時ディレクトリ
        if (!deleteOldTemporaryDirForSessionStore(judgeDate, deleteDirList)) {
            ans = false;
        }

        // Each removed path becomes its own line, using the platform line separator.
        if (!deleteDirList.isEmpty()) {
            for (String deleteDir : deleteDirList) {
                resultMessage.append(deleteDir + sep);
            }
        }
        return ans;
    }

    /**
     * セッションストア保存場所（ディスク）の一時ディレクトリの削除
     *
     * @param progressDate
     *            進行日数のdate
     * @param deleteDirList
     *            削除対象ファイルリスト
     * @return 削除エラーが発生しなかった場合:true<br>
     *         削除エラーが発生した場合:false
     */
    private boolean deleteOldTemporaryDirForSessionStore(int progressDate, List<String> deleteDirList) {

        boolean isResultOk = true;
        // With the default empty value, the store is not "samedir", so true is passed below; the
        // comparison ignores case.
        String store = DocumalConfig.getInstance().getProperty("v4.config.session.store", "");

        // 保存場所の設定が、"samedir"以外の場合、true
        File temporaryDirProperty = DocumalApplication.getDiskStoreSessionTempDir(!store.toLowerCase().equals("samedir"));
        String appName = DocumalConfig.getInstance().getProperty("v4.config.wicketapp.key");
        Calendar checkDate = Calendar.getInstance(); // 日付チェック用
        Calendar fileDate = Calendar.getInstance(); // テンポラリファイルのタイムスタンプを設定
        File[] checkFiles;
        // The cutoff is the current moment minus progressDate days.
        checkDate.add(Calendar.DATE, -progressDate);

        // 画面系の一時ファイルを格納するフォルダ名
        final String tempDir = appName + "-filestore";
        // The checked folder is named after the application key plus "-filestore", inside the
        // session temp directory.
        File checkDir = new File(temporaryDirProperty.getAbsolutePath(), tempDir);

        // ディレクトリが存在しない場合は終了
        if (!checkDir.exists() || !checkDir.isDirectory()) {
            // A missing folder means nothing to delete and counts as success.
            return true;
        }
        checkFiles = checkDir.listFiles();
        for (int i = 0; i < checkFiles.length; i++) {
            // Only subdirectories are candidates; plain files in the folder are left alone.
            if (!checkFiles[i].isDirectory()) {
                continue;
            }

            fileDate.setTime(new Date(checkFiles[i].lastModified()));

            // after() is strict, so with 3 days a directory is deleted only if it was last
            // modified more than 72 hours before now.
            if (checkDate.after(fileDate)) {
                if (UtlFileV4.deleteDir(checkFiles[i].getAbsolutePath())) {
                    deleteDirList.add(checkFiles[i].getAbsolutePath());
                    LOGGER.debug(checkFiles[i].getAbsolutePath());
                } else {
                    // The failure is logged and the flag cleared, but the loop goes on with the
                    // other directories.
                    isResultOk = false;
                    LOGGER.error("delete dir error = " + checkFiles[i].getAbsolutePath());
                }
            }
        }
        return isResultOk;
    }
}
