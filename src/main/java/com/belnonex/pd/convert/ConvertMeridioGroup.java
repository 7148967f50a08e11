/*
 * Reads a group-list CSV in the given encoding and writes one T_GRP CSV row per record into the
 * output directory, after a header row, with a log file beside it. convert drives the run: it
 * checks the three arguments, opens the log and the writer, joins physical lines into
 * quote-balanced records, splits each with localSplit and hands fields 0, 1 and 5 to writeTGRP.
 * writeTGRP asks getGrpCode for a code; new IDs get GR01000000, GR01000001 and so on in first-seen
 * order, and each is stored in grpCodeHashMap. getGrpCodeHashMap returns that same map, which is
 * filled only once convert has run.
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

/**
 * Meridio変換プログラム <br>
 * グループ変換プログラム
 *
 * <p>
 * メリディオの移行データを、DOCUMALデータとして変換する。<br>
 * 本プログラムでは主に、頒布リスト情報再現の、グループファイルの作成を行う。
 * </p>
 *
 * <p>
 * 実行の際は、第一引数に入力ファイルパス（グループ一覧）<br>
 * 第二引数に出力ファイルパス、<br>
 * 第三引数に入力文字コードを指定する必要がある。
 * </p>
 *
 */
public class ConvertMeridioGroup {

    /**
     * メリディオグループの変換処理をコンソールから実行する場合、本メソッドを呼び出す。<br>
     *
     * <p>
     * ・コンソールからの実行は、第一引数に入力ファイルパス（グループ一覧）<br>
     * 第二引数に出力ファイルパス、<br>
     * 第三引数に入力文字コードを指定する必要がある。
     * </p>
     *
     * @param args
     *            引数
     */
    public static void main(final String[] args) throws Exception {

        // 変換クラス
        ConvertMeridioGroup convertMeridioGroup = new ConvertMeridioGroup();

        // 処理実行
        int rc = convertMeridioGroup.convert(args);

        // 戻り値をプロセスに返す。
        System.exit(rc);
    }

    /**
     * コンストラクタ。<br>
     * 何もしません。
     *
     * @throws Exception
     *             例外発生
     */
    public ConvertMeridioGroup() throws Exception {
    }

    /**
     * {@link #getGrpCode(String)}で使用するグループコードの採番値。
     */
    private int grpNumber = 0;

    /** グループコードの接頭話。 */
    private final String prefix = "01";

    /** ログ出力クラス。 */
    private UtlLogWriter log = null;

    /** グループID, グループコードを格納するマップ。 */
    private HashMap<String, String> grpCodeHashMap = new HashMap<>();

    /**
     * ログ出力に関するクラスメンバを初期化します。<br>
     * logFilePathからログファイル名を指定してインスタンスを生成します。
     *
     * @param logFilePath
     *            ログ出力先ファイルパス
     */
    private void initlog(final String logFilePath) {
        // The file is named after the simple class name, so here it is ConvertMeridioGroup.log in
        // the given directory. convert must call this first, because getGrpCode, writeTGRP's
        // caller and the catch block all write to log.
        final File logfile = new File(logFilePath + File.separator + this.getClass().getSimpleName()
                + ".log");
        this.log = new UtlLogWriter(logfile);
    }

    /**
     * グループの変換処理を行う。
     *
     * @param args
     *            第0引数：入力ファイルパス<br>
     *            第1引数：出力ファイルパス<br>
     *            第2引数：入力ファイルエンコード<br>
     *
     * @return 0:正常終了 以外:異常終了
     */
    public int convert(final String[] args) throws Exception {

        // モジュール各種
        // 処理単位のレコード情報
        String groupId = null; // グループID
        String groupName = null; // グループ名称(マッピング用)
        String comment = null; // コメント
        // 入出力ファイル等
        File inputFile = null; // 入力ファイル
        File outputDir = null; // 出力ディレクトリ
        // This default is always replaced by args[2] before it is used.
        String encode = "Windows-31J"; // 入力文字エンコード

        // 処理時間計測開始
        final long start = System.currentTimeMillis();

        // 引数取得-----------------------
        if (args.length != 3) {
            // This check runs before the try, so a wrong argument count reaches the caller as an
            // exception, not as the -1 return code. The missing-file and directory checks below
            // behave the same way.
            throw new IllegalArgumentException();
        }
        inputFile = new File(args[0]);
        outputDir = new File(args[1]);
        encode = args[2];
        if (!inputFile.exists() || !inputFile.isFile()) {
            throw new FileNotFoundException();
        }
        if (!outputDir.exists() || !outputDir.isDirectory()) {
            // A missing output directory is created along with its parents. The IOException comes
            // only when mkdirs returns false, for example when the path names an existing file.
            if (!outputDir.mkdirs()) {
                System.out.println("出力先フォルダが存在しません");
                throw new IOException();
            }
        }

        // ログ初期化
        this.initlog(outputDir.getPath());
        this.log.write("T_GRPファイルの設定");

        // T_GRPの出力準備-----------------------
        File grpFile = new File(outputDir + File.separator + "T_GRP" + UtlCsvWriter.CSV_EXT);
        UtlCsvWriter csvWriterGRP = new UtlCsvWriter(grpFile);
        // The header names form the first row. writeTGRP must add exactly these 15 values in this
        // order.
        String[] colsGRP = { "GRP_CODE", "GRP_CLAS", "GRP_KECD", "GRP_NAMM", "GRP_NAMS", "GRP_MEMM", "GRP_CGCD",
                "DSP_ORDR", "PAR_GRCD", "GRP_UGCD", "SER_WORD", "REC_CYMD", "REC_UYMD", "REC_USNM", "REC_VERS" };
        for (int t = 0; t < colsGRP.length; t++) {
            csvWriterGRP.addData(colsGRP[t]);
        }
        csvWriterGRP.setLineEnd();
        csvWriterGRP.write();

        // 変換処理-----------------------

        // 初期化
        InputStreamReader reader = null;
        BufferedReader csvBr = null;
        FileInputStream filestream = null;
        String strLine = null;
        int lineIndex = 0;

        try {

            // csvファイルの読み込み
            filestream = new FileInputStream(inputFile);
            reader = new InputStreamReader(filestream, encode);
            csvBr = new BufferedReader(reader);
            // One pass reads one logical record, which may span several physical lines.
            while ((strLine = csvBr.readLine()) != null) {

                // 行の初期化
                groupId = null;
                groupName = null;
                comment = null;

                // ダブルクォートが閉じていない場合は次の行を改行付きで連結し、1レコードに纏める。
                boolean end = false;
                String nowReadLine = null;
                // An odd number of '"' characters means a quoted field is still open, so the next
                // physical line is appended with "\n". For example, `a,"x` has one quote, so
                // `y",b` is read and the record becomes `a,"x\ny",b`, which has two quotes and
                // ends the loop. An escaped "" toggles the flag twice and does not change the
                // count.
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
                            // When the file ends inside an open quote, this exception is caught
                            // below and convert returns -1.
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
                groupId = list.get(0);
                // Fields 0, 1 and 5 are used. A record with fewer than six fields throws
                // IndexOutOfBoundsException, which the catch turns into -1.
                groupName = list.get(1);
                comment = list.get(5);

                // T_GRPに書込
                this.writeTGRP(csvWriterGRP, groupId, groupName, comment);

                // 次に読み込むデータを指定
                lineIndex++;
            }

            // 例外発生時
        } catch (Exception e) {
            // Any failure inside the read loop is logged with its message and ends the run with
            // -1. This includes a bad record and an empty ID rejected by getGrpCode.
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
            // The finally block runs on the -1 return as well, so the readers are closed and the
            // elapsed time is logged in both outcomes.
            if (reader != null)
                reader.close();
            if (filestream != null)
                filestream.close();

            // 処理時間計測
            long stop = System.currentTimeMillis();
            // Integer division truncates to whole seconds, so 1999 ms is logged as 1.
            long diff = (stop - start) / 1000;
            this.log.write("Execute Time : " + diff + "秒");
        }

        // 処理済み件数を出力
        this.log.write("処理済み件数=" + lineIndex);

        // 全体の変換処理(正常)----
        this.log.write(this.getClass().getSimpleName() + "-正常終了-");
        // 0 is returned only after every record has been written. lineIndex then equals the number
        // of logical records, not physical lines.
        return 0;
    }

    /**
     * グループコードを取得する。<br>
     * ハッシュマップに該当のデータがなければ、新しいグループコードのデータを追加し、そのグループコードを返す。
     *
     * @param grpId
     *            グループID
     *
     * @return グループコード
     */
    private String getGrpCode(final String grpId) {
        // IDの存在チェック
        if ((grpId == null) || (grpId.length() == 0)) {
            // A null or empty ID is rejected here, and convert's catch turns this into -1.
            throw new NullPointerException();
        }

        // HashMapからコードを取得
        if (!this.grpCodeHashMap.containsKey(grpId)) {
            // 新しいコードを作成
            String grpCode = "GR" + this.prefix + String.format("%06d", this.grpNumber);
            // HashMapに登録
            this.grpCodeHashMap.put(grpId, grpCode);
            // ログ出力
            this.log.write("グループコードの取得(grpId[" + grpId + "] ⇒ GRP_CODE[" + grpCode + "])");
            // コード採番
            this.grpNumber++;
        }
        // For an ID already seen, the stored code is returned and grpNumber stays the same, so
        // duplicate IDs share one code. IDs A, B, A give GR01000000, GR01000001, GR01000000. The
        // width 6 is only a minimum: when grpNumber reaches 1000000, the code becomes GR011000000.
        return this.grpCodeHashMap.get(grpId);
    }

    /**
     * T_GRPのデータをcsvWriterに送り、書込み処理を行う。
     *
     * @param csvWriter
     *            CSV書込用
     * @param grpId
     *            グループID
     * @param titele
     *            名称
     * @param comment
     *            コメント
     */
    private void writeTGRP(final UtlCsvWriter csvWriter, final String grpId, final String titele, final String comment)
            throws Exception {

        // データ
        csvWriter.addData(this.getGrpCode(grpId));
        // Each value lines up with the header by position: GRP_CLAS gets "90", GRP_KECD gets the
        // source ID with a fixed prefix, and GRP_NAMS gets null.
        csvWriter.addData("90");
        csvWriter.addData("Meridio移行-" + grpId);
        csvWriter.addData(titele);
        csvWriter.addData(null);
        csvWriter.addData(comment);
        // This is the same code that ConvertMeridioGroupUser assigns to every user as a default
        // membership.
        csvWriter.addData("GR00000051");
        csvWriter.addData("100");

        // These three nulls fill PAR_GRCD, GRP_UGCD and SER_WORD by position.
        csvWriter.addData(null);
        csvWriter.addData(null);
        csvWriter.addData(null);

        // Every row gets the same fixed timestamps, user name and version "1", whatever the input.
        csvWriter.addData("2011/1/1 00:00:00");
        csvWriter.addData("2011/1/1 00:00:00");
        csvWriter.addData("Meridio移行");
        csvWriter.addData("1");

        // 改行
        csvWriter.setLineEnd();
        // 出力
        csvWriter.write();
    }

    /**
     * CSV形式の文字列を分割するlocalメソッド。
     *
     * @param strLine
     *            CSV形式の文字列
     * @return 分割した文字列を格納したArrayList
     */
    private ArrayList<String> localSplit(final String strLine) {

        ArrayList<String> list = new ArrayList<String>();

        UtlCsvTokenizer csv = null;
        // Tokens are added in the tokenizer's order, so list index n is the n-th CSV field of the
        // joined record.
        csv = new UtlCsvTokenizer(strLine);
        while (csv.hasMoreTokens()) {
            list.add(csv.nextToken());
        }

        return list;
    }

    /**
     * グループコードを格納したマップを返します。
     *
     * @return グループコードマップ
     */
    public final HashMap<String, String> getGrpCodeHashMap() {
        // This returns the live map, not a copy. ConvertMeridioMain passes it to later steps and
        // later clears it, which empties it for every holder.
        return this.grpCodeHashMap;
    }

}
