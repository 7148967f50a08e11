/*
 * Turns an exported category permission CSV into a T_CAS CSV in the output folder, plus a log file
 * of each row. The constructor keeps four code maps, and convert only reads from them. convert
 * checks its arguments, creates the log and writes the header. It then reads each logical record,
 * translates the category code, the user or group code and the permission, and writes one row per
 * record. After the input ends, it writes one row per my-container entry. The log is set up only
 * inside convert, so initlog must run before any log.write call.
 */
package com.belnonex.pd.convert;

import com.belnonex.pd.utl.UtlCsvTokenizer;
import com.belnonex.pd.utl.UtlCsvWriter;
import com.belnonex.pd.utl.UtlLogWriter;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Meridioのカテゴリ（フォルダ）セキュリティ変換クラス
 *
 */
public class ConvertMeridioCategorySecurity {
    /**
     * コンストラクタ
     *
     * @param argGrpCodeHashMap
     *            MeridioグループコードHashMap
     * @param argUsrCodeHashMap
     *            Meridioユーザーコードhashmap
     * @param argCatCodeHashMap
     *            MeridioカテゴリコードHashMap
     * @param argMyContCodeHashMap
     *            Meridioマイコンテナコードhashmap
     * @throws Exception
     *             例外
     */
    public ConvertMeridioCategorySecurity(
            HashMap<String, String> argGrpCodeHashMap,
            HashMap<String, String> argUsrCodeHashMap,
            HashMap<String, String> argCatCodeHashMap,
            HashMap<String, String> argMyContCodeHashMap
            ) throws Exception {
        // The maps are held by reference as given; nothing here copies, fills or changes them.
        grpCodeHashMap = argGrpCodeHashMap;
        usrCodeHashMap = argUsrCodeHashMap;
        catCodeHashMap = argCatCodeHashMap;
        myContHashMap  = argMyContCodeHashMap;


    }

    /**
     * MeridioグループコードHashMap
     *
     */
    private HashMap<String, String> grpCodeHashMap = null;
    /**
     * Meridioユーザーコードhashmap
     *
     */
    private HashMap<String, String> usrCodeHashMap = null;
    /**
     * MeridioカテゴリコードHashMap
     *
     */
    private HashMap<String, String> catCodeHashMap = null;
    /**
     * Meridioマイコンテナコードhashmap
     *
     */
    private HashMap<String, String> myContHashMap = null;

    /**
     * UtlLogWriter(ログファイル)
     *
     */
    private UtlLogWriter log = null;

    /**
     * ログファイルを初期化する。
     *
     * @param path
     *            出力先パス
     */
    private void initlog(String path) {
        // The log is named after the class, so it is always "ConvertMeridioCategorySecurity.log"
        // inside the given folder.
        File logfile = new File(path + File.separator
                + this.getClass().getSimpleName() + ".log");
        log = new UtlLogWriter(logfile);
    }

    /**
     * メイン処理
     *
     * @param args
     *            引数
     *
     * @return 戻り値
     * @throws Exception 例外
     */
    public final int convert(final String[] args) throws Exception {
        // The four maps are checked before the arguments, so a missing map fails before any file
        // or folder is touched.
        if (grpCodeHashMap == null || usrCodeHashMap == null
                || catCodeHashMap == null || myContHashMap == null) {
            System.out.println("HashMapが存在しません。");
            throw new NullPointerException();
        }

        // ===========================================================
        // 入力パラメータ
        String containerId = null;
        String userGroupId = null;
        String type = null;
        String peramissionId = null;

        //日本語対応
        File inputFile = null;
        File outputDir = null;
        String encode = "Windows-31J";
        //処理時間計測用
        long start;
        //0-初期化
        start = System.currentTimeMillis();
        // 1:権限エクスポートCSVのパスを確定していく。
        // 権限エクスポートCSVのパスが正しいかどうかのチェック
        if (args.length != 3) {
            // Exactly three arguments are needed: the input CSV path, the output folder and a
            // charset name. args[2] always replaces the default encoding.
            throw new IllegalArgumentException();
        }
        inputFile = new File(args[0]);
        outputDir = new File(args[1]);
        encode = args[2];

        // 1:権限エクスポートCSVの存在チェックを行う。
        if (!inputFile.exists() || !inputFile.isFile()) {
            throw new FileNotFoundException();
        }

        // 1:出力先フォルダの存在チェックを行う。
        if (!outputDir.exists() || !outputDir.isDirectory()) {
            // A missing output folder is created together with its parents. If the path exists as
            // a plain file, mkdirs fails and an IOException is thrown.
            if (outputDir.mkdirs() == false) {
                System.out.println("出力先フォルダが存在しません");
                throw new IOException();
            }
        }

        // 1:ログの初期化を行う。
        initlog(outputDir.getPath());

        // ======================================================
        // 2:出力ファイルオープン
        // 2:出力ファイルパスの確定を行う。
        log.write("T_CASファイルの設定");
        // The output file and its header are written before the try block, so a failure here is
        // thrown out of convert instead of returning -1.
        File catFile = new File(outputDir + File.separator + "T_CAS"
                + UtlCsvWriter.CSV_EXT);

        UtlCsvWriter csvWriterCAS = new UtlCsvWriter(catFile);
        // UtlCsvWriterにアクセス絞込フィールドのヘッダを設定する。
        final int TCASHEADERS = 7;
        String[] colsCAS = { "CAT_CODE", "COM_UGCD", "CAT_ACAU",
                "REC_CYMD", "REC_UYMD","REC_USNM", "REC_VERS" };
        // TCASHEADERS must match both the length of colsCAS and the seven fields that writeTCAS
        // adds per row, or the columns shift.
        for (int t = 0; t < TCASHEADERS; t++) {
            csvWriterCAS.addData(colsCAS[t]);
        }
        csvWriterCAS.setLineEnd();
        csvWriterCAS.write();

        // 入力パラメータ
        FileInputStream filestream = null;
        InputStreamReader reader = null;
        BufferedReader csvBr = null;
        String strLine = null;

        // 処理行数
        int lineIndex = 0;
        int myContCount = 0;

        String nowReadLine = null;
        // Any exception raised from here on is caught below and turned into a -1 result. The
        // finally block still closes the input and logs the elapsed time.
        try {
            // 入力ファイルオープン
            filestream = new FileInputStream(inputFile);
            reader = new InputStreamReader(filestream, encode);

            csvBr = new BufferedReader(reader);

            // ファイル終端まで読み込み続ける。
            while ((strLine = csvBr.readLine()) != null) {


                // 出力データ

                // 初期化
                containerId = null;
                userGroupId = null;
                type = null;
                peramissionId = null;

                // 引用符が閉じていない間は次の行を連結する
                boolean end = false;
                // Each double quote flips the flag, so an odd count means a quoted field is still
                // open and the next physical line is joined with "\n". For example, `a,"x` has one
                // quote, so `y",b` is appended and the count becomes two. A doubled "" flips twice
                // and leaves the balance unchanged. Reaching end of file with a field still open
                // throws the "Incorrect CSV format." exception.
                while (end == false) {
                    boolean flg = false;
                    for (int i = 0; i < strLine.length(); i++) {
                        if (strLine.charAt(i) == '\"') {
                            flg = !flg;
                        }
                    }

                    if (flg == true) {
                        nowReadLine = csvBr.readLine();

                        if (nowReadLine == null) {
                            throw new DocumalRuntimeException(
                                    "Incorrect CSV format.");
                        }

                        // 改行の追加
                        strLine += "\n" + nowReadLine;
                    } else {
                        end = true;
                    }
                }
                // Each record needs at least four columns: category code, user or group code, type
                // and permission. Fewer tokens make list.get fail and the run ends with -1. The
                // first line is handled as data, so the input must not have a header row.
                ArrayList<String> list = localSplit(strLine);

                // T_CATのカテゴリIDをHashMapから取得
                containerId = catCodeHashMap.get(list.get(0));

                // アクセス対象ID
                userGroupId = list.get(1);

                // アクセス種別
                type = list.get(2);

                // 権限の読み替え
                peramissionId = getAccessAuthority(list.get(3));

                // Only type "0" (looked up in the user map) and "1" (looked up in the group map)
                // are accepted. The log line is written before the lookup, so it shows the source
                // code rather than the translated one.
                if (type.equals("0")) {
                    // type=0 ユーザセキュリティ
                    log.write("ユーザセキュリティ([containerId]="
                            + containerId + "[userGroupId]=" + userGroupId
                            + "[peramissionId]=" + peramissionId
                            + ")");
                    userGroupId = usrCodeHashMap.get(userGroupId);
                } else if (type.equals("1")) {
                    // type=1 グループセキュリティ
                    log.write("グループセキュリティ([containerId]="
                            + containerId + "[userGroupId]=" + userGroupId
                            + "[peramissionId]=" + peramissionId
                            + ")");
                    userGroupId = grpCodeHashMap.get(userGroupId);
                }else {
                    log.write("アクセス種別が不正です([type]="
                            + type + ")");
                    throw new RuntimeException();
                }

                // 必須データが設定されているかチェック
                if (containerId == null || userGroupId == null
                        || peramissionId == null) {
                    log.write("不正な値が設定されています([containerId]="
                            + containerId + "[userGroupId]=" + userGroupId
                            + "[peramissionId]=" + peramissionId + ")");
                    throw new NullPointerException();
                }

                // 出力ファイルに値を出力する。
                writeTCAS(csvWriterCAS, containerId, userGroupId,peramissionId);

                // 処理行数カウント
                lineIndex++;

            }

            // マイコンテナセキュリティ作成
            log.write("マイコンテナのセキュリティ作成");
            // In the second phase, each key of myContHashMap is a category code that is translated
            // through catCodeHashMap. The map's value is used directly as COM_UGCD, without going
            // through the user map.
            Iterator<String> keys = myContHashMap.keySet().iterator();
            String key = null;

            // Rows come out in HashMap iteration order, which the code does not control.
            while (keys.hasNext()) {
                // 初期化
                containerId = null;
                userGroupId = null;
                peramissionId = null;
                key = null;

                // 入力データ読み込み
                key = keys.next();

                // CAT_CODE
                containerId = catCodeHashMap.get(key);

                // COM_UGCD
                userGroupId = myContHashMap.get(key);

                // CAT_ACAU
                peramissionId = "10";

                // 必須データが設定されているかチェック
                if (containerId == null || userGroupId == null
                        || peramissionId == null) {
                    log.write("不正な値が設定されています([containerId]="
                            + containerId + "[userGroupId]=" + userGroupId
                            + "[peramissionId]=" + peramissionId + ")");
                    throw new NullPointerException();
                }

                log.write("マイコンテナ([containerId]="
                        + containerId + "[userGroupId]=" + userGroupId
                        + "[peramissionId]=" + peramissionId
                        + ")");

                // 出力ファイルに値を出力する。
                writeTCAS(
                        csvWriterCAS, containerId, userGroupId, peramissionId);

                // 処理行数カウント
                myContCount++;
            }

        } catch (Exception e) {
            e.printStackTrace();
            log.write(e.getMessage());
            log.write(this.getClass().getSimpleName() + "-異常終了-");
            // On failure the processed counts are not logged; only the message and the
            // abnormal-end line are.
            return -1;
        } finally {

            // 入力ファイルクローズ
            if (csvBr != null) {
                csvBr.close();
            }
            if (reader != null) {
                reader.close();
            }
            if (filestream != null) {
                filestream.close();
            }
            long stop = System.currentTimeMillis();
            // Integer division truncates, so a run of 1999 ms is logged as 1 second.
            long diff = (stop - start) / 1000;
            log.write("Execute Time : " + diff + "秒");

        }
        log.write("処理済み件数(ファイル)=" + lineIndex);
        log.write("処理済み件数(マイコンテナ)=" + myContCount);
        // For example, 120 rows from the file and 15 my-container rows give a total of 135.
        int allCount = lineIndex + myContCount;
        log.write("処理済み件数(合計)=" + allCount);
        log.write(this.getClass().getSimpleName() + "-正常終了-");
        return 0;
    }

    /**
     * T_CASの1レコードを出力ファイルに書き込む。
     *
     * @param csvWriterCAS
     *            出力ファイル用UtlCsvWriter
     * @param containerId
     *            CAT_CODE(カテゴリ)
     * @param userGroupId
     *            COM_UGCD(ﾕｰｻﾞｰ、グループのコード)
     * @param peramissionId
     *            CAT_ACAU(初期のﾌｧｲﾙ権限)
     *
     * @throws Exception
     *             例外
     */
    private void writeTCAS(
            UtlCsvWriter csvWriterCAS, String containerId,
            String userGroupId, String peramissionId) throws Exception {
        // The order must follow the header: CAT_CODE, COM_UGCD and CAT_ACAU come from the
        // arguments. REC_CYMD, REC_UYMD, REC_USNM and REC_VERS get the same fixed values on every
        // row.
        csvWriterCAS.addData(containerId);
        csvWriterCAS.addData(userGroupId);
        csvWriterCAS.addData(peramissionId);
        csvWriterCAS.addData("2011/1/1 00:00:00");
        csvWriterCAS.addData("2011/1/1 00:00:00");
        csvWriterCAS.addData("Meridio移行");
        csvWriterCAS.addData("1");
        csvWriterCAS.setLineEnd();
        csvWriterCAS.write();
    }

    /**
     * CSV形式の行文字列を分割してリストにする。
     *
     * @param strLine
     *            行文字列
     * @return ArrayList<String>(分割した項目のリスト)
     */
    private ArrayList<String> localSplit(String strLine) {
        ArrayList<String> list = new ArrayList<String>();
        UtlCsvTokenizer csv = null;

        // The whole joined record is passed in at once, so one list is returned per logical
        // record. How quoting is parsed is left to UtlCsvTokenizer.
        csv = new UtlCsvTokenizer(strLine);

        while (csv.hasMoreTokens()) {
            list.add(csv.nextToken());
        }
        return list;
    }

    /**
     * 権限の読み替え。
     *
     * @param permissionId
     *            権限ID
     * @return String(権限ID)
     */
    private String getAccessAuthority(
            String permissionId) {

        // A null or empty permission throws here, and convert catches it and returns -1. Only an
        // exact "1" becomes "40". Anything else, such as "0", "2" or " 1", becomes "10".
        if (permissionId == null || permissionId.length() == 0) {
            throw new NullPointerException();
        }

        if (permissionId.equals("1")) {
            return "40";
        } else {
            return "10";
        }
    }

}
