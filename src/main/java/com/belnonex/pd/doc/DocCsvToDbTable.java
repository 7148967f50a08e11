/*
 * Reads a CSV file into a DocDbTable one logical record at a time, where a record runs over
 * physical lines until its double quotes balance. The reader, the header names and a held-back
 * line are kept in fields. A convert call with isContinueRead true therefore leaves the reader
 * open, and the next convert resumes where the last one stopped instead of reopening the file.
 * closeReader or a call with isContinueRead false ends such a read. Column names come from
 * createCols, either from the header line or from the table's own columns, and each field goes to
 * the name at its position; lineCount counts records by the same rule.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlCsvTokenizer;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 *
 *
 * CSV→DbTableの変換を行う。
 *
 */
public class DocCsvToDbTable {

    /**
     * Supplies the database type that decides whether empty fields are stored as null.
     */
    private DocContext context = null;

    /**
     * Charset name used for reading; null, which an empty name also becomes, makes
     * InputStreamReader use the platform default charset.
     */
    private String enc = null;

    /**
     * Reader kept between convert calls; when it is non-null at the start of convert, the call
     * continues the previous read instead of opening csvFileName again.
     */
    private BufferedReader csvBr = null;

    /**
     * Line that was read but not used when a continued convert stopped early; the next convert
     * parses it before reading anything new.
     */
    private String backupStrLine = null;

    /**
     * The column names of the last convert call; a continued call with the header flag uses them
     * again, as the header line was read by the call that opened the reader.
     */
    private Vector headerCols = null;

    public DocCsvToDbTable(DocContext context) throws Exception {
        this.context = context;
    }

    /**
     *
     * エンコードを設定する。
     *
     * @param enc
     *            エンコード
     */
    public void setEncode(String enc) {
        if (enc == null || enc.length() == 0) {
            this.enc = null;
        } else {
            this.enc = enc;
        }
    }

    /**
     *
     * CSVの行数を数えます。(先頭は見出し項目)
     *
     * @param csvFileName
     *            CSVファイル名
     *
     */
    public int lineCount(String csvFileName) throws Exception {

        // The first line is taken as the header and is not counted.
        return lineCount(csvFileName, true);
    }

    /**
     *
     * CSVの行数を数えます。
     *
     * @param csvFileName
     *            CSVファイル名
     * @param isFisrtColumn
     *            先頭を見出し項目とする。
     *
     */
    public int lineCount(String csvFileName, boolean isFisrtColumn)
            throws Exception {

        // Opens its own reader, so counting does not move the reader that a continued convert
        // keeps open.
        BufferedReader csvBr = null;

        // エンコードが指定されているかどうか
        if (enc != null) {
            csvBr = new BufferedReader(new InputStreamReader(new FileInputStream(
                    csvFileName), enc), 8192);
        } else {
            csvBr = new BufferedReader(new InputStreamReader(new FileInputStream(
                    csvFileName)), 8192);
        }

        if (isFisrtColumn) {
            // 1行目は読み飛ばす
            csvBr.readLine();
        }

        int lineIndex = 0;
        String strLine;
        // Counts logical records, not physical lines, so a record with a newline inside quotes
        // counts once.
        while ((strLine = csvBr.readLine()) != null) {

            boolean end = false;

            String nowReadLine = null;
            while (end == false) {
                // データ列に" で囲まれた文字列はのまま取り込む
                boolean flg = false;
                // An odd number of double quotes means a quoted field is still open, so the next
                // physical line is joined with a newline. For example a,"x has one quote; joining
                // y",b gives a,"x\ny",b with two quotes, which ends the record.
                for (int i = 0; i < strLine.length(); i++) {
                    if (strLine.charAt(i) == '"') {
                        flg = !flg;
                    }
                }

                if (flg == true) {

                    nowReadLine = csvBr.readLine();

                    // End of file inside an open quote is reported as a format error.
                    if (nowReadLine == null) {
                        throw new DocumalRuntimeException(
                                "Incorrect CSV format.");
                    }

                    strLine += "\n" + nowReadLine;
                } else {
                    end = true;
                }
            }

            lineIndex++;
        }

        if (csvBr != null) {
            csvBr.close();
        }
        return lineIndex;
    }

    /**
     *
     * CSVを読込テーブルに変換します。（CSVコードで絞込み）
     *
     * @param csvFileName
     *            CSVファイル名
     * @param dbTable
     *            読込先DbTable
     * @param csvCode
     *            CSVコード
     *
     */
    public void convert(String csvFileName, DocDbTable dbTable, boolean isFisrtColumn, String csvCode)
            throws Exception {
        // Filters rows by csvCode and keeps the reader open, so the next call can read the rows of
        // the code that follows.
        convert(csvFileName, dbTable, null, isFisrtColumn, csvCode, true);
    }

    /**
     *
     * CSVを読込テーブルに変換します
     *
     * CSV1行ごとにコールバックされます。
     *
     * 見出し項目が先頭にあること
     *
     * @param csvFileName
     *            CSVファイル名
     * @param dbTable
     *            読込先DbTable
     *
     */
    public void convert(String csvFileName, DocDbTable dbTable,
            DocSelectCallback callback) throws Exception {
        // Expects a header line first; no filtering is done, and the file is closed after reading.
        convert(csvFileName, dbTable, callback, true, null, false);
    }

    /**
     *
     * CSVを読込テーブルに変換します
     *
     * CSV1行ごとにコールバックされます。
     *
     * @param csvFileName
     *            CSVファイル名
     * @param dbTable
     *            読込先DbTable
     * @param isFisrtColumn
     *            先頭を見出し項目とする。
     *
     */
    public void convert(String csvFileName, DocDbTable dbTable,
            DocSelectCallback callback, boolean isFisrtColumn) throws Exception {
        convert(csvFileName, dbTable, callback, isFisrtColumn, null, false);
    }

    /**
     *
     * CSVを読込テーブルに変換します
     *
     * CSV1行ごとにコールバックされます。
     *
     * @param csvFileName
     *            CSVファイル名
     * @param dbTable
     *            読込先DbTable
     * @param callback
     *            コールバック
     * @param isFisrtColumn
     *            先頭を見出し項目とする。
     * @param csvCode
     *            CSVコード
     * @param isContinueRead
     *            追加読込可能か否か
     *
     */
    public void convert(String csvFileName, DocDbTable dbTable,
            DocSelectCallback callback, boolean isFisrtColumn, String csvCode,
            boolean isContinueRead) throws Exception {

        Vector vecCols = new Vector();
        String strLine = null;

        // On a continued call with the header flag, the saved header names are reused, because the
        // call that opened the reader already consumed the header line; reading again would take a
        // data record as names.
        boolean isContinued = (csvBr != null);
        if (csvBr == null) {
            // エンコードが指定されているかどうか
            if (enc != null) {
                csvBr = new BufferedReader(new InputStreamReader(
                        new FileInputStream(csvFileName), enc), 8192);
            } else {
                csvBr = new BufferedReader(new InputStreamReader(
                        new FileInputStream(csvFileName)), 8192);
            }
        }

        // 見出し項目を取得する。
        vecCols = (isContinued && isFisrtColumn) ? headerCols : createCols(isFisrtColumn, dbTable);
        headerCols = vecCols;

        int lineIndex = 0;

        boolean isFindData = false;

        // A line held back by the previous call is used before anything new is read.
        while (backupStrLine != null || (strLine = csvBr.readLine()) != null) {

            if (backupStrLine != null) {
                strLine = backupStrLine;
                backupStrLine = null;
            }

            // The row is added before parsing so that setString writes into it.
            dbTable.addRowData();

            boolean end = false;

            String nowReadLine = null;
            while (end == false) {
                // データ列に" で囲まれた文字列はのまま取り込む
                boolean flg = false;
                for (int i = 0; i < strLine.length(); i++) {
                    if (strLine.charAt(i) == '"') {
                        flg = !flg;
                    }
                }

                if (flg == true) {

                    nowReadLine = csvBr.readLine();

                    if (nowReadLine == null) {
                        throw new DocumalRuntimeException(
                                "Incorrect CSV format.");
                    }

                    strLine += "\n" + nowReadLine;
                } else {
                    end = true;
                }
            }

            int colIndex = 0;
            // Fields are matched to names by position. A record with more fields than names makes
            // vecCols.get throw; with fewer fields, the remaining columns get no setString call.
            UtlCsvTokenizer stValues = new UtlCsvTokenizer(strLine);
            while (stValues.hasMoreTokens()) {
                String colValue = stValues.nextToken();

                // These four columns are trimmed and left-padded with zeros to two characters: "5"
                // becomes "05", an empty field becomes "00", and "123" stays "123" because the
                // loop runs zero times.
                if (((String) vecCols.get(colIndex)).equals("DIM_IMEA")
                        || ((String) vecCols.get(colIndex))
                                .equals("CON_CLAS")
                        || ((String) vecCols.get(colIndex))
                                .equals("STA_CLAS")
                        || ((String) vecCols.get(colIndex))
                                .equals("GRP_CLAS")) {
                    String Zero = "";
                    for (int i = 0; i < 2 - colValue.trim().length(); i++) {
                        Zero += "0";
                    }

                    colValue = Zero + colValue.trim();
                }

                String dbType = context.getDbType();

                // SQLServer・MySQLの場合空白を許容しない
                if ("SQLSERVER".equals(dbType) || "MYSQL".equals(dbType)) {
                    // On SQL Server and MySQL an empty field is stored as null; other database
                    // types keep the empty string. Padded columns are never empty at this point.
                    if (colValue.length() > 0) {
                        dbTable.setString((String) vecCols.get(colIndex),
                                colValue);
                    } else {
                        dbTable.setString((String) vecCols.get(colIndex),
                                null);
                    }
                } else {
                    dbTable.setString((String) vecCols
                            .get(colIndex), colValue);
                }

                colIndex++;
            }

            // 1-based record number that is passed to the callback.
            lineIndex++;

            // A callback that returns false stops reading and keeps the current row; otherwise the
            // table is emptied, so it holds one record at a time.
            if (callback != null) {
                if (!callback.onSelectData(lineIndex, dbTable
                        .getRowInfomation(), null)) {
                    break;
                }
                dbTable.removeAllRows();
            }

            // Only rows whose CSV_CODE equals csvCode are kept. Once a match has been seen, the
            // first row that does not match ends the loop, so matching rows must be contiguous in
            // the file.
            if (csvCode != null) {
                if (dbTable.getString("CSV_CODE").equals(csvCode)) {
                    isFindData = true;
                } else {
                    dbTable.removeRowData();

                    if (isFindData) {
                        break;
                    }
                }
            }
        }

        // Nulling the reader makes the next convert reopen the file from the top, header included.
        if (isContinueRead == false) {
            csvBr.close();

            // 一旦クローズしないと追加読込になってしまうため、抜けたらclose
            csvBr = null;
        } else {
            // Keeps the line that ended the loop, such as the first row of the next CSV code, so
            // the next call starts with it. After end of file strLine is null and nothing is kept.
            backupStrLine = strLine;
        }
    }

    /**
     * Ends a continued read, so the next convert opens the file again.
     */
    public void closeReader() throws Exception {
        if (csvBr != null) {
            csvBr.close();

            // 一旦クローズしないと追加読込になってしまうため、抜けたらclose
            csvBr = null;
        }
    }

    /**
     * Without the header flag, the table's own column order is used and nothing is read. With it,
     * one physical line is read and split into names, so a header field cannot hold a newline. An
     * empty file gives no names.
     */
    protected Vector<String> createCols(boolean isFisrtColumn, DocDbTable dbTable)
            throws IOException {

        Vector<String> vecCols = new Vector<String>();

        String strLine = null;
        if (isFisrtColumn == false) {

            String[] cols = dbTable.getColumns();
            for (int i = 0; i < cols.length; i++) {
                vecCols.add(cols[i]);
            }

            return vecCols;
        }

        strLine = csvBr.readLine();

        if (strLine != null) {
            UtlCsvTokenizer stCols = new UtlCsvTokenizer(strLine);

            while (stCols.hasMoreTokens()) {
                String col = stCols.nextToken();
                vecCols.add(col);
            }

            return vecCols;
        }

        return vecCols;

    }

    /**
     * Lets subclasses read the header line from the same reader that convert uses.
     */
    final protected BufferedReader getCsvBr() {
        return csvBr;
    }
}
