/*
 * Reads a content CSV line by line, groups its rows by the space ID in the first column, and
 * writes a set of import CSV files into an output directory. initconvert checks the five arguments
 * and the paths, and then convert opens one UtlCsvWriter per table, writes each header row, and
 * loads a table that maps space IDs to names from a second CSV. The first time a space ID appears,
 * the code generates a document code and a flow code, stores them in a bean in the shared hash
 * table, and writes that space's rows to the document, flow, step, action, creation and storage
 * tables. Attribute names from every line of a space are collected into that same bean, so T_DIM
 * is written only after the whole input has been read. Counters that the write methods share feed
 * the summary which initconvert logs in its finally block, whether the run succeeds or fails.
 */
package com.belnonex.pd.convert;

import com.belnonex.pd.utl.UtlCsvTokenizer;
import com.belnonex.pd.utl.UtlCsvWriter;
import com.belnonex.pd.utl.UtlLogWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Sorjaコンテンツ構成情報取込み<br>
 * Sorjaコンテンツ構成情報を書換えファイル形式に変換する。<br>
 * <br>
 */
public class ConvertSorjaDocumentMaster {
  /**
   * Constructor.
   * 本クラスを直接使用するためのコンストラクタ
   * @param args
   * @throws Exception
   */
  public ConvertSorjaDocumentMaster(String[] args) throws Exception {
    // Runs the whole conversion inside the constructor, so a failure reaches the caller as an
    // exception from new. The return value of initconvert is discarded.
    initconvert(args);
  }

  /**
   * Constructor.
   * 個別の引数からArgsを生成して変換処理を開始する。
   * @param arginputfile      Sorjaパス
   * @param argoutPutfile     変換パス
   * @param argEncode         Sorja入力ストリーム文字コード
   * @param argAttacheSize    上限版数
   * @param argSorjaSpaceFile SorjaSpacelist
   * @throws Exception
   */
  public ConvertSorjaDocumentMaster(String arginputfile, String argoutPutfile, String argEncode, String argAttacheSize ,String argSorjaSpaceFile) throws Exception {
    // Packs the separate values in the positional order initconvert reads: input file, output
    // directory, encoding, version limit, then space file.
    String[] args = {arginputfile, argoutPutfile, argEncode, argAttacheSize ,argSorjaSpaceFile};
    initconvert(args);
  }

  /**
   * Looks up the bean built for a space ID during conversion, or returns null for an ID that no
   * processed line carried. The table is filled by initconvert and is not cleared anywhere in this
   * class, so a second run on the same instance adds to what the first run left.
   */
  public final ConvertSorjaDocumentMasterBean get(String argcode) {
    return hash.get(argcode);
  }

  /**
   * True once some processed line has started with this space ID, which is exactly when a bean and
   * its two codes were created for it.
   */
  public final boolean containsKey(String argcode) {
    return hash.containsKey(argcode);
  }

  /** ログ書き込みクラスインスタンス*/
  private UtlLogWriter log = null;
  /**
   * Running sequence number for generated codes. It starts at 1 and rises by one per new space ID.
   * initconvert does not reset it, so a repeated call continues the numbering.
   */
  private int i = 1;
  /**
   * Version limit written into every T_DOM row. The fourth argument replaces it when that argument
   * is not null; otherwise the value from before stays.
   */
  private String max = "50";
  /**
   * Fixed segment placed between the two-letter prefix and the zero-padded sequence number in
   * every generated code.
   */
  private static final String HEADER = "1200";

  /**
   * ログ書き込みクラス初期化。<br>
   * ログ書き込みクラスのインスタンスを生成する。<br>
   *
   */
  private void initlog() {
    // The log file name is relative, so the file is created in the JVM's working directory. Each
    // initconvert call makes a fresh UtlLogWriter for it.
    File logfile = new File("ConvertSorjaDocumentMaster.log");
    // ログ書き込みクラスインスタンス生成
    log = new UtlLogWriter(logfile);
  }

  /** T_DIM件数 */
  private long countdim = 0;
  /** T_DOM件数 */
  private long countdom = 0;
  /** NG件数 */
  private long countNg = 0 ;
  /** 入力csvテーブル中の件数 */
  private long countAll = 0 ;
  /** T_FLM件数 */
  private long countflm = 0;
  /** T_PCR件数 */
  private long countPcr = 0;
  /** T_PST件数 */
  private long countPst = 0;
  /** T_ACT件数 */
  private long countAct = 0;
  /** T_ACB件数 */
  private long countAcb = 0;
  /** 現在参照しているSorjaSpaceID */
  private String spaceID;
  /** 取得したSorjaSpace名を格納するするテーブル（ファイルの並び順ではない） */
  private Hashtable<String, ConvertSorjaDocumentMasterBean> hash = new Hashtable<String, ConvertSorjaDocumentMasterBean>();

  /**
   * 変換処理を開始する。<br>
   * 変換処理メソッドをキックする。
   * @param args SorjaCSVパス
   *             変換後ファイル格納パス
   *             入力ストリーム文字コード
   *
   * @return 0  正常終了
   * @throws Exception
   */
  public final int initconvert(String[] args) throws Exception {
    // 書換えDB件数初期化
    countdim = 0;
    // Only these four counters are reset here. countflm, countPcr, countPst, countAct and countAcb
    // keep growing across repeated calls on one instance.
    countdom = 0;
    countNg = 0;
    countAll = 0;
    // ログ書き込みクラス初期化
    initlog();

    // 引数のチェック
    if (args == null || args.length != 5) {
      //引数指定不正の場合、処理を終える
      log.write("java " + this.getClass().getName() + " [InputFile] [OutPutDirectory] [InputEncode] [SorjaSpaceFile]");
      // Sample invocation that shows the five arguments in their required order.
      log.write("usage) java " + this.getClass().getName() + " D:\\Convert\\Sorja\\sorja-content.csv" + " D:\\Convert\\V4" + " UTF-8" + " 10" +" D:\\Convert\\Sorja\\sorja-space.csv");

      // Thrown without a message. The usage text above goes only to the log, so the caller sees a
      // bare IOException.
      throw new IOException();
    }

    // 変換処理Start
    log.write("Convert start.");
    // 引数から各パス・文字コードなどを取得
    String arginputfile = args[0];
    String argoutPutfile = args[1];
    String argEncode = args[2];
    // A null fourth argument keeps the current max, which is "50" on a first run.
    if ( args[3] != null) {
      max = args[3];
    }
    // The fifth argument is the space file. spaceNameTable opens it later with the same encoding
    // as the input.
    String argSorjaSpeceFile = args[4];

    // 変換開始時間の取得
    long start = System.currentTimeMillis();
    // ファイルクラスインスタンス生成
    File inputfile = new File(arginputfile);
    // The second argument names a directory. Every output file path is that directory, a
    // separator, the table name and UtlCsvWriter.CSV_EXT.
    File outputdir = new File(argoutPutfile);
    // 入力ファイルの存在チェック
    if (inputfile.isFile() && inputfile.exists()) {
      // 出力先フォルダが存在しない場合、指定ディレクトリを作成
      if (!(outputdir.isDirectory() && outputdir.exists())) {
        // mkdirs returns false when the path cannot be created, for example when a plain file
        // already has that name. The run then stops before any output file is opened.
        if (!outputdir.mkdirs()) {
          // 出力先フォルダが作成できないので、例外処理
          log.write("It fails in making the directory. dir = " + argoutPutfile);
          // Thrown without a message. The failing directory path appears only in the log.
          throw new IOException();
        }
      }
      // The finally block below writes the summary whether convert completes or throws, so a
      // partial run still logs its counts.
      try {
        // 変換処理メソッドキック
        convert(inputfile, argEncode, argoutPutfile, argSorjaSpeceFile);

      } catch (Exception e1) {
        // 例外発生時、スタックを表示し終了する。
        log.write(e1.getMessage());
        // The stack trace is written line by line into the log, because this class reports
        // failures only there.
        StackTraceElement[] trace = e1.getStackTrace();
        for (int l = 0; l < trace.length; l++) {
          log.write("\tat " + trace[l]);
        }
        // NG件数インクリメント
        countNg++;
        // The failure is counted once as NG and then rethrown unchanged, so the caller still
        // receives the original exception.
        throw e1;
      } finally {
        // 後処理開始
        // 変換終了時間の取得
        long stop = System.currentTimeMillis();
        // 変換時間の算出(秒単位)
        long diff = (stop - start) / 1000;

        // 実行結果表示
        // 件数結果をログ出力する。
        log.write("OK-DIM,OK-DOM,NG,TOTAL:" + countdim + "," + countdom + "," + countNg + "," + countAll);
        // Elapsed seconds come from integer division, so a 2500 ms run shows as 2.
        log.write("Execute Time : " + diff +"秒");
        log.write("---------------------------------------------");
        // Each new space ID adds one row to T_DOM, T_FLW, T_PCR and T_PST and two rows to T_ACT
        // and T_ACB. For example, 3 space IDs on a first run give 3, 3, 3 and 3, then 6 and 6. The
        // T_FLM count shown is the T_FLW row count.
        log.write("T_DOM件数：" + countdom);
        // T_DIM holds 15 common rows per space plus one row per collected attribute. A space with
        // 4 attributes therefore adds 19.
        log.write("T_DIM件数：" + countdim);
        log.write("T_FLM件数：" + countflm);
        log.write("T_PCR件数：" + countPcr);
        log.write("T_PST件数：" + countPst);
        log.write("T_ACT件数：" + countAct);
        log.write("T_ACB件数：" + countAcb);
        log.write("---------------------------------------------");
        log.write("Convert end.");
        // 後処理終了
      }
    } else {
      // ファイルが存在しないので例外処理
      log.write("NO FILE = " + arginputfile);
      // Reached when the input path is missing or is a directory. No output directory has been
      // created at this point.
      throw new FileNotFoundException();
    }
    // 本処理終了

    // 最後に戻り値を返す。
    return 0;
  }

  /**
   * 変換後ファイルの生成。<br>
   * 変換後ファイルの生成を行う。Sorjaファイルを読み込み各項目に変換して
   * 指定ディレクトリに出力する。<br>
   * 変換後ファイル名
   * <li>T_DCM
   * <li>T_DIM
   * <li>T_DOM
   * <li>T_FLW
   * <li>T_ACB
   * <li>T_ACR
   * <li>T_ACT
   * <li>T_PCR
   * <li>T_PAP
   * <li>T_PST
   * <li>T_PDI
   * @param argFile           Sorjaコンテンツ構成情報パス
   * @param argEncode         Sorja入力ストリーム文字コード
   * @param argoutPutpath     変換パス
   * @param argSorjaSpaceFile SorjaSpace情報パス
   * @return なし。
   * @throws Exception         存在しないファイルが入力された場合。
   */
  @SuppressWarnings("null")
private void convert(File argFile, final String argEncode, final String argoutPutpath, final String argSorjaSpaceFile) throws Exception {

    //例外が発生した時のログ出力用に、読込中の行を保持するStringインスタンス
    String line = null;
    //ファイルストリームの解放用に、必要なStreamを定義・初期化（null)
    BufferedReader bufferedReader = null;
    // Declared before the try so that the finally block can close whichever readers were actually
    // opened.
    InputStreamReader reader = null;
    // Every writer is opened and its header row written before the input is read. Each output file
    // therefore exists with its header even when the input has no usable line.
    try {
      //[T_DOM]
      //変換ファイルのインスタンス化（ファイル名＋拡張子(.csv)）
      File outputfileDOM = new File(argoutPutpath + File.separator + "T_DOM" + UtlCsvWriter.CSV_EXT);
      // The T_DOM writer stays open for the whole read loop, and one data row is appended per new
      // space ID.
      UtlCsvWriter csvWriterDom = new UtlCsvWriter(outputfileDOM);
      //1行目の出力メソッド
      writeDomInit(csvWriterDom);

      //T_DCM用 ファイル作成
      writeinitDcm(argoutPutpath);

      //[T_DIM]
      File outputfileDIM = new File(argoutPutpath + File.separator + "T_DIM" + UtlCsvWriter.CSV_EXT);
      // T_DIM gets only its header here. Its data rows wait until every input line has been read.
      UtlCsvWriter csvWriterDim = new UtlCsvWriter(outputfileDIM);
      //1行目の出力メソッド
      writeDimInit(csvWriterDim);

      //[T_PCR]
      //変換ファイルのインスタンス化
      File outputfilePCR = new File(argoutPutpath + File.separator + "T_PCR" + UtlCsvWriter.CSV_EXT);
      // Receives one row per new space ID, which links the step-1 flow code to the document code.
      UtlCsvWriter csvWriterPcr = new UtlCsvWriter(outputfilePCR);
      //1行目の出力メソッド
      writeinitPcr(csvWriterPcr);

      //[T_PST]
      //変換ファイルのインスタンス化
      File outputfilePST = new File(argoutPutpath + File.separator + "T_PST" + UtlCsvWriter.CSV_EXT);
      // Receives one row per new space ID, pointing at step 2 of that space's flow.
      UtlCsvWriter csvWriterPst = new UtlCsvWriter(outputfilePST);
      //1行目の出力メソッド
      writeinitPst(csvWriterPst);

      //[T_FLW]
      //変換ファイルのインスタンス化
      File outputfileFLW = new File(argoutPutpath + File.separator + "T_FLW" + UtlCsvWriter.CSV_EXT);
      // Receives one flow definition row per new space ID, keyed by the FM code.
      UtlCsvWriter csvWriterFlw = new UtlCsvWriter(outputfileFLW);
      //1行目の出力メソッド
      writeinitFlw(csvWriterFlw);

      //[T_ACB]
      //変換ファイルのインスタンス化
      File outputfileACB = new File(argoutPutpath + File.separator + "T_ACB" + UtlCsvWriter.CSV_EXT);
      // Receives two step rows per new space ID.
      UtlCsvWriter csvWriterAcb = new UtlCsvWriter(outputfileACB);
      //1行目の出力メソッド
      writeinitAcb(csvWriterAcb);

      //[T_ACT]
      //変換ファイルのインスタンス化
      File outputfileACT = new File(argoutPutpath + File.separator + "T_ACT" + UtlCsvWriter.CSV_EXT);
      // Receives two action rows per new space ID, one for each step written to T_ACB.
      UtlCsvWriter csvWriterAct = new UtlCsvWriter(outputfileACT);
      //1行目の出力メソッド
      writeinitAct(csvWriterAct);

      //その他ワークフローのCSVファイルを作成する
      //[T_PAP]
      //変換ファイルのインスタンス化(他のメソッドは、他でインスタンス化が必要なので、引数で渡してインスタンス化が必要ない）
      writeinitPap(argoutPutpath);

      //[T_PDI]
      writeinitPdi(argoutPutpath);

      //[T_ACR]
      writeinitAcr(argoutPutpath);

      //Sorja-Space-Tabele（キーにspaceidを持つSorjaSpaceIDの情報テーブル）を作成
      Hashtable<String, String> spaceNameTable = spaceNameTable(argSorjaSpaceFile, argEncode);

      // Tokenizer for the current input line. A new one is created for each non-empty line.
      UtlCsvTokenizer csv = null;

      //一行のSPACEのPDF数を格納する変数
      int filenumber;

      //一行のSPACEが持つ属性数を格納する変数
      int number;
      //属性ID、属性値のパスを取り出す変数
      String input;
      //属性ID
      String value;
      //属性分回すときに利用するカウント変数
      int p;
      //属性名重複回避用カウント変数
      int count;

      //Fileインスタンス、InputStreamReaderインスタンス化
      FileInputStream filestream = new FileInputStream(argFile);
      // An unsupported encoding name makes this constructor throw UnsupportedEncodingException,
      // which is an IOException. The RuntimeException handler below does not catch it, but the
      // finally block still runs.
      reader = new InputStreamReader(filestream, argEncode);

      //引数ReaderインスタンスをBufferedReaderインスタンスでラップ
      bufferedReader = new BufferedReader(reader);

      //属性名のテーブル
      Hashtable<String, String> overlapString = new Hashtable<String, String>();

      //SorjaCSVファイルを読み込み、読み込むレコードがなくなるまで読込、csvWriterクラスに書き込むための、値の取得
      /**
       * 読込データなし、すべて読込を終了した場合
       * sorjaの内容をT_DIMに書き込んでおく。
       */
      while (((line = null) != null) || ((line = bufferedReader.readLine()) != null)) {
          // The first operand of the loop condition assigns null and is always false, so each pass
          // reads one line and the loop ends at end of file. Empty lines are skipped here and are
          // not counted in countAll.
          if (line.length() > 0) {
            spaceID = null;
            // Counts every non-empty line, including lines that repeat a space ID and lines that
            // fail later during parsing.
            countAll++;
            // カンマで区切られた各データを取り出す。
            csv = new UtlCsvTokenizer(line);

            //1トークン目を取得（SpaceIDの情報のこと）
            spaceID = csv.nextSorjaToken();
            //取得したSorjaSpace名spacedを使用して、T_DOM用 コピー実行
            //プライマリーキーのボックス書類マスターコードと、ネーミングルール書類マスターコードになる為、スペースIDが存在するかの判断を行う
            if( !hash.containsKey(spaceID) ){
                // Codes are created only the first time a space ID appears; later lines with the
                // same ID only add attributes. With i at 1 the format gives "DM120000000001" and
                // "FM120000000001". The number is padded to eight digits and grows wider only
                // above 99999999.
                String domCode = "DM" + HEADER + String.format("%08d",i);
                String flmCode = "FM" + HEADER + String.format("%08d",i);
                ConvertSorjaDocumentMasterBean bean = new ConvertSorjaDocumentMasterBean( domCode , flmCode );
                // The bean must be stored before the write calls below, because each of them reads
                // the codes through hash.get(spaceID).
                hash.put( spaceID , bean);

                //書き込み(T_DOM)
                writeDom(csvWriterDom,spaceNameTable);

                //書き込み(T_PCR)
                writePcr(csvWriterPcr);

                //書き込み(T_PST)
                writePst(csvWriterPst);

                //書き込み（T_FLW)
                writeFlw(csvWriterFlw, spaceNameTable);

                //書き込み（T_ACB)
                writeAcb(csvWriterAcb, spaceNameTable);

                //書き込み（T_ACT)
                writeAct(csvWriterAct);

                // Records each new space ID with its document code, so that the log shows which
                // code belongs to which space.
                log.write("■書類マスタの追加：スペースID="+spaceID + "　書類マスターコード=" + domCode);
                // Incremented only for a new space ID, so codes are consecutive in the order in
                // which IDs first appear in the input.
                i=i+1;
            }

            //30トークン跳ばす
            for (int t = 0; t < 30; t++){
              // Token layout after the space ID: tokens 2 to 31 are skipped, token 32 is the file
              // count and token 33 the attribute count. Token 34 is skipped, then three tokens per
              // file and one more token are skipped, and the attributes follow. With 2 files the
              // attributes start at token 42.
              csv.nextToken();
            }

            //次のトークン取得（filelistnumberの情報）
            filenumber = Integer.parseInt(csv.nextToken());

            //次のトークン取得（count of attributeの情報）
            number = Integer.parseInt(csv.nextToken());

            //１トークン飛ばす
            csv.nextToken();
            // If either count is not numeric, parseInt has already thrown NumberFormatException
            // above; the handler below logs it together with the current line.
            input = null;

            //PDFファイル数×３トークン分飛ばす
            for(int t = 0; t < filenumber * 3; t++){
                // Skips three tokens per file. A file count of 2 skips 6 tokens, and a count of
                // zero skips none.
                csv.nextToken();
            }

            //１トークン飛ばして属性情報へいく
            csv.nextToken();

            //属性ID、属性値が格納されてるトークンのカウント
            p = 0;

            //属性名が重複した場合の変更用変数
            count = 1;

            //属性名格納テーブルを初期化
            overlapString.clear();

            // Attribute parsing for this line starts here. The duplicate table was cleared just
            // above, so duplicate names are detected only within a single line.
            log.write("■---属性の解析 START--■　属性数="+ number);
            //属性が格納されている数分回す。
            while (p < number){
              // Each attribute token holds an ID and a value separated by a colon. Only the ID
              // part becomes a T_DIM item name.
              input = csv.nextSorjaToken();
              log.write("属性指定："+ input);
              //カラムの中身はキーバリュー形式なのでとりあえずString入れる
              //:のインデックス番号を取得
              int point = input.indexOf(":");
              //カラム指定は、コロンよりもまえのデータ
              String baseId = input.substring(0,point);
              // baseId is the text before the first colon. A token without a colon gives index -1,
              // and substring then throws StringIndexOutOfBoundsException, which is logged with
              // the line and rethrown.
              value = baseId;
              // Reset for each attribute, so that each duplicate name starts its suffix search at
              // "(2)".
              count = 1;
              //属性名がかぶっていないかチェックするループ
              while(true){
                  //属性名がかぶっていない場合、確定して、次の処理へ
                  if(overlapString.containsKey(value) == false){
                      // For example, attributes "A:x", "A:y" and "A:z" on one line become A, A(2)
                      // and A(3). The loop stops at the first candidate name not yet in the table.
                      break;
                  }
                  //カウントをインクリメント
                  count++;
                  //属性名をカウントに応じて変更
                  value = baseId + "(" + count + ")";

              }
              //属性値格納
              hash.get(spaceID).putValue(value);
              // The name, with any suffix, is added to the space's bean, so a space spread over
              // several lines collects names from all of them. The text after the colon goes into
              // overlapString, but only that table's keys are consulted.
              log.write("属性登録： スペースID="+spaceID + "　属性ID=" + value);
              //属性値のテーブルに属性値を追加
              overlapString.put(value,  input.substring(point+1));
              //属性数カウントアップ
              p++;
            }
            log.write("■---属性の解析 END--■");
            //属性数分属性情報分解終了後次のプライマリーコードの読込をおこなう。その前に属性ID,属性値が正しく取得されているか確認する。
            if (p!=number){
              // The loop exits with p equal to number whenever number is zero or more, so this
              // message appears only for a negative attribute count.
              log.write("【ERROR】属性数の値が不正　予測=" + number + " 実測=" + p);
            }

        }
      }
      //Sorjaファイル読み終わり

      log.write("■---T_DIMの出力 START--■");
      // Runs after the loop because attributes of one space ID can arrive on several lines. The
      // hash table's iteration order, not the file order, decides the order of spaces in T_DIM.
      writeDim(csvWriterDim);
      log.write("■---T_DIMの出力 END--■");
    } catch (RuntimeException e) {
      //エラーとなる理由を記述
      log.write("【ERROR】Line={" + line + "}");
      //例外発生時、スタックを表示し終了する。
      StackTraceElement[] trace = e.getStackTrace();
      // The trace is logged here with the failing line, and logged again by initconvert, which
      // also counts the failure as NG.
      for (int l = 0; l < trace.length; l++) {
        log.write("\tat " + trace[l]);
      }
      // Only RuntimeException is caught here. An IOException from reading passes straight to
      // initconvert once the finally block has closed the readers.
      throw e;
    } finally {
      // ファイルストリームを閉じる
      if (bufferedReader != null) {
        // Closing the BufferedReader also closes the InputStreamReader it wraps, so the second
        // close below has no further effect.
        bufferedReader.close();
      }
      if (reader != null) {
        reader.close();
      }
    }
  }

  /**
   * [T_DOMの作成:カラムの情報のみ]<br>
   * T_DOMのカラム情報出力処理を行う。<br>
   *
   * @param csvWriter ファイル作成クラス
   * @return なし。
   */
  private void writeDomInit(UtlCsvWriter csvWriter) {
    // The column order must match the 28 values that writeDom adds per row, since data rows carry
    // no column names.
    log.write("T_DOM カラム情報出力開始");
    // 項目名を出力する。
    csvWriter.addData("DOC_MCOD");         // 書類マスターコード
    csvWriter.addData("DOC_KINM");         // 書類分類
    csvWriter.addData("COM_NAMM");         // 名称
    csvWriter.addData("COM_CYMD");         // 作成日
    csvWriter.addData("COM_UYMD");         // 更新日
    csvWriter.addData("COM_CUCD");         // 作成ユーザーコード
    csvWriter.addData("COM_CUMM");         // 作成ユーザー名称
    csvWriter.addData("COM_UUCD");         // 更新ユーザーコード
    csvWriter.addData("COM_UUMM");         // 更新ユーザー名称
    csvWriter.addData("COM_MEMM");         // 備考
    csvWriter.addData("GRP_CGCD");         // 保護グループコード
    csvWriter.addData("DSP_ORDR");         // 表示順
    csvWriter.addData("DOC_FEDI");         // 最終版数
    csvWriter.addData("DOC_AMAX");         // 上限版数
    csvWriter.addData("DOC_AEDT");         // 自動版登録時機
    csvWriter.addData("DOC_AFLG");         // 自動版登録フラグ
    csvWriter.addData("DSE_FLAG");         // レンダリングモード
    csvWriter.addData("LAY_FNAM");         // レイアウトファイル名
    csvWriter.addData("LAN_CLAS");         // 言語分類
    csvWriter.addData("PDF_SECU");         // セキュリティ設定
    csvWriter.addData("PDF_ORG");          // オリジナル保護フラグ
    csvWriter.addData("SCR_FNAM");         // スクリプトファイル名
    csvWriter.addData("SER_WORD");         // 検索ワード
    csvWriter.addData("FOR_DOCD");         // 外部キー
    csvWriter.addData("REC_CYMD");         // REC_登録日
    csvWriter.addData("REC_UYMD");         // REC_更新日
    csvWriter.addData("REC_USNM");         // REC_更新者
    csvWriter.addData("REC_VERS");         // REC_バージョン

    // 改行する。
    csvWriter.setLineEnd();
    // ファイルに改行する。
    csvWriter.write();
    log.write("T_DOM カラム情報出力完了");
  }

  /**
   * [T_DIMの作成:カラムの情報のみ]<br>
   * T_DIMのカラム情報出力処理を行う。<br>
   *
   * @param csvWriter ファイル作成クラス
   * @return なし。
   */
  private void writeDimInit(UtlCsvWriter csvWriter) {
    // The 22 header columns match the 22 values per row written by both writeDim and
    // writeDimDefault.
    log.write("T_DIM カラム情報出力開始");
    // 項目名を出力する。
    csvWriter.addData("DOC_MCOD");         // 書類マスターコード
    csvWriter.addData("DIM_NUMB");         // 項目番号
    csvWriter.addData("COM_LANG");         // 言語分類
    csvWriter.addData("DIM_NAMM");         // 項目名称
    csvWriter.addData("DIM_TYPE");         // 項目型
    csvWriter.addData("DIM_DBIT");         // DB項目名
    csvWriter.addData("DIM_RFLG");         // 必須フラグ
    csvWriter.addData("DIM_NFLG");         // 内部フラグ
    csvWriter.addData("DIM_LFLG");         // 一意フラグ
    csvWriter.addData("DIM_OLST");         // 値一覧
    csvWriter.addData("DIM_INUM");         // 数値
    csvWriter.addData("DIM_IMEA");         // 単位
    csvWriter.addData("DIM_PROM");         // 入力候補フラグ
    csvWriter.addData("DIM_MEMM");         // 備考
    csvWriter.addData("DIM_IACM");         // 入力条件区切り文字
    csvWriter.addData("DIM_DACM");         // 入力条件（日付）
    csvWriter.addData("DIM_RACM");         // 入力条件（繰り返し）
    csvWriter.addData("DIM_PUTM");         // 値除外文字
    csvWriter.addData("REC_CYMD");         // REC_登録日
    csvWriter.addData("REC_UYMD");         // REC_更新日
    csvWriter.addData("REC_USNM");         // REC_更新者
    csvWriter.addData("REC_VERS");         // REC_バージョン

    // 改行する。
    csvWriter.setLineEnd();
    // ファイルに改行する。
    csvWriter.write();
    log.write("T_DIM カラム情報出力完了");
  }

  /**
   * [T_DOMコピー]<br>
   * T_DOMコピーのファイル書き込み処理を行う。<br>
   *
   * @param  csvWriter ファイル作成クラス
   * @param  sorajSpaceTable
   * @return なし。
   */
  private void writeDom(UtlCsvWriter csvWriter, Hashtable<String, String> sorajSpaceTable) {
    // Values follow the header order from writeDomInit. The first value is the DM code generated
    // for the current space.
    csvWriter.addData(hash.get(spaceID).getCode());   // 書類マスターコード
    csvWriter.addData("Sorja-Convert");           // 書類分類
    //名称にSorjaIDとSorjaに存在する名称が存在する場合は、SorjaのSpace名称に変換
    if(sorajSpaceTable.containsKey(spaceID)){
        csvWriter.addData(sorajSpaceTable.get(spaceID));// 名称
    } else {
        csvWriter.addData(spaceID);                 // 名称
    }
    // Every date, user and version column is a fixed constant, identical on every row of every
    // table this class writes.
    csvWriter.addData("2009/1/1 00:00:00");       // 作成日
    csvWriter.addData("2009/1/1 00:00:00");       // 更新日
    csvWriter.addData("US00000001");              // 作成ユーザーコード
    csvWriter.addData("Sorja-Convert");           // 作成ユーザー名称
    csvWriter.addData("US00000001");              // 更新ユーザーコード
    csvWriter.addData("Sorja-Convert");           // 更新ユーザー名称
    csvWriter.addData(null);                      // 備考
    csvWriter.addData("GR00000051");              // 保護グループコード
    csvWriter.addData("100");                     // 表示順
    csvWriter.addData("1");                       // 最終版数
    // Taken from the fourth argument, or "50" when that argument was null on a first run.
    csvWriter.addData(max);                     // 上限版数
    csvWriter.addData("00");                      // 自動版登録時機
    csvWriter.addData("1");                       // 自動版登録フラグ
    csvWriter.addData("0");                       // レンダリングモード
    csvWriter.addData("default.txt");             // レイアウトファイル名
    csvWriter.addData("0");                       // 言語分類
    csvWriter.addData("0");                       // セキュリティ設定
    csvWriter.addData("1");                       // オリジナル保護フラグ
    csvWriter.addData(null);                      // スクリプトファイル名
    csvWriter.addData(null);                      // 検索ワード
    csvWriter.addData(null);                      // 外部キー
    csvWriter.addData("2009/1/1 00:00:00");       // REC_登録日
    csvWriter.addData("2009/1/1 00:00:00");       // REC_更新日
    csvWriter.addData("Sorja-Convert");           // REC_更新者
    csvWriter.addData("1");                       // REC_バージョン

    // 改行する。
    csvWriter.setLineEnd();
    // ファイルに改行する。
    csvWriter.write();

    // T_DOM件数をインクリメントする。
    countdom++;
  }

  /**
   * [T_DIMの作成:カラムの中身の情報のみ]<br>
   * T_DIMのカラム情報出力処理を行う。<br>
   *
   * @param csvWriter ファイル作成クラス
   * @return なし。
   */
  private void writeDim(UtlCsvWriter csvWriter) {
        //T_DIM作成
        //SorjaSpaceIDの情報Hashtableをキーでループしてくれる
        Iterator<String> spid = hash.keySet().iterator();
        //処理中の書類マスタのキーを保持する変数。
        String code = null;

        //格納した書類マスタ分ループ
        while (spid.hasNext()) {
          //コードの初期化
          code = null;
          //書類マスタのキー取得
          code = spid.next();
          //共通で必要な項目を書き込み
          int itemNumber = writeDimDefault(csvWriter,code);
          //属性数分ループ
          Iterator<String> it = hash.get(code).getIterator() ;
          // For each space, the bean's iterator yields the attribute names collected from all of
          // that space's lines.
          while(it.hasNext()){
              // writeDimDefault has written item numbers 1 to 15 and returned 15. The increment
              // comes before the write, so the first attribute is numbered 16, the next 17, and so
              // on.
              itemNumber++;
              // key is the attribute name, possibly with a suffix such as "(2)", and is written as
              // the item name.
              String key = it.next();
              // 書類マスターコード
              csvWriter.addData(hash.get(code).getCode());                            // 書類マスターコード
              csvWriter.addData(String.valueOf(itemNumber));       // 項目番号（共通項目の後に続く番号）
              csvWriter.addData("00");                                // 言語分類
              csvWriter.addData(key);                          // 項目名称
              csvWriter.addData("1");                                 // 項目型(文字列)
              // The DB column name is "TEXT" followed by whatever the bean returns for this name.
              // The common rows already use TEXT1 to TEXT8.
              csvWriter.addData("TEXT" + hash.get(code).getValueString(key));// DB項目名
              csvWriter.addData("0");                                 // 必須フラグ
              csvWriter.addData("0");                                 // 内部フラグ
              csvWriter.addData("0");                                 // 一意フラグ
              csvWriter.addData("0");                                 // 値一覧(値一覧なし)
              // Every attribute row is typed as a string with numeric 100 and unit "01", the same
              // pair writeDimDefault uses for plain text items.
              csvWriter.addData("100");                               // 数値
              csvWriter.addData("01");                                // 単位
              csvWriter.addData(null);                                // 入力候補フラグ
              csvWriter.addData("Sorja-Convert");                     // 備考
              csvWriter.addData(null);                                // 入力条件区切り文字
              csvWriter.addData(null);                                // 入力条件（日付）
              csvWriter.addData(null);                                // 入力条件（繰り返し）
              csvWriter.addData("1");                                 // 値除外文字
              csvWriter.addData("2009/1/1 00:00:00");                 // REC_登録日
              csvWriter.addData("2009/1/1 00:00:00");                 // REC_更新日
              csvWriter.addData("Sorja-Convert");                     // REC_更新者
              csvWriter.addData("1");                                 // REC_バージョン
              // 改行する。
              csvWriter.setLineEnd();
              // ファイルに改行する。
              csvWriter.write();

              // T_DIM件数カウンタをインクリメントする。
              countdim++;
          }
        }
    }

  /**
   * [T_DIMの共通情報作成]<br>
   * T_DIMの共通カラム情報出力処理を行う。<br>
   *
   * @param csvWriter ファイル作成クラス
   * @param code 処理中の書類マスタのキー
   * @return 書き込んだ共通項目数
   */
  private int writeDimDefault(UtlCsvWriter csvWriter,String code) {
    //title用Array
    String[][] item = {{"TEXT1","タイトル","1","1"},
                       {"COM_EDIM","版数","1","1"},
                       {"REL_SYMD","公開予定日","4","0"},
                       {"ABO_SYMD","廃止予定日","4","0"},
                       {"DEL_SYMD","削除予定日","4","0"},
                       {"MEMO2","キーワード","3","0"},
                       {"MEMO4","備考","3","0"},
                       {"TEXT2","Sorja.文書番号","1","0"},
                       {"TEXT3","Sorja.発行者名","1","0"},
                       {"TEXT4","Sorja.リンクキー","1","0"},
                       {"TEXT5","Sorja.コンテンツID","1","0"},
                       {"TEXT6","Sorja.スペースID","1","0"},
                       {"TEXT7","Sorja.フォルダID","1","0"},
                       {"TEXT8","Sorja.フォルダ名称","1","0"},
                       {"DATE1","保管期限","4","0"}
    };

    //title用DIM情報格納用ループ
    for( int t = 0; t < item.length;t++){
        // 書類マスターコード
        csvWriter.addData(hash.get(code).getCode());                                  // 書類マスターコード
        // The item number is the array index plus one, so the 15 common items are numbered 1 to 15
        // in the order of the table above.
        csvWriter.addData(String.valueOf(t + 1));              // 項目番号
        csvWriter.addData("00");                                      // 言語分類
        csvWriter.addData(item[t][1]);                                //項目名称
        csvWriter.addData(item[t][2]);                                //項目型
        csvWriter.addData(item[t][0]);                                // DB項目名
        // The fourth column of the item table sets the required flag, and the same value decides
        // the next three flags. TEXT1 and COM_EDIM, the only rows with "1", get 1, 1, 1; every
        // other row gets 0, 0, 0.
        csvWriter.addData(item[t][3]);                                // 必須フラグ
        //必須項目の場合
        if(item[t][3].equals("1")){
            //内部フラグ
            csvWriter.addData("1");

            //一意フラグ
            csvWriter.addData("1");

            //値一覧
            csvWriter.addData("1");
        } else{
            //内部フラグ
            csvWriter.addData("0");

            //一意フラグ
            csvWriter.addData("0");

            //値一覧
            csvWriter.addData("0");
        }

        // データの型
        //版数の場合
        if(item[t][0].equals("COM_EDIM")){
            // COM_EDIM is tested before the type checks, so the version row gets 20 and "01" even
            // though its type is 1.
            csvWriter.addData("20");                   // 数値
            csvWriter.addData("01");                   // 単位
        }
        //項目型3の場合
        else if(item[t][2].equals("3")){
            // Type 3 rows, MEMO2 and MEMO4, get 100 and "03".
            csvWriter.addData("100");                  // 数値
            csvWriter.addData("03");                   // 単位
        }
        //項目型4（日付）の場合
        else if(item[t][2].equals("4")){
            // Type 4 rows, the four date items REL_SYMD, ABO_SYMD, DEL_SYMD and DATE1, get 10 and
            // "21".
            csvWriter.addData("10");                   // 数値
            csvWriter.addData("21");                   // 単位
        }
        //文字列その他
        else {
            // The remaining type 1 items land here with 100 and "01".
            csvWriter.addData("100");                  // 数値
            csvWriter.addData("01");                   // 単位
        }

        // The remaining ten values are the same for every common row and match the tail that
        // writeDim writes for attribute rows.
        csvWriter.addData(null);                                            // 入力候補フラグ
        csvWriter.addData("Sorja-Convert");                                 // 備考
        csvWriter.addData(null);                                            // 入力条件区切り文字
        csvWriter.addData(null);                                            // 入力条件（日付）
        csvWriter.addData(null);                                            // 入力条件（繰り返し
        csvWriter.addData("1");                                             // 値除外文字
        csvWriter.addData("2009/1/1 00:00:00");                             // REC_登録日
        csvWriter.addData("2009/1/1 00:00:00");                             // REC_更新日
        csvWriter.addData("Sorja-Convert");                                 // REC_更新者
        csvWriter.addData("1");                                             // REC_バージョン

        // 改行する。
        csvWriter.setLineEnd();
        // ファイルに改行する。
        csvWriter.write();

        // T_DIM件数カウンタをインクリメントする。
        countdim++;
    }
    // Always 15, the number of rows in the item table. writeDim continues the item numbering from
    // this value.
    return item.length;
  }

  /**
   * [T_FLW作成のカラム設定]<br>
   * T_FLWのカラム情報出力処理を行う。<br>
   *
   * @param csvWriter ファイル作成クラス
   * @return なし。
   */
  private void writeinitFlw(UtlCsvWriter csvWriter) {
    // The 27 column names match the 27 values that writeFlw adds per row.
    csvWriter.addData("FLW_CODE"); //ネーミングルール書類マスターコード
    csvWriter.addData("FLW_KINM"); //書類分類名（GUI用）
    csvWriter.addData("COM_NAMM"); //名称
    csvWriter.addData("COM_CYMD"); //作成日
    csvWriter.addData("COM_UYMD"); //更新日
    csvWriter.addData("COM_CUCD"); //作成ユーザーコード
    csvWriter.addData("COM_CUMM"); //作成ユーザー名称
    csvWriter.addData("COM_UUCD"); //更新ユーザーコード
    csvWriter.addData("COM_UUMM"); //更新ユーザー名称
    csvWriter.addData("COM_MEMM"); //備考
    csvWriter.addData("GRP_CGCD"); //保護グループコード
    csvWriter.addData("DSP_ORDR"); //符号
    csvWriter.addData("STA_CLAS"); //状態
    csvWriter.addData("NEW_FLAG"); //採番フラグ
    csvWriter.addData("ABO_FLAG"); //欠番フラグ
    csvWriter.addData("SUF_FLAG"); //サフィックス
    csvWriter.addData("UCC_FLAG"); //US配下フラグ
    csvWriter.addData("FLW_OUTM"); //フローアウト
    csvWriter.addData("FLW_CFLG"); //エラー
    csvWriter.addData("FLW_MCOD"); //ネーミングルール書類マスターコード（連番用）
    csvWriter.addData("MAF_CODE"); //字句構成定義コード
    csvWriter.addData("SCR_FNAM"); //スクリプトファイル名
    csvWriter.addData("SER_WORD"); //検索ワード
    csvWriter.addData("REC_CYMD"); //REC_登録日
    csvWriter.addData("REC_UYMD"); //REC_更新日
    csvWriter.addData("REC_USNM"); //REC_更新者
    csvWriter.addData("REC_VERS"); //REC_バージョン
    
    //改行する。
    csvWriter.setLineEnd();
    //ファイルに改行する。
    csvWriter.write();

  }

  /**
   * [T_FLWコピー]<br>
   * T_FLWコピーのファイル書き込み処理を行う。<br>
   *
   * @param csvWriter ファイル作成クラス
   * @param sorajSpaceTable
   * @return なし。
   */

  private void writeFlw(UtlCsvWriter csvWriter , Hashtable<String, String> sorajSpaceTable) {
      // The FM flow code is shared with this space's T_ACB, T_ACT, T_PCR and T_PST rows, which
      // ties them all to this flow.
      csvWriter.addData(hash.get(spaceID).getFlmCode());  //ネーミングルール書類マスターコード
      csvWriter.addData("Sorja-Convert");                 //書類分類名（GUI用）
      //名称にSorjaIDとSorjaに存在する名称が存在する場合は、SorjaのSpace名称に変換
      if(sorajSpaceTable.containsKey(spaceID)){
        csvWriter.addData(sorajSpaceTable.get(spaceID));  //名称
      } else{
          csvWriter.addData(spaceID);                     //名称
      }
      csvWriter.addData("2009/1/1 00:00:00");             //作成日
      csvWriter.addData("2009/1/1 00:00:00");             //更新日
      csvWriter.addData("US00000001");                    //作成ユーザーコード
      csvWriter.addData("Sorja-Convert");                 //作成ユーザー名称
      csvWriter.addData("US00000001");                    //更新ユーザーコード
      csvWriter.addData("Sorja-Convert");                 //更新ユーザー名称
      csvWriter.addData(null);                            //備考
      csvWriter.addData("GR00000051");                    //保護グループコード
      csvWriter.addData("100");                           //符号
      csvWriter.addData("00");                            //状態
      csvWriter.addData("1");                             //採番フラグ
      csvWriter.addData("0");                             //欠番フラグ
      csvWriter.addData("0");                             //サフィックス
      csvWriter.addData("0");                             //US配下フラグ
      // Names the two steps in order, using the same step names that writeAcb gives to steps 1 and
      // 2.
      csvWriter.addData("作成 > 保管");                       //フローアウト
      csvWriter.addData("1");                             //エラー
      csvWriter.addData(null);                            //ネーミングルール書類マスターコード（連番用）
      csvWriter.addData(null);                            //字句構成定義コード
      csvWriter.addData(null);                            //スクリプトファイル名
      csvWriter.addData(null);                            //検索ワード
      csvWriter.addData("2009/1/1 00:00:00");             //REC_登録日
      csvWriter.addData("2009/1/1 00:00:00");             //REC_更新日
      csvWriter.addData("Sorja-Convert");                 //REC_更新者
      csvWriter.addData("1");                             //REC_バージョン

      //改行する。
      csvWriter.setLineEnd();
      //ファイルに改行する。
      csvWriter.write();


      // countflm counts T_FLW rows, one per new space ID.
      countflm++;

  }

  /**
   * [T_ACBカラム初期情報]<br>
   * T_ACBのカラム情報出力処理を行う。<br>
   *
   * @param csvWriter ファイル作成クラス
   * @return なし。
   */

  private void writeinitAcb(UtlCsvWriter csvWriter) {
    // The 25 header columns match the 25 values per row in writeAcb.
    csvWriter.addData("FLW_CODE");    //ネーミングルール書類マスターコード  
    csvWriter.addData("ACB_NUMB");    //ワークフローステップ番号
    csvWriter.addData("ACB_CLAS");    //実施者
    csvWriter.addData("ACB_NAMM");    //ステップ名称
    csvWriter.addData("ACB_DISM");    //ステップ説明
    csvWriter.addData("ACB_MEMM");    //備考
    csvWriter.addData("ACB_SFLG");    //開始ステップフラグ
    csvWriter.addData("ACB_OFLG");    //終了ステップフラグ
    csvWriter.addData("ACB_RFLG");    //ステップ削除フラグ（論理削除）
    csvWriter.addData("ACB_CFLG");    //取り消しフラグ
    csvWriter.addData("PRA_CLAS");    //カテゴリー
    csvWriter.addData("ACB_PFLG");    //属性限定フラグ
    csvWriter.addData("FIN_FLAG");    //終端採番フラグ
    csvWriter.addData("ACB_ORDR");    //符号(出力先の表示順)
    csvWriter.addData("ABB_FLAG");    //欠番フラグ
    csvWriter.addData("MAI_CLAS");    //業務文書サイズ
    csvWriter.addData("MAI_NFLG");    //業務文書無
    csvWriter.addData("END_EXEC");    //終端ステップ
    csvWriter.addData("ACB_RJFG");    //差し戻し可能フラグ
    csvWriter.addData("ACB_PWFG");    //ステップPW
    csvWriter.addData("ACB_SAFG");    //単独承認フラグ
    csvWriter.addData("REC_CYMD");    //REC_登録日
    csvWriter.addData("REC_UYMD");    //REC_更新日
    csvWriter.addData("REC_USNM");    //REC_更新者
    csvWriter.addData("REC_VERS");    //REC_バージョン

    //改行する。
    csvWriter.setLineEnd();
    //ファイルに改行する。
    csvWriter.write();

  }

  /**
   * [T_ACBコピー]<br>
   * T_ACBコピーのファイル書き込み処理を行う。<br>
   *
   * @param csvWriter ファイル作成クラス
   * @param sorajSpaceTable
   * @return なし。
   */

  private void writeAcb(UtlCsvWriter csvWriter, Hashtable<String, String> sorajSpaceTable) {

      //最初と最後のステップの二回ループする
      for(int acb = 1; acb < 3; acb++){

          // The enclosing loop runs for acb 1 and 2, so each space gets two step rows. Step 1 is
          // the creation step and step 2 the storage step; these are the step numbers that T_PCR
          // and T_PST refer to.
          csvWriter.addData(hash.get(spaceID).getFlmCode());                                //ネーミングルール書類マスターコード
          csvWriter.addData(String.valueOf(acb));                                           //ワークフローステップ番号

          //ステップ名称と実施者を切り替える
          if(acb == 1){
              // Step 1 uses actor code 10. Its description is built from the space name, or from
              // the raw ID when the space file does not list it.
              csvWriter.addData("10");                                                      //実施者
              csvWriter.addData("作成");                                                      //ステップ名称
              if(sorajSpaceTable.containsKey(spaceID)){
                  csvWriter.addData(sorajSpaceTable.get(spaceID) + " 起案者 必須");    //ステップ説明

              }else{
                  csvWriter.addData(spaceID + " 起案者 必須");                             //ステップ説明
              }
          }else {
              // Step 2 uses actor code 90 and has no description.
              csvWriter.addData("90");                                                      //実施者
              csvWriter.addData("保管");                                                      //ステップ名称
              csvWriter.addData(null);                                                      //ステップ説明
          }
          csvWriter.addData(null);                                                              //備考
          csvWriter.addData("0");                                                               //開始ステップフラグ
          csvWriter.addData("0");                                                               //終了ステップフラグ
          csvWriter.addData("0");                                                               //ステップ削除フラグ（論理削除）
          csvWriter.addData("1");                                                               //取り消しフラグ
          csvWriter.addData("0");                                                               //カテゴリー
          csvWriter.addData("0");                                                               //属性限定フラグ
          csvWriter.addData("0");                                                               //終端採番フラグ
          // The display order repeats the step number, 1 and then 2.
          csvWriter.addData(String.valueOf(acb));                                               //符号(出力先の表示順)
          csvWriter.addData("0");                                                               //欠番フラグ
          csvWriter.addData("0");                                                               //業務文書サイズ
          csvWriter.addData("1");                                                               //業務文書無
          csvWriter.addData(null);                                                              //終端ステップ
          csvWriter.addData("0");                                                               //差し戻し可能フラグ
          csvWriter.addData("0");                                                               //ステップPW
          csvWriter.addData("0");                                                               //単独承認フラグ
          csvWriter.addData("2009/1/1 00:00:00");                                               //REC_登録日
          csvWriter.addData("2009/1/1 00:00:00");                                               //REC_更新日
          csvWriter.addData("Sorja-Convert");                                                   //REC_更新者
          csvWriter.addData("1");                                                               //REC_バージョン

          //改行する。
          csvWriter.setLineEnd();
          //ファイルに改行する。
          csvWriter.write();

          // Incremented twice per space, so countAcb is twice the number of new space IDs.
          countAcb++;

      }

  }

  /**
   * [T_ACTカラム初期情報]<br>
   * T_ACTのカラム情報出力処理を行う。<br>
   *
   * @param csvWriter ファイル作成クラス
   * @return なし。
   */

  private void writeinitAct(UtlCsvWriter csvWriter) {
      // The 26 header columns match the 26 values per row in writeAct.
      csvWriter.addData("FLW_CODE");        //ネーミングルール書類マスターコード
      csvWriter.addData("ACB_NUMB");        //ワークフローステップ番号
      csvWriter.addData("ACT_NUMB");        //実施番号
      csvWriter.addData("ACT_RFLG");        //一時実施削除フラグ（論理削除）
      csvWriter.addData("ACT_LDAY");        //ロック日時
      csvWriter.addData("ACT_RYMD");        //実施開始日時
      csvWriter.addData("ACT_PYMD");        //処理日時
      csvWriter.addData("ACT_PUCD");        //担当者コード
      csvWriter.addData("ACT_PUNM");        //担当者名
      csvWriter.addData("ACT_CONM");        //担当者説明
      csvWriter.addData("ACT_SENM");        //代行者名
      csvWriter.addData("ACT_ORNM");        //ID番号
      csvWriter.addData("ACT_MEMM");        //備考
      csvWriter.addData("STA_CLAS");        //状態
      csvWriter.addData("ACT_APCL");        //承認(差し戻し取り消し）
      csvWriter.addData("PRX_FLAG");        //代理フラグ
      csvWriter.addData("FIN_FLAG");        //終端ステップフラグ
      csvWriter.addData("ABB_FLAG");        //欠番フラグ
      csvWriter.addData("ACT_RDAY");        //差し戻し日時
      csvWriter.addData("ACT_RDATE");       //本処理差し戻し
      csvWriter.addData("ACT_ACFG");        //実施中（同一ステップ）
      csvWriter.addData("ACT_PWFG");        //ステップパスワード
      csvWriter.addData("REC_CYMD");        //REC_登録日
      csvWriter.addData("REC_UYMD");        //REC_更新日
      csvWriter.addData("REC_USNM");        //REC_更新者
      csvWriter.addData("REC_VERS");        //REC_バージョン

      //改行する。
      csvWriter.setLineEnd();
      //ファイルに改行する。
      csvWriter.write();

  }

  /**
   * [T_ACTコピー]<br>
   * T_ACTコピーのファイル書き込み処理を行う。<br>
   *
   * @param csvWriter ファイル作成クラス
   * @return なし。
   */

  private void writeAct(UtlCsvWriter csvWriter) {

      //最初と最後のステップの二回ループする
      for(int act = 1; act < 3; act++){

          // Two rows per space, one for step 1 and one for step 2, each with execution number 1.
          csvWriter.addData(hash.get(spaceID).getFlmCode());                            //ネーミングルール書類マスターコード
          csvWriter.addData(String.valueOf(act));                                       //ワークフローステップ番号
          csvWriter.addData("1");                                                       //実施番号

          //一時実施削除フラグを切り替える
          if(act == 1){
              // Step 1 gets "1" in this flag column and step 2 gets "0"; no other column differs
              // between the two rows.
              csvWriter.addData("1");                                                   //一時実施削除（論理削除）
          }else {
              csvWriter.addData("0");
          }
          csvWriter.addData("0");                                                       //ロック日時
          csvWriter.addData(null);                                                      //実施開始日時
          csvWriter.addData(null);                                                      //処理日時
          csvWriter.addData(null);                                                      //担当者コード
          csvWriter.addData(null);                                                      //担当者名
          csvWriter.addData(null);                                                      //担当者説明
          csvWriter.addData(null);                                                      //代行者名
          csvWriter.addData(null);                                                      //ID番号
          csvWriter.addData(null);                                                      //備考
          csvWriter.addData("00");                                                      //状態
          csvWriter.addData("00");                                                      //承認(差し戻し取り消し）
          csvWriter.addData("0");                                                       //代理フラグ
          csvWriter.addData("0");                                                       //終端ステップフラグ
          csvWriter.addData("0");                                                       //欠番フラグ
          csvWriter.addData("0");                                                       //差し戻し日時
          csvWriter.addData(null);                                                      //本処理差し戻し
          csvWriter.addData("0");                                                       //実施中（同一ステップ）
          csvWriter.addData("0");                                                       //ステップパスワード
          csvWriter.addData("2009/1/1 00:00:00");                                       //REC_登録日
          csvWriter.addData("2009/1/1 00:00:00");                                       //REC_更新日
          csvWriter.addData("Sorja-Convert");                                           //REC_更新者
          csvWriter.addData("1");                                                       //REC_バージョン

          //改行する。
          csvWriter.setLineEnd();
          //ファイルに改行する。
          csvWriter.write();

          // Incremented twice per space, matching the two rows.
          countAct++;

      }

  }

  /**
   * [T_PCR]<br>
   * T_PCRのカラム情報出力処理を行う。<br>
   *
   * @param csvWriter ファイル作成クラス
   * @return なし。
   */
  private void writeinitPcr(UtlCsvWriter csvWriter) {
    //カラム情報のみを出力
    csvWriter.addData("FLW_CODE"); //ワークフローコード
    // The 12 header columns match the 12 values in writePcr.
    csvWriter.addData("ACB_NUMB"); //ワークフローステップ番号
    csvWriter.addData("ACT_NUMB"); //実施番号
    csvWriter.addData("CRE_CLAS"); //利用者タイプ
    csvWriter.addData("USR_CODE"); //利用者コード
    csvWriter.addData("DOC_MCOD"); //書類マスターコード
    csvWriter.addData("DOC_CODE"); //文書管理番号
    csvWriter.addData("COM_EDIN"); //版数
    csvWriter.addData("REC_CYMD"); //REC_登録日
    csvWriter.addData("REC_UYMD"); //REC_更新日
    csvWriter.addData("REC_USNM"); //REC_更新者コード
    csvWriter.addData("REC_VERS"); //REC_バージョン
    //改行する。
    csvWriter.setLineEnd();
    //ファイルに改行する。
    csvWriter.write();

  }

  /**
   * [T_PCRコピー]<br>
   * T_PCRコピーのファイル書き込み処理を行う。<br>
   *
   * @param csvWriter ファイル作成クラス
   * @return なし。
   */
  private void writePcr(UtlCsvWriter csvWriter) {

      // The row points at step 1 of the flow and carries both of the space's codes, which links
      // the T_FLW entry to the T_DOM entry.
      csvWriter.addData(hash.get(spaceID).getFlmCode());        //ワークフローコード
      csvWriter.addData("1");                                   //ワークフローステップ番号
      csvWriter.addData("1");                                   //実施番号 
      csvWriter.addData("20");                                  //利用者タイプ
      csvWriter.addData(null);                                  //利用者コード
      csvWriter.addData(hash.get(spaceID).getCode());           //書類マスターコード
      csvWriter.addData(null);                                  //文書管理番号
      csvWriter.addData("0");                                   //版数
      csvWriter.addData("2009/1/1 00:00:00");                   //REC_登録日
      csvWriter.addData("2009/1/1 00:00:00");                   //REC_更新日
      csvWriter.addData("Sorja-Convert");                       //REC_更新者コード
      csvWriter.addData("1");                                   //REC_バージョン

      //改行する。
      csvWriter.setLineEnd();
      //ファイルに改行する。
      csvWriter.write();

      //T_PCR件数カウンタをインクリメントする。
      countPcr++;

  }

  /**
   * [T_PST作成のカラム設定]<br>
   * T_PSTのカラム情報出力処理を行う。<br>
   *
   * @param csvWriter ファイル作成クラス
   * @return なし。
   */
  private void writeinitPst(UtlCsvWriter csvWriter) {
    //カラム情報のみを出力
    csvWriter.addData("FLW_CODE"); //ワークフローコード
    // The 9 header columns match the 9 values in writePst.
    csvWriter.addData("ACB_NUMB"); //ワークフローステップ番号
    csvWriter.addData("ACT_NUMB"); //実施番号
    csvWriter.addData("STO_CODE"); //保管場所コード
    csvWriter.addData("STO_SYMD"); //保管日時
    csvWriter.addData("REC_CYMD"); //REC_登録日
    csvWriter.addData("REC_UYMD"); //REC_更新日
    csvWriter.addData("REC_USNM"); //REC_更新者
    csvWriter.addData("REC_VERS"); //REC_バージョン
    csvWriter.setLineEnd();

    //ファイルに改行する。
    csvWriter.write();

  }

  /**
   * [T_PSTコピー]<br>
   * T_PSTコピーのファイル書き込み処理を行う。<br>
   *
   * @param csvWriter ファイル作成クラス
   * @return なし。
   */
  private void writePst(UtlCsvWriter csvWriter) {

      // Points at step 2, the storage step that writeAcb writes second.
      csvWriter.addData(hash.get(spaceID).getFlmCode());  //ワークフローコード
      csvWriter.addData("2");                                   //ワークフローステップ番号
      csvWriter.addData("1");                                   //実施番号
      csvWriter.addData(null);                             //保管場所コード
      csvWriter.addData(null);                                  //保管日時
      csvWriter.addData("2009/1/1 00:00:00");                   //REC_登録日
      csvWriter.addData("2009/1/1 00:00:00");                   //REC_更新日
      csvWriter.addData("Sorja-Convert");                       //REC_更新者
      csvWriter.addData("1");                                   //REC_バージョン

      //改行する。
      csvWriter.setLineEnd();
      //ファイルに改行する。
      csvWriter.write();

      //T_PST件数カウンタをインクリメントする。
      countPst++;

  }

  /**
   * [T_PAP作成のカラム設定]<br>
   * T_PAPのカラム情報出力処理を行う。<br>
   * ヘッダーのみのファイルを作成
   * 
   * @param argPath 出力先パス
   * @return なし。
   */
  private void writeinitPap(String argPath) {
      //変換ファイルのインスタンス化
      File outputfile = new File(argPath + File.separator + "T_PAP" + UtlCsvWriter.CSV_EXT);
      // T_PAP receives only this header row. Nothing else in this class writes to the file, and
      // the writer is a local that is dropped after this method.
      UtlCsvWriter csvWriter = new UtlCsvWriter(outputfile);
    csvWriter.addData("FLW_CODE"); //ワークフローコード
    csvWriter.addData("ACB_NUMB"); //ワークフローステップ番号
    csvWriter.addData("ACT_NUMB"); //実施番号
    csvWriter.addData("ROU_CLAS"); //経路分岐設定
    csvWriter.addData("COM_UCD1"); //ユーザーコード1
    csvWriter.addData("COM_UCD2"); //ユーザーコード2
    csvWriter.addData("COM_UCD3"); //ユーザーコード3
    csvWriter.addData("AAP_FLAG"); //自動承認フラグ
    csvWriter.addData("FLW_MCOD"); //ネーミングルール書類マスターコード（接尾語用）
    csvWriter.addData("SUF_CODE"); //接尾語項目
    csvWriter.addData("REC_CYMD"); //REC_登録日
    csvWriter.addData("REC_UYMD"); //REC_更新日
    csvWriter.addData("REC_USNM"); //REC_更新者
    csvWriter.addData("REC_VERS"); //REC_バージョン
    csvWriter.setLineEnd();
    //ファイルに改行する。

    csvWriter.write();

  }

  /**
   * [T_PDI作成のカラム設定]<br>
   * T_PDIのカラム情報出力処理を行う。<br>
   *
   * @param argPath 出力先パス
   * @return なし。
   */
  private void writeinitPdi(String argPath) {
      //変換ファイルのインスタンス化
      File outputfile = new File(argPath + File.separator + "T_PDI" + UtlCsvWriter.CSV_EXT);
      // T_PDI receives only this header row; the writer is local to this method.
      UtlCsvWriter csvWriter = new UtlCsvWriter(outputfile);
    csvWriter.addData("FLW_CODE"); //ワークフローコード
    csvWriter.addData("ACB_NUMB"); //ワークフローステップ番号
    csvWriter.addData("ACT_NUMB"); //実施番号
    csvWriter.addData("DIS_CLAS"); //分散条件
    csvWriter.addData("COM_UCD1"); //ユーザーコード1
    csvWriter.addData("COM_UCD2"); //ユーザーコード2
    csvWriter.addData("COM_UCD3"); //ユーザーコード3
    csvWriter.addData("REC_CYMD"); //REC_登録日
    csvWriter.addData("REC_UYMD"); //REC_更新日
    csvWriter.addData("REC_USNM"); //REC_更新者
    csvWriter.addData("REC_VERS"); //REC_バージョン
    csvWriter.setLineEnd();
    //ファイルに改行する。

    csvWriter.write();

  }

  /**
   * [T_ACR作成のカラム設定]<br>
   * T_ACRのカラム情報出力処理を行う。<br>
   *
   * @param argPath 出力先パス
   * @return なし。
   */
  private void writeinitAcr(String argPath) {
      //変換ファイルのインスタンス化
      File outputfile = new File(argPath + File.separator + "T_ACR" + UtlCsvWriter.CSV_EXT);
      // T_ACR receives only this header row; the writer is local to this method.
      UtlCsvWriter csvWriter = new UtlCsvWriter(outputfile);
    csvWriter.addData("FLW_CODE"); //ワークフローコード
    csvWriter.addData("ACR_CRFL"); //接頭語結合フラグ
    csvWriter.addData("COM_CODE"); //コードの使用先
    csvWriter.addData("LNK_FLAG"); //リンク指定
    csvWriter.addData("REC_CYMD"); //REC_登録日
    csvWriter.addData("REC_UYMD"); //REC_更新日
    csvWriter.addData("REC_USNM"); //REC_更新者
    csvWriter.addData("REC_VERS"); //REC_バージョン
    csvWriter.setLineEnd();
    //ファイルに改行する。

    csvWriter.write();

  }
  
  /**
   * [T_DCM作成のカラム設定]<br>
   * T_DCMのカラム情報出力処理を行う。<br>
   * 
   * @param argPath 出力先パス
   * @return なし。
   */
  private void writeinitDcm(String argPath) {
      //変換ファイルのインスタンス化
      File outputfile = new File(argPath + File.separator + "T_DCM" + UtlCsvWriter.CSV_EXT);
      // T_DCM receives only this header row, written before any input is read.
      UtlCsvWriter csvWriter = new UtlCsvWriter(outputfile);
      
      //ヘッダーを作成
      csvWriter.addData("DOC_MCOD"); //書類マスタコード
      csvWriter.addData("DIM_NUMB"); //項目番号
      csvWriter.addData("CON_CLAS"); //連続(1:する 0:しない)
      csvWriter.addData("COM_UGCD"); //ユーザーグループコード
      csvWriter.addData("REC_CYMD"); //REC_登録日
      csvWriter.addData("REC_UYMD"); //REC_更新日
      csvWriter.addData("REC_USNM"); //REC_更新者
      csvWriter.addData("REC_VERS"); //REC_バージョン
      csvWriter.setLineEnd();
      
      //ファイルに書き込む
      csvWriter.write();
      
  }
  
  /**
   * SpaceID-Namestable方式<br>
   * SpaceIDをキー、Space名を値に持つテーブルを返す。
   * @param argSorjaSpaceFile SorjaSpace情報パス
   * @param argEncode         Sorja入力ストリーム文字コード
   * @return spaceTable
   * @throws Exception
   */
  private Hashtable<String, String> spaceNameTable(String argSorjaSpaceFile, String argEncode) throws Exception{
      //キーにspaceid、要素にspace名をもつスペースID変換用テーブル
      Hashtable<String, String> spaceTable = new Hashtable<String, String>();
      //csvファイル解析用
      UtlCsvTokenizer csv = null;

      //ファイルを解放するためのinputstream
      InputStreamReader reader = null;
      // Declared before the try so that the finally block can close whatever was opened.
      BufferedReader bufferedReader = null;

      //ファイルオブジェクト
      File sorjaSpaceFile = new File(argSorjaSpaceFile);
      // The path is not checked before opening. A missing space file makes FileInputStream throw
      // FileNotFoundException, an IOException, which passes through unwrapped.
      try{
          //ファイルの読み込み
          FileInputStream filestream = new FileInputStream(sorjaSpaceFile);
          //ファイルストリームをInputStreamReaderでラップ
          try {
              reader = new InputStreamReader(filestream,argEncode);
          } catch (IOException e) {
              // If the encoding is rejected, reader stays null and the finally block cannot reach
              // the raw stream, so the stream is closed here before rethrowing.
              filestream.close();
              throw e;
          }

          //ReaderインスタンスをBufferedReaderでラップ
          bufferedReader = new BufferedReader(reader);

          // Only tokens 1 and 3 of each line are used. A later line with the same ID replaces the
          // earlier name in the table.
          String spaceid = null;
          String spaceName = null;
          String line;
          //csvファイルの終端まで
          while((line = bufferedReader.readLine()) != null){
              //１行のcsvファイル
              csv = new UtlCsvTokenizer(line);

              //space-id：1トークン目
              spaceid = csv.nextSorjaToken();
              //２トークン目を捨てる
              csv.nextSorjaToken();
              //space-name：3トークン目
              spaceName = csv.nextSorjaToken();
              //キーにspaceid、値にspace名を保存
              spaceTable.put(spaceid, spaceName);
          }

      }catch(RuntimeException e){
          // Any RuntimeException while parsing becomes a checked Exception with this fixed
          // message, and the original exception is not attached as its cause.
          throw new Exception("failed in the making of the spaceNameTable. ");
      } finally{
          //ストリームを閉じる
          if (bufferedReader != null) {
             // Closing the BufferedReader also closes the wrapped reader and its stream; the close
             // below then has no further effect.
             bufferedReader.close();
          }
          if (reader != null) {
              reader.close();
          }
      }
      //テーブルを返す
      return spaceTable;
  }
}
