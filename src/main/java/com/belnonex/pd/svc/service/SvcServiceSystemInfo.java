/*
 * Records one snapshot of JVM memory and server load per run, as a CSV row in a per-day log file.
 * executeLocal gets the file path from getOutputFile, builds the values with createinformation,
 * and stamps them with the current date and time through formatter. It writes the row to the file,
 * to standard output when isSystemOut is set, and to the service's result message. getOutputFile
 * puts the date in the file name, so the header line is written the first time the service runs on
 * a new day, when the file does not exist yet.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.utl.UtlLogWriter;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.DocumalServerInformation;
import com.belnonex.pd.v4.config.DocumalConfig;

import java.io.File;
import java.text.MessageFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* システム情報出力サービスです。
*/
public class SvcServiceSystemInfo extends SvcService {
    /** ロガー */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(SvcServiceSystemInfo.class);
    
    /** アプリケーションルートからの出力先ディレクトリ */
    private static final String INFO_OUTPUT_DIR = "systeminfo";   
    
    /** コンソールにも出力するフラグ、falseの場合ファイルのみ出力 */
    private boolean isSystemOut = false;
    
    /** ファイル名サフィックスフォーマッター */
    private MessageFormat fileNameFormatter = new MessageFormat("_{0,date,yyyyMMdd}");
    
    /** フォーマッター */
    private MessageFormat formatter = new MessageFormat("{0,date} {0,time,HH:mm:ss.SSS}{1}");
    
    /**
     * コンストラクタ
     * @param context DocContext
     * @param optProperty オプションプロパティ
     * @param isNeedCheckMultiExetute 多重実行チェック実施判定情報
     * @param argPlanDateTime 予定実施時刻の設定
     * @throws Exception 処理時エラーが発生した場合
     */
    public SvcServiceSystemInfo(final DocContext context,
            final UtlProperty optProperty,
            final boolean isNeedCheckMultiExetute,
            final Date argPlanDateTime) throws Exception {
        // The constructor runs init itself, so the service name and console flag are set before
        // the instance is returned to the caller.
        super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        init();
    }
    
    /**
     * 初期化。
     * @throws Exception ：プロセス異常を示す例外 
     */
    @Override
    protected final void init() throws Exception {
        // The service name is set first, so it is already in place when the base init runs.
        setServiceClassName("SystemInfo");
        super.init();
        // Turns off sending of result error messages for this service.
        setSendResultErrorMessage(false);
        // The option defaults to true, so console output is on unless "/systemout" is given as
        // false, even though the field starts out false.
        isSystemOut = getOptProperty().getBoolean("/systemout", true);
    }
    
    /**
     * このクラスにコーディングされている実際の処理を実行します。
     * @return 処理結果
     * @throws Exception 処理時のエラー
     */
    @Override
    public final boolean executeLocal() throws Exception {
        boolean ans = true;
        
        // The path contains today's date, so a run just after midnight starts a new file.
        File file = getOutputFile();
        
        UtlLogWriter infoLog = new UtlLogWriter(file);
        infoLog.setFormat("{1}\n");
        
        // The existence check comes before any row is written in this call, so only a file that
        // did not yet exist gets the header. The header has 11 columns: time plus the 10 values
        // from createinformation, in the same order.
        if (!file.exists()) {
            infoLog.write("time,max memory,total memory,free memory,used memory,"
                    + "active sessions,peak sessions,"
                    + "active request,peak request,"
                    + "active dbconnection,peak dbconnection");
        }
        
        // Every value in the message starts with a comma, so formatting with the date and time
        // gives lines like "date HH:mm:ss.SSS,max,total,free,used,...", which match the header
        // columns.
        StringBuffer message = createinformation();
        Object[] formatArgs = { new Date(), message.toString()};
        String text = formatter.format(formatArgs);
        
        // コンソールに出力
        if (isSystemOut) {
            System.out.println(text);
        }
        
        // ログファイルに書き込む
        infoLog.write(text);
        
        // The same line also goes into the service result, so whoever runs the service sees it
        // there too.
        getResultMessage().append(text + "\n");
        
        return ans;
    }
    
    /**
     * システム情報を取得する。<br>
     *
     * 取得する情報は以下の通り<br>
     *
     * ＜メモリー＞<br>
     * 使用中のメモリ: 使用中のメモリサイズ<br>
     * 総メモリサイズ: JVMのメモリサイズ<br>
     * 最大メモリサイズ: JVMの最大メモリサイズ<br>
     * 空きメモリサイズ: 空きメモリサイズ<br>
     *
     * ＜セッション＞<br>
     * セッション数: 現在のセッション数<br>
     * ピーク値: セッション数の最大値<br>
     *
     * ＜同時リクエスト＞<br>
     * 同時リクエスト数: 現在のリクエスト数<br>
     * ピーク値: 最大同時リクエスト数<br>
     *
     * ＜DBコネクション＞<br>
     * コネクション数: 現在のコネクション数<br>
     * 最大ピーク値: 最大コネクション数<br>
     *
     * @return 取得した情報
     * @throws Exception 取得時のエラー発生
     */
    public final StringBuffer createinformation() throws Exception {
        // Produces ten values, each with a leading comma and none at the end. The first four are
        // memory sizes in bytes and the last six are counts read from DocumalServerInformation.
        StringBuffer outputMessage = new StringBuffer();

        // メモリー
        Runtime runtime = Runtime.getRuntime();
        long max = runtime.maxMemory();
        long total = runtime.totalMemory();
        long free = runtime.freeMemory();
        // Used memory is the part of the currently allocated heap that is not free. For example, a
        // total of 512 MiB with 200 MiB free gives 312 MiB used, whatever the maximum is.
        long used = total - free;
        outputMessage.append("," + String.valueOf(max));          // 最大メモリサイズ
        outputMessage.append("," + String.valueOf(total));        // 総メモリサイズ
        outputMessage.append("," + String.valueOf(free));         // 空きメモリサイズ
        outputMessage.append("," + String.valueOf(used));         // 使用中のメモリサイズ
        
        // セッション
        outputMessage.append(","	+ String.valueOf( DocumalServerInformation.getInstance().getActiveSessions()));
        outputMessage.append(","	+ String.valueOf( DocumalServerInformation.getInstance().getPeakSessions()));
        
        // 同時リクエスト
        outputMessage.append(","	+ String.valueOf( DocumalServerInformation.getInstance().getActiveRequest()));
        outputMessage.append(","	+ String.valueOf( DocumalServerInformation.getInstance().getPeakRequest()));
        
        // DBコネクション
        outputMessage.append(","	+ String.valueOf( DocumalServerInformation.getInstance().getActiveDbConnections()));
        outputMessage.append(","	+ String.valueOf( DocumalServerInformation.getInstance().getPeakDbConnections()));
        // Callers add the time column in front of this buffer themselves. Changing the order of
        // the appends here means the header in executeLocal must change too.
        return outputMessage;
    }
    
    /**
     * 実際に出力するファイルを取得する。
     * @return ログ出力フォルダ＋インスタンス名＋メモリ情報ファイル名
     */
    protected final File getOutputFile() {
        // The suffix is "_" followed by today's date as yyyyMMdd.
        Object[] formatArgs = { new Date() };
        String addFileName = fileNameFormatter.format(formatArgs);

        String instanceName = DocumalConfig.getInstance().getProperty(
                "v4.config.instance.name");
        // The relative path is built as systeminfo/<instance name>/systeminfo_yyyyMMdd.log.
        File file = new File(INFO_OUTPUT_DIR, instanceName);
        file = new File(file.getPath(), "systeminfo" + addFileName + ".log");

        // 相対パスの場合、ログ出力フォルダ + systeminfo + instance + 出力ファイル
        if (!file.isAbsolute()) {
            // A relative path is resolved against the application root joined with the log folder,
            // for example <root>/<log folder>/systeminfo/<instance name>/systeminfo_yyyyMMdd.log.
            String appRoot = DocumalConfig.getInstance().getProperty(
                    "v4.config.application.root");
            String logPath = DocumalConfig.getInstance().getProperty(
                    "v4.config.folder.log");
            File logDir = new File(appRoot, logPath);
            file = new File(logDir.getPath(), file.getPath());
        }

        return file;
    }

    /**
     * コンソール出力フラグ を取得します。
     * @return isSystemOut
     */
    public final boolean isSystemOut() {
        return isSystemOut;
    }

    /**
     * コンソール出力フラグ を設定します。
     * @param systemOut コンソール出力フラグ
     */
    public final void setSystemOut(boolean systemOut) {
        // Overrides the value read from "/systemout" in init. It affects only later calls to
        // executeLocal.
        this.isSystemOut = systemOut;
    }
}
