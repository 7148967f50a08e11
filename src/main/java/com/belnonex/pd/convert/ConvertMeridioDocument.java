/*
 * Converts five exported CSV files into two import files: i_doc.csv, with one row per document
 * version, and i_flw.csv, with two workflow rows per version. convert first builds two lookup
 * maps. createContDoc maps each document to its containers, and createDocumentBean records each
 * document's properties in docHashMap. It then streams the document file. For each document row it
 * fills the bean, rescans the version and location files for that document only, and writes every
 * version through writeidoc and then writeiflw. The category, master and user-code maps come from
 * the constructor and are only read. rowNumber is the shared counter that ties each i_doc row to
 * its i_flw rows.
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
import java.util.regex.Matcher;

/**
 * Meridio文書変換処理.
 */
public class ConvertMeridioDocument {

    /**
     * initlog sets this inside convert, and every other method writes to it, so they only work
     * once convert has reached that point. A writer passed to setLog is replaced as soon as
     * convert runs.
     */
    private UtlLogWriter log = null;

    /** 行番号. */
    private int rowNumber = 0;

    /** 文書情報保管HashMap. */
    private HashMap<String, ConvertMeridioDocumentBean> docHashMap = new HashMap<String, ConvertMeridioDocumentBean>();

    /** 文書-保管先HashMap. */
    private HashMap<String, ArrayList<String>> contDocHashMap = new HashMap<String, ArrayList<String>>();

    /** 保管先Category管理テーブル. */
    private HashMap<String, String> categoryHashMap;

    /** 文書Master HashMap. */
    private HashMap<String, ConvertMeridioDocumentMastertBean> domHashMap;

    /** ユーザMapテーブル. */
    private HashMap<String, String> usrCodeHashMap;

    /**
     * コンストラクタ.
     *
     * @param categoryMap
     *            保管先カテゴリのコード値を管理
     * @param domMap
     *            文書Master をカテゴリ毎に管理
     * @param usrCodeMap
     *            ユーザコードコンバートマップ key:ログインID entry:ユーザコード
     */
    public ConvertMeridioDocument(HashMap<String, String> categoryMap,
            HashMap<String, ConvertMeridioDocumentMastertBean> domMap, HashMap<String, String> usrCodeMap) {

        // The three maps are stored by reference. categoryMap is looked up by container ID, domMap
        // by category ID or the key "default", and usrCodeMap by the creator ID from the version
        // file.
        this.categoryHashMap = categoryMap;
        this.domHashMap = domMap;
        this.usrCodeHashMap = usrCodeMap;

    }

    /**
     * コンストラクタ.
     */
    public ConvertMeridioDocument() {
        // 特に処理なし
    }

    /**
     * ログ初期化処理.
     *
     * @param path
     *            outputPath(for Log)
     */
    private void initlog(String path) {

        // The log name comes from the runtime class, so a subclass logs under its own name. For
        // example, an output directory "out" gives out/ConvertMeridioDocument.log with the file
        // separator.
        File logfile = new File(path + File.separator + this.getClass().getSimpleName() + ".log");
        log = new UtlLogWriter(logfile);
    }

    /**
     * CSVをパースして編集処理.
     * <p>
     * 内部でログ取得処理をコール.
     *
     * @param args
     *            引数を順次配置(インデックス)
     *            <ul>
     *            <li>0.documentFile
     *            <li>1.versionFile
     *            <li>2.locationFile
     *            <li>3.doccontFile
     *            <li>4.docverpropertyFile
     *            <li>5.outputDir
     *            <li>6.encode
     *            <li>7.oldFilePath
     *            <li>8.newFilePath
     *            </ul>
     * @return successFlag [正常:0][異常:-1]
     * @throws Exception
     *             failed
     */
    public final int convert(String[] args) throws Exception {

        // These survive across loop iterations only so that the catch block and later steps share
        // them. Each document row resets docId and reassigns bean.
        String docId = null;
        String oldFilePath = null;
        String newFilePath = null;
        ConvertMeridioDocumentBean bean = null;

        // 処理開始
        long start = System.currentTimeMillis();

        // Exactly nine arguments are required, and none has a default. Any other count stops the
        // run before a file is touched.
        if (args.length != 9) {
            // 引数不正
            throw new IllegalArgumentException();
        }

        /* ファイル変数 */
        File documentFile = new File(args[0]);
        File versionFile = new File(args[1]);
        File locationFile = new File(args[2]);
        File doccontFile = new File(args[3]);
        File docverpropertyFile = new File(args[4]);
        File outputDir = new File(args[5]);
        // One encoding is used for all five input files.
        String encode = args[6];
        // oldFilePath is later used as a regular expression in writeidoc, while newFilePath is
        // inserted literally.
        oldFilePath = args[7];
        newFilePath = args[8];

        // 入力ファイルが存在するか
        if (!documentFile.exists() || !documentFile.isFile()) {
            // These checks run before initlog, so their messages go to standard output and not to
            // the log.
            System.out.println("ファイルが見つかりません。([documentFile]=" + documentFile + ")");
            throw new FileNotFoundException();
        }

        // 入力ファイルが存在するか
        if (!versionFile.exists() || !versionFile.isFile()) {
            System.out.println("ファイルが見つかりません。([versionFile]=" + versionFile + ")");
            throw new FileNotFoundException();
        }

        // 入力ファイルが存在するか
        if (!doccontFile.exists() || !doccontFile.isFile()) {
            System.out.println("ファイルが見つかりません。([doccontFile]=" + doccontFile + ")");
            throw new FileNotFoundException();
        }

        // 入力ファイルが存在するか
        if (!locationFile.exists() || !locationFile.isFile()) {
            System.out.println("ファイルが見つかりません。([locationFile]=" + locationFile + ")");
            throw new FileNotFoundException();
        }

        // 入力ファイルが存在するか
        if (!docverpropertyFile.exists() || !docverpropertyFile.isFile()) {
            System.out.println("ファイルが見つかりません。([docverpropertyFile]=" + docverpropertyFile + ")");
            throw new FileNotFoundException();
        }

        // 出力先が存在するか
        if (!outputDir.exists() || !outputDir.isDirectory()) {
            // mkdirs runs only when the path is missing or is not a directory. If a plain file
            // already holds that name, mkdirs fails and the run stops with IOException.
            if (!outputDir.mkdirs()) {
                System.out.println("出力先フォルダが存在しません");
                throw new IOException();
            }
        }

        // ログ設定
        initlog(outputDir.getPath());

        // 文書-保管先HashMap生成
        createContDoc(doccontFile, encode);

        // 文書情報設定
        createDocumentBean(docverpropertyFile, encode);

        // Both lookup maps are complete at this point. createContDoc and createDocumentBean run
        // outside the try below, so their exceptions leave convert instead of turning into the -1
        // result.
        log.write("i_doc.csvファイルの設定");

        // 出力新規ファイル作成 i_doc.csv
        File idocFile = new File(outputDir.getPath() + File.separator + "i_doc" + UtlCsvWriter.CSV_EXT);
        // Both writers stay open for the whole loop. The rows of the two files are written
        // interleaved, one version at a time.
        UtlCsvWriter csvWriteridoc = new UtlCsvWriter(idocFile);

        log.write("i_flw.csvファイルの設定");

        // 出力新規ファイル作成 i_flw.csv
        File iflwFile = new File(outputDir.getPath() + File.separator + "i_flw" + UtlCsvWriter.CSV_EXT);
        UtlCsvWriter csvWriteriflw = new UtlCsvWriter(iflwFile);

        // ファイル読み込みの準備
        InputStreamReader reader = null;
        BufferedReader csvBr = null;
        String strLine = null;
        // Everything inside this try ends in the catch below and returns -1. That includes the
        // per-document calls to setVersionInfo, setlocation and the writers.
        try {
            // 入力ファイル読込
            FileInputStream filestream = new FileInputStream(documentFile);
            reader = new InputStreamReader(filestream, encode);
            csvBr = new BufferedReader(reader);

            // 一行読込(1レコード単位)
            while ((strLine = csvBr.readLine()) != null) {
                docId = null;
                boolean end = false;
                String nowReadLine = null;
                // A physical line is joined with the following ones until its quotes balance, so a
                // quoted field may contain line breaks.
                while (!end) {
                    boolean flg = false;
                    // An odd number of double quotes means a quoted field is still open. For
                    // example, 1,"ab has one quote, so the next line cd",x is appended after a \n,
                    // the count becomes two, and the record is complete. An escaped "" adds two
                    // and leaves the parity unchanged.
                    for (int i = 0; i < strLine.length(); i++) {
                        if (strLine.charAt(i) == '"') {
                            flg = !flg;
                        }
                    }

                    // 囲み文字中の改行コードのレコードを考慮した対応
                    if (flg) {
                        // 次の行読込
                        nowReadLine = csvBr.readLine();
                        if (nowReadLine == null) {
                            // If the file ends while a quote is open, the record cannot be
                            // completed, so reading stops with an exception.
                            throw new DocumalRuntimeException("Incorrect CSV format.");
                        }
                        strLine = strLine + "\n" + nowReadLine;
                    } else {
                        end = true;
                    }
                }
                // 囲い文字を整理して分割
                ArrayList<String> list = localSplit(strLine);

                // 文書コードを取得
                docId = list.get(0);

                // すでに使用されている文書コードである場合、更新処理(後勝ち)
                if (docHashMap.containsKey(docId)) {
                    // A bean usually exists already, because createDocumentBean creates one for
                    // every document that has properties. This branch sets the base fields from
                    // columns 6, 10, 12, 17 and 5 on that bean instead of replacing it, so the
                    // property items are kept. A later row with the same ID sets them again.
                    log.write("既に書類コードが存在するためのbean更新([docId]=" + docId + ")");
                    bean = docHashMap.get(docId);

                    // 各種値をbeanに設定
                    bean.setInitData(list.get(6), list.get(10), list.get(12), list.get(17), list.get(5));

                } else {
                    log.write("書類コードが存在しないためbean新規追加([docId]=" + docId + ")");
                    // beanを新規作成
                    bean = new ConvertMeridioDocumentBean(list.get(0), list.get(6), list.get(10),
                            list.get(12), list.get(17), list.get(5));
                    // Only the document file supplies the base fields, so a bean created here has
                    // no property items unless they are added below.
                    docHashMap.put(docId, bean);
                }
                // A document without a category uses the "default" master. writeidoc and writeiflw
                // apply the same fallback, so all three agree on the master.
                String categoryId = bean.getCategoryId();
                if (categoryId == null) {
                    categoryId = "default";
                }
                ConvertMeridioDocumentMastertBean documentMasterBean = domHashMap.get(categoryId);

                // DBの項目値の設定(51からの設定)
                int i = 18;
                for (int t = 51; t < 100; t++) {
                    if (i < list.size()) {
                        if (documentMasterBean.getDomItemHashMap().containsKey(String.valueOf(t))) {
                            bean.addDocItem(String.valueOf(t), list.get(i));
                            i++;
                        }
                    } else {
                        break;
                    }
                }

                // 文書情報設定(version)
                setVersionInfo(versionFile, encode, docId);

                // 文書情報設定(location)
                setlocation(locationFile, encode, docId);

                // csv出力 ループ処理
                for (int i1 = 1; i1 <= docHashMap.get(docId).getIntMaxVersion(); i1++) {
                    // By now setVersionInfo and setlocation have filled the per-version info for
                    // this document. Versions are written as "1", "2" and so on up to the maximum,
                    // and only the highest is flagged NEW. With a maximum of 3, "1" and "2" are
                    // OLD and "3" is NEW. A maximum below 1 writes nothing.
                    if (i1 == bean.getIntMaxVersion()) {
                        // 最終版のみ、フラグをtrueで呼び出す

                        // i_doc.csv出力呼出し
                        writeidoc(csvWriteridoc, oldFilePath, newFilePath, true, String.valueOf(i1), bean);
                        // i_flw.csv出力呼出し
                        writeiflw(csvWriteriflw, String.valueOf(i1), bean, true);
                    } else {

                        // i_doc.csv出力呼出し
                        writeidoc(csvWriteridoc, oldFilePath, newFilePath, false, String.valueOf(i1), bean);
                        // i_flw.csv出力呼出し
                        writeiflw(csvWriteriflw, String.valueOf(i1), bean, false);

                    }
                }
            }
        } catch (Exception e1) {
            // After logging, the method returns -1. The finally block still logs the counts and
            // the elapsed time, but the normal-end message below is skipped.
            e1.printStackTrace();
            log.write(e1.getMessage());
            log.write("" + this.getClass().getSimpleName() + "-異常終了-");
            return -1;
        } finally {
            if (csvBr != null) {
                // 入力ファイルクローズ
                csvBr.close();
            }
            if (reader != null) {
                reader.close();
            }
            // rowNumber counts the i_doc rows written by this instance. convert never resets it,
            // so a second call on the same object continues the numbering. The flow count assumes
            // two rows per document row, which matches writeiflw while beforeWriteiflw returns
            // true.
            log.write("出力レコード件数i_doc.csv=" + rowNumber + "件");
            log.write("出力レコード件数i_flw.csv=" + (rowNumber * 2) + "件");

            // 処理終了および、処理開始からの経過時間計算
            long stop = System.currentTimeMillis();
            // Integer division truncates, so a run of 1999 ms is logged as 1 second.
            long diff = (stop - start) / 1000;
            log.write("Execute Time : " + diff + "秒");
        }
        log.write("" + this.getClass().getSimpleName() + "-正常終了-");

        // 0 is returned only when the whole document file has been read and written without an
        // exception.
        return 0;
    }

    /**
     * Reads the version file from the top for one document and attaches one info bean per version,
     * holding creator, date and comment. Because convert calls this once per document row, the
     * file is scanned once per document. Reading stops early once as many matching rows as the
     * document's maximum version have been stored.
     */
    private void setVersionInfo(File inputFile, String encode, final String argdocId) throws Exception {

        int count = 0;
        ConvertMeridioDocumentInfoBean bean = null;
        String docId = null;
        String version = null;
        String userName = null;
        String userId = null;
        String date = null;
        String comment = null;
        InputStreamReader reader = null;
        BufferedReader csvBr = null;
        String strLine = null;

        try {
            // 入力ファイル読込
            FileInputStream filestream = new FileInputStream(inputFile);
            reader = new InputStreamReader(filestream, encode);
            csvBr = new BufferedReader(reader);

            // 一行読込(1レコード単位)
            while ((strLine = csvBr.readLine()) != null) {
                docId = null;
                version = null;
                userName = null;
                userId = null;
                date = null;
                comment = null;
                boolean end = false;
                String nowReadLine = null;
                while (!end) {
                    boolean flg = false;
                    for (int i = 0; i < strLine.length(); i++) {
                        if (strLine.charAt(i) == '"') {
                            flg = !flg;
                        }
                    }

                    // 囲み文字中の改行コードのレコードを考慮した対応
                    if (flg) {
                        // 次の行読込
                        nowReadLine = csvBr.readLine();
                        if (nowReadLine == null) {
                            throw new DocumalRuntimeException("Incorrect CSV format.");
                        }
                        strLine = strLine + "\n" + nowReadLine;
                    } else {
                        end = true;
                    }
                }

                // 囲い文字を整理して分割
                ArrayList<String> list = localSplit(strLine);
                // 文書コード属性取得
                docId = list.get(0);
                // Columns used: 0 document, 1 version, 3 user name, 4 user ID, 5 date, 6 comment.
                // Column 2 is read by no one here.
                version = list.get(1);
                userName = list.get(3);
                userId = list.get(4);
                date = list.get(5);
                comment = list.get(6);

                // 文書コードが異なる(引数ドキュメントコードとの比較)場合は対象外とする
                if (!docId.equals(argdocId)) {
                    continue;
                }

                // 日付の置換
                date = date.replaceAll("-", "/");

                // info情報読取先bean生成
                bean = new ConvertMeridioDocumentInfoBean(version, comment, userName, userId, date);

                // 各バージョンにinfoBeanを設定
                docHashMap.get(docId).addDocInfo(version, bean);
                count++;

                // 最大バージョン分処理していたらループを抜ける
                if (count == docHashMap.get(docId).getIntMaxVersion()) {
                    break;
                }

            }
        } catch (Exception e1) {
            // The error is logged here and then rethrown, so convert's catch turns it into -1.
            log.write(e1.getMessage());
            throw e1;
        } finally {
            try {
                if (csvBr != null) {
                    // 入力ファイルクローズ
                    csvBr.close();
                }
                if (reader != null) {
                    reader.close();
                }

            } catch (Exception e2) {
                throw e2;
            }
        }
    }

    /**
     * Reads the location file for one document and stores a file path in each version's info bean.
     * It runs after setVersionInfo because it needs the info beans that call created. Like that
     * method, it rescans the whole file per document and stops after the document's maximum number
     * of matches.
     */
    private void setlocation(File inputFile, String encode, final String argdocId) throws Exception {

        int count = 0;
        ConvertMeridioDocumentInfoBean bean = null;
        String docId = null;
        String version = null;
        String renditionefId = null;
        String mediaid = null;
        String path = null;
        InputStreamReader reader = null;
        BufferedReader csvBr = null;
        String strLine = null;

        try {

            FileInputStream filestream = new FileInputStream(inputFile);
            reader = new InputStreamReader(filestream, encode);
            csvBr = new BufferedReader(reader);

            // 一行読込(1レコード単位)
            while ((strLine = csvBr.readLine()) != null) {

                docId = null;
                version = null;
                renditionefId = null;
                mediaid = null;
                path = null;
                bean = null;
                boolean end = false;
                String nowReadLine = null;
                while (!end) {
                    boolean flg = false;
                    for (int i = 0; i < strLine.length(); i++) {
                        if (strLine.charAt(i) == '"') {
                            flg = !flg;
                        }
                    }

                    // 囲み文字中の改行コードのレコードを考慮した対応
                    if (flg) {
                        // 次の行読込
                        nowReadLine = csvBr.readLine();
                        if (nowReadLine == null) {
                            throw new DocumalRuntimeException("Incorrect CSV format.");
                        }
                        strLine = strLine + "\n" + nowReadLine;
                    } else {
                        end = true;
                    }
                }

                // 囲い文字を整理して分割
                ArrayList<String> list = localSplit(strLine);
                // 文書コード属性取得
                docId = list.get(0);
                // Columns used: 0 document, 1 version, 2 rendition reference, 4 media ID, 5 path.
                version = list.get(1);
                renditionefId = list.get(2);
                mediaid = list.get(4);
                path = list.get(5);

                // 文書コードが異なるか、Rendition の場合は次の行へ
                if (!docId.equals(argdocId) || (!(renditionefId == null) && !renditionefId.isEmpty())) {
                    continue;
                }

                // ファイルパスを作成
                path = mediaid + ":\\" + path;

                // 該当バージョンのinfoBeanにファイルパスを設定
                bean = docHashMap.get(docId).getDocInfo(version);
                bean.setFilePath(path);
                count++;
                // The early stop counts only the rows accepted above, so skipped rendition rows do
                // not shorten the scan.
                if (count == docHashMap.get(docId).getIntMaxVersion()) {
                    // 最大バージョン分処理していたらループ処理を抜ける
                    break;
                }
            }

        } catch (Exception e1) {
            log.write(e1.getMessage());
            throw e1;
        } finally {
            if (csvBr != null) {
                csvBr.close();
            }
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * 文書情報設定.
     * <p>
     * Meridio文書プロパティファイルを読み取り、文書情報をbeanにセットする.
     * 
     * @param inputFile
     *            入力ファイル
     * @param encode
     *            inputFileエンコーディング文字列
     * @throws Exception
     */
    private void createDocumentBean(final File inputFile, final String encode) throws Exception {

        // This runs before the document file is read, so every bean created here starts with only
        // its ID. convert fills the base fields later.
        log.write("■-- createDocumentBean Start --■");

        String docCode = null;
        ConvertMeridioDocumentBean bean = null;

        String text = null;
        String number = null;
        String date = null;
        String type = null;
        String propertyId = null;

        // ファイルが存在するか
        if (!inputFile.exists() || !inputFile.isFile()) {
            // convert has already checked this file, so the check matters only if the file
            // disappears in between.
            throw new FileNotFoundException();
        }

        // ファイル読み込みの準備
        InputStreamReader reader = null;
        BufferedReader csvBr = null;
        String strLine = null;
        try {
            // 入力ファイル読込
            FileInputStream filestream = new FileInputStream(inputFile);
            reader = new InputStreamReader(filestream, encode);
            csvBr = new BufferedReader(reader);

            // 一行読込(1レコード単位)
            while ((strLine = csvBr.readLine()) != null) {
                text = null;
                number = null;
                date = null;
                type = null;
                propertyId = null;
                boolean end = false;
                String nowReadLine = null;
                while (!end) {
                    boolean flg = false;
                    for (int i = 0; i < strLine.length(); i++) {
                        if (strLine.charAt(i) == '"') {
                            flg = !flg;
                        }
                    }

                    // 囲み文字中の改行コードのレコードを考慮した対応
                    if (flg) {
                        // 次の行読込
                        nowReadLine = csvBr.readLine();
                        if (nowReadLine == null) {
                            throw new DocumalRuntimeException("Incorrect CSV format.");
                        }
                        strLine = strLine + "\n" + nowReadLine;
                    } else {
                        end = true;
                    }
                }
                // 囲い文字を整理して分割
                ArrayList<String> list = localSplit(strLine);
                // 文書コード属性取得
                docCode = list.get(0);
                // Each row holds one property: document, property ID, value type, then three value
                // columns, of which the type selects one.
                propertyId = list.get(1);
                type = list.get(2);
                text = list.get(3);
                number = list.get(4);
                date = list.get(5);

                // ●bean取得.
                // 既に対象のbeanが存在する場合は、それを使用し、存在しない場合は新規生成する
                if (docHashMap.containsKey(docCode)) {
                    // 更新:取得
                    bean = docHashMap.get(docCode);
                } else {
                    // insert : 新規生成
                    bean = new ConvertMeridioDocumentBean(docCode);
                    // insert : Beanマップへの追加
                    docHashMap.put(docCode, bean);
                }

                // ●Beanに設定
                // typeでデータ種別を判断し、number/date/textの値を設定する
                if (type.equals("0")) {
                    // Type "0" takes the number column, "1" the date column and "2" the text
                    // column. The date is stored as read, and writeidoc later replaces its dashes.
                    bean.addDocItem(propertyId, number);
                } else if (type.equals("1")) {
                    bean.addDocItem(propertyId, date);
                } else if (type.equals("2")) {
                    bean.addDocItem(propertyId, text);
                } else {
                    // Any other type code stops the whole load. The catch below logs and rethrows,
                    // and because this method runs outside convert's try, the error leaves
                    // convert.
                    throw new RuntimeException();
                }

            }
            log.write("■-- createDocumentBean End --■");
        } catch (Exception e1) {
            log.write(e1.getMessage());
            throw e1;
        } finally {
            try {
                if (csvBr != null) {
                    // 入力ファイルクローズ
                    csvBr.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e2) {
                throw e2;
            }
        }
    }

    /**
     * CSV行を要素に分割する.
     * 
     * @param strLine
     *            分割する行
     * @return 要素リスト
     */
    private ArrayList<String> localSplit(final String strLine) {
        // ●要素に分解.
        ArrayList<String> list = new ArrayList<String>();
        UtlCsvTokenizer csv = null;

        // Tokens are appended in order. Callers read fixed positions, so a record with too few
        // tokens throws IndexOutOfBoundsException from ArrayList.get.
        csv = new UtlCsvTokenizer(strLine);

        while (csv.hasMoreTokens()) {
            list.add(csv.nextToken());
        }
        return list;
    }

    /**
     * i_doc.csv書き込み処理.
     *
     * @param csvWriter
     *            CSVライター
     * @param oldFilePath
     *            置換前のファイルパス
     * @param newFilePath
     *            置換後のファイルパス
     * @param newFlag
     *            最新版か
     * @param version
     *            1,2,3...
     * @param documentBean
     *            ConvertMeridioDocumentBean
     * @throws Exception
     *             failed
     */
    protected void writeidoc(final UtlCsvWriter csvWriter, final String oldFilePath, final String newFilePath,
            final boolean newFlag, final String version,
            final ConvertMeridioDocumentBean documentBean) throws Exception {

        // ●行番号追加
        rowNumber++;

        // The first container ID becomes the primary category, and the iterator keeps its place so
        // that the remaining IDs are written at the end of the row.
        ArrayList<String> contIdList = null;

        String originalContId = null;
        Iterator<String> iter = null;
        if (contDocHashMap.containsKey(documentBean.getDocId())) {
            contIdList = contDocHashMap.get(documentBean.getDocId());
            iter = contIdList.iterator();
            originalContId = iter.next();
        } else {
            // 保管先カテゴリが存在しないデータ
            log.write("保管先カテゴリが存在しないデータ (DocID = " + documentBean.getDocId() + ")");
            // A document with no container entry still gets a row, with this fixed ID in TEXT100
            // and as the key for the primary category lookup.
            originalContId = "999999999";
        }

        // ●カテゴリ文書Masterゲット.
        String categoryId = documentBean.getCategoryId();
        if (categoryId == null) {
            categoryId = "default";
        }

        ConvertMeridioDocumentMastertBean documentMasterBean = domHashMap.get(categoryId);
        // The item map is keyed by the column names the loops below ask for, such as "TEXT5",
        // "MEMO2" and "DATE3".
        HashMap<String, String> dbItemHashMap = documentBean.getDBitemHashMap(documentMasterBean);

        // The info bean comes from setVersionInfo and setlocation for this version string.
        ConvertMeridioDocumentInfoBean docinfoBean = documentBean.getDocInfo(version);

        // ●文書ID
        csvWriter.addData(String.valueOf(rowNumber));
        // ●OLD・NEW
        if (newFlag) {
            csvWriter.addData("NEW");
        } else {
            csvWriter.addData("OLD");
        }
        // ●フォルダコード
        csvWriter.addData(null);
        // ●版管理
        csvWriter.addData(version);
        // ●文書名称 (text1)
        csvWriter.addData(documentBean.getTitle());
        // ●文書版
        csvWriter.addData(docinfoBean.getVersion());
        // ●作成者
        String userId = "US00000001";
        if (usrCodeHashMap.containsKey(docinfoBean.getCreateUserId())) {
            userId = usrCodeHashMap.get(docinfoBean.getCreateUserId());
        }
        csvWriter.addData(userId);
        // ●作成者名称
        csvWriter.addData(docinfoBean.getCreateUserName());
        // ●処理者
        csvWriter.addData(userId);
        // ●処理者名称
        csvWriter.addData(docinfoBean.getCreateUserName());
        // ●文書Masterコード(ドメインコード)
        csvWriter.addData(domHashMap.get(categoryId).getDomCode());
        // ●削除フラグ
        csvWriter.addData(null);
        // ●共有先情報
        csvWriter.addData(null);
        // ●再構築結果情報
        csvWriter.addData(null);

        // ●項目値情報組み立て(TEXT1 ~ TEXT100)
        for (int i = 1; i <= 100; i++) {

            // Slots 1, 99 and 100 always carry title, document code and primary container ID, so
            // item values for TEXT1, TEXT99 and TEXT100 are never written.
            if (i == 1) {
                csvWriter.addData(documentBean.getTitle());
                continue;
            } else if (i == 99) {
                // ●(TEXT99) : 文書コード
                csvWriter.addData(documentBean.getDocId());
                continue;
            } else if (i == 100) {
                csvWriter.addData(originalContId);
                continue;
            }
            // ●DB設定
            if (dbItemHashMap.containsKey("TEXT" + String.valueOf(i))) {
                csvWriter.addData(dbItemHashMap.get("TEXT" + String.valueOf(i)));
            } else {
                csvWriter.addData(null);
            }
        }
        // ●項目値情報組み立て(MEMO1 ~ MEMO20)
        for (int i = 1; i <= 20; i++) {
            // MEMO1 always holds the document comment, and MEMO2 to MEMO20 come from the item map.
            if (i == 1) {
                csvWriter.addData(documentBean.getComment());
                continue;
            }
            if (dbItemHashMap.containsKey("MEMO" + String.valueOf(i))) {
                csvWriter.addData(dbItemHashMap.get("MEMO" + String.valueOf(i)));
            } else {
                csvWriter.addData(null);
            }
        }
        // ●項目値情報組み立て(DATE1 ~ DATE20)
        for (int i = 1; i <= 20; i++) {
            // A present key with a null value and an absent key both lead to the same null cell.
            if (dbItemHashMap.containsKey("DATE" + String.valueOf(i))) {
                if (dbItemHashMap.get("DATE" + String.valueOf(i)) != null) {
                    // 日付のセパレータ"-"を"/"に置換
                    csvWriter.addData(dbItemHashMap.get("DATE" + String.valueOf(i)).replaceAll("-", "/"));
                } else {
                    csvWriter.addData(null);
                }
            } else {
                csvWriter.addData(null);
            }
        }

        // ●保管先カテゴリ1.
        csvWriter.addData(categoryHashMap.get(originalContId));

        // ●ファイル名
        for (int i = 0; i < 10; i++) {
            if (i == 0) {
                // replaceFirst reads oldFilePath as a regular expression, so a literal backslash
                // must be doubled in it; newFilePath is quoted and copied as it is. Only the first
                // match is replaced.
                if (docinfoBean.getFilePath() != null && docinfoBean.getFilePath().length() > 0) {
                    // ●ファイル名
                    String filePath = docinfoBean.getFilePath().replaceFirst(oldFilePath,
                            Matcher.quoteReplacement(newFilePath));
                    // Path and file name are joined with "?". For example, X:\dir and a.doc give
                    // X:\dir?a.doc.
                    csvWriter.addData(filePath + "?" + documentBean.getFileName());
                } else {
                    csvWriter.addData(null);
                }
            } else {
                // ファイル名.
                csvWriter.addData(null);
            }
        }

        // ●追加保管先カテゴリ1~N
        while (iter != null && iter.hasNext()) {
            csvWriter.addData(categoryHashMap.get(iter.next()));
        }

        // ●行末を設定
        csvWriter.setLineEnd();
        // ●レコード書き込み
        csvWriter.write();
    }

    /**
     * writeiflwを実行するか否かを決める.
     * 
     * @param csvWriter
     *            CSVライター
     * @param version
     *            バージョン
     * @param documentBean
     *            ConvertMeridioDocumentBean
     * @param newFlag
     *            最新版か
     * @return false:書き込むことをやめる
     * @throws Exception
     *             failed
     */
    protected boolean beforeWriteiflw(final UtlCsvWriter csvWriter, final String version,
            final ConvertMeridioDocumentBean documentBean, final boolean newFlag) throws Exception {
        // Hook for subclasses. Returning false drops both workflow rows for that version, while
        // the i_doc row is still written.
        return true;
    }

    /**
     * i_flw.csv書き込み処理.
     *
     * @param csvWriter
     *            CSVライター
     * @param version
     *            バージョン番号
     * @param documentBean
     *            ConvertMeridioDocumentBean
     * @param newFlag
     *            最新版か
     * @throws Exception
     *             failed
     */
    private void writeiflw(final UtlCsvWriter csvWriter, final String version,
            final ConvertMeridioDocumentBean documentBean, final boolean newFlag) throws Exception {

        // When the hook refuses, the flow total logged by convert (rowNumber * 2) no longer
        // matches the rows written.
        if (!beforeWriteiflw(csvWriter, version, documentBean, newFlag)) {
            return;
        }
        // ●カテゴリ文書Masterゲット
        String categoryId = documentBean.getCategoryId();
        if (categoryId == null) {
            categoryId = "default";
        }

        // This assumes info exists for this version string, just like writeidoc.
        ConvertMeridioDocumentInfoBean docinfoBean = documentBean.getDocInfo(version);

        // ●workflow INFO

        // ●文書IDを加えて2レコード書き込み(CreateとStor(保管))
        for (int i = 1; i <= 2; i++) {// seq
            // ●文書ID
            csvWriter.addData(String.valueOf(rowNumber));
            // ●文書Masterコード
            csvWriter.addData(domHashMap.get(categoryId).getFlmCode());
            // ●進捗SEQ
            csvWriter.addData(String.valueOf(i));

            // ●進捗IDステータス
            if (i == 1) {
                // Step 1 is labelled as creation with status code "10", and step 2 as storage with
                // code "90". The last two columns are the same constants in both rows.
                csvWriter.addData("作成");
                csvWriter.addData("Create");
                csvWriter.addData("10");
                csvWriter.addData(String.valueOf(1));
                csvWriter.addData("0");
            } else {
                csvWriter.addData("保管");
                csvWriter.addData("Stor");
                csvWriter.addData("90");
                csvWriter.addData(String.valueOf(1));
                csvWriter.addData("0");
            }

            // ●開始日作成日
            csvWriter.addData(docinfoBean.getCreateDate());

            // ●処理者
            String userId = "US00000001";
            // User mapping and fallback are the same as in writeidoc, so both files name the same
            // user.
            if (usrCodeHashMap.containsKey(docinfoBean.getCreateUserId())) {
                userId = usrCodeHashMap.get(docinfoBean.getCreateUserId());
            }
            csvWriter.addData(userId);

            // ●行末を設定
            csvWriter.setLineEnd();
            // ●レコード書き込み
            csvWriter.write();
        }

    }

    /**
     * Builds the map from each document to the list of its containers, which writeidoc uses for
     * the primary and additional categories. Rows are appended in file order and duplicates are
     * kept, so the first container listed for a document in this file becomes its primary one.
     */
    private void createContDoc(final File inputFile, final String encode) throws Exception {

        log.write("■-- createContDoc Start --■");

        String docId = null;
        String containerId = null;
        // ファイル読み込みの準備
        InputStreamReader reader = null;
        BufferedReader csvBr = null;
        String strLine = null;
        try {
            FileInputStream filestream = new FileInputStream(inputFile);
            reader = new InputStreamReader(filestream, encode);
            csvBr = new BufferedReader(reader);

            // 一行読込(1レコード単位)
            while ((strLine = csvBr.readLine()) != null) {

                docId = null;
                containerId = null;
                boolean end = false;
                String nowReadLine = null;
                while (!end) {
                    boolean flg = false;
                    for (int i = 0; i < strLine.length(); i++) {
                        if (strLine.charAt(i) == '"') {
                            flg = !flg;
                        }
                    }

                    // 囲み文字中の改行コードのレコードを考慮した対応
                    if (flg) {
                        // 次の行読込
                        nowReadLine = csvBr.readLine();
                        if (nowReadLine == null) {
                            throw new DocumalRuntimeException("Incorrect CSV format.");
                        }
                        strLine = strLine + "\n" + nowReadLine;
                    } else {
                        end = true;
                    }
                }

                // 囲い文字を整理して分割
                ArrayList<String> list = localSplit(strLine);
                // 保管先IDと文書IDの取得
                containerId = list.get(0);
                docId = list.get(1);

                ArrayList<String> containerList = null;
                // Later rows for the same document append to its existing list.
                if (contDocHashMap.containsKey(docId)) {
                    // 更新のケース : 既存
                    containerList = contDocHashMap.get(docId);
                    containerList.add(containerId);
                } else {
                    // 新規のケース : 新規
                    containerList = new ArrayList<String>();
                    containerList.add(containerId);
                    contDocHashMap.put(docId, containerList);
                }
            }
            log.write("■-- createContDoc End --■");
        } catch (Exception e1) {
            // The error is logged and rethrown. Because convert calls this outside its try, the
            // exception leaves convert.
            log.write(e1.getMessage());
            throw e1;
        } finally {

            try {
                if (csvBr != null) {
                    csvBr.close();
                }
                if (reader != null) {
                    // 入力ファイルクローズ
                    reader.close();
                }
            } catch (Exception e2) {
                throw e2;
            }
        }
    }

    /**
     * Getter log.
     * 
     * @return UtlLogWriter
     */
    public final UtlLogWriter getLog() {
        // Returns null until convert has called initlog or a caller has used setLog.
        return log;
    }

    /**
     * Setter log.
     * 
     * @param newLog
     *            UtlLogWriter
     */
    public final void setLog(final UtlLogWriter newLog) {
        // convert replaces this writer through initlog, so a writer set here is used only until
        // convert starts.
        this.log = newLog;
    }

    /**
     * Getter rowNumber.
     * 
     * @return int
     */
    public final int getRowNumber() {
        // Holds the highest document ID written so far, and 0 before any row.
        return rowNumber;
    }

    /**
     * Setter rowNumber.
     * 
     * @param newRowNumber
     *            int
     */
    public final void setRowNumber(final int newRowNumber) {
        // The next writeidoc call uses this value plus one as its document ID.
        this.rowNumber = newRowNumber;
    }

    /**
     * 行追加.
     * 
     * @return int
     */
    public final int addRowNumber() {
        // Postfix increment: the value before the increment is returned. If rowNumber is 5, this
        // returns 5 and leaves 6.
        return this.rowNumber++;
    }

    /**
     * Getter docHashMap.
     * 
     * @return HashMap<String, ConvertMeridioDocumentBean>
     */
    public final HashMap<String, ConvertMeridioDocumentBean> getDocHashMap() {
        // The map itself is returned, so changes made by the caller affect later conversions.
        return docHashMap;
    }

    /**
     * Setter docHashMap.
     * 
     * @param newDocHashMap
     *            HashMap<String, ConvertMeridioDocumentBean>
     */
    public final void setDocHashMap(final HashMap<String, ConvertMeridioDocumentBean> newDocHashMap) {
        // convert adds to whatever map is set here and does not clear it first.
        this.docHashMap = newDocHashMap;
    }

    /**
     * Getter contDocHashMap.
     * 
     * @return HashMap<String, ArrayList<String>>
     */
    public final HashMap<String, ArrayList<String>> getContDocHashMap() {
        // Returns the live map. Its lists are appended to by createContDoc and read by writeidoc.
        return contDocHashMap;
    }

    /**
     * Setter contDocHashMap.
     * 
     * @param newContDocHashMap
     *            HashMap<String, ArrayList<String>>
     */
    public final void setContDocHashMap(final HashMap<String, ArrayList<String>> newContDocHashMap) {
        // createContDoc appends to lists already in a map set here, so existing entries appear
        // before those from the file.
        this.contDocHashMap = newContDocHashMap;
    }

    /**
     * Getter categoryHashMap.
     * 
     * @return HashMap<String, String>
     */
    public final HashMap<String, String> getCategoryHashMap() {
        // Returns the stored reference. writeidoc reads it by container ID for the primary and
        // additional categories.
        return categoryHashMap;
    }

    /**
     * Setter categoryHashMap.
     * 
     * @param newCategoryHashMap
     *            HashMap<String, String>
     */
    public final void setCategoryHashMap(final HashMap<String, String> newCategoryHashMap) {
        // Nothing checks the new map. A lookup in writeidoc that finds no key gives null for that
        // cell.
        this.categoryHashMap = newCategoryHashMap;
    }

    /**
     * Getter domHashMap.
     * 
     * @return HashMap<String, ConvertMeridioDocumentMastertBean>
     */
    public final HashMap<String, ConvertMeridioDocumentMastertBean> getDomHashMap() {
        // Returns the stored master map, keyed by category ID with "default" as the fallback key.
        return domHashMap;
    }

    /**
     * Setter domHashMap.
     * 
     * @param newDomHashMap
     *            HashMap<String, ConvertMeridioDocumentMastertBean>
     */
    public final void setDomHashMap(final HashMap<String, ConvertMeridioDocumentMastertBean> newDomHashMap) {
        // Every category used by the documents, or "default", needs an entry here, because
        // convert, writeidoc and writeiflw read from the master without a null check.
        this.domHashMap = newDomHashMap;
    }

}
