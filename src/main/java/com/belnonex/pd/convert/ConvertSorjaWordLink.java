/*
 * Rewrites links inside Word attachments stored in an Oracle database so that links to SORJA
 * documents point to v4 URLs, in five steps that all run on one connection. Step 1 exports each
 * current document's heading XML to a "_head.xml" file, and step 2 exports each matching Word BLOB
 * into the working directory. Steps 3 and 4 run word2link.exe on every file as parallel processes,
 * capped by a shared counter: first to extract the links, then to apply the new URLs that
 * convertLinkXml worked out. Step 5 logs every link to a CSV file and, when updating is enabled,
 * writes each converted file back into its BLOB with a new MD5 hash. All steps find their files
 * through the name DOC_CODE_COM_EDIN_ATT_NUMB under convertDir and re-run the same prepared
 * statement.
 */
package com.belnonex.pd.convert;

import com.belnonex.pd.utl.UtlCipher;
import com.belnonex.pd.utl.UtlCounter;
import com.belnonex.pd.utl.UtlCsvWriter;
import com.belnonex.pd.utl.UtlExecute;
import com.belnonex.pd.utl.UtlFile;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.utility.UtilString;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * <PRE>
 *  SORJAのWORDLINKの変換
 * </PRE>
 */
public class ConvertSorjaWordLink {
    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(ConvertSorjaWordLink.class);

    /** コンバート呼び出し最大待ち時間(5秒). */
    private static final int CONVERT_TIMEOUT_INTERVAL = 5;
    /** コンバート呼び出しデフォルト待ち時間(120秒). */
    private static final int CONVERT_TIMEOUT_DEFAULT = 120;

    /** URLエンコード. */
    private static final String URL_ENCODE = "UTF-8";
    /** SORJAリンク文字 LINKKEY. */
    private static final String URL_SERACH_SORJA = "/sorja/servlet/Reference?linkkey=";
    /** SORJAリンク文字 BOOKMARK. */
    private static final String URL_SEARCH_SORJA_BOOKMARK = "RNDTOC";
    /** 言語コード 日本語. */
    private static final String COM_LANG_DEFAULT = "00";

    /** ファイル書き込み時のバッファサイズ. */
    private static final int BUFFER_SIZE = 1600 * 1024;

    /** 処理件数 - 正常. */
    private long countOk = 0;
    /** 処理件数 - 異常. */
    private long countNg = 0;
    /** 処理件数 - 全体. */
    private long countAll = 0;
    /** 添付ファイル件数. */
    private long countAttachAll = 0;

    /**! . *　ExecuteのMAX個数. */
    private int multiThreadMaxNumber = 1;
    /**! . * Execute数カウンター. */
    private UtlCounter multiThreadCounter = new UtlCounter();

    /**! . * 作業ディレクトリ. */
    private String convertDir = null;
    /**! . * 更新実行フラグ. */
    private boolean isUpdateDab = false;
    /**! . * SORJAのスペースID. */
    private String sorjaSpaceId = null;
    /**! . * 変換先v4のURL種別. */
    private String v4Link = null;
    /**! . * 変換先v4のURL. */
    private String v4Url = null;
    /**! . * カテゴリフルパス. */
    private Hashtable<String, String> catFullPaths = new Hashtable<String, String>();

    /**
     * コンストラクタ.
     *
     */
    public ConvertSorjaWordLink() {

    }

    /**
     * メイン処理.
     *
     * @param 	args args[0] JDBCドライバ名
     * @param 	args args[1] JDBCコネクション
     * @param 	args args[2] DBユーザ
     * @param 	args args[3] DBパスワード
     * @param 	args args[4] 作業ディレクトリ
     * @param 	args args[5] 更新実行フラグ（true=実行する）
     * @param 	args args[6] マルチスレッド数
     * @param 	args args[7] SORJAのスペースID
     * @param 	args args[8] v4のURL種別
     * @param 	args args[9] v4のURL
     * @param 	args args[10] BlobChunk倍数
     */
    public static void main(final String[] args) {
        // The exit code comes straight from convert. If convert throws, for example on a
        // non-numeric thread count, System.exit is never reached and the JVM ends with the
        // uncaught exception instead.
        ConvertSorjaWordLink convertSorjaWordLink = new ConvertSorjaWordLink();
        int rc = convertSorjaWordLink.convert(args);
        System.exit(rc);
    }

    /**
     * コンバート処理.
     *
     * @param 	args args[0] JDBCドライバ名
     * @param 	args args[1] JDBCコネクション
     * @param 	args args[2] DBユーザ
     * @param 	args args[3] DBパスワード
     * @param 	args args[4] 作業ディレクトリ
     * @param 	args args[5] 更新実行フラグ（true=実行する）
     * @param 	args args[6] マルチスレッド数
     * @param 	args args[7] SORJAのスペースID
     * @param 	args args[8] v4のURL種別
     * @param 	args args[9] v4のURL
     * @param 	args args[10] BlobChunk倍数
     * @return int 	エンドコード 0=正常, 1=異常, 2=システムエラー
     */
    public final int convert(final String[] args) {

        // The counters are reset so that a second call on the same instance reports only its own
        // run.
        this.countOk = 0;
        this.countNg = 0;
        this.countAll = 0;
        this.countAttachAll = 0;

        // Ten arguments are required. Index 10 (BLOB chunk multiplier) and indexes 11 and 12
        // (DOC_CODE range) are optional. The usage text is logged only at debug level before the
        // method returns 1.
        if (args == null || args.length < 10) {
            LOGGER.debug("java " + this.getClass().getName()
                    + " [JDBCDriverName] [JDBCConnectUrl] [user] [pass]"
                    + " [convertdir] [multi] [sorjaspaceid] [v4link] [v4url] (BlobChunkPower)"
                    + " (start DOC_CODE) (stop DOC_CODE) ");
            LOGGER.debug("usage) java " + this.getClass().getName()
                    + " oracle.jdbc.driver.OracleDriver jdbc:oracle:thin:@localhost:1521:i18n V4_CONV V4_CONV_PASS"
                    + " D:\\Sorja\\wordlink"
                    + " 5 123 htmlfile http://server/v4/app"
                    + " 200 DF200200000001 DF200200000100");
            return 1;
        }
        LOGGER.info("Convert start.");

        String jdbcdriver = args[0];
        String connectstring = args[1];
        String dbuser = args[2];
        String dbpassward = args[3];
        this.convertDir = args[4];
        this.isUpdateDab = false;
        // Only the text "true", in any letter case, enables database updates. Any other value
        // gives a dry run, in which step 5 counts files as OK but writes nothing.
        if (args[5].toUpperCase().equals("TRUE")) {
            this.isUpdateDab = true;
        }
        // This value is parsed before the try block, so a non-numeric argument throws
        // NumberFormatException out of convert instead of producing return code 2. The value
        // becomes the maximum number of word2link processes that run at once.
        this.multiThreadMaxNumber = Integer.parseInt(args[6]);
        this.sorjaSpaceId = args[7];
        this.v4Link = args[8];
        this.v4Url = args[9];
        // The multiplier sets the write buffer in registBlob to the BLOB chunk size times this
        // value. For example, a chunk size of 8000 with the default of 200 gives a 1,600,000-byte
        // buffer.
        int blobChunkTime = 200;
        if (args.length > 10) {
            blobChunkTime = Integer.parseInt(args[10]);
        }

        // The same counter instance serves steps 3 and 4. Each step drains it back to zero before
        // returning, so the next step starts with every slot free.
        this.multiThreadCounter.setMax(this.multiThreadMaxNumber);

        // tempファイル格納フォルダ
        File tempDir = new File(this.convertDir, "temp");
        // The temp directory becomes the working directory of every word2link process. It is
        // created when missing; otherwise it is passed to UtlFile.deleteDir before being reused.
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        } else {
            UtlFile.deleteDir(tempDir.getAbsolutePath(), false);
        }

        // The start time is taken here so that the finally block can report elapsed seconds even
        // when a step fails.
        long start = System.currentTimeMillis();
        Connection conn = null;
        try {

            Class.forName(jdbcdriver);

            conn = DriverManager.getConnection(connectstring, dbuser, dbpassward);
            // Auto-commit is off because updateDab locks rows with SELECT FOR UPDATE and writes
            // the BLOB and the hash together before committing once per file.
            conn.setAutoCommit(false);

            LOGGER.info("Step1. WORD リンク情報取り出し（T_HTB） 開始");
            // Step 1 must run before step 4, because setDocUrlBySorjaLinkCode loads the
            // "_head.xml" files written here to check bookmarks.
            step1outputAllWordHead(this.convertDir, conn);

            LOGGER.info("Step2. WORD 取り出し(V_DAB) 開始");
            // The returned statement stays open and is passed to steps 3 to 5. Each of them
            // re-executes it with the same bindings, so all steps walk the same query result in
            // DOC_CODE, COM_EDIN order.
            OraclePreparedStatement ps1 = step2outputWord(args, conn);

            LOGGER.info("Step3. WORD リンク取り出し処理 開始");
            // Step 3 runs "/outputlink" on every exported file so that a "_link.xml" exists for
            // each file before step 4 reads them.
            step3outputWordLink(tempDir, ps1);

            LOGGER.info("Step4. WORD リンク情報交換処理 開始");
            // Step 4 needs the connection as well, because convertLinkXml queries the target
            // document for each SORJA link.
            step4convertWordLink(tempDir, conn, ps1);

            LOGGER.info("Step5. WORD BLOB更新・結果出力処理 開始");
            // Step 5 reads the "_convert_result.xml" files written in step 4 and commits the BLOB
            // updates file by file.
            step5updateBlobAndoutputCsvLog(blobChunkTime, conn, ps1);

            ps1.close();
            conn.close();

        } catch (Exception e1) {
            // Any exception from the steps ends the run with code 2. The finally block still rolls
            // back and logs the counters collected up to that point.
            e1.printStackTrace();
            LOGGER.error("エラー発生 ", e1);
            return 2;
        } finally {
            if (conn != null) {
                try {
                    if (!conn.isClosed()) {
                        // Uncommitted work of an unfinished file is discarded before closing.
                        conn.rollback();
                        conn.close();
                    }
                } catch (SQLException e2) {
                    LOGGER.error("エラー発生 ", e2);
                }
            }
            long stop = System.currentTimeMillis();
            // Integer division truncates to whole seconds. For example, 125,900 ms is logged as
            // 125.
            long diff = (stop - start) / 1000;
            LOGGER.info("----------------------------------------------------");
            LOGGER.info("OK,NG,TOTAL,ATTACH TOTAL = " + countOk + "," + countNg + "," + countAll + "," + countAttachAll);
            LOGGER.info("Execute Time : " + diff + "秒");
            LOGGER.info("Convert end.");
        }
        // Zero is returned even when some files or links were NG. Those outcomes appear only in
        // the logged counts and in the CSV log.
        return 0;
    }

    /** リンク変換した結果をCSVとして出力し、BLOBを更新する.
     * @param blobChunkTime
     * @param conn
     * @param ps1
     * @throws SQLException
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     * @throws Exception
     */
    private void step5updateBlobAndoutputCsvLog(final int blobChunkTime,
            final Connection conn,
            final OraclePreparedStatement ps1)
            throws SQLException, IOException, SAXException, ParserConfigurationException, Exception {

        // コンバート結果出力
        File resultCsvLogFile = new File("ConvertSorjaWordLinkResult.log");
        // The CSV log is written relative to the process's current directory, not convertDir. It
        // is deleted first so that each run starts a fresh file.
        UtlFile.deleteFile(resultCsvLogFile.getAbsolutePath());
        UtlCsvWriter resultCsvLog = new UtlCsvWriter(resultCsvLogFile);
        long csvAllCount = 0;
        long csvNgCount = 0;
        long csvOkCount = 0;
        long csvOkNoConvertCount = 0;

        // The first header row groups the columns. Its blank cells pad it to the same 24 cells as
        // the second header row and each data row: 10 source columns, 3 link columns, 10 target
        // columns and 1 result column.
        resultCsvLog.addData("リンク元データ");
        resultCsvLog.addData("");
        resultCsvLog.addData("絶対パス");
        resultCsvLog.addData("タイトル");
        resultCsvLog.addData("リンクキー");
        resultCsvLog.addData("コンテンツID");
        resultCsvLog.addData("スペースID");
        resultCsvLog.addData("フォルダID");
        resultCsvLog.addData("フォルダ名称");
        resultCsvLog.addData("");
        resultCsvLog.addData("");
        resultCsvLog.addData("");
        resultCsvLog.addData("");
        resultCsvLog.addData("リンク先データ");
        resultCsvLog.addData("");
        resultCsvLog.addData("絶対パス");
        resultCsvLog.addData("タイトル");
        resultCsvLog.addData("リンクキー");
        resultCsvLog.addData("コンテンツID");
        resultCsvLog.addData("スペースID");
        resultCsvLog.addData("フォルダID");
        resultCsvLog.addData("フォルダ名称");
        resultCsvLog.addData("");
        resultCsvLog.addData("変換結果");
        resultCsvLog.setLineEnd();

        // Each row is built with addData calls, closed with setLineEnd and emitted with write. The
        // same sequence is repeated for every data row below.
        resultCsvLog.write();
        resultCsvLog.addData("DOC_CODE");
        resultCsvLog.addData("COM_EDIN");
        resultCsvLog.addData("カテゴリパス");
        resultCsvLog.addData("TEXT1");
        resultCsvLog.addData("TEXT4");
        resultCsvLog.addData("TEXT5");
        resultCsvLog.addData("TEXT6");
        resultCsvLog.addData("TEXT7");
        resultCsvLog.addData("TEXT8");
        resultCsvLog.addData("添付ファイル名称");
        resultCsvLog.addData("リンク文字");
        resultCsvLog.addData("リンクURL");
        resultCsvLog.addData("変更後URL");
        resultCsvLog.addData("DOC_CODE");
        resultCsvLog.addData("COM_EDIN");
        resultCsvLog.addData("カテゴリパス");
        resultCsvLog.addData("TEXT1");
        resultCsvLog.addData("TEXT4");
        resultCsvLog.addData("TEXT5");
        resultCsvLog.addData("TEXT6");
        resultCsvLog.addData("TEXT7");
        resultCsvLog.addData("TEXT8");
        resultCsvLog.addData("添付ファイル名称");
        resultCsvLog.addData("変換結果");
        resultCsvLog.setLineEnd();

        resultCsvLog.write();

        // 変換結果を読み込む
        ResultSet rset1 = ps1.executeQuery();
        while (rset1.next()) {
            LOGGER.debug("DOC_CODE, COM_EDIN, ATT_NUMB, COM_NAMM, ATT_FNAM = "
                    + rset1.getString("DOC_CODE") + ", "
                    + rset1.getString("COM_EDIN") + ", "
                    + rset1.getString("ATT_NUMB") + ", "
                    + rset1.getString("COM_NAMM") + ", "
                    + rset1.getString("ATT_FNAM"));

            // Example: DOC_CODE DF200200000001, COM_EDIN 1, ATT_NUMB 1 and FIL_EXTN ".docx" give
            // "DF200200000001_1_1_convert.xml", "DF200200000001_1_1_convert_result.xml",
            // "DF200200000001_1_1_convert.docx" and "DF200200000001_1_1.docx" under convertDir.
            String outputFileName = this.convertDir
                    + "/" + rset1.getString("DOC_CODE")
                    + "_" + rset1.getString("COM_EDIN")
                    + "_" + rset1.getString("ATT_NUMB");
            String convertWordLinkFileName = outputFileName + "_convert.xml";
            String convertWordResultFileName = outputFileName + "_convert_result.xml";
            String convertWordFileName = outputFileName + "_convert" + rset1.getString("FIL_EXTN");
            outputFileName = outputFileName + rset1.getString("FIL_EXTN");

            File convertWordResultFile = new File(convertWordResultFileName);
            // A result file exists only when step 4 ran "/convertlink" for the row. Rows without
            // one add no CSV lines and no counts.
            if (convertWordResultFile.exists()) {
                UtlProperty propResult = new UtlProperty();
                propResult.load(convertWordResultFile);
                Vector<UtlProperty> wordLinkProps = propResult.getChilds("wordlink");

                // 変換結果ファイルにリンクなし
                if (wordLinkProps == null) {
                    LOGGER.debug("wordlinkなし " + convertWordResultFileName);
                    continue;
                }

                // The "_convert.xml" written by convertLinkXml is walked by position alongside the
                // result entries. Entry i of one file must describe the same link as entry i of
                // the other, and nextElement throws when the convert file has fewer entries.
                UtlProperty propConvert = new UtlProperty();
                propConvert.load(new File(convertWordLinkFileName));
                Vector<UtlProperty> convertWordLinkProps = propConvert.getChilds("wordlink");
                Enumeration<UtlProperty> enumWordLink = convertWordLinkProps.elements();

                // BLOB更新フラグ
                boolean isNeedUpdateDab = false;
                // コンバートエラー
                boolean isErrorInConvertByFile = false;

                for (UtlProperty wordLinkProp : wordLinkProps) {
                    // 変換前URL
                    String sorjaUrl = wordLinkProp.getAttribute("url");
                    // A non-empty sub-part is appended after "#". For example, url "…?linkkey=ABC"
                    // with urlsub "RNDTOC12" becomes "…?linkkey=ABC#RNDTOC12".
                    String sorjaBookmark = wordLinkProp.getAttribute("urlsub");
                    if (sorjaBookmark != null && sorjaBookmark.length() > 0) {
                        sorjaUrl = sorjaUrl + "#" + sorjaBookmark;
                    }

                    // 変換後URL：SORJAの場合のみ
                    String convertUrl = wordLinkProp.getAttribute("converturl");
                    // The converted URL gets its bookmark the same way. setDocUrlBySorjaLinkCode
                    // wrote an empty converturlsub when no heading matched, and in that case
                    // nothing is appended.
                    String convertBookmark = wordLinkProp.getAttribute("converturlsub");
                    if (convertBookmark != null && convertBookmark.length() > 0) {
                        convertUrl = convertUrl + "#" + convertBookmark;
                    }

                    UtlProperty convertWordLinkProp = enumWordLink.nextElement();

                    // 変換元文章
                    resultCsvLog.addData(convertWordLinkProp.getAttribute("url_DOC_CODE"));
                    resultCsvLog.addData(convertWordLinkProp.getAttribute("url_COM_EDIN"));
                    // The category path is looked up through the per-run cache in
                    // getCategoryFullPath, so repeated documents cost one query each.
                    resultCsvLog.addData(getCategoryFullPath(conn, convertWordLinkProp.getAttribute("url_DOC_CODE")));
                    resultCsvLog.addData(convertWordLinkProp.getAttribute("url_TEXT1"));
                    resultCsvLog.addData(convertWordLinkProp.getAttribute("url_TEXT4"));
                    resultCsvLog.addData(convertWordLinkProp.getAttribute("url_TEXT5"));
                    resultCsvLog.addData(convertWordLinkProp.getAttribute("url_TEXT6"));
                    resultCsvLog.addData(convertWordLinkProp.getAttribute("url_TEXT7"));
                    resultCsvLog.addData(convertWordLinkProp.getAttribute("url_TEXT8"));
                    resultCsvLog.addData(convertWordLinkProp.getAttribute("url_ATT_FNAM"));
                    // 変換前
                    resultCsvLog.addData(wordLinkProp.getAttribute("name"));
                    resultCsvLog.addData(sorjaUrl);
                    resultCsvLog.addData(convertUrl);
                    // 変換後
                    resultCsvLog.addData(convertWordLinkProp.getAttribute("convert_DOC_CODE"));
                    resultCsvLog.addData(convertWordLinkProp.getAttribute("convert_COM_EDIN"));
                    resultCsvLog.addData(getCategoryFullPath(conn, convertWordLinkProp.getAttribute("convert_DOC_CODE")));
                    resultCsvLog.addData(convertWordLinkProp.getAttribute("convert_TEXT1"));
                    resultCsvLog.addData(convertWordLinkProp.getAttribute("convert_TEXT4"));
                    resultCsvLog.addData(convertWordLinkProp.getAttribute("convert_TEXT5"));
                    resultCsvLog.addData(convertWordLinkProp.getAttribute("convert_TEXT6"));
                    resultCsvLog.addData(convertWordLinkProp.getAttribute("convert_TEXT7"));
                    resultCsvLog.addData(convertWordLinkProp.getAttribute("convert_TEXT8"));
                    resultCsvLog.addData(convertWordLinkProp.getAttribute("convert_ATT_FNAM"));
                    // 変換結果
                    resultCsvLog.addData(wordLinkProp.getAttribute("convertresult"));

                    // BLOB更新必須？
                    if (!isNeedUpdateDab
                            && wordLinkProp.getAttribute("convertresult").equals("OK")) {
                        isNeedUpdateDab = true;
                    }
                    // エラー？
                    if (wordLinkProp.getAttribute("convertresult").indexOf("OK") != 0) {
                        LOGGER.error("変換結果にエラーあり: "
                                + convertWordFileName
                                + " " + wordLinkProp.getAttribute("convertresult"));
                        isErrorInConvertByFile = true;
                        csvNgCount++;
                    } else {
                        if (wordLinkProp.getAttribute("convertresult").equals("OK")) {
                            csvOkCount++;
                        } else {
                            csvOkNoConvertCount++;
                        }
                    }

                    resultCsvLog.setLineEnd();
                    resultCsvLog.write();
                    csvAllCount++;
                }

                // 更新処理
                if (isErrorInConvertByFile) {
                    LOGGER.error("DAB更新なし 変換時にエラーあり: " + convertWordFileName);
                    this.countNg++;
                    this.countAll++;
                } else {
                            // A file whose links are all OK but none exactly "OK" is neither
                            // updated nor counted in countOk, countNg or countAll.
                            if (isNeedUpdateDab) {
                                if (this.isUpdateDab) {
                                    // Word更新(DAB)
                                    LOGGER.debug("DAB更新 更新対象ファイル: " + convertWordFileName);
                                    // updateDab commits this file's BLOB and hash and updates
                                    // countOk, countNg and countAll inside registBlob. This branch
                                    // therefore does no counting itself.
                                    updateDab(conn, rset1, convertWordFileName, blobChunkTime);
                                } else {
                                    LOGGER.debug("DAB更新（予定） 更新対象予定ファイル: " + convertWordFileName);
                                    this.countOk++;
                                    this.countAll++;
                                }
                            }
                }

            } // 変換すべきファイルがなければスキップ
        }
        // The CSV totals count link lines, not files, and are also appended to the CSV log as a
        // single-cell row.
        LOGGER.info("CSV OK,OK(NO CONVERT),NG,TOTAL = " + csvOkCount + "," + csvOkNoConvertCount + "," + csvNgCount + "," + csvAllCount);
        resultCsvLog.addData("CSV OK,OK(NO CONVERT),NG,TOTAL = " + csvOkCount + "," + csvOkNoConvertCount + "," + csvNgCount + "," + csvAllCount);
        resultCsvLog.setLineEnd();
        resultCsvLog.write();

        // Only the result set is closed here; convert closes the statement afterwards.
        rset1.close();
    }

    /** Wordをword2link.exeに渡す.
     * @param tempDir
     * @param conn
     * @param ps1
     * @throws SQLException
     * @throws Exception
     * @throws InterruptedException
     */
    private void step4convertWordLink(
            final File tempDir,
            final Connection conn, final OraclePreparedStatement ps1)
            throws SQLException, Exception, InterruptedException {

        // The list holds every running "/convertlink" process, so that checkCompleteMultiThread
        // can free counter slots and raise errors.
        List<UtlExecute> threadConverLinkList = new ArrayList<UtlExecute>();

        // 変換実行
        ResultSet rset1 = ps1.executeQuery();
        while (rset1.next()) {
            String outputFileName = this.convertDir
                    + "/" + rset1.getString("DOC_CODE")
                    + "_" + rset1.getString("COM_EDIN")
                    + "_" + rset1.getString("ATT_NUMB");
            String outputWordLinkFileName = outputFileName + "_link.xml";
            String convertWordLinkFileName = outputFileName + "_convert.xml";
            String convertWordResultFileName = outputFileName + "_convert_result.xml";
            String convertWordFileName = outputFileName + "_convert" + rset1.getString("FIL_EXTN");
            outputFileName = outputFileName + rset1.getString("FIL_EXTN");

            // コンバート用LINK情報作成
            convertLinkXml(conn, this.convertDir, outputWordLinkFileName, convertWordLinkFileName,
                    rset1);

            // LINK情報があるものだけ実行する
            File checkFile = new File(convertWordLinkFileName);
            if (checkFile.exists()) {
                // マルチスレッド処理
                // マルチスレッド最大値になるまで待つ
                while (this.multiThreadCounter.up()) {
                    // TimeUnit converts 1 second to 1000 milliseconds.
                    Thread.sleep(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS));
                    // 終了スレッドのチェック
                    checkCompleteMultiThread(threadConverLinkList, this.multiThreadCounter, "Word2Link convertlink");
                }

                // 実行
                threadConverLinkList.add(convertWordLink(outputFileName, this.convertDir,
                        convertWordFileName, convertWordLinkFileName,
                        convertWordResultFileName, tempDir));

                // The pause of 100 ms spaces out consecutive process launches.
                Thread.sleep(100);
            } // 変換すべきファイルがなければスキップ
        }

        rset1.close();

        // マルチスレッド処理終了待ち(convertlink)
        while (this.multiThreadCounter.getNow() > 0) {
            Thread.sleep(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS));
            // 終了スレッドのチェック
            checkCompleteMultiThread(threadConverLinkList, this.multiThreadCounter, "Word2Link convertlink");
        }
    }

    /** WORDからリンク情報を取り出す.
     * @param tempDir
     * @param ps1
     * @throws SQLException
     * @throws InterruptedException
     * @throws Exception
     */
    private void step3outputWordLink(
            final File tempDir,
            final OraclePreparedStatement ps1)
            throws SQLException, InterruptedException, Exception {

        // Unlike step 4, this step launches a process for every row, because every exported file
        // needs its links extracted.
        List<UtlExecute> threadList = new ArrayList<UtlExecute>();

        ResultSet rset1 = ps1.executeQuery();
        while (rset1.next()) {
            String outputFileName = this.convertDir
                    + "/" + rset1.getString("DOC_CODE")
                    + "_" + rset1.getString("COM_EDIN")
                    + "_" + rset1.getString("ATT_NUMB");
            // step4convertWordLink later loads this path through convertLinkXml. outputWordLink
            // deletes it before launching, so only output from this run is found.
            String outputWordLinkFileName = outputFileName + "_link.xml";
            outputFileName = outputFileName + rset1.getString("FIL_EXTN");

            // マルチスレッド処理
            // マルチスレッド最大値になるまで待つ
            while (this.multiThreadCounter.up()) {
                Thread.sleep(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS));
                // 終了スレッドのチェック
                checkCompleteMultiThread(threadList, this.multiThreadCounter, "Word2Link outputlink");
            }

            // 実行
            threadList.add(outputWordLink(outputFileName, this.convertDir, outputWordLinkFileName, tempDir));

            // The pause of 100 ms spaces out consecutive process launches.
            Thread.sleep(100);
        }

        rset1.close();

        // マルチスレッド処理終了待ち(outputlink)
        while (this.multiThreadCounter.getNow() > 0) {
            Thread.sleep(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS));
            // 終了スレッドのチェック
            checkCompleteMultiThread(threadList, this.multiThreadCounter, "Word2Link outputlink");
        }
    }

    /** 全Wordファイルを取り出す.
     * @param args
     * @param conn
     * @return ps1
     * @throws SQLException
     * @throws Exception
     */
    private OraclePreparedStatement step2outputWord(
            final String[] args,
            final Connection conn)
            throws SQLException, Exception {

        // ** WORD属性 **
        //
        // FIL_BINN ：Wordファイル
        // DOC_CODE ：文章コード
        // COM_EDIN ：文章版数
        // COM_LANG ：言語コード
        // COM_NAMM ：文章名
        // OLD_TBL ：新旧区分 (0:新)
        //
        // TEXT1 ：タイトル
        // TEXT4 ：リンクキー
        // TEXT5 ：コンテンツID
        // TEXT6 ：スペースID
        // TEXT7 ：フォルダID
        // TEXT8 ：フォルダ名称
        //
        // ATT_NUMB ：添付ファイル番号
        // FIL_EXTN ：拡張子 (.docx/.doc)
        //
        // ATT_FNAM ：(添付)ファイル名

        // SQL組み立て
        StringBuilder sql = new StringBuilder();
        // Joins the binary (V_DAB), document (V_DOC) and attachment (V_DAT) views on document
        // code, edition and language, as listed in the attribute notes above.
        sql.append("select B.FIL_BINN, D.DOC_CODE, D.COM_EDIN, D.COM_LANG, D.COM_NAMM, D.OLD_TBL, ");
        sql.append("       D.TEXT1, D.TEXT4, D.TEXT5, D.TEXT6, D.TEXT7, D.TEXT8, ");
        sql.append("       B.ATT_NUMB, B.FIL_EXTN, A.ATT_FNAM ");
        sql.append("  from V_DAB B, V_DOC D, V_DAT A");
        sql.append(" where B.DOC_CODE = D.DOC_CODE   and B.COM_EDIN = D.COM_EDIN   and B.COM_LANG = D.COM_LANG");
        sql.append("   and A.DOC_CODE = D.DOC_CODE   and A.COM_EDIN = D.COM_EDIN   and A.COM_LANG = D.COM_LANG");
        // Only attachment number 1 with extension ".doc" or ".docx" and with TEXT6 equal to the
        // configured space ID is selected.
        sql.append("  and B.ATT_NUMB = 1");
        sql.append("  and A.ATT_NUMB = 1");
        sql.append("  and B.FIL_EXTN in ('.doc', '.docx') ");
        sql.append("  and D.TEXT6 = ? ");
        // args[11] and args[12] add an inclusive DOC_CODE range compared as strings, for example
        // DF200200000001 to DF200200000100. An upper bound is possible only together with a lower
        // bound.
        if (args.length > 11) {
            sql.append("  and D.DOC_CODE >= ? ");
        }
        if (args.length > 12) {
            sql.append("  and D.DOC_CODE <= ? ");
        }

        // Every later re-execution of this statement sees rows in this order.
        sql.append(" order by D.DOC_CODE, D.COM_EDIN");

        LOGGER.debug(sql.toString());

        // 取り出し
        OraclePreparedStatement ps1 = (OraclePreparedStatement) conn.prepareStatement(sql.toString());
        // paramIndex moves forward only for placeholders that were actually appended, so the
        // optional bounds bind to the right positions.
        int paramIndex = 1;
        ps1.setString(paramIndex++, this.sorjaSpaceId);
        if (args.length > 11) {
            ps1.setString(paramIndex++, args[11]);
        }
        if (args.length > 12) {
            ps1.setString(paramIndex++, args[12]);
        }
        ResultSet rset1 = ps1.executeQuery();

        while (rset1.next()) {
            String outputFileName = this.convertDir
                    + "/" + rset1.getString("DOC_CODE")
                    + "_" + rset1.getString("COM_EDIN")
                    + "_" + rset1.getString("ATT_NUMB");
            // The extension is appended last, for example "DF200200000001_1_1.docx", which is the
            // file name word2link receives.
            outputFileName = outputFileName + rset1.getString("FIL_EXTN");

            // Each row's BLOB is written out before the next row is read, overwriting any file
            // from an earlier run.
            outputBlob(rset1, outputFileName);

            // 添付ファイル件数カウント
            this.countAttachAll++;
        }

        rset1.close();

        LOGGER.debug("添付ファイル件数 = " + String.valueOf(this.countAttachAll));
        return ps1;
    }

    /** マルチスレッド終了チェック.
     * @param threadList
     * @param multiThreadCounter
     * @param functionName
     * @throws Exception
     */
    private void checkCompleteMultiThread(
            final List<UtlExecute> threadList, final UtlCounter multiThreadCounter,
            final String functionName) throws Exception {
        // The loop walks backwards so that removing a finished entry does not shift entries not
        // yet visited. Each finished process frees exactly one counter slot.
        for (int i = threadList.size() - 1; i >= 0; i--) {
            UtlExecute utlExecute = threadList.get(i);
            if (!utlExecute.isAlive()) {
                multiThreadCounter.down();
                threadList.remove(utlExecute);
                // The slot is freed and the entry removed before the timeout and return-code
                // checks. The exception thrown for a failed process therefore leaves the counter
                // consistent for that process.
                if (utlExecute.isResultTimeOut()) {
                    throw new Exception(functionName + " timeout = " + utlExecute.getWaitTime());
                }
                if (utlExecute.getReturnCode() != 0) {
                    throw new Exception(functionName + " error. RC = " + utlExecute.getReturnCode());
                }
            }
        }
    }

    /** XMLに対して変換前情報を追加する.
     * @param conn
     * @param convertDir
     * @param outputWordLinkFileName
     * @param convertWordLinkFileName
     * @param rset
     * @throws SQLException
     * @throws Exception
     */
    private void convertLinkXml(
            final Connection conn, final String convertDir, final String outputWordLinkFileName, final String convertWordLinkFileName,
            final ResultSet rset)
            throws SQLException, Exception {

        // Loads the "_link.xml" that step 3's "/outputlink" run produced for this row.
        UtlProperty linkProp = new UtlProperty();
        linkProp.load(new File(outputWordLinkFileName));

        Vector<UtlProperty> wordLinkProps = linkProp.getChilds("wordlink");
        // With no wordlink entries nothing is saved, so no "_convert.xml" is created and step 4
        // skips this file.
        if (wordLinkProps == null) {
            LOGGER.debug("wordlinkなし " + outputWordLinkFileName);
            return;
        }

        for (UtlProperty wordLinkProp : wordLinkProps) {
            LOGGER.trace(wordLinkProp.getAttribute("url"));
            String url = wordLinkProp.getAttribute("url");

            String sorjaLinkcode = "";
            String sorjaBookmark = "";

            // SORJAリンク文字の場合
            if (url != null && url.length() > 0 && url.indexOf(URL_SERACH_SORJA) > 0) {
                sorjaLinkcode = url.substring(url.indexOf(URL_SERACH_SORJA) + URL_SERACH_SORJA.length());
                sorjaBookmark = wordLinkProp.getAttribute("urlsub");
                LOGGER.trace(sorjaLinkcode + " " + sorjaBookmark);

                // SORJAリンクキーを変換する
                setDocUrlBySorjaLinkCode(conn, wordLinkProp, sorjaLinkcode, sorjaBookmark);
            }

            // 参照ファイルの情報も仕込む
            wordLinkProp.putAttribute("url_DOC_CODE", UtilString.n2s(rset.getString("DOC_CODE")));
            wordLinkProp.putAttribute("url_COM_EDIN", UtilString.n2s(rset.getString("COM_EDIN")));
            wordLinkProp.putAttribute("url_TEXT1", UtilString.n2s(rset.getString("TEXT1")));
            wordLinkProp.putAttribute("url_TEXT4", UtilString.n2s(rset.getString("TEXT4")));
            wordLinkProp.putAttribute("url_TEXT5", UtilString.n2s(rset.getString("TEXT5")));
            wordLinkProp.putAttribute("url_TEXT6", UtilString.n2s(rset.getString("TEXT6")));
            wordLinkProp.putAttribute("url_TEXT7", UtilString.n2s(rset.getString("TEXT7")));
            wordLinkProp.putAttribute("url_TEXT8", UtilString.n2s(rset.getString("TEXT8")));
            wordLinkProp.putAttribute("url_ATT_FNAM", UtilString.n2s(rset.getString("ATT_FNAM")));
        }

        // The whole tree, including the new attributes, is saved in UTF-8 under the "_convert.xml"
        // name. Step 5 reads this file back alongside the result file.
        linkProp.save(new File(convertWordLinkFileName), "UTF-8");
    }

    /** カテゴリパス文字列の取得.
     * @param conn
     * @param docCode
     * @return catPath
     * @throws SQLException
     * @throws Exception
     */
    private String getCategoryFullPath(
            final Connection conn,
            final String docCode)
            throws SQLException, Exception {

        // Links without a matched target have no convert_DOC_CODE. They get an empty path without
        // a query.
        if (docCode == null || docCode.length() == 0) {
            return "";
        }

        // 既に出力済みなら
        if (this.catFullPaths.containsKey(docCode)) {
            return this.catFullPaths.get(docCode);
        }

        OraclePreparedStatement ps = null;
        ResultSet rset = null;
        StringBuilder sql = new StringBuilder();
        // The hierarchical query walks from the fixed root code down the category tree.
        // sys_connect_by_path joins the category names from the root onward, each preceded by the
        // separator text.
        sql.append("select R.CAT_CODE, ");
        sql.append("       R.COM_CODE, ");
        sql.append("       sys_connect_by_path( C.COM_NAMM,'---CAT_SEPALETE---' ) as CAT_PATH   ");
        sql.append("  from T_CAR R, T_CAT C ");
        sql.append(" where R.COM_CLAS in ('CF') ");
        sql.append("   and R.LIN_CLAS ='00' ");
        sql.append("   and R.COM_CODE = C.CAT_CODE ");
        sql.append("   and R.COM_CODE in ( select CAT_CODE from T_CAR where COM_CODE = ? )");
        sql.append("      start with R.CAT_CODE = '00000000000000' ");
        sql.append("    connect by prior R.COM_CODE = R.CAT_CODE ");

        ps = (OraclePreparedStatement) conn.prepareStatement(sql.toString());

        ps.setString(1, docCode);
        rset = ps.executeQuery();

        String catPath = "";
        // With no ORDER BY, whichever matching row the database returns first supplies the path.
        if (rset.next()) {
            catPath = rset.getString("CAT_PATH");
            // Example: "---CAT_SEPALETE---A---CAT_SEPALETE---B" becomes "\A\B". The leading
            // backslash comes from the separator that precedes the first name.
            catPath = catPath.replace("---CAT_SEPALETE---", "\\");
            this.catFullPaths.put(docCode, catPath);
        }
        rset.close();
        ps.close();
        return catPath;
    }

    /** 変換URL文字を取得する.
     * @param conn
     * @param wordLinkProp
     * @param sorjaLinkcode
     * @param sorjaBookmark
     * @throws SQLException
     * @throws Exception
     */
    private void setDocUrlBySorjaLinkCode(
            final Connection conn,
            final UtlProperty wordLinkProp, final String sorjaLinkcode, final String sorjaBookmark)
            throws SQLException, Exception {

        OraclePreparedStatement ps = null;
        ResultSet rset = null;
        // Looks for a current document (NEW_FLAG '1') in the same space whose TEXT4 equals the
        // SORJA link key, together with its attachment 1.
        StringBuilder sql = new StringBuilder();
        sql.append("select D.DOC_CODE, D.COM_EDIN, ");
        sql.append("       D.TEXT1, D.TEXT4, D.TEXT5, D.TEXT6, D.TEXT7, D.TEXT8, ");
        sql.append("       B.ATT_FNAM ");
        sql.append("  from T_DOC D, T_DAT B ");
        sql.append(" where B.DOC_CODE = D.DOC_CODE   and B.COM_EDIN = D.COM_EDIN   and B.COM_LANG = D.COM_LANG");
        sql.append("   and B.ATT_NUMB = 1");
        sql.append("   and D.NEW_FLAG = '1' ");
        sql.append("   and D.TEXT4 = ? ");
        sql.append("   and D.TEXT6 = ? ");

        ps = (OraclePreparedStatement) conn.prepareStatement(sql.toString());
        ps.setString(1, sorjaLinkcode);
        ps.setString(2, this.sorjaSpaceId);
        rset = ps.executeQuery();

        // Only the first match is used. With no match the link's attributes are left as they were,
        // and no convert_ attributes are added.
        if (rset.next()) {
            String docCode = rset.getString("DOC_CODE");
            String convertV4Url = this.v4Url;
            String convertV4UrlBookmark = "";

            if (this.v4Link.equals("pdffile")) {
                convertV4Url = convertV4Url
                        + "/pdffile/"
                        + docCode
                        + ",,1/";
            } else if (this.v4Link.equals("file")) {
                convertV4Url = convertV4Url
                        + "/file/"
                        + docCode
                        + ",,1/";
            } else if (this.v4Link.equals("print")) {
                // 印刷紙面URLの場合
                convertV4Url = convertV4Url
                        + "/print/document/"
                        + docCode;
            } else if (this.v4Link.equals("htmlfile")) {
                convertV4Url = convertV4Url
                        + "/htmlfile/"
                        + docCode
                        + ",,1/index.html";
                // Bookmarks are carried over only for htmlfile and only when they start with
                // "RNDTOC". For example, "RNDTOC123" becomes "auto_bm123" and is kept only if that
                // name appears in the target's heading outline; otherwise the bookmark stays
                // empty.
                if (sorjaBookmark != null && sorjaBookmark.length() > 0
                        && sorjaBookmark.indexOf(URL_SEARCH_SORJA_BOOKMARK) == 0) {
                    // ブックマークがリンク先の見出し情報にあるか確認
                    String checkV4UrlBookmark = "auto_bm"
                            + sorjaBookmark.substring(sorjaBookmark.indexOf(URL_SEARCH_SORJA_BOOKMARK) + URL_SEARCH_SORJA_BOOKMARK.length());
                    // The head file name uses attachment number 1, which matches the ATT_NUMB = 1
                    // restriction of the query in step 1.
                    String checkWordHeadFileName = this.convertDir
                            + "/" + rset.getString("DOC_CODE")
                            + "_" + rset.getString("COM_EDIN")
                            + "_" + "1_head.xml";
                    UtlProperty checkProp = new UtlProperty();
                    checkProp.load(new File(checkWordHeadFileName));
                    convertV4UrlBookmark = searchHeadOutline(convertV4UrlBookmark, checkV4UrlBookmark, checkProp);
                }
            }

            // 変換URLを追加
            wordLinkProp.removeAttribute("converturl");
            wordLinkProp.putAttribute("converturl", convertV4Url);

            // 変換BOOKMARKを追加
            wordLinkProp.removeAttribute("converturlsub");
            wordLinkProp.putAttribute("converturlsub", convertV4UrlBookmark);

            // These target attributes fill the "after" columns of the step 5 CSV log and are
            // passed through UtilString.n2s like the source attributes.
            wordLinkProp.putAttribute("convert_DOC_CODE", UtilString.n2s(rset.getString("DOC_CODE")));
            wordLinkProp.putAttribute("convert_COM_EDIN", UtilString.n2s(rset.getString("COM_EDIN")));
            wordLinkProp.putAttribute("convert_TEXT1", UtilString.n2s(rset.getString("TEXT1")));
            wordLinkProp.putAttribute("convert_TEXT4", UtilString.n2s(rset.getString("TEXT4")));
            wordLinkProp.putAttribute("convert_TEXT5", UtilString.n2s(rset.getString("TEXT5")));
            wordLinkProp.putAttribute("convert_TEXT6", UtilString.n2s(rset.getString("TEXT6")));
            wordLinkProp.putAttribute("convert_TEXT7", UtilString.n2s(rset.getString("TEXT7")));
            wordLinkProp.putAttribute("convert_TEXT8", UtilString.n2s(rset.getString("TEXT8")));
            wordLinkProp.putAttribute("convert_ATT_FNAM", UtilString.n2s(rset.getString("ATT_FNAM")));
        }
        rset.close();
        ps.close();

    }

    /** 指定のtocのCodeがXMLにあるか調べる.
     * @param v4UrlBookmark
     * @param checkV4UrlBookmark
     * @param checkProp
     * @return v4UrlBookmark
     */
    private String searchHeadOutline(
            String v4UrlBookmark,
            final String checkV4UrlBookmark,
            final UtlProperty checkProp) {
        // Searches outline nodes depth-first, recursing into each node's children. Once a match is
        // found, deeper or later calls receive that value and can only replace it with the same
        // bookmark, so the match survives; without a match the caller's value is returned.
        Vector<UtlProperty> props = checkProp.getChilds("outline");
        if (props != null) {
            for (UtlProperty prop : props) {
                String checkBookmark = prop.getAttribute("bookmark");
                LOGGER.trace(checkBookmark);
                if (checkBookmark != null && checkBookmark.equals(checkV4UrlBookmark)) {
                    v4UrlBookmark = checkV4UrlBookmark;
                    break;
                } else {
                    v4UrlBookmark = searchHeadOutline(v4UrlBookmark, checkV4UrlBookmark, prop);
                }
            }
        }
        return v4UrlBookmark;
    }

    /** リンク情報を一度すべて取り出す.
     * @param convertDir
     * @param conn
     * @throws SQLException
     * @throws Exception
     */
    private void step1outputAllWordHead(
            final String convertDir,
            final Connection conn)
            throws SQLException, Exception {

        // Exports heading XML for every current document with attachment 1, without the space
        // filter of step 2. Targets can therefore be checked wherever they are.
        OraclePreparedStatement ps = null;
        ResultSet rset = null;
        StringBuilder sql = new StringBuilder();
        sql.append("select H.WOD_HEAD, H.DOC_CODE, H.COM_EDIN, H.COM_LANG, H.ATT_NUMB");
        sql.append("  from T_HTB H, T_DOC D");
        sql.append(" where H.DOC_CODE = D.DOC_CODE   and H.COM_EDIN = D.COM_EDIN   and H.COM_LANG = D.COM_LANG");
        sql.append("   and H.ATT_NUMB = 1");
        sql.append("   and D.NEW_FLAG = '1' ");

        ps = (OraclePreparedStatement) conn.prepareStatement(sql.toString());
        rset = ps.executeQuery();

        while (rset.next()) {
            String outputWordHeadFileName = convertDir
                    + "/" + rset.getString("DOC_CODE")
                    + "_" + rset.getString("COM_EDIN")
                    + "_" + rset.getString("ATT_NUMB")
                    + "_head.xml";

            UtlProperty prop = new UtlProperty();
            // 取り出し
            prop.load(rset.getString("WOD_HEAD"));

            prop.save(new File(outputWordHeadFileName), "UTF-8");

        }
        rset.close();
        ps.close();
    }

    /** マルチスレッドで実行.
     * @param outputFileName
     * @param convertDir
     * @param outputWordLinkFileName
     * @param tempDir
     * @return Execute
     * @throws Exception
     */
    private UtlExecute outputWordLink(
            final String outputFileName, final String convertDir, final String outputWordLinkFileName, final File tempDir)
            throws Exception {
        // コンバート済み以前のファイルを一度削除
        UtlFile.deleteFile(outputWordLinkFileName);

        // リンク情報の取り出し
        // word2link.exe /outputlink （元ファイルフルパス） （作業フォルダ） （タイムアウト）
        String convertExeFullPath = "./word2link/word2link.exe";
        // UtlExecute waits 120 seconds while the tool is given 115 (120 − 5) as its own timeout,
        // leaving a 5-second margin.
        int timeout = CONVERT_TIMEOUT_DEFAULT;
        String[] command = {convertExeFullPath,
                "/outputlink",
                outputFileName,
                convertDir,
        String.valueOf(timeout - CONVERT_TIMEOUT_INTERVAL),
        };
        UtlExecute utlExecute = new UtlExecute();
        // The process state is polled every 1000 ms.
        utlExecute.setSleepTime(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS));
        utlExecute.setWaitTime(TimeUnit.MILLISECONDS.convert(timeout, TimeUnit.SECONDS));
        utlExecute.setIsExeSync(true);
        utlExecute.setIsExeDestory(true); // タイムアウト時はプロセスを強制的に殺す
        utlExecute.setCommand(command);
        // Every process runs with the temp directory as its working directory, while the input
        // file and convertDir are passed as absolute arguments.
        utlExecute.setWorkDir(tempDir.getAbsolutePath());
        // start launches the process on its own thread and returns. The caller tracks it through
        // the returned object.
        utlExecute.start();
        return utlExecute;
    }

    /** マルチスレッドで実行.
     * @param outputFileName
     * @param convertDir
     * @param convertWordFileName
     * @param convertWordLinkFileName
     * @param convertWordResultFileName
     * @param tempDir
     * @return Execute
     * @throws Exception
     */
    private UtlExecute convertWordLink(
            final String outputFileName, final String convertDir, final String convertWordFileName, final String convertWordLinkFileName,
            final String convertWordResultFileName, final File tempDir)
            throws Exception {
        // コンバート済み以前のファイルを一度削除
        UtlFile.deleteFile(convertWordFileName);

        // コンバート済み以前のファイルを一度削除
        UtlFile.deleteFile(convertWordResultFileName);

        // リンク情報交換実行
        // word2link.exe /convertlink （元ファイルフルパス） （作業フォルダ） （タイムアウト）
        String convertExeFullPath = "./word2link/word2link.exe";
        // Before this point the earlier converted document and result file are deleted, so step 5
        // finds a result file only when this run's "/convertlink" wrote one. The timeout is the
        // same 120/115-second pair used for "/outputlink".
        int timeout = CONVERT_TIMEOUT_DEFAULT;
        String[] command = {convertExeFullPath,
                "/convertlink",
                outputFileName,
                convertDir,
        String.valueOf(timeout - CONVERT_TIMEOUT_INTERVAL),
        };
        // Configured exactly like outputWordLink apart from the "/convertlink" switch.
        UtlExecute utlExecute = new UtlExecute();
        utlExecute.setSleepTime(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS));
        utlExecute.setWaitTime(TimeUnit.MILLISECONDS.convert(timeout, TimeUnit.SECONDS));
        utlExecute.setIsExeSync(true);
        utlExecute.setIsExeDestory(true); // タイムアウト時はプロセスを強制的に殺す
        utlExecute.setCommand(command);
        utlExecute.setWorkDir(tempDir.getAbsolutePath());
        utlExecute.start();
        return utlExecute;
    }

    /** Wordファイルを変換対象フォルダに出力する.
     * @param rset
     * @param outputFileName
     * @throws Exception
     */
    private void outputBlob(
            final ResultSet rset,
            final String outputFileName)
            throws Exception {

        // Streams the FIL_BINN BLOB of the current row into the file, replacing any earlier
        // content.
        BLOB bdata = ((OracleResultSet) rset).getBLOB("FIL_BINN");

        BufferedOutputStream foutstream = new BufferedOutputStream(
                new FileOutputStream(outputFileName, false), BUFFER_SIZE);
        InputStream instream = bdata.getBinaryStream();
        int chunk = bdata.getChunkSize();
        // The read buffer is 100 chunks. For example, a chunk size of 8000 gives an 800,000-byte
        // buffer.
        byte[] buffer = new byte[chunk * 100];
        int length = -1;
        while ((length = instream.read(buffer)) != -1) {
            foutstream.write(buffer, 0, length);
        }
        foutstream.flush();

        instream.close();
        foutstream.close();

    }

    /** Clobファイルを変換対象フォルダに出力する.
     * @param rset
     * @param outputFileName
     * @throws Exception
     */
    private void outputClob(
            final ResultSet rset,
            final String outputFileName)
            throws Exception {

        // Reads the first column of the current row as a CLOB and copies the bytes of its
        // getStream stream into the file, using the same 100-chunk buffer as outputBlob.
        CLOB bdata = ((OracleResultSet) rset).getCLOB(1);

        BufferedOutputStream foutstream = new BufferedOutputStream(
                new FileOutputStream(outputFileName, false), BUFFER_SIZE);
        InputStream instream = bdata.getStream();
        int chunk = bdata.getChunkSize();
        byte[] buffer = new byte[chunk * 100];
        int length = -1;
        while ((length = instream.read(buffer)) != -1) {
            foutstream.write(buffer, 0, length);
        }
        foutstream.flush();

        instream.close();
        foutstream.close();
    }

    /** Wordファイルを登録する.
     * @param conn
     * @param rset
     * @param fileName
     * @param isNewData
     * @param blobChunkTime
     * @throws SQLException
     * @throws FileNotFoundException
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    private void registBlob(final Connection conn, final ResultSet rset, final String fileName,
            final boolean isNewData, final int blobChunkTime) throws SQLException, FileNotFoundException,
            IOException, NoSuchAlgorithmException {

        // Runs once for each row locked by updateDab's SELECT FOR UPDATE. The converted file is
        // written into each such row.
        while (rset.next()) {
            BLOB bdata = ((OracleResultSet) rset).getBLOB("FIL_BINN");
            File binaryFile = new File(fileName);
            if (binaryFile.isFile()) {
                LOGGER.debug(binaryFile.getAbsoluteFile() + "," + binaryFile.length());
                // The hash is updated before the BLOB is written. Both changes stay uncommitted
                // until updateDab commits.
                updateHash(conn, rset, binaryFile, isNewData);
                BufferedInputStream instream = new BufferedInputStream(new FileInputStream(binaryFile), BUFFER_SIZE);
                // Writing starts at position 1 and overwrites the existing BLOB content from the
                // beginning.
                OutputStream outstream = bdata.setBinaryStream(1L);
                int chunk = bdata.getChunkSize();
                // The buffer size is chunk size × blobChunkTime, for example 8000 × 200 =
                // 1,600,000 bytes.
                byte[] buffer = new byte[chunk * blobChunkTime];
                int length = -1;
                while ((length = instream.read(buffer)) != -1) {
                    outstream.write(buffer, 0, length);
                }
                outstream.flush();
                outstream.close();
                instream.close();
                // The BLOB is cut to the new length so that no old bytes remain when the converted
                // file is shorter. For example, 50,000 old bytes replaced by 48,000 leaves 2,000
                // bytes to cut.
                bdata.truncate(binaryFile.length());


                this.countOk++;
            } else {
                // A missing converted file counts as NG. updateDab still commits, with no change
                // made for that row.
                LOGGER.error("No File " + binaryFile.getAbsoluteFile());
                this.countNg++;
            }

            this.countAll++;
        }

    }

    /** 変換済みファイルをDABに登録する.
     * @param conn
     * @param rset
     * @param convertWordFileName
     * @param blobChunkTime
     * @throws Exception
     */
    private void updateDab(
            final Connection conn,
            final ResultSet rset,
            final String convertWordFileName,
            final int blobChunkTime)
            throws Exception {

        // OLD_TBL "0" selects T_DAB. Any other value selects T_ODAB, and updateHash makes the same
        // choice.
        boolean isNewData = rset.getString("OLD_TBL").equals("0");

        StringBuilder sql = new StringBuilder();
        sql.append(" select FIL_BINN, DOC_CODE, COM_EDIN, COM_LANG, ATT_NUMB ");
        if (isNewData) {
            sql.append("  from T_DAB ");
        } else {
            sql.append("  from T_ODAB ");
        }
        sql.append(" where DOC_CODE = ? ");
        sql.append("   and COM_EDIN = ? ");
        sql.append("   and COM_LANG = ? ");
        // FOR UPDATE locks the row until the commit below, so the BLOB locator can be written.
        sql.append("   and ATT_NUMB = ?  for update ");


        OraclePreparedStatement psHash = (OraclePreparedStatement) conn.prepareStatement(
                sql.toString());
        psHash.setString(1, rset.getString("DOC_CODE"));
        psHash.setString(2, rset.getString("COM_EDIN"));
        // The language is taken from the row. updateHash binds the same value.
        psHash.setString(3, rset.getString("COM_LANG"));
        psHash.setString(4, rset.getString("ATT_NUMB"));
        ResultSet rs = psHash.executeQuery();
        this.registBlob(conn, rs, convertWordFileName, isNewData, blobChunkTime);
        rs.close();
        psHash.close();

        // Each file is committed on its own. Files written earlier in the loop stay committed if a
        // later one fails, and only the current file is rolled back in convert.
        conn.commit();
    }

    /** ファイルのハッシュ値を計算してDBに登録する.
     * @param conn
     * @param rset
     * @param binaryFile
     * @param isNewData
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws SQLException
     */
    private void updateHash(
            final Connection conn,
            final ResultSet rset,
            final File binaryFile,
            final boolean isNewData)
            throws NoSuchAlgorithmException, IOException, SQLException {

        // The MD5 is computed from the converted file on disk, so the stored hash matches the
        // bytes written into the BLOB right after.
        String hashMd5 = UtlCipher.getFileMD5(binaryFile, BUFFER_SIZE);

        // SQL組み立て
        StringBuilder sql = new StringBuilder();
        if (isNewData) {
            sql.append("update T_DAB ");
        } else {
            sql.append("update T_ODAB ");
        }
        sql.append("   set FIL_HASH = ? ");
        sql.append(" where DOC_CODE = ? ");
        sql.append("   and COM_EDIN = ? ");
        sql.append("   and COM_LANG = ? ");
        sql.append("   and ATT_NUMB = ? ");

        // ハッシュ更新
        OraclePreparedStatement psHash = (OraclePreparedStatement) conn.prepareStatement(sql.toString());
        psHash.setString(1, hashMd5);
        psHash.setString(2, rset.getString("DOC_CODE"));
        psHash.setString(3, rset.getString("COM_EDIN"));
        psHash.setString(4, rset.getString("COM_LANG"));
        psHash.setString(5, rset.getString("ATT_NUMB"));
        // Exactly one row must be updated. Anything else throws, the run returns 2 and the current
        // file's changes are rolled back.
        if (psHash.executeUpdate() != 1) {
            throw new RuntimeException("update hash error "
                    + rset.getString("DOC_CODE") + ","
                    + rset.getString("COM_EDIN") + ","
                    + rset.getString("ATT_NUMB"));
        }
        psHash.close();
    }

}
