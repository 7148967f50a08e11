/*
 * Keeps T_DAT attachment rows in step with the attachment files stored under a document directory
 * on the server. Row reads and writes go through the inherited select, insert, delete and
 * record-count helpers; the writing methods wrap their work in beginTran and commitTran and call
 * rollbackTran on any exception before rethrowing it wrapped as RDB000-E. File locations are built
 * from the configured base directory, a version folder (latest, earliar or edit), five folders cut
 * from the document code and, for branch-level paths, three folders from the branch number padded
 * to five digits. Stored file names take the form code-number.extension, built by getAutoFileName.
 * A SvcDocPdf helper created in the constructor is called next to many row and file operations so
 * that its PDF data follows the same copies, moves and deletions.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocAbnormalException;
import com.belnonex.pd.doc.DocApplicationException;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocDocumentException;
import com.belnonex.pd.doc.DocEDocFileData;
import com.belnonex.pd.doc.DocESigData;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.slt.SltUploader;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.cache.SvcCacheFactory;
import com.belnonex.pd.svc.cominfo.SvcComInfo;
import com.belnonex.pd.svc.cominfo.SvcComInfoFactory;
import com.belnonex.pd.svc.executer.SvcExecuteTask;
import com.belnonex.pd.utl.UtlFile;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.utl.UtlTxtWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.activation.DataHandler;

/**
 *     T_DAT関連クラス。
 * <pre>
 *     T_DATへのレコード追加や削除、コピーを行う。
 *     また、T_DATに登録された情報に従い内部サーバー上操作のファイル追加や
 *     削除、コピーを行う。
 * </pre>
 */
public class SvcDocDat extends SvcCom implements DocDbTableConsts {

    /** モード */
    @Deprecated
    private String mode = null;

    /** １M */
    @Deprecated
    private static final double SIZE_MEGA_BYTE = 1024 * 1024;

    /**
     * Name of the version folder that holds the latest files. getDocumentDirNew and the whole-code
     * deleteDatDir use it, and insertDatPdw stores files here when the status code is "90".
     */
    @Deprecated
    public static final String DOC_DIR_LATEST = "latest";

    /**
     * Name of the version folder for earlier files. getDocumentDirEarliar and both deleteDatDir
     * overloads build paths under it.
     */
    @Deprecated
    public static final String DOC_DIR_EARLIAR = "earliar";

    /**
     * Name of the version folder for files still being edited. Uploads land here unless the status
     * code is "90". cancelDatDir, createSignatureCertification and the rollback-free copy in
     * copyDatFileDUP also use it.
     */
    @Deprecated
    public static final String DOC_DIR_EDIT = "edit";

    /** 年ディレクトリ */
    @Deprecated
    public static final String DOC_DIR_YEAR = "yx";

    /** 通番上位ディレクトリ */
    @Deprecated
    public static final String DOC_DIR_DOC_MILLION = "ka";

    /** 通番中位ディレクトリ */
    @Deprecated
    public static final String DOC_DIR_DOC_TENTHOUSAND = "kb";

    /** 通番下位ディレクトリ */
    @Deprecated
    public static final String DOC_DIR_DOC_HUNDRED = "kc";

    /** 通番KEYコード */
    @Deprecated
    public static final String DOC_DIR_DOC_KEYCODE = "kx";

    /** COM(版)枝番上位ディレクトリ */
    @Deprecated
    public static final String DOC_DIR_COM_TENTHOUSAND = "ea";

    /** COM(版)枝番中位ディレクトリ */
    @Deprecated
    public static final String DOC_DIR_COM_HUNDRED = "eb";

    /** COM(版)枝番下位ディレクトリ */
    @Deprecated
    public static final String DOC_DIR_COM_KEYCODE = "ex";

    /** PDF関連クラス */
    private SvcDocPdf svcDocPdf = null;

    /**
     * コンストラクタ｡
     * @param context DocContext
     * @throws Exception Exception
     */
    public SvcDocDat(DocContext context) throws Exception {
        // Sets up the SvcCom base with the context. The transaction, select, insert and delete
        // helpers used throughout this class are inherited from that base.
        super(context);

        // One PDF helper is created per instance and shared by every method below. The row, file
        // and delete operations pass their data to it as they go.
        svcDocPdf = SvcDocPdfFactory.create(context);
        // Gives the helper a reference back to this instance, so the two objects point at each
        // other for their whole lifetime.
        svcDocPdf.setSvcDocDat(this);
    }

    /**
     * T_DAT情報削除｡
     * <pre>
     *      T_DAT情報削除を行う｡
     * </pre>
     * @param docCode 入力データ識別コード
     * @throws Exception          全ての例外
     */
    @Deprecated
    public void deleteDat(String docCode) throws Exception {

        // The row delete, the PDF delete and the directory removal all run inside one transaction.
        // Any exception from the three steps rolls back the database work.
        try {
            beginTran();

            // The condition is on DOC_CODE alone. Because of this, rows for every branch number of
            // the code are deleted, not just one branch.
            DocWhere docWhere = new DocWhere(context);

            DocValueInterface valDocCode = context.createValue("DOC_CODE");
            valDocCode.setString(docCode);
            docWhere.and(new DocWhereCompare(context,
                                             DocWhereCompare.EQ,
                                             valDocCode));

            // Removes every T_DAT row that matches the code condition.
            delete("T_DAT", docWhere);

            // The same condition object is handed to the PDF helper, so its deletion uses exactly
            // the filter applied to T_DAT.
            svcDocPdf.deletePdf(docWhere);

            //documentディレクトリ以下のファイル削除
            deleteDatDir(docCode);

            // The commit comes only after the version directories are removed. An exception during
            // file removal therefore rolls back the row deletion, but files already removed stay
            // gone.
            commitTran();

        } catch (Exception e) {
            // Undoes the database part, then rethrows wrapped with code RDB000-E and the original
            // exception as its cause.
            rollbackTran();
            throw createException("delete of dat information failed.", "RDB000-E", e);
        }

    }

    /**
     * T_DAT情報削除｡
     * <pre>
     *      T_DAT情報削除を行う｡
     * </pre>
     * @param dbTable 対象テーブル
     * @throws Exception          全ての例外
     */
    @Deprecated
    public void deleteDat(DocDbTable dbTable) throws Exception {

        // This overload deletes only rows. The rows come from the contents of the given table.
        // Unlike the String overload it removes no directories.
        try {
            beginTran();

            // Deletes the T_DAT rows described by dbTable. The same table is then passed to the
            // PDF helper so both deletions work from identical input.
            delete(dbTable, "T_DAT");

            svcDocPdf.deletePdf(dbTable);

            commitTran();

        } catch (Exception e) {
            rollbackTran();
            // Failures from either delete are rolled back and rethrown as RDB000-E.
            throw createException("delete of dat information failed.", "RDB000-E", e);
        }

    }

    /**
     * T_DAT情報破棄｡
     * <pre>
     *      T_DAT情報破棄を行う｡
     * </pre>
     * @param docCode 入力データ識別コード
     * @param comEdin 枝番
     * @throws Exception          全ての例外
     */
    @Deprecated
    public void cancelDat(String docCode, String comEdin) throws Exception {

        // Cancels one branch. The T_DAT rows for that code and branch are deleted, and only that
        // branch's edit folder is removed. The latest and earlier folders are left in place.
        try {
            beginTran();

            // The two equality conditions are combined with and(), so a row must match both
            // DOC_CODE and COM_EDIN.
            DocWhere docWhere = new DocWhere(context);

            DocValueInterface valDocCode = context.createValue("DOC_CODE");
            DocValueInterface valComEdin = context.createValue("COM_EDIN");
            valDocCode.setString(docCode);
            valComEdin.setString(comEdin);
            docWhere.and(new DocWhereCompare(context,
                                             DocWhereCompare.EQ,
                                             valDocCode));
            docWhere.and(new DocWhereCompare(context,
                                             DocWhereCompare.EQ,
                                             valComEdin));

            delete("T_DAT", docWhere);

            // The PDF helper receives the same two-key condition as the T_DAT delete.
            svcDocPdf.deletePdf(docWhere);

            //一時ディレクトリ以下のファイル削除
            cancelDatDir(docCode, comEdin);

            // Commit follows the edit-folder removal, so an error while deleting files also undoes
            // the row deletion.
            commitTran();

        } catch (Exception e) {
            rollbackTran();
            throw createException("cancel of dat information failed.", "RDB000-E", e);
        }

    }

    /**
     * 対象文字列を取得する｡
     * @param docValue         docValue
     * @param fileName         ファイル名
     * @return                byte最大線にカットしたファイル名
     * @throws Exception          全ての例外
     */
    @Deprecated
    private String getSubStringFileName(DocValueInterface docValue, String fileName) throws Exception {
        // Shortens the name so its length, measured in the data source's string-length charset,
        // fits the column length declared for docValue. insertDatPdw uses it to fit upload names
        // into ATT_FNAM.
        return UtlString.getSubStringByFileName(fileName, context.getDataSource().getStrLenCharset(), docValue.getTypeInfo().getLength());
    }

    /**
     * T_DAT情報コピー｡
     * <pre>
     *      T_DAT情報コピーを行う｡
     *      PDFが生成されていれば、それもコピーする｡
     * </pre>
     * @param fromCode         入力データ識別コード（コピー元）
     * @param fromComEdin      入力データ識別枝番（コピー元）
     * @param newCode          入力データ識別コード（コピー先）
     * @param newComEdin       入力データ識別枝番（コピー先）
     * @param catCode          カテゴリコード
     * @param docMcod          入力データ識別コード（共通情報）
     * @throws Exception          全ての例外
     */
    @Deprecated
    public void copyDat(String fromCode, String fromComEdin,
                        String newCode, String newComEdin,
                        String catCode, String docMcod) throws Exception {

        // The sequence has two stages. First the source branch's rows, common info and PDF info
        // are read. Then, per row, the row is inserted under the new key, its PDF data is copied
        // and its stored file is copied between latest folders.
        context.getSysLog().debugWrite("copyDat start");

        // This SvcComInfo is created for this call only and is destroyed in the finally block,
        // whatever the outcome.
        SvcComInfo svcComInfo = SvcComInfoFactory.create(context);

        try {

            // String.valueOf on a String returns the same text, or "null" when it is null. So the
            // source branch is passed through unchanged.
            DocDbTable comTbl = svcComInfo.getComData(fromCode, String.valueOf(fromComEdin));
            // The source rows come through the cache-backed getDatInfo, not a fresh query.
            DocDbTable dbTable         = getDatInfo(fromCode, fromComEdin);
            // PDF information for the source branch is gathered into a T_PAC table before any
            // writes. copyPdf can then compare each copied row with it.
            DocDbTable dbTablePdfBefore = new DocDbTable(context, "T_PAC");
            svcDocPdf.getPdfInfo(dbTablePdfBefore, fromCode, fromComEdin);

            // The reads above run outside the transaction. Only the inserts and file copies below
            // are covered by the rollback.
            beginTran();

            for (dbTable.rowFirst(); !dbTable.isEndOfRow(); dbTable.rowNext()) {

                // Number and file name are captured first. Together they fix the stored file name
                // on both sides, because only the code changes between source and target.
                String num = dbTable.getString("ATT_NUMB");
                String fNam = dbTable.getString("ATT_FNAM");

                // The row is re-keyed in place to the target code and branch. It is then inserted
                // as a new T_DAT row.
                dbTable.setString("DOC_CODE", newCode);
                dbTable.setString("COM_EDIN", newComEdin);

                insert(dbTable, "T_DAT");

                //PDFファイルをコピー
                svcDocPdf.copyPdf(comTbl, dbTable, dbTablePdfBefore, catCode, docMcod);

                // Example: code X, number "3", name "a.pdf" gives "X-00003.pdf". The target name
                // differs only in its code prefix.
                String fromFileName = getAutoFileName(fromCode, num, fNam);
                String toFileName = getAutoFileName(newCode, num, fNam);

                //ファイルをコピー
                copyDatFile(fromCode, fromComEdin, fromFileName, newCode, newComEdin, toFileName);

            }
            // Rewinds the cursor so the caller sees the table from its first row.
            dbTable.rowFirst();

            commitTran();

        } catch (Exception e) {
            rollbackTran();
            throw createException("copy of dat information failed.", "RDB000-E", e);
        } finally {
            // The SvcComInfo instance is released on both success and failure.
            svcComInfo.destroy();
        }

        context.getSysLog().debugWrite("copyDat end");
    }

    /**
     * T_DAT情報存在チェック｡
     * @param dbTable dbTable
     * @return 存在フラグ true:存在する false:存在しない
     * @throws Exception         全ての例外
     */
    @Deprecated
    public boolean isExistDat(DocDbTable dbTable) throws Exception {

        // The three-part key comes straight from the current row of dbTable, so the caller must
        // position the cursor on the row to check first.
        DocWhere docWhere = new DocWhere(context);

        docWhere.and(new DocWhereCompare(context,
                                         DocWhereCompare.EQ,
                                         dbTable.getDocValue("DOC_CODE")));
        docWhere.and(new DocWhereCompare(context,
                                         DocWhereCompare.EQ,
                                         dbTable.getDocValue("COM_EDIN")));
        docWhere.and(new DocWhereCompare(context,
                                         DocWhereCompare.EQ,
                                         dbTable.getDocValue("ATT_NUMB")));

        // True when at least one T_DAT row matches all three values, including when several rows
        // match.
        return getDatCount(docWhere) > 0;
    }

    /**
     * T_DAT取得｡
     * <pre>
     *     T_DAT情報取得｡
     * </pre>
     * @param docCode 入力データ識別コード
     * @param comEdin 枝番
     * @return 対象テーブル
     * @throws Exception          全ての例外
     */
    @Deprecated
    public DocDbTable getDatInfo(String docCode, String comEdin) throws Exception {

        //キャッシュから情報を取得
        return SvcCacheFactory.create(context).getDatInfo(docCode, comEdin);
    }

    /**
     * T_DAT取得｡
     * <pre>
     *     T_DAT情報取得｡
     * </pre>
     * @param docCode 入力データ識別コード
     * @param comEdin 枝番
     * @return 対象テーブル
     * @throws Exception          全ての例外
     */
    public DocDbTable getDatInfoNoCache(String docCode, String comEdin) throws Exception {

        // The result table is created empty for T_DAT and filled by the private getDatInfo, which
        // takes the table name from it.
        DocDbTable resultTable = new DocDbTable(context, "T_DAT");

        try {

            DocValueInterface valDocCode = context.createValue("DOC_CODE");
            DocValueInterface valComEdin = context.createValue("COM_EDIN");

            valDocCode.setString(docCode);
            valComEdin.setString(comEdin);

            // Unlike the delete methods, the condition and order objects here are built from
            // dbResFactory rather than context.
            DocWhere docWhere = new DocWhere(dbResFactory);
            docWhere.and(new DocWhereCompare(dbResFactory,
                                             DocWhereCompare.EQ,
                                             valDocCode));

            docWhere.and(new DocWhereCompare(dbResFactory,
                                             DocWhereCompare.EQ,
                                             valComEdin));

            // Rows come back sorted by ATT_NUMB, which gives callers a stable attachment order.
            DocOrder docOrder = new DocOrder(dbResFactory);
            docOrder.add("ATT_NUMB");

            getDatInfo(resultTable, docWhere, docOrder);

            return resultTable;

        } catch (Exception e) {
            // The private helper already wraps its failures, so an error reaching here is wrapped
            // a second time.
            throw createException("getting of dat information failed.", "RDB000-E", e);
        }

    }

    /**
     * T_DAT取得｡
     * <pre>
     *     T_DAT情報取得｡
     * </pre>
     * @param resultTable 対象テーブル
     * @param docCode 入力データ識別コード
     * @param comEdin 枝番
     * @param num 番号
     * @throws Exception          全ての例外
     */
    @Deprecated
    public void getDatInfo(DocDbTable resultTable, String docCode,
                           String comEdin, String num) throws Exception {

        // Fills the caller's table with rows matching code, branch and number together. No sort
        // order is applied.
        try {

            DocValueInterface valDocCode = context.createValue("DOC_CODE");
            DocValueInterface valComEdin = context.createValue("COM_EDIN");
            DocValueInterface valNum = context.createValue("ATT_NUMB");

            valDocCode.setString(docCode);
            valComEdin.setString(comEdin);
            valNum.setString(num);

            DocWhere docWhere = new DocWhere(dbResFactory);
            docWhere.and(new DocWhereCompare(dbResFactory,
                                             DocWhereCompare.EQ,
                                             valDocCode));
            docWhere.and(new DocWhereCompare(dbResFactory,
                                             DocWhereCompare.EQ,
                                             valComEdin));
            docWhere.and(new DocWhereCompare(dbResFactory,
                                             DocWhereCompare.EQ,
                                             valNum));

            // A null order is passed, so the row order is whatever the select helper produces
            // without sorting.
            getDatInfo(resultTable, docWhere, null);

        } catch (Exception e) {
            throw createException("getting of dat information failed.", "RDB000-E", e);
        }

    }

    /**
     * T_DAT取得｡
     * <pre>
     *     T_DAT情報取得｡
     * </pre>
     * @param resultTable 対象テーブル
     * @param docWhere 検索条件
     * @param docOrder ソート条件
     * @throws Exception          全ての例外
     */
    private void getDatInfo(DocDbTable resultTable,
                            DocWhere docWhere,
                            DocOrder docOrder) throws Exception {
        try {
            // The table name is read from resultTable itself, so this helper serves any table the
            // caller created. getDatInfoNoCache and the four-argument getDatInfo both create T_DAT
            // tables.
            select(resultTable, resultTable.getTableName(),
                   docWhere, null, docOrder, 1, -1);
        } catch (Exception e) {
            throw createException("getting of dat informations failed.", "RDB000-E", e);
        }
    }

    /**
     * T_DATのレコード件数取得｡
     * <pre>
     *     T_DATのレコード件数を取得する｡
     * </pre>
     * @param docWhere 対象レコード
     * @return 件数
     * @throws Exception          全ての例外
     */
    @Deprecated
    public int getDatCount(DocWhereInterface docWhere) throws Exception {
        // Counts T_DAT rows matching the given condition. isExistDat relies on this count.
        return getRecCount("T_DAT", docWhere);
    }

    /**
     * Uploadファイル移動処理。
     * <pre>
     *     アップロードされたファイルを編集ディレクトリに移動する。
     *     移動先のファイル名は「文書コード-属性番号.属性ファイル名の拡張子」
     * </pre>
     * @param dbTable 対象テーブル
     * @param srcFile 対象ファイル
     * @param saveFileName 保存ファイル名
     * @throws Exception          全ての例外
     */
    @Deprecated
    private void moveUploadFile(DocDbTable dbTable, File srcFile,
                                String saveFileName) throws Exception {
        // Moves an uploaded temporary file into the edit folder of the row's code and branch,
        // under the stored name the caller built.
        File distFile = null;

        //移動先ファイル取得
        distFile = getDocumentFileEdit(dbTable.getString("DOC_CODE"), dbTable.getString("COM_EDIN"), saveFileName);

        context.getSysLog().debugWrite("ファイルアップロード実行 " + srcFile.getAbsolutePath());

        //ファイルを移動
        if (!UtlFile.moveFile(srcFile.getAbsolutePath(), distFile.getAbsolutePath())) {
            throw new IOException("moveFile:" + srcFile.getAbsolutePath() + " -> " + distFile.getAbsolutePath());
        }
    }

    /**
     * Uploadファイル移動処理。
     * <pre>
     *     アップロードされたファイルを最新版ディレクトリに移動する。
     *     移動先のファイル名は「文書コード-属性番号.属性ファイル名の拡張子」
     * </pre>
     * @param dbTable 対象テーブル
     * @param srcFile 対象ファイル
     * @param saveFileName 保存ファイル名
     * @throws Exception          全ての例外
     */
    @Deprecated
    private void moveUploadFileNew(DocDbTable dbTable, File srcFile,
                                String saveFileName) throws Exception {
        // Same as moveUploadFile, except the destination is the latest folder. insertDatPdw uses
        // this when the status code is "90".
        File distFile = null;

        //移動先ファイル取得
        distFile = getDocumentFileNew(dbTable.getString("DOC_CODE"), dbTable.getString("COM_EDIN"), saveFileName);

        context.getSysLog().debugWrite("ファイルアップロード実行 " + srcFile.getAbsolutePath());

        //ファイルを移動
        if (!UtlFile.moveFile(srcFile.getAbsolutePath(), distFile.getAbsolutePath())) {
            throw new IOException("moveFile:" + srcFile.getAbsolutePath() + " -> " + distFile.getAbsolutePath());
        }
    }

    /**
     * 内部サーバーファイルコピー｡
     * <pre>
     *     内部サーバーのファイルをコピーする｡
     * </pre>
     * @param fromCode         入力データ識別コード（コピー元）
     * @param fromComEdin      入力データ識別枝番（コピー元）
     * @param fromFileName     コピー元添付ファイル名
     * @param newCode          入力データ識別コード（コピー先）
     * @param newComEdin       入力データ識別枝番（コピー先）
     * @param newFileName      コピー先添付ファイル名
     * @throws Exception          全ての例外
     */
    @Deprecated
    private void copyDatFile(String fromCode, String fromComEdin, String fromFileName,
                             String newCode, String newComEdin, String newFileName) throws Exception {
        File srcFile = null;
        File distFile = null;

        // Source and destination both sit in the latest folder of their own code and branch.
        // copyDat and copyInfDat rely on this.
        srcFile = new File(getDocumentDirNew(fromCode, fromComEdin), fromFileName);
        distFile = new File(getDocumentDirNew(newCode, newComEdin), newFileName);

        context.getSysLog().debugWrite("ファイルコピー実行 " + srcFile.getAbsolutePath() + " -> " + distFile.getAbsolutePath());

        //ファイルをコピー
        if (!UtlFile.copyFile(srcFile.getAbsolutePath(), distFile.getAbsolutePath())) {
            throw new IOException("copyFile:" + srcFile.getAbsolutePath() + " -> " + distFile.getAbsolutePath());
        }

        // The PDF helper gets the same source and destination File pair, so it can copy any
        // companion file alongside.
        svcDocPdf.copyPdfFile(srcFile, distFile);

    }
    /**
     * 内部サーバー前のディレクトリを丸ごとコピーする
     * <pre>
     *     内部サーバー前のディレクトリを丸ごとコピーする
     * </pre>
     * @param docCode         入力データ識別コード
     * @param fromComEdin      入力データ識別枝番（コピー元）
     * @param newComEdin       入力データ識別枝番（コピー先）
     * @throws Exception          全ての例外
     */
    @Deprecated
    private void revisionDatDir(String docCode, String fromComEdin, String newComEdin) throws Exception {
        File srcDir = null;
        File distDir = null;

        // Seeds a new branch's edit folder with the whole latest folder of the previous branch of
        // the same code.
        srcDir = getDocumentDirNew(docCode, fromComEdin);
        distDir = getDocumentDirEdit(docCode, newComEdin);

        context.getSysLog().debugWrite("改版時のディレクトリコピー実行 " + srcDir.getAbsolutePath() + " -> " + distDir.getAbsolutePath());

        //ディレクトリをコピー（最新版ディレクトリがある場合のみ）
        if (srcDir.exists()) {
            if (!UtlFile.copyDir(srcDir.getAbsolutePath(), distDir.getAbsolutePath())) {
                throw new IOException("copyDir:" + srcDir.getAbsolutePath() + " -> " + distDir.getAbsolutePath());
            }
        }

        //拡張子tst、sig、cerのファイルを削除
        if ( distDir.exists() ) {
        	// Only entries directly in the folder are checked. Subfolders are not walked, and the
        	// result of delete is not inspected.
        	File files[] = distDir.listFiles();
        	for (int i = 0; i < files.length; i++) {
        		if ( files[i].getName().toLowerCase().endsWith(".tst") ) {
        			files[i].delete();
        		}
        		if ( files[i].getName().toLowerCase().endsWith(".sig") ) {
        			files[i].delete();
        		}
        		if ( files[i].getName().toLowerCase().endsWith(".cer") ) {
        			files[i].delete();
        		}
        	}
        }
    }

    /**
     * ディレクトリ移動処理のリカバリ。
     */
    @Deprecated
    private class SvcDocDatMoveDatDir implements SvcExecuteTask {

        /**
         * Where the directory originally was; recover moves it back here.
         */
        @Deprecated
        private File srcDir;
        /**
         * Where the directory was moved to; recover moves it away from here.
         */
        @Deprecated
        private File distDir;
        /**
         * Label written to the debug log when recovery runs.
         */
        @Deprecated
        private String message;


        /**
         * コンストラクタ｡
         * @param srcDir 移動元ディレクトリ
         * @param distDir 移動先ディレクトリ
         * @param message リカバリ用メッセージ
         */
        @Deprecated
        public SvcDocDatMoveDatDir(File srcDir, File distDir, String message ) {
	        super();
            this.srcDir = srcDir;
            this.distDir = distDir;
            this.message = message;
        }

        /**
         * リカバリ処理。
         * @param context コンテキスト
         * @throws Exception          全ての例外
         */
        @Deprecated
        public void recover(DocContext context) throws Exception {
            // Undoes a directory move by moving distDir back to srcDir. It is meant to be run by
            // whatever executes SvcExecuteTask instances.
            context.getSysLog().debugWrite("リカバリ:" + message + " " + distDir.getAbsolutePath() + " -> "
                             + srcDir.getAbsolutePath());

            //ファイルをリカバリ（戻す）
            if (distDir.exists()) {
	            // Recovery does nothing when distDir no longer exists. A failed move back raises
	            // an IOException naming both paths.
	            if (!UtlFile.moveDir(distDir.getAbsolutePath(),
	                                 srcDir.getAbsolutePath())) {
	                throw new IOException("moveDir:" + distDir.getAbsolutePath() + " -> "
	                                      + srcDir.getAbsolutePath());
	            }
            }
        }
    }

    /**
     * T_DAT内部ファイル削除｡
     * <pre>
     *     T_DATに付随する内部サーバー上のファイルを削除する｡
     * </pre>
     * @param docCode 入力データ識別コード
     * @throws Exception          全ての例外
     */
    @Deprecated
    public void deleteDatDir(String docCode) throws Exception {
        // These paths stop at the document-code folders and include no branch folders. As a
        // result, every branch of the code is removed from all three version folders.
        File latestDir    = getDocumentDirDoc(docCode, DOC_DIR_LATEST);
        File earliarDir   = getDocumentDirDoc(docCode, DOC_DIR_EARLIAR);
        File editDir      = getDocumentDirDoc(docCode, DOC_DIR_EDIT);

        context.getSysLog().debugWrite("最新版ディレクトリの削除実行 " + latestDir.getAbsolutePath());
        context.getSysLog().debugWrite("旧版ディレクトリの削除実行 " + earliarDir.getAbsolutePath());
        context.getSysLog().debugWrite("フロー中ディレクトリの削除実行 " + editDir.getAbsolutePath());

        //ファイル削除
        UtlFile.deleteDir(latestDir.getAbsolutePath());
        UtlFile.deleteDir(earliarDir.getAbsolutePath());
        UtlFile.deleteDir(editDir.getAbsolutePath());

    }


    /**
     * T_DAT内部ファイル破棄｡
     * <pre>
     *     T_DATに付随する内部サーバー上のファイルを破棄する｡
     * </pre>
     * @param docCode         入力データ識別コード
     * @param comEdin          入力データ識別枝番
     * @throws Exception          全ての例外
     */
    @Deprecated
    protected void cancelDatDir(String docCode, String comEdin) throws Exception {
        // Only the edit folder of this one branch is removed. The latest and earlier copies
        // survive a cancel.
        File delDir = getDocumentDirEdit(docCode, comEdin);

        //ファイル削除
        UtlFile.deleteDir(delDir.getAbsolutePath());
    }

    /**
     * T_DAT内部ファイル削除｡
     * <pre>
     *     T_DATに付随する内部サーバー上のファイルを削除する｡
     * </pre>
     * @param docCode         入力データ識別コード
     * @param comEdin          入力データ識別枝番
     * @throws Exception          全ての例外
     */
    @Deprecated
    protected void deleteDatDir(String docCode, String comEdin) throws Exception {
        // Branch-level paths for the three version folders. Only this code and branch is removed,
        // unlike the one-argument overload.
        File latestDir    = getDocumentDirNew(docCode, comEdin);
        File earliarDir   = getDocumentDirEarliar(docCode, comEdin);
        File editDir      = getDocumentDirEdit(docCode, comEdin);

        context.getSysLog().debugWrite("最新版ディレクトリの削除実行 " + latestDir.getAbsolutePath());
        context.getSysLog().debugWrite("旧版ディレクトリの削除実行 " + earliarDir.getAbsolutePath());
        context.getSysLog().debugWrite("フロー中ディレクトリの削除実行 " + editDir.getAbsolutePath());

        //ファイル削除
        UtlFile.deleteDir(latestDir.getAbsolutePath());

        //ファイル削除
        UtlFile.deleteDir(earliarDir.getAbsolutePath());

        //ファイル削除
        UtlFile.deleteDir(editDir.getAbsolutePath());

    }

    /**
     * T_DAT取得｡
     * <pre>
     *      T_DAT取得｡
     * </pre>
     * @param docCode 入力データ識別コード
     * @param comEdin  枝番
     * @param fileName   ファイル名
     * @throws Exception          全ての例外
     * @return ファイル
     */
    @Deprecated
    public File getDocumentFileEdit(String docCode, String comEdin, String fileName) throws Exception {
        // Joins the branch's edit folder with a file name. No existence check is made.
        return new File(getDocumentDirEdit(docCode, comEdin), fileName);
    }

    /**
     * T_DAT取得｡
     * <pre>
     *      T_DAT取得｡
     * </pre>
     * @param docCode 入力データ識別コード
     * @param comEdin  枝番
     * @param fileName   ファイル名
     * @throws Exception          全ての例外
     * @return ファイル
     */
    @Deprecated
    public File getDocumentFileNew(String docCode, String comEdin, String fileName) throws Exception {
        // Joins the branch's latest folder with a file name. No existence check is made.
        return new File(getDocumentDirNew(docCode, comEdin), fileName);
    }


    /**
     * アップロードファイル削除処理。
     * <pre>
     *     アップロードされたファイルを編集ディレクトリから削除する。
     *     対象のファイル名は「文書コード-属性番号.属性ファイル名の拡張子」
     * </pre>
     * @param dbTable 対象テーブル
     * @param saveFileName 保存ファイル名
     * @throws Exception          全ての例外
     */
    @Deprecated
    private void deleteUploadFile(DocDbTable dbTable, String saveFileName) throws Exception {
        // The file is looked up in the edit folder of the row's code and branch.
        File deleteFile  = new File(getDocumentDirEdit(dbTable.getString("DOC_CODE"), dbTable.getString("COM_EDIN")), saveFileName);
        context.getSysLog().debugWrite("アップロードファイルの削除実行 " + deleteFile.getAbsolutePath());

        // A missing file is only logged, not treated as an error.
        if (deleteFile.exists()) {
            // A file that exists but cannot be deleted raises DOC110-E with its absolute path as
            // the message parameter.
            if (!UtlFile.deleteFile(deleteFile.getAbsolutePath())) {
                String[] msg = {deleteFile.getAbsolutePath()};
                throw new DocDocumentException(new DocMessage("DOC110-E", msg));
            }
        } else {
            context.getSysLog().debugWrite("File not Found! path = " + deleteFile.getAbsolutePath());
        }

        // The PDF helper is called whether or not the attachment file itself was present.
        svcDocPdf.deleteUploadFile(dbTable, saveFileName);
    }

    /**
     * アップロードファイル削除処理。
     * <pre>
     *     アップロードされたファイルを最新版ディレクトリから削除する。
     *     対象のファイル名は「文書コード-属性番号.属性ファイル名の拡張子」
     * </pre>
     * @param dbTable 対象テーブル
     * @param saveFileName 保存ファイル名
     * @throws Exception          全ての例外
     */
    @Deprecated
    private void deleteUploadFileNew(DocDbTable dbTable, String saveFileName) throws Exception {
      // Same as deleteUploadFile, but it looks in the latest folder.
      File deleteFile  = new File(getDocumentDirNew(dbTable.getString("DOC_CODE"), dbTable.getString("COM_EDIN")), saveFileName);
      context.getSysLog().debugWrite("アップロードファイルの削除実行 " + deleteFile.getAbsolutePath());

      if (deleteFile.exists()) {
          if (!UtlFile.deleteFile(deleteFile.getAbsolutePath())) {
              String[] msg = {deleteFile.getAbsolutePath()};
              throw new DocDocumentException(new DocMessage("DOC110-E", msg));
          }
      } else {
          context.getSysLog().debugWrite("File not Found! path = " + deleteFile.getAbsolutePath());
      }

      svcDocPdf.deleteUploadFile(dbTable, saveFileName);
    }

    /**
     * ファイル名生成処理。
     * <pre>
     *     登録ファイル名は「文書コード-属性番号.属性ファイル名の拡張子」
     * </pre>
     * @param docCode 文書コード
     * @param num 属性通番
     * @param fileName ファイル名
     * @return 生成ファイル名
     */
    @Deprecated
    public static String getAutoFileName(String docCode, String num, String fileName) {
        //属性通番
        while (num.length() < 5) {
            // Left-pads the number with zeros to five characters, e.g. "12" becomes "00012".
            // Numbers of five or more characters are kept as they are.
            num = "0" + num;
        }
        // Only the text after the last dot is kept as the extension. The dot is added back only
        // when that text is non-empty.
        String ext = getFileNameExt(fileName);
        if (ext.length() > 0) {
            ext = "." + ext;
        }
        // Examples with code D and number 7: "report.v2.docx" gives "D-00007.docx", and "README"
        // gives "D-00007".
        return docCode + "-" + num + ext;
    }

    /**
     * 拡張子取得処理。
     * <pre>
     *     ファイル名の拡張子を取得する。
     * </pre>
     * @param fileName ファイル名
     * @return 拡張子
     */
    @Deprecated
    protected static String getFileNameExt(String fileName) {
        String ext = "";
        // lastIndexOf finds the final dot, so "a.tar.gz" gives "gz". A name with no dot, or ending
        // in a dot, gives an empty string.
        int index = fileName.lastIndexOf(".");
        if (index >= 0) {
            ext = fileName.substring(index + 1, fileName.length());
        }
        return ext;
    }

    /**
     * ファイルサイズ取得処理。
     * <pre>
     *     ファイルサイズをＭで取得する。
     * </pre>
     * @param fileSize 長さ
     * @return ファイルサイズを取得して返す。
     */
    @Deprecated
    public static String getFileSizeMega(long fileSize) {
        // The size is scaled to hundredths of a megabyte (1,048,576 bytes). For example, 1,572,864
        // bytes is 1.5 MB, giving 150.0.
        double size = (fileSize / SIZE_MEGA_BYTE) * 100;
        String strSize = String.valueOf(size);
        int index = strSize.indexOf(".");
        if (index >= 0) {
            // Cutting at the decimal point truncates rather than rounds. In the example, "150.0"
            // becomes 150, and 150/100 is returned as "1.5".
            strSize = strSize.substring(0, index);
            size = Double.parseDouble(strSize);
            // Anything under one hundredth of a megabyte, including an empty file, is reported as
            // "0.01" and not zero. For example, 5,000 bytes gives 0.47, which truncates to 0.
            if (size == 0) {
                return "0.01";
            } else {
                return String.valueOf(size / 100);
            }
        } else {
            return String.valueOf(size / 100);
        }
    }


    /**
     * ドキュメントディレクトリ取得処理。
     * <pre>
     *     ドキュメントディレクトリを取得する。
     * </pre>
     * @param docCode 文書コード
     * @param comEdin 枝番
     * @return ファイル
     * @throws Exception          全ての例外
     */
    @Deprecated
    public File getDocumentDirNew(String docCode, String comEdin) throws Exception {

        // Branch folder under the latest version folder, for example
        // base/latest/yx1234/ka56/kb78/kc90/kx12/ea00/eb01/ex23.
        return new File(getDocumentDir(docCode, comEdin, DOC_DIR_LATEST));
    }

    /**
     * ドキュメントディレクトリ取得処理。
     * <pre>
     *     ドキュメントディレクトリを取得する。
     * </pre>
     * @param docCode 文書コード
     * @param comEdin 枝番
     * @return ファイル
     * @throws Exception          全ての例外
     */
    @Deprecated
    public File getDocumentDirEarliar(String docCode, String comEdin) throws Exception {

        // Branch folder under the earliar version folder, built the same way as getDocumentDirNew.
        return new File(getDocumentDir(docCode, comEdin, DOC_DIR_EARLIAR));
    }

    /**
     * ドキュメントディレクトリ取得処理。
     * <pre>
     *     ドキュメントディレクトリ（編集中）を取得する。
     * </pre>
     * @param docCode 文書コード
     * @param comEdin 枝番
     * @return ファイル
     * @throws Exception          全ての例外
     */
    @Deprecated
    public File getDocumentDirEdit(String docCode, String comEdin) throws Exception {

        // Branch folder under the edit version folder. Uploads and signature files go here.
        return new File(getDocumentDir(docCode, comEdin, DOC_DIR_EDIT));
    }

    /**
     * ドキュメントディレクトリ取得処理。
     * <pre>
     *     ドキュメントディレクトリを取得する。
     * </pre>
     * @param docCode 文書コード
     * @param ver バージョン
     * @return ファイル
     * @throws Exception          全ての例外
     */
    @Deprecated
    private File getDocumentDirDoc(String docCode, String ver) throws Exception {

        // Path made of base, version and document-code folders, without branch folders. Only the
        // whole-code deleteDatDir uses it.
        StringBuffer strBuff = new StringBuffer(128);

        strBuff.append(getParentDir(ver));
        strBuff.append(File.separator + getDocCodeDir(docCode));

        return new File(strBuff.toString());
    }

    /**
     * ドキュメントディレクトリ取得処理。
     * <pre>
     *     ドキュメントディレクトリを取得する。
     * </pre>
     * @param docCode 文書コード
     * @param comEdin 枝番
     * @param ver バージョン
     * @return ファイル
     * @throws Exception          全ての例外
     */
    @Deprecated
    private String getDocumentDir(String docCode, String comEdin, String ver) throws Exception {

        // Full branch-level path: base folder, version folder, five document-code folders, then
        // three branch folders. Every Edit/New/Earliar getter and writeBinary build on it.
        StringBuffer strBuff = new StringBuffer(128);

        strBuff.append(getParentDir(ver));
        strBuff.append(File.separator + getDocCodeDir(docCode));
        strBuff.append(File.separator + getComEdinDir(comEdin));

        return strBuff.toString();
    }

    /**
     * 絶対パス取得処理。
     * <pre>
     *     絶対パスを取得する。
     * </pre>
     * @param dirPath ディレクトリパス
     * @return ファイル絶対パス
     * @throws Exception          全ての例外
     */
    @Deprecated
    private String getAbsolutePath(String dirPath) throws Exception {
        // Resolves a configured path through the application object, so the base directory in
        // properties may be given relative to the application.
        SltApplication app = context.getApplication();
        return app.getAbsolutePath(dirPath);
    }

    /**
     * ドキュメント親ディレクトリ取得処理。
     * <pre>
     *     ドキュメント親ディレクトリを取得する。
     * </pre>
     * @param ver バージョン
     * @return ファイル
     * @throws Exception          全ての例外
     */
    @Deprecated
    private String getParentDir(String ver) throws Exception {

        StringBuffer strBuff = new StringBuffer(128);

        // The base comes from property /file/document/dir and the version name is appended, giving
        // base/latest, base/earliar or base/edit.
        strBuff.append(getAbsolutePath(context.getProperty().getValue("/file/document/dir")));
        strBuff.append(File.separator + ver);

        return strBuff.toString();
    }

    /**
     * ドキュメントディレクトリ取得処理。
     * <pre>
     *     ドキュメントディレクトリを取得する。
     * </pre>
     * @param docCode 文書コード
     * @return ファイル
     * @throws Exception          全ての例外
     */
    @Deprecated
    private String getDocCodeDir(String docCode) throws Exception {

        StringBuffer strBuff = new StringBuffer(128);

        // The code must be at least 14 characters, or substring throws. The first two characters
        // and any beyond the fourteenth are not used. Example: "XY123456789012" gives
        // yx1234/ka56/kb78/kc90/kx12.
        strBuff.append(DOC_DIR_YEAR + docCode.substring(2, 6));
        strBuff.append(File.separator + DOC_DIR_DOC_MILLION + docCode.substring(6, 8));
        strBuff.append(File.separator + DOC_DIR_DOC_TENTHOUSAND + docCode.substring(8, 10));
        strBuff.append(File.separator + DOC_DIR_DOC_HUNDRED + docCode.substring(10, 12));
        strBuff.append(File.separator + DOC_DIR_DOC_KEYCODE + docCode.substring(12, 14));

        return strBuff.toString();
    }

    /**
     * ドキュメントディレクトリ取得処理。
     * <pre>
     *     ドキュメントディレクトリを取得する。
     * </pre>
     * @param comEdin 枝番
     * @return ファイル
     * @throws Exception          全ての例外
     */
    @Deprecated
    private String getComEdinDir(String comEdin) throws Exception {

        StringBuffer strBuff = new StringBuffer(128);

        // Pads the branch to five characters with leading zeros. A longer branch is not shortened,
        // and only its first five characters are used below.
        while (comEdin.length() < 5) {
            comEdin = "0" + comEdin;
        }

        // A zero is inserted before the first digit so every level has two characters. Example:
        // "123" becomes "00123", which gives ea00/eb01/ex23.
        strBuff.append(DOC_DIR_COM_TENTHOUSAND + "0" + comEdin.substring(0, 1));
        strBuff.append(File.separator + DOC_DIR_COM_HUNDRED + comEdin.substring(1, 3));
        strBuff.append(File.separator + DOC_DIR_COM_KEYCODE + comEdin.substring(3, 5));

        return strBuff.toString();
    }

    /**
     * T_DAT添付ファイル取得｡
     * <pre>
     *     T_DAT情報を元にして内部サーバー上のファイルを取得する｡
     * </pre>
     * @param dbTable 対象テーブル
     * @throws Exception          全ての例外
     * @return ファイル
     */
    @Deprecated
    public File getDownloadFile(DocDbTable dbTable) throws Exception {

        String staClas = dbTable.getString("STA_CLAS");

        // Status "90" reads from the latest folder and any other status from the edit folder. This
        // matches where insertDatPdw stored the file for the same status.
        if (staClas.equals("90")){
            return getDownloadFileNew(dbTable);//フロー終了時、新ディレクトリ読み込む
        }else {
        	return getDownloadFileEdit(dbTable);//通常時、編集ディレクトリ読み込み
        }

    }
    /**
     * T_DAT添付ファイル取得｡
     * <pre>
     *     T_DAT情報を元にして内部サーバー上のファイルを取得する｡
     * </pre>
     * @param dbTable 対象テーブル
     * @throws Exception          全ての例外
     * @return ファイル
     */
    @Deprecated
    public File getDownloadFileNew(DocDbTable dbTable) throws Exception {

        String docCode = dbTable.getString("DOC_CODE");
        String comEdin = dbTable.getString("COM_EDIN");
        String num = dbTable.getString("ATT_NUMB");
        String fNam = dbTable.getString("ATT_FNAM");

        // The stored name is rebuilt from the row's code, number and original file name, in the
        // same way insertDatPdw built it.
        String saveFileName = getAutoFileName(docCode, num, fNam);

        return new File(getDocumentDirNew(docCode, comEdin), saveFileName);//最新版
    }

    /**
     * T_DAT添付ファイル取得｡
     * <pre>
     *     T_DAT情報を元にして内部サーバー上のファイルを取得する｡
     * </pre>
     * @param dbTable 対象テーブル
     * @throws Exception          全ての例外
     * @return ファイル
     */
    @Deprecated
    public File getDownloadFileEarliar(DocDbTable dbTable) throws Exception {

        // Same lookup as getDownloadFileNew, but the file is resolved in the earliar folder.
        String docCode = dbTable.getString("DOC_CODE");
        String comEdin = dbTable.getString("COM_EDIN");
        String num = dbTable.getString("ATT_NUMB");
        String fNam = dbTable.getString("ATT_FNAM");

        String saveFileName = getAutoFileName(docCode, num, fNam);

        return new File(getDocumentDirEarliar(docCode, comEdin), saveFileName);//旧版
    }

    /**
     * T_DAT添付ファイル取得｡
     * <pre>
     *     T_DAT情報を元にして内部サーバー上のファイルを取得する｡
     * </pre>
     * @param dbTable 対象テーブル
     * @throws Exception          全ての例外
     * @return ファイル
     */
    @Deprecated
    public File getDownloadFileEdit(DocDbTable dbTable) throws Exception {

        // Same lookup as getDownloadFileNew, but the file is resolved in the edit folder.
        String docCode = dbTable.getString("DOC_CODE");
        String comEdin = dbTable.getString("COM_EDIN");
        String num = dbTable.getString("ATT_NUMB");
        String fNam = dbTable.getString("ATT_FNAM");

        String saveFileName = getAutoFileName(docCode, num, fNam);

        return new File(getDocumentDirEdit(docCode, comEdin), saveFileName);//編集中版
    }

    /**
     * T_DAT添付ファイル取得｡
     * <pre>
     *     T_DAT情報を元にして表示するファイル名を取得する｡
     * </pre>
     * @param dbTable 対象テーブル
     * @throws Exception          全ての例外
     * @return ファイル
     */
    @Deprecated
    public String getDownloadFileName(DocDbTable dbTable) throws Exception {

        // Returns the current row's original file name, not the stored code-number name.
        return dbTable.getString("ATT_FNAM");
    }

    /**
     * T_DAT添付ファイル取得｡
     * <pre>
     *     T_DAT情報を元にして表示するファイル名を取得する｡
     * </pre>
     * @param docCode 文書コード
     * @param comEdin 枝番
     * @param attNumb 属性通番
     * @throws Exception          全ての例外
     * @return ファイル
     */
    @Deprecated
    public String getDownloadFileName(String docCode, String comEdin, String attNumb) throws Exception {
        // Number "0" is the one insertInfDat and copyInfDat use for the info text file, and it is
        // answered with null without a query.
        if (attNumb.equals("0")) {
            return null;
        }
        DocDbTable table = new DocDbTable(context, "T_DAT");
        // Fetches the row for code, branch and number. When no row matches, null is returned.
        getDatInfo(table, docCode, comEdin, attNumb);
        if (table.getRowCount() > 0) {
            return getDownloadFileName(table);
        } else {
            return null;
        }
    }

    /**
     * 文書添付ファイル１個目のファイル名取得｡
     * <pre>
     *      表示メイン言語、表示副言語の
     *      どちらかが存在すればファイル名を返す。
     * </pre>
     * @param dbTable        対象データテーブル
     * @param isMainLocale 表示メイン言語の場合 true
     * @return 表示するファイル名
     * @throws Exception          全ての例外
     */
    @Deprecated
    public String getFirstFileName(DocDbTable dbTable, boolean isMainLocale) throws Exception {
        String attName = null;
        // Scans from the first row and returns the first non-empty display name in the chosen
        // language. It returns null when every row is empty or marked for deletion.
        for (dbTable.rowFirst(); !dbTable.isEndOfRow(); dbTable.rowNext()) {
            // Rows marked STS_DELETE are skipped, so pending deletions never supply the name.
            if (dbTable.getRowStatus() == DocDbTable.STS_DELETE) {
                continue;
            }
            String name;
            if (isMainLocale) {
                name = dbTable.getString("ATT_NAMM");
            } else {
                name = dbTable.getString("ATT_NAMS");
            }
            if (name != null && name.length() > 0) {
                attName = name;
                break;
            }
        }
        // Rewinds the cursor before returning, including after an early break.
        dbTable.rowFirst();
        return attName;
    }

    /**
     * 文書添付ファイルの表示ファイル名取得｡
     * <pre>
     *      表示メイン言語と副言語の文字セットでエンコードした文字列が
     *      同じ場合はそのままのファイル名を返す。
     *      それ以外の場合は[文書コード-番号.拡張子]の形のファイル名となる。
     * </pre>
     * @param docCode        入力データ識別コード
     * @param num            番号
     * @param fileName       表示するファイル名
     * @return message 表示するファイル名
     * @throws Exception          全ての例外
     */
    @Deprecated
    private String getOtherLocaleFileName(String docCode, String num, String fileName) throws Exception {
        String nowCharset;
        String othCharset;
        // Chooses the charset of the current locale and of the other locale from resource
        // /client/http/charset. Which locale is main decides the order.
        if (context.isMainLocale()) {
            nowCharset = context.getResource(context.getMainLocale()).getValue("/client/http/charset");
            othCharset = context.getResource(context.getSubLocale()).getValue("/client/http/charset");
        } else {
            nowCharset = context.getResource(context.getSubLocale()).getValue("/client/http/charset");
            othCharset = context.getResource(context.getMainLocale()).getValue("/client/http/charset");
        }

        // The name is encoded under both charsets and the two results are compared.
        String fileNameA = UtlString.toEncode(fileName, nowCharset);
        String fileNameB = UtlString.toEncode(fileName, othCharset);

        context.getSysLog().debugWrite("ファイル名A" + fileNameA);
        context.getSysLog().debugWrite("ファイル名B" + fileNameB);

        // When both encodings agree, the original name is usable in both languages. Otherwise the
        // other language gets the stored-style name, for example "D-00003.xls".
        if (fileNameA.equals(fileNameB)) {
            context.getSysLog().debugWrite("結果" + fileName);
            return fileName;
        } else {
            context.getSysLog().debugWrite("結果" + getAutoFileName(docCode, num, fileName));
            return getAutoFileName(docCode, num, fileName);
        }
    }

    /**
     * 文書添付ファイル表示か否か判断｡
     * <pre>
     *     指定されたファイルがブラウザに表示可能か判断する。
     *     プロパティ「/image/document」の ext で定義された
     *     拡張子を持つならば true を返す。
     * </pre>
     * @param dbTable          対象データテーブル
     * @return message true 表示可 false 表示不可
     * @throws Exception          全ての例外
     */
    @Deprecated
    public boolean isImageDisp(DocDbTable dbTable) throws Exception {
        // A row missing its code, number or file name is reported as not displayable before any
        // property lookup.
        String docCode = UtlString.n2s(dbTable.getString("DOC_CODE"));
        String num = UtlString.n2s(dbTable.getString("ATT_NUMB"));
        String fNam = UtlString.n2s(dbTable.getString("ATT_FNAM"));

        if (docCode.equals("") || num.equals("") || fNam.equals("")) {
            return false;
        }

        //表示ファイル名生成
        String saveFileName = getAutoFileName(docCode, num, fNam);

        UtlProperty prop = context.getProperty().getProperty("/image/document");
        // Each ext child of /image/document is compared in lower case with the file's lower-cased
        // extension. The first match returns true.
        Vector exts = prop.getChilds("ext");
        for (int i = 0; i < exts.size(); i++) {
            UtlProperty prp = (UtlProperty) exts.get(i);
            String prpext = UtlString.n2s(prp.getValue()).toLowerCase();
            if (prpext.equals(getFileNameExt(saveFileName).toLowerCase())) {
                return true;
            }
        }

        return false;

    }

    /**
     * 表示する画像の幅取得｡
     * <pre>
     *      プロパティ「/image/size」から表示する画像の幅を取得する。
     * </pre>
     * @return 表示イメージ幅
     * @throws Exception          全ての例外
     */
    @Deprecated
    public int getImageWidth() throws Exception {
        UtlProperty prop = context.getProperty().getProperty("/image/size");
        try {
            // Reads the width attribute of /image/size. A missing property, a missing attribute or
            // a non-numeric value all end up as DocAbnormalException.
            return Integer.parseInt(prop.getAttribute("width"));
        } catch (Exception e) {
            throw new DocAbnormalException("getImageWidth " + e.getMessage());
        }
    }

    /**
     * 表示する画像の高さ取得｡
     * <pre>
     *      プロパティ「/image/size」から表示する画像の高さを取得する。
     * </pre>
     * @return 表示イメージ高さ
     * @throws Exception          全ての例外
     */
    @Deprecated
    public int getImageHeight() throws Exception {
        UtlProperty prop = context.getProperty().getProperty("/image/size");
        try {
            // Same rules as getImageWidth, applied to the height attribute.
            return Integer.parseInt(prop.getAttribute("height"));
        } catch (Exception e) {
            throw new DocAbnormalException("getImageHeight" + e.getMessage());
        }
    }

    /**
     * 内部サーバーファイルコピー｡
     * <pre>
     *     内部サーバーのファイルをコピーする｡
     *     最新版になければ編集中版のファイルをコピー元とする｡
     * </pre>
     * @param fromCode         入力データ識別コード（コピー元）
     * @param fromComEdin      入力データ識別枝番（コピー元）
     * @param fromFileName     コピー元添付ファイル名
     * @param newCode          入力データ識別コード（コピー先）
     * @param newComEdin       入力データ識別枝番（コピー先）
     * @param newFileName      コピー先添付ファイル名
     * @throws Exception          全ての例外
     */
    @Deprecated
    private void copyDatFileDUP(String fromCode, String fromComEdin, String fromFileName,
                             String newCode, String newComEdin, String newFileName) throws Exception {

        File srcFile = null;
        File distFile = null;

        // Prefers the source branch's latest folder and falls back to its edit folder when the
        // file is not there. The fallback is not itself checked for existence.
        srcFile = new File(getDocumentDirNew(fromCode, fromComEdin), fromFileName);
        if (!srcFile.exists()) {
	        srcFile = new File(getDocumentDirEdit(fromCode, fromComEdin), fromFileName);
        }

        // Unlike copyDatFile, the destination is the target branch's edit folder, not its latest
        // folder.
        distFile = new File(getDocumentDirEdit(newCode, newComEdin), newFileName);

        context.getSysLog().debugWrite("ファイルコピー実行 " + srcFile.getAbsolutePath() + " -> " + distFile.getAbsolutePath());

        //ファイルをコピー
        if (!UtlFile.copyFile(srcFile.getAbsolutePath(), distFile.getAbsolutePath())) {
            throw new IOException("copyFile:" + srcFile.getAbsolutePath() + " -> " + distFile.getAbsolutePath());
        }

        svcDocPdf.copyPdfFile(srcFile, distFile);

    }

    /**
     * インフォメーションファイル作成処理｡
     * <pre>
     *     テキストデータをインフォメーションファイルに書き出す。
     * </pre>
     * @param docCode 入力データ識別コード
     * @param comEdin 枝番
     * @param textData テキストデータ
     * @param ver バージョン
     * @throws Exception          全ての例外
     */
    @Deprecated
    public void insertInfDat(String docCode,
                              String comEdin,
                              String textData,
                              String ver) throws Exception   {

        context.getSysLog().debugWrite("insertInfDat start");

        // The info file always uses number "0" and extension txt, giving "<code>-00000.txt".
        String fileName = getAutoFileName(docCode, "0", "xxx.txt");
        // The version folder is chosen by the caller through ver. The path then goes through the
        // application's absolute-path resolution again.
        File file = new File(getDocumentDir(docCode, comEdin, ver), fileName);

        file = new File(context.getApplication().getAbsolutePath(file.getPath()));


        UtlTxtWriter txtWriter = new UtlTxtWriter(file);
        // The output encoding comes from property /file/output/encode.
        txtWriter.setEncode(context.getProperty().getValue("/file/output/encode"));

        txtWriter.setLineData(textData);
        // The whole text is written in one call, after it is handed over with setLineData.
        txtWriter.write();

        context.getSysLog().debugWrite("insertInfDat end");

    }

    /**
     * 内部サーバーのインフォメーションファイルコピー｡
     * <pre>
     *     内部サーバーのINFファイルをコピーする｡
     * </pre>
     * @param fromCode         入力データ識別コード（コピー元）
     * @param fromComEdin      入力データ識別枝番（コピー元）
     * @param newCode          入力データ識別コード（コピー先）
     * @param newComEdin       入力データ識別枝番（コピー先）
     * @throws Exception          全ての例外
     */
    @Deprecated
    public void copyInfDat(
             String fromCode, String fromComEdin
            ,String newCode, String newComEdin) throws Exception {

        // Both names use number "0", so they are "<code>-00000.txt" for the source and target
        // codes.
        String fromFileName = getAutoFileName(fromCode, "0", "xxx.txt");
        String toFileName = getAutoFileName(newCode, "0", "xxx.txt");

        File fromFile = null;

        // Only the source branch's latest folder is checked. An info file that exists only in the
        // edit folder is not copied.
        fromFile = new File(getDocumentDirNew(fromCode, fromComEdin), fromFileName);

        // Copying goes through copyDatFile, so it lands in the target's latest folder and the PDF
        // helper is called too.
        if (fromFile.exists()) {
            copyDatFile(
                    fromCode, fromComEdin, fromFileName,
                    newCode, newComEdin, toFileName);
        }

    }

    /**
     * 内部サーバーのインフォメーション・ＨＴＭＬファイルコピー｡
     * <pre>
     *     何も行わない｡
     * </pre>
     * @param fromCode         入力データ識別コード（コピー元）
     * @param fromComEdin      入力データ識別枝番（コピー元）
     * @param newCode          入力データ識別コード（コピー先）
     * @param newComEdin       入力データ識別枝番（コピー先）
     * @throws Exception          全ての例外
     */
    @Deprecated
    public void copyInfHtmlDat(
              String fromCode,  String fromComEdin
            , String newCode,String newComEdin) throws Exception {
    }

    /**
     * T_DAT添付ファイルアップロード処理｡
     * <pre>
     *     T_DAT情報を元に内部サーバーに添付ファイルをアップロードする｡
     * </pre>
     * @param staClas 状態区分
     * @param datTable 対象テーブル
     * @param docCode 入力データ識別コード
     * @param uploader uploader
     * @throws Exception          全ての例外
     */
    @Deprecated
    public void insertDatPdw(String staClas, DocDbTable datTable, String docCode, SltUploader uploader) throws Exception {
        // All rows and file moves share one transaction. Any failure rolls back every inserted
        // row, although files already moved stay where they are.
        try {
            context.getSysLog().debugWrite("insertDatPdw start");
            beginTran();

            for (datTable.rowFirst(); !datTable.isEndOfRow(); datTable.rowNext()) {

                String num = datTable.getString("ATT_NUMB");
                String name;
                File file;

                // Each row looks for its upload under the field name "fleFile" plus its number,
                // e.g. "fleFile2" for number 2.
                name = "fleFile" + num;
                file = uploader.getFilePath(name);

                // Rows with no upload, or whose uploaded file does not exist, are skipped and get
                // no insert.
                if (file == null) {
                    //何もせず
                } else if (file.exists()) {

                    // DOC_CODE is set only on rows that are inserted.
                    datTable.setString("DOC_CODE", docCode);

                    //アップロードファイル名取得
                    String uploadFileName = uploader.getFileName(name);

                    //保存ファイル名生成
                    String saveFileName = getAutoFileName(docCode, num, uploadFileName);

                    // The display and file-name columns get the name shortened to the ATT_FNAM
                    // column length.
                    uploadFileName = getSubStringFileName(datTable.getDocValue("ATT_FNAM"), uploadFileName);

                    // The current locale's column gets the upload name as is. The other locale's
                    // column gets either the same name or the stored-style name, whichever
                    // getOtherLocaleFileName decides.
                    if (context.isMainLocale()) {
                        datTable.setString("ATT_NAMM", uploadFileName);
                        //他言語用のファイル名を設定
                        datTable.setString("ATT_NAMS", getOtherLocaleFileName(docCode, num, uploadFileName));
                    } else {
                        //他言語用のファイル名を設定
                        datTable.setString("ATT_NAMM", getOtherLocaleFileName(docCode, num, uploadFileName));
                        datTable.setString("ATT_NAMS", uploadFileName);
                    }

                    datTable.setString("ATT_FNAM", uploadFileName);
                    // Size in megabytes as text, e.g. "1.5", with "0.01" as the smallest value.
                    datTable.setString("ATT_FSIZ", getFileSizeMega(file.length()));

                    // The insert happens before the move, so a move failure throws and rolls back
                    // this row too.
                    insert(datTable, "T_DAT");

                    //移動
                    if (staClas.equals("90")){
                        moveUploadFileNew(datTable, file, saveFileName);//フロー時は新ディレクトリに格納
                    }else{
                        moveUploadFile(datTable, file, saveFileName);//通常時は編集ディレクトリに格納
                    }
                }

            }
            // Rewinds the cursor for the caller after the loop.
            datTable.rowFirst();

            commitTran();

        } catch (Exception e) {
            rollbackTran();
            throw createException("insert of dat information failed.", "RDB000-E", e);
        }
    }

    /**
     * T_DAT添付ファイルアップロード処理｡
     * <pre>
     *     T_DAT情報を元に内部サーバーに添付ファイルをアップロードする｡
     * </pre>
     * @param staClas 状態区分
     * @param datTable 対象テーブル
     * @param docCode 入力データ識別コード
     * @param dataHandlers 添付ファイルデータ
     * @throws Exception          全ての例外
     */
    @Deprecated
    public void insertDatPdw(String staClas, DocDbTable datTable, String docCode, DataHandler[] dataHandlers) throws Exception {
        try {
            context.getSysLog().debugWrite("insertDatPdw start");
            beginTran();

            // The counter advances once per row. Row n's file comes from dataHandlers[n], so the
            // array needs at least as many entries as rows, or the index error rolls everything
            // back.
            int i = 0;
            for (datTable.rowFirst(); !datTable.isEndOfRow(); datTable.rowNext()) {

                File attFile = null;

                // Every row is inserted in this overload. There is no skip for a missing file.
                datTable.setString("DOC_CODE", docCode);
                sysLog.debugWrite("DOC_CODE = " + datTable.getString("DOC_CODE"));
                // The target path is chosen before writing, using the same status rule as
                // getDownloadFile.
                if(staClas.equals("90")){
                	attFile = getDownloadFileNew(datTable);//最新版に格納
                }else{
                	attFile = getDownloadFileEdit(datTable);//編集中版に格納
                }
                sysLog.debugWrite(dataHandlers[i].getName());
                sysLog.debugWrite("添付ファイルパス：" + attFile.getAbsolutePath());
                // The file name is used exactly as it is in the row. It is not truncated and no
                // size is set, unlike the uploader overload.
                String upLoadFileName = datTable.getString("ATT_FNAM");
                String attNumb        = datTable.getString("ATT_NUMB");

                if (context.isMainLocale()) {
                    datTable.setString("ATT_NAMM", upLoadFileName);
                    //他言語用のファイル名を設定
                    datTable.setString("ATT_NAMS", getOtherLocaleFileName(docCode, attNumb, upLoadFileName));
                } else {
                    //他言語用のファイル名を設定
                    datTable.setString("ATT_NAMM", getOtherLocaleFileName(docCode, attNumb, upLoadFileName));
                    datTable.setString("ATT_NAMS", upLoadFileName);
                }
                // The insert goes to whatever table datTable was created for.
                insert(datTable, datTable.getTableName());
                //ディレクトリ作成
                File dir = attFile.getParentFile();
                // Missing parent folders are created here, because FileOutputStream does not
                // create them. The result of mkdirs is not checked.
                if (! dir.exists()) {
                	dir.mkdirs();
                	sysLog.debugWrite("ディレクトリ作成 " + dir.getAbsolutePath());
                }
                //ファイルをアップロード
                sysLog.debugWrite("添付ファイルパス２：" + attFile.getAbsolutePath());
                // Opening the stream creates the file or overwrites an existing one of the same
                // name.
                FileOutputStream fos = new FileOutputStream(attFile);
                try {
                    // The counter is incremented only after this row's handler has been used, and
                    // the stream is closed in the finally block even when writeTo fails.
                    dataHandlers[i++].writeTo(fos);
                } finally {
                    fos.close();
                }
            }
            datTable.rowFirst();

            commitTran();

        } catch (Exception e) {
            rollbackTran();
            throw createException("insert of dat information failed.", "RDB000-E", e);
        }
    }


    /**
     * T_DAT情報削除｡
     * <pre>
     *     T_DAT情報を元に内部サーバーのファイルを削除する｡
     * </pre>
     * @param docCode 入力データ識別コード
     * @param comEdin 枝番
     * @throws Exception          全ての例外
     */
    @Deprecated
    public void deleteDat(String docCode, String comEdin) throws Exception {

        // Removes the rows for one code and branch, then that branch's latest, earlier and edit
        // folders. The PDF helper is not called in this overload.
        try {
            beginTran();

            DocWhere where = new DocWhere(context);

            DocValueInterface docDocCode = context.createValue("DOC_CODE");
            docDocCode.setString(docCode);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docDocCode));

            DocValueInterface docComEdin = context.createValue("COM_EDIN");
            docComEdin.setString(comEdin);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docComEdin));

            // Deletes every T_DAT row whose DOC_CODE and COM_EDIN both match.
            delete("T_DAT", where);

            // The commit happens before the directories are removed, unlike deleteDat(String). A
            // failure while removing files still reaches the catch block below.
            commitTran();

            //documentディレクトリ以下のファイル削除
            deleteDatDir(docCode, comEdin);

        } catch (Exception e) {
            rollbackTran();
            throw createException("delete of dat information failed.", "RDB000-E", e);
        }

    }

    /**
     * T_DAT取得検索｡
     * <pre>
     *      特定のフローコードを参照しているT_DATを取得する｡
     * </pre>
     * @param flwCode フローコード
     * @return 対象テーブル
     * @throws Exception          全ての例外
     */
    @Deprecated
    public DocDbTable getDatFrmFlwCode(String flwCode) throws Exception {

        // Reads view V_BIDDAT rather than T_DAT, filtered on FLW_CODE.
        DocDbTable resultTable = new DocDbTable(context, "V_BIDDAT");

        try {
            DocValueInterface vFLwCode = context.createValue("FLW_CODE");

            vFLwCode.setString(flwCode);

            DocWhere docWhere = new DocWhere(dbResFactory);
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, vFLwCode));

            // Rows are ordered by code, then branch, then number, so each code's attachments come
            // out together and in sequence.
            DocOrder docOrder = new DocOrder(dbResFactory);
            docOrder.add("DOC_CODE");
            docOrder.add("COM_EDIN");
            docOrder.add("ATT_NUMB");

            select(resultTable, resultTable.getTableName(), docWhere, null, docOrder, 1, -1);

            return resultTable;

        } catch (Exception e) {
            throw createException("getting of dat information failed.", "RDB000-E", e);
        }

    }

    /**
     * 署名・証明書ファイル作成処理｡
     * <pre>
     *     署名ファイルと証明書ファイルを編集中ディレクトリに作成する｡
     * </pre>
     * @param eFileData        電子署名データ
     * @throws Exception          全ての例外
     */
    @Deprecated
    public void createSignatureCertification(DocESigData eFileData) throws Exception {
        try {
            // Code, branch, number and original name come from the row held by the signature data.
            String docCode = eFileData.getRowData().getString("DOC_CODE");
            String comEdin = eFileData.getRowData().getString("COM_EDIN");
            String attNumb = eFileData.getRowData().getString("ATT_NUMB");
            String attFnam = eFileData.getRowData().getString("ATT_FNAM");

            boolean isPdf = eFileData.isPDF();

            byte[] sigBinary = eFileData.getSigByte();
            byte[] cerBinary = eFileData.getCerByte();

            // A missing signature is recorded on the context as message EDC241-E, with code,
            // branch and number as parameters. Processing does not stop.
            if (sigBinary == null || sigBinary.length <= 0) {
                Object param[] = {docCode, comEdin, attNumb};
                DocApplicationException ae = new DocApplicationException();
                ae.setMessage(new DocMessage("EDC241-E", param));
                context.addMessage(ae);
            }
            // A missing certificate is recorded the same way as message EDC242-E.
            if (cerBinary == null || cerBinary.length <= 0) {
                Object param[] = {docCode, comEdin, attNumb};
                DocApplicationException ae = new DocApplicationException();
                ae.setMessage(new DocMessage("EDC242-E", param));
                context.addMessage(ae);
            }

            // For PDF data ".pdf" is appended to the stored name. For example, "D-00001.doc"
            // becomes "D-00001.doc.pdf" before the signature suffix is added.
            String autoName = getAutoFileName(docCode, attNumb, attFnam);
            if (isPdf) {autoName = autoName + ".pdf";}

            // 署名ファイル作成
            context.getSysLog().debugWrite("署名ファイル作成");
            // The signature file is the base name plus ".sig", e.g. "D-00001.doc.pdf.sig". It is
            // written only when there is content.
            String sigFnam = autoName + ".sig";
            if (sigBinary != null && sigBinary.length > 0) {
                // Signature files go to the edit folder of the row's branch, overwriting any
                // earlier file of the same name.
                writeBinary(docCode, comEdin, DOC_DIR_EDIT, sigFnam, sigBinary);
            }

            // 証明書ファイル作成
            context.getSysLog().debugWrite("証明書ファイル作成");
            // The certificate is written next to the signature as the base name plus ".cer", and
            // only when non-empty.
            String cerFnam = autoName + ".cer";
            if (cerBinary != null && cerBinary.length > 0) {
                writeBinary(docCode, comEdin, DOC_DIR_EDIT, cerFnam, cerBinary);
            }

        } catch (Exception e) {
            throw createException("It failed in writing the signature and certification.", "RDB000-E", e);
        }
    }

    /**
     * 電子ファイル入力用 署名・証明書ファイル作成処理｡
     * <pre>
     *     タイムスタンプ・署名・証明書ファイルを作成する｡
     * </pre>
     * @param eFileData        電子署名データ
     * @param ver バージョン
     * @throws Exception          全ての例外
     */
    @Deprecated
    public void createEDocFile(DocEDocFileData eFileData, String ver) throws Exception {
        try {
            String docCode = eFileData.getRowData().getString("DOC_CODE");
            String comEdin = eFileData.getRowData().getString("COM_EDIN");
            String attNumb = eFileData.getRowData().getString("ATT_NUMB");
            String attFnam = eFileData.getRowData().getString("ATT_FNAM");

            boolean isPdf = eFileData.isPDF();


            byte[] tstBinary = eFileData.getTstByte();
            byte[] sigBinary = eFileData.getSigByte();
            byte[] cerBinary = eFileData.getCerByte();

            // Base name rule as in createSignatureCertification. Here the version folder comes
            // from ver, so callers can write into latest or edit.
            String autoName = getAutoFileName(docCode, attNumb, attFnam);
            if (isPdf) {autoName = autoName + ".pdf";}


            // Each of the timestamp, signature and certificate files is written only when its
            // bytes are present. Missing parts are skipped with no message.
            if (tstBinary != null && tstBinary.length > 0) {
                // タイムスタンプファイル作成
                context.getSysLog().debugWrite("タイムスタンプファイル作成");
                // Timestamp file name is the base name plus ".tst". revisionDatDir deletes files
                // with this suffix.
                String tstFnam = autoName + ".tst";
                writeBinary(docCode, comEdin, ver, tstFnam, tstBinary);
            }

            if (sigBinary != null && sigBinary.length > 0) {
                // 署名ファイル作成
    			 context.getSysLog().debugWrite("署名ファイル作成");
    	            String sigFnam = autoName + ".sig";
    	            writeBinary(docCode, comEdin, ver, sigFnam, sigBinary);
            }

            if (cerBinary != null && cerBinary.length > 0) {
                // 証明書ファイル作成
                context.getSysLog().debugWrite("証明書ファイル作成");
                String cerFnam = autoName + ".cer";
                writeBinary(docCode, comEdin, ver, cerFnam, cerBinary);
            }

        } catch (Exception e) {
            throw createException("It failed in writing the signature and certification.", "RDB000-E", e);
        }
    }

    /**
     * 署名・証明書ファイル作成処理｡
     * <pre>
     *      ファイル作成
     * </pre>
     * @param docCode        入力データ識別コード
     * @param comEdin        枝番
     * @param ver バージョン
     * @param fName          ファイル名
     * @param binary         バイナリデータ
     * @throws Exception          全ての例外
     */
    @Deprecated
    public void writeBinary(String docCode, String comEdin, String ver, String fName, byte[] binary) throws Exception {

        try {
            // The branch folder must already exist. It is not created here, so opening the stream
            // fails and is wrapped when it is missing.
            File dir = new File(getDocumentDir(docCode, comEdin, ver));
            File file  = new File(dir, fName);

            // An existing file of the same name is overwritten.
            OutputStream os = new FileOutputStream(file);
            try {
                os.write(binary);
            } finally {
                // The stream is closed in the finally block even when the write fails.
                os.close();
            }

        } catch (Exception e) {
            throw createException("It failed in writing the file.", "RDB000-E", e);
        }
    }

  }
