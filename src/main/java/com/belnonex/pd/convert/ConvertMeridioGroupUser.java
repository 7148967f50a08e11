/*
 * Builds the T_GRF CSV that links group codes to user codes, using the ID-to-code maps handed to
 * the constructor. convert writes the header, then calls defaultGRF to give every user in the user
 * map two memberships, GR00000051 and GR00000000, and only then reads the group-user CSV. For each
 * record, field 0 is looked up in the group map and field 1 in the user map, and writeTGRF writes
 * the pair; an ID missing from either map ends the run with -1. lineCount counts data rows from
 * both sources. The maps must already be filled, which ConvertMeridioMain arranges by running the
 * group and user steps first.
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
 * Meridio変換プログラム <br>
 * グループ・ユーザ変換プログラム
 *
 * <p>
 * メリディオの移行データを、DOCUMALデータとして変換する。<br>
 * 本プログラムでは主に、頒布リスト情報再現の、グループファイルの作成（グループファイルとユーザファイルの関係）を行う。<br>
 * また、各ユーザの全ユーザグループ、会社グループの追加も行う。
 * </p>
 *
 * <p>
 * 実行の際は、第一引数に入力ファイルパス(ユーザグループファイル)<br>
 * 第二引数に出力ファイルパス、<br>
 * 第三引数に入力文字コードを指定する必要がある。
 * </p>
 */
public class ConvertMeridioGroupUser {

    /**
     * コンストラクタ。<br>
     * グループコードマップとユーザコードマップを受け取ります。
     *
     * @param argGrpCodeHashMap
     *            グループコードマップ
     * @param argUsrCodeHashMap
     *            ユーザコードマップ
     * @throws Exception
     *             例外発生
     */
    public ConvertMeridioGroupUser(final HashMap<String, String> argGrpCodeHashMap,
            final HashMap<String, String> argUsrCodeHashMap) throws Exception {
        // 引数受け取り
        this.grpCodeHashMap = argGrpCodeHashMap;
        // The maps are kept by reference. When ConvertMeridioMain clears the group map after the
        // security step, it is cleared here as well.
        this.usrCodeHashMap = argUsrCodeHashMap;
    }

    /** ログ出力クラス。 */
    private UtlLogWriter log = null;

    /** グループID, グループコードを格納するマップ。 */
    private HashMap<String, String> grpCodeHashMap = null;

    /** ユーザID, ユーザコードを格納するマップ。 */
    private HashMap<String, String> usrCodeHashMap = null;

    /** 出力レコード件数。 */
    private int lineCount = 0;

    /**
     * ログ出力に関するクラスメンバを初期化します。<br>
     * logFilePathからログファイル名を指定してインスタンスを生成します。
     *
     * @param logFilePath
     *            ログ出力先ファイルパス
     */
    private void initlog(final String logFilePath) {
        final File logfile = new File(logFilePath + File.separator + this.getClass().getSimpleName()
                + ".log");
        // The log is named after this class, ConvertMeridioGroupUser.log, so it does not share a
        // file with the group step's log in the same directory.
        this.log = new UtlLogWriter(logfile);
    }

    /**
     * グループ・ユーザの変換処理を行う。
     *
     * @param args
     *            第0引数：入力ファイルパス<br>
     *            第1引数：出力ファイルパス<br>
     *            第2引数：入力ファイルエンコード<br>
     *
     * @return 0:正常終了 以外:異常終了
     */
    public int convert(final String[] args) throws Exception {

        // マップが渡されていなければ異常終了
        if ((this.grpCodeHashMap == null) || (this.usrCodeHashMap == null)) {
            System.out.println("HashMapが存在しません。");
            // This is checked before any file is touched. The NullPointerException leaves convert
            // as an exception instead of becoming -1.
            throw new NullPointerException();
        }

        // 変換処理カウント変数
        this.lineCount = 0;

        // モジュール各種
        // 処理単位のレコード情報
        String groupId = null; // グループID
        String userId = null; // ユーザID
        // 入出力ファイル等
        File inputFile = null; // 入力ファイル
        File outputDir = null; // 出力ディレクトリ
        // This default is always replaced by args[2].
        String encode = "Windows-31J"; // 入力文字エンコード

        // 処理時間計測開始
        final long start = System.currentTimeMillis();

        // 引数取得-----------------------
        if (args.length != 3) {
            // Argument and path failures are thrown before the try, so they propagate instead of
            // returning -1.
            throw new IllegalArgumentException();
        }
        inputFile = new File(args[0]);
        outputDir = new File(args[1]);
        encode = args[2];
        if (!inputFile.exists() || !inputFile.isFile()) {
            throw new FileNotFoundException();
        }
        if (!outputDir.exists() || !outputDir.isDirectory()) {
            // A missing output directory is created; the exception comes only when mkdirs returns
            // false.
            if (!outputDir.mkdirs()) {
                System.out.println("出力先フォルダが存在しません");
                throw new IOException();
            }
        }

        // ログ初期化
        this.initlog(outputDir.getPath());
        this.log.write("T_GRFファイルの設定");

        // T_GRFの出力準備-----------------------
        File grpUsrFile = new File(outputDir + File.separator + "T_GRF" + UtlCsvWriter.CSV_EXT);
        UtlCsvWriter csvWriterGrf = new UtlCsvWriter(grpUsrFile);
        // The header has six columns. writeTGRF and defaultGRF each add six values per row in this
        // order.
        String[] colsgrf = { "GRP_CODE", "USR_CODE", "REC_CYMD", "REC_UYMD", "REC_USNM", "REC_VERS" };
        for (int t = 0; t < colsgrf.length; t++) {
            csvWriterGrf.addData(colsgrf[t]);
        }
        csvWriterGrf.setLineEnd();
        csvWriterGrf.write();

        // ----------------------------------------
        // 各ユーザの会社GP, 全ユーザGPを追加
        this.log.write("各ユーザの会社GP,全ユーザGPを追加します。");
        // This runs before the input is read, so the default rows follow the header directly and
        // count toward lineCount. With 3 users, that is 6 rows before the first record.
        this.defaultGRF(csvWriterGrf);

        // 変換処理-----------------------

        // 初期化
        InputStreamReader reader = null;
        BufferedReader csvBr = null;
        FileInputStream filestream = null;
        String strLine = null;
        // The counter starts at 1, not 0, so the processed count logged at the end is lineIndex -
        // 1.
        int lineIndex = 1;

        try {

            // csvファイルの読み込み
            filestream = new FileInputStream(inputFile);
            reader = new InputStreamReader(filestream, encode);
            csvBr = new BufferedReader(reader);
            while ((strLine = csvBr.readLine()) != null) {

                // 行の初期化
                groupId = null;
                userId = null;

                // ダブルクォートが閉じていない場合は次の行を改行付きで連結し、1レコードに纏める。
                boolean end = false;
                String nowReadLine = null;
                // This uses the same odd-quote rule as the group step: while the count of '"' is
                // odd, the next physical line is appended with "\n".
                while (!end) {
                    boolean flg = false;
                    for (int i = 0; i < strLine.length(); i++) {
                        if (strLine.charAt(i) == '"') {
                            flg = !flg;
                        }
                    }
                    if (flg) {
                        nowReadLine = csvBr.readLine();
                        if (null == nowReadLine) {
                            // When the file ends inside an open quote, the catch below turns this
                            // into -1.
                            throw new DocumalRuntimeException("Incorrect CSV format.");
                        }
                        strLine += "\n" + nowReadLine;
                    } else {
                        end = true;
                    }
                }

                // 項目を取得(CSV区切り)
                ArrayList<String> list = this.localSplit(strLine);

                // 1行分のデータを格納
                groupId = this.grpCodeHashMap.get(list.get(0)); // グループIDがキーなのでマップから読み込む。
                // Fields 0 and 1 hold source IDs. After these lookups, groupId and userId hold the
                // codes the group and user steps assigned, not IDs. A record with fewer than two
                // fields throws IndexOutOfBoundsException.
                userId = this.usrCodeHashMap.get(list.get(1)); // ユーザIDがキーなのでマップから読み込む。
                // ID存在チェック
                if ((groupId == null) || (userId == null)) {
                    // On a miss, both full maps and the raw record are logged, so the log shows
                    // which ID had no entry. The NullPointerException is then caught below and
                    // convert returns -1.
                    this.log.write("grpCodeHashMap = " + this.grpCodeHashMap.toString());
                    this.log.write("usrCodeHashMap = " + this.usrCodeHashMap.toString());
                    this.log.write("読込データ(" + strLine + ")");
                    this.log.write("HashMapから値を取得できません。([groupId]=" + groupId + ",[userId]=" + userId + ")");
                    throw new NullPointerException();
                }

                // T_GRFに書込
                this.writeTGRF(csvWriterGrf, groupId, userId);

                // 次に読み込むデータを指定
                lineIndex++;
            }

            // 例外発生時
        } catch (Exception e) {
            // Any failure in the read loop is logged and turned into -1. The finally block still
            // closes the readers and logs the time.
            e.printStackTrace();

            // 強制終了
            this.log.write(e.getMessage());
            this.log.write(this.getClass().getSimpleName() + "-異常終了-");
            return -1;

            // 最終処理
        } finally {
            // データの読み込み終了
            if (csvBr != null)
                csvBr.close();
            if (reader != null)
                reader.close();
            if (filestream != null)
                filestream.close();

            // 処理時間計測
            long stop = System.currentTimeMillis();
            // Whole seconds, truncated: 2500 ms is logged as 2.
            long diff = (stop - start) / 1000;
            this.log.write("Execute Time : " + diff + "秒");
        }

        // 処理済み件数を出力
        this.log.write("処理済み件数=" + (lineIndex - 1));
        // The two counts differ by the default rows. With 3 users and 4 records, 4 records are
        // processed and 10 rows are output.
        this.log.write("出力レコード件数=" + this.lineCount);

        // 全体の変換処理(正常)----
        this.log.write(this.getClass().getSimpleName() + "-正常終了-");
        // 0 means every record found both its group and its user code.
        return 0;
    }

    /**
     * CSV形式の文字列を分割するlocalメソッド。
     *
     * @param strLine
     *            CSV形式の文字列
     * @return 分割した文字列を格納したArrayList
     */
    private ArrayList<String> localSplit(String strLine) {

        ArrayList<String> list = new ArrayList<String>();

        UtlCsvTokenizer csv = null;
        // Tokens are added in order, so index 0 is the group ID and index 1 is the user ID.
        csv = new UtlCsvTokenizer(strLine);
        while (csv.hasMoreTokens()) {
            list.add(csv.nextToken());
        }
        return list;
    }

    /**
     * T_GRFのデータをcsvWriterに送り、書込み処理を行う。
     *
     * @param csvWriter
     *            CSV書込用
     * @param groupId
     *            グループID
     * @param userId
     *            ユーザID
     * @throws Exception
     *             異常終了
     */
    private void writeTGRF(final UtlCsvWriter csvWriter, final String groupId, final String userId) throws Exception {
        // log出力
        this.log.write("グループID[" + groupId + "] ユーザID[" + userId + "]");

        // データ
        csvWriter.addData(groupId);
        // The values follow the header order. Both arguments are already codes, not source IDs.
        csvWriter.addData(userId);

        // Every T_GRF row, default or read, carries these same fixed trailing values.
        csvWriter.addData("2011/1/1 00:00:00");
        csvWriter.addData("2011/1/1 00:00:00");
        csvWriter.addData("Meridio移行");
        csvWriter.addData("1");

        // 改行
        csvWriter.setLineEnd();
        // 出力
        csvWriter.write();

        // データ件数更新
        this.lineCount++;
    }

    /**
     * ユーザコードマップの各ユーザについて、「GR00000051」「GR00000000」へのグループ所属データを出力する。
     *
     * @param csvWriter
     *            CSVライター
     */
    private void defaultGRF(final UtlCsvWriter csvWriter) {
        // ユーザIDマップからユーザコードを取得
        Iterator<String> it = this.usrCodeHashMap.keySet().iterator();
        // The loop walks the keys and looks up each value, so userCode ends up holding the user
        // code, not the ID. HashMap gives no guaranteed iteration order, so row order can differ
        // between runs.
        String userCode = null;
        // まとめて書き込み
        while (it.hasNext()) {
            userCode = it.next();
            userCode = this.usrCodeHashMap.get(userCode);

            // -- GR00000051のデータ生成
            // データ
            csvWriter.addData("GR00000051");
            // Each user first gets a GR00000051 row, which is also the GRP_CGCD value written on
            // every T_GRP row.
            csvWriter.addData(userCode);

            csvWriter.addData("2011/1/1 00:00:00");
            csvWriter.addData("2011/1/1 00:00:00");
            csvWriter.addData("Meridio移行");
            csvWriter.addData("1");

            // 改行
            csvWriter.setLineEnd();
            // 出力
            csvWriter.write();

            // データ件数更新
            this.lineCount++;

            // ログ
            this.log.write("グループID[GR00000051] ユーザID[" + userCode + "]");

            // -- GR00000000のデータ生成
            // データ
            csvWriter.addData("GR00000000");
            // A second row is written for the same user, so lineCount rises by 2 per user.
            csvWriter.addData(userCode);

            csvWriter.addData("2011/1/1 00:00:00");
            csvWriter.addData("2011/1/1 00:00:00");
            csvWriter.addData("Meridio移行");
            csvWriter.addData("1");

            // 改行
            csvWriter.setLineEnd();
            // 出力
            csvWriter.write();

            // データ件数更新
            this.lineCount++;

            // ログ
            this.log.write("グループID[GR00000000] ユーザID[" + userCode + "]");
        }
    }
}
