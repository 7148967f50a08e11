/*
 * Manages PDF conversion of document attachments. It tracks each attachment's conversion status in
 * T_PAC, including a three-step retry sequence. It stores the converted PDF in T_PDB and its
 * thumbnails in T_DTB, and copies attachment binaries from the current, old-revision, deduplicated
 * or PDF tables into a local file. It resolves the conversion setting through the document, then
 * the category (T_CAR/T_CAT), then the management unit (T_DOM), then T_SSP, and from that setting
 * decides whether a file extension may be converted and whether the original file may be shown.
 * Every method that writes to the database opens its own transaction through the V4 controller
 * helpers, commits on success, and rolls back and rethrows on any exception. For conversion on
 * download, updateConvertPdfOnDownload must run before getConvertPdfOnDownload on the same
 * instance, because the second method reads the result path that the first one stores.
 */
package com.belnonex.pd.svc.convert;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocISelectBinaryCallback;
import com.belnonex.pd.doc.DocOutputGzipCallbackV4;
import com.belnonex.pd.doc.DocOutputNoGzipCallbackV4;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcIBinaryV4;
import com.belnonex.pd.svc.doc.SvcDetailListDocumentDatV4;
import com.belnonex.pd.svc.doc.SvcFacilityDocumentV4;
import com.belnonex.pd.svc.file.SvcFacilityFileV4;
import com.belnonex.pd.svc.flow.SvcDetailFlowV4;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.svc.flow.SvcFloAppActBoxBean;
import com.belnonex.pd.svc.service.ServiceConvertPdfProp;
import com.belnonex.pd.svc.service.ServiceProp;
import com.belnonex.pd.svc.service.SvcServiceThreadChildConvertPdf;
import com.belnonex.pd.utl.UtlCipher;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlVectorHash;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.model.key.KeyAttach;
import com.belnonex.pd.v4.model.key.KeyFlow;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.apache.wicket.util.file.File;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// **********************************************************************
// [機能名]C.PDF変換
// **********************************************************************
public final class SvcConvertPdfV4 extends SvcAbstractComV4 implements DocDbTableConsts,DocConsts{
    // ***** フィールド *****
    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcConvertPdfV4.class);
    
    /**
     * C.PDF変換キューへの電文種別
     */
    public static final String CONVERT_TYPE_IN_MESSAGE = "PDF";
    
    /**
     * ファイルバッファサイズ
     */
    private static final int FILE_BUFFER_SIZE = 8192;
    
    /**
     * サムネイル画像サイズ制限（9999999999を超える場合は0にする)
     */
    private static final long MAX_IMG_WIDTH_HEIGHT = 9999999999L;

    /**
     * 変換状態：変換待ち
     */
    public static final String PAC_STAT_WAIT = "00";
    
    /**
     * 変換状態：変換済み
     */
    public static final String PAC_STAT_FINISH = "01";
    
    /**
     * 変換状態：変換失敗
     */
    public static final String PAC_STAT_FAILED = "02";

    /**
     * 変換状態：変換行わない
     */
    public static final String PAC_STAT_NO = "03";
    
    /**
     * 変換状態：処理中
     */
    public static final String PAC_STAT_DURING = "04";
    
    /**
     * C.PDF変換自動リトライ用の状態値文字列
     */
    public static final String PAC_STAT_RETRY_STARTWITH = "5";
    /**
     * The three retry states are built by appending 1, 2 and 3 to PAC_STAT_RETRY_STARTWITH, giving
     * "51", "52" and "53". Changing the prefix changes all three, and also changes the waiting
     * list below, which treats them as still waiting for conversion.
     */
    public static final String PAC_STAT_RETRY_MIN = PAC_STAT_RETRY_STARTWITH + "1";
    public static final String PAC_STAT_RETRY_MIDDLE = PAC_STAT_RETRY_STARTWITH + "2";
    public static final String PAC_STAT_RETRY_MAX = PAC_STAT_RETRY_STARTWITH + "3";
    
    /**
     * C.PDF変換待ち状態値リスト
     */
    public static final List<String> PAC_STAT_WAIT_LIST = Arrays.asList(new String[]{PAC_STAT_WAIT, PAC_STAT_RETRY_MIN, PAC_STAT_RETRY_MIDDLE, PAC_STAT_RETRY_MAX});

    /**
     * Holds the path of the PDF produced by the last call to updateConvertPdfOnDownload on this
     * instance. It stays null until that call completes, so getConvertPdfOnDownload has no file to
     * open if it is called first.
     */
    private String convertResultPdfFileNameOnDownload = null;

    // ***** メソッド *****
    /**
     * コンストラクタ
     * @param context ユーザー情報を含んだDocContextオブジェクト
     */
    public SvcConvertPdfV4(DocContext context) throws Exception {
        // The context passed here is also the one that every query, value and helper service
        // created by this class uses.
        super(context);
        setAutoUpdField(true);

    }
    
    // **********************************************************************
    // [機能]IPC階層情報取得サービスのインスタンス取得
    // **********************************************************************
    private SvcFacilityDocumentV4 getSvcFacilityDocumentV4() throws Exception {
        // Looks up a cached instance in the base class registry, keyed by the class name, and
        // creates and registers one only on a miss, so repeated calls on this service share a
        // single helper.
        SvcFacilityDocumentV4 svc =
            (SvcFacilityDocumentV4) getSvc(SvcFacilityDocumentV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityDocumentV4(context);
            registSvc(SvcFacilityDocumentV4.class.getName(), svc);
        }
        return svc;
    }
    // **********************************************************************
    // [機能]フローサービスのインスタンス取得
    // **********************************************************************
    private SvcDetailFlowV4 getSvcDetailFlowV4() throws Exception {
        // Same lookup-or-create caching as the document helper, so flow lookups made within one
        // request reuse one SvcDetailFlowV4.
        SvcDetailFlowV4 svc =
            (SvcDetailFlowV4) getSvc(SvcDetailFlowV4.class.getName());
        if (svc == null) {
            svc = new SvcDetailFlowV4(context);
            registSvc(SvcDetailFlowV4.class.getName(), svc);
        }
        return svc;
    }

    
    // **********************************************************************
    // [機能]DBの変換状態を更新する。
    // 
    // **********************************************************************
    /**
     * DBの変換状態を更新する。自身の DocDbTable の状態値も更新する。
     * 
     * @param table 変換に使用される情報が格納された DocDbTable 
     * @param pacStatus 更新後の状態値
     * @throws Exception DBエラー
     */
    public void updateStatus(DocDbTable table, String pacStatus) throws Exception{
        // 更新前の状態値を退避して状態値を更新
        String beforePacStatus = table.getString("PAC_STAT");
        // The old value was saved first because updateStatusDb places it in the WHERE clause. The
        // row is updated only if its stored status still equals the value this caller last read.
        table.setString("PAC_STAT", pacStatus);
        // Runs the database write in its own transaction. If no row matches the old status, the
        // method throws, and the in-memory table then already holds the new status while the
        // database does not.
        updateStatusDb(table, beforePacStatus);
    }
    
    /**
     * 変換失敗時の状態値を決定して状態値を更新する。
     * 
     * C.PDF変換リトライ時の状態値変化
     * <ul>
     * <li>00:変換待ち → 51:変換失敗（リトライMIN）</li>
     * <li>51:変換失敗（リトライMIN） → 52:変換失敗（リトライMIDDLE）</li>
     * <li>52:変換失敗（リトライMIDDLE） → 53:変換失敗（リトライMAX）</li>
     * </ul>
     * それ以外は 02:変換失敗 とする。
     * 
     * @param table 変換に使用される情報が格納された DocDbTable
     * @param beforePacStatus 更新前の状態値
     * @throws Exception SQLエラー
     */
    public void updateStatusFailed(DocDbTable table, String beforePacStatus) throws Exception {
        // Any state outside the retry sequence ends at "02". For example, "00" becomes "51", "52"
        // becomes "53", and "53" or "04" both become "02", after which the waiting list no longer
        // includes the row. A null beforePacStatus throws NullPointerException at the first equals
        // call.
        String afterPacStatus = PAC_STAT_FAILED;
        if (beforePacStatus.equals(PAC_STAT_WAIT)) {
            afterPacStatus = PAC_STAT_RETRY_MIN;
        } else if (beforePacStatus.equals(PAC_STAT_RETRY_MIN)) {
            afterPacStatus = PAC_STAT_RETRY_MIDDLE;
        } else if (beforePacStatus.equals(PAC_STAT_RETRY_MIDDLE)) {
            afterPacStatus = PAC_STAT_RETRY_MAX;
        }
        
        // Delegates to updateStatus, so the table's previous PAC_STAT, not beforePacStatus, is the
        // value checked in the database.
        updateStatus(table, afterPacStatus);
    }
    
    /**
     * DBの変換状態を更新
     * @param table 変換に使用される情報が格納された DocDbTable 
     * @param beforePacStatus 更新前の状態値
     * @throws Exception DBエラー
     */
    private void updateStatusDb(DocDbTable table, String beforePacStatus) 
            throws Exception {
        // Any failure from here on, including a mismatched update count, rolls back the
        // transaction and rethrows to the caller.
        try {
            // トランザクション開始
            beginTransactionFromV4Controller();

            // The where clause starts with PAC_STAT equal to the previous value. This makes the
            // update conditional: if another worker has already moved the status, no row matches.
            DocWhere docWhere = null;
            docWhere =
                new DocWhere(context);
            // createValue builds a typed value for the PAC_STAT column, holding the status the row
            // is expected to have now.
            DocValueInterface pacStat = context.createValue("PAC_STAT", 
                beforePacStatus);
            docWhere.and(new DocWhereCompare(context, 
                                             DocWhereCompare.EQ, 
                                             pacStat));
            // Holds the key flag of the column currently being examined, reset on every iteration
            // of the loop below.
            boolean typeKey = false;
            // Works on a clone of the current row's data so that reading columns for the filter
            // leaves the caller's table unchanged.
            DocDbRowData data = (DocDbRowData) table.getRowInfomation().clone();
            // Lists every column present in the row; the loop below decides which of them become
            // filter conditions.
            String[] cols = data.getColumns();
            // The resource maps each T_PAC column name to a string flag. Boolean.valueOf yields
            // true only for "true", ignoring case, so any other or missing flag marks the column
            // as non-key.
            UtlVectorHash distCols = dbResFactory.getDbTableResource("T_PAC");
            // Columns that are absent from the T_PAC resource, or whose value is null, add no
            // condition at all.
            for (int i = 0; i < cols.length; i++) {
                // Both checks must pass before the column's value is read, so columns the resource
                // does not know about never reach the filter.
                if (distCols.elementAt(cols[i]) != null && data.getDocValue(cols[i]) != null) {
                    DocValueInterface value = data.getDocValue(cols[i]);
                    // The flag decides the branch: "true" makes the column part of the key,
                    // anything else sends it to the REC_UYMD check.
                    typeKey = Boolean.valueOf((String) distCols.elementAt(cols[i])).booleanValue();
                    // Key columns are always compared for equality, which narrows the update to
                    // the row this table was read from.
                    if (typeKey) {
                        docWhere.and(new DocWhereCompare(dbResFactory, 
                                                         DocWhereCompare.EQ, 
                                                         cols[i], 
                                                         value));
                    } else {
                        // Non-key columns join the filter only when their value's type key is
                        // REC_UYMD, so that column's value must also still match for the update to
                        // apply.
                        if (value.getTypeInfo().getKey().equals("REC_UYMD")) {
                            docWhere.and(new DocWhereCompare(dbResFactory, 
                                                             DocWhereCompare.EQ, 
                                                             cols[i], 
                                                             value));
                        }
                    }
                }
            }
            // Only PAC_STAT and PAC_MSG1 are written; all other columns of the row serve only to
            // locate it.
            int updateCount = updateRemoveKey(table, 
                                              "T_PAC", 
                                              docWhere, 
                                              new String[] { "PAC_STAT", "PAC_MSG1" });
            // Exactly one row must be updated. Zero, which happens when the status changed
            // concurrently, or more than one both make checkUpdateCount fail, and the catch rolls
            // back.
            checkUpdateCount(1, updateCount, "T_PAC");
            // コミット
            commitTransactionFromV4Controller();
        } catch (Exception pdrexception) {
            // ロールバック
            rollbackTransactionFromV4Controller();
            // 例外送出
            throw pdrexception;
        }
    }

    /**
     * バイナリ列の削除を行う。
     * @param table 変換に使用される情報が格納された DocDbTable 
     * @param docWhere 削除対象を決めるためのWHERE句条件
     * @throws Exception DBエラー
     */
    private void deleteBinary(DocDbTable table, DocWhere docWhere) 
            throws Exception {
        try {
            // トランザクション開始
            beginTransactionFromV4Controller();
            // Both counts are only logged. Deleting zero rows from either table is not treated as
            // an error.
            int deleteCountDTB = 0;
            int deleteCountPDB = 0;

            // DTB(PDF表示用サムネイル)を削除
            deleteCountDTB = delete("T_DTB", docWhere);
            // The count is written at debug level only, so a delete that matched nothing leaves no
            // trace unless debug logging is on.
            LOGGER.debug("T_DTB delete count = " + deleteCountDTB);

            // PDBを削除
            deleteCountPDB = delete("T_PDB", docWhere);
            // If this second delete throws, the catch rolls back the T_DTB delete that already ran
            // in the same transaction.
            LOGGER.debug("T_PDB delete count = " + deleteCountPDB);

            // コミット
            commitTransactionFromV4Controller();

        } catch (Exception eos) {
            // ロールバック
            rollbackTransactionFromV4Controller();
            // 入出力例外送出
            throw eos;
        }
    }

    /**
     * バイナリ列の削除を行う(共通部分)。
     * @param table 変換に使用される情報が格納された DocDbTable 
     * @throws Exception DBエラー
     */
    public void checkAndDeleteBinary(DocDbTable table) throws Exception {
        // The same four-column attachment key, DOC_CODE, COM_EDIN, COM_LANG and ATT_NUMB, is used
        // both to count T_PAC rows and to delete the binaries.
        DocWhere docWhere = null;
        docWhere = new DocWhere(context);

        // Each key value is created empty for its column and then filled from the caller's table,
        // so its type follows the column definition rather than the string read.
        DocValueInterface docCode = context.createValue("DOC_CODE");
        docCode.setString(table.getString("DOC_CODE"));
        docWhere.and(new DocWhereCompare(context, 
                                         DocWhereCompare.EQ, 
                                         docCode));

        DocValueInterface comEdin = context.createValue("COM_EDIN");
        comEdin.setString(table.getString("COM_EDIN"));
        docWhere.and(new DocWhereCompare(context, 
                                         DocWhereCompare.EQ, 
                                         comEdin));

        DocValueInterface comLang = context.createValue("COM_LANG");
        comLang.setString(table.getString("COM_LANG"));
        docWhere.and(new DocWhereCompare(context, 
                                         DocWhereCompare.EQ, 
                                         comLang));

        // ATT_NUMB completes the key; with DOC_CODE, COM_EDIN and COM_LANG it identifies a single
        // attachment across T_PAC, T_DTB and T_PDB.
        DocValueInterface attNumb = context.createValue("ATT_NUMB");
        attNumb.setString(table.getString("ATT_NUMB"));
        docWhere.and(new DocWhereCompare(context, 
                                         DocWhereCompare.EQ, 
                                         attNumb));

        // 同一の文書属性、添付種別、添付ファイルが存在するかのチェック
        if (getRecCount("T_PAC", docWhere) == 0) {
            // The PDF and thumbnails are deleted only when no T_PAC row with the same key remains.
            // If a conversion record still exists, T_DTB and T_PDB are left as they are.
            deleteBinary(table, docWhere);
        }

    }

    /**
     * PDFテーブル更新
     * @param table 変換に使用される情報が格納された DocDbTable 
     * @param pdfFileName 登録対象PDFのファイルパス
     * @exception Exception 各種例外
     */
    public void updatePdbData(DocDbTable table, String pdfFileName) 
            throws Exception {

        // デバッグログ
        if (LOGGER.isDebugEnabled()) {
            // Both debug lines are guarded so the file name string is built only when debug
            // logging is enabled.
            LOGGER.debug("PDB update start");
            // The logged path is the same one that is hashed, measured and streamed into FIL_BINN
            // below.
            LOGGER.debug(" PDF FILENAME = " + pdfFileName);
        }

        // The lookup and the insert or update share one transaction, so the existence check and
        // the write succeed or roll back together.
        try{
            beginTransactionFromV4Controller();  // トランザクション開始

            // PDBテーブル更新処理
            // PDBテーブル情報取得
            DocDbTable pdbTable = new DocDbTable(context, "T_PDB");
            // 検索条件を指定
            DocWhere pdbDocWhere = null;
            // Builds the four-column attachment key used to find an existing T_PDB row.
            pdbDocWhere = new DocWhere(context);
            DocValueInterface docCode = context.createValue("DOC_CODE");
            docCode.setString(table.getString("DOC_CODE"));
            pdbDocWhere.and(new DocWhereCompare(context, 
                                                DocWhereCompare.EQ,
                                                docCode));

            DocValueInterface comEdin = context.createValue("COM_EDIN");
            comEdin.setString(table.getString("COM_EDIN"));
            pdbDocWhere.and(new DocWhereCompare(context, 
                                                DocWhereCompare.EQ,
                                                comEdin));

            DocValueInterface comLang = context.createValue("COM_LANG");
            comLang.setString(table.getString("COM_LANG"));
            pdbDocWhere.and(new DocWhereCompare(context, 
                                                DocWhereCompare.EQ,
                                                comLang));

            DocValueInterface attNumb = context.createValue("ATT_NUMB");
            attNumb.setString(table.getString("ATT_NUMB"));
            pdbDocWhere.and(new DocWhereCompare(context, 
                                                DocWhereCompare.EQ,
                                                attNumb));

            boolean isInsert = false;
            // If a PDF row already exists for the key it is updated in place; otherwise the write
            // becomes an insert.
            select(pdbTable, "T_PDB", pdbDocWhere, null, null, 1, 1);
            // An empty result selects the insert path; any existing row selects the update path.
            if (pdbTable.getRowCount() == 0) {
                // The flag chosen here decides between insertBinary and updateBinary once the file
                // details are set.
                isInsert = true;
                // A new row gets its key columns copied from the typed values, so it matches the
                // where clause used above.
                pdbTable.addRowData();
                // The key strings come from the typed values, so they are in the same form as the
                // values used to search T_PDB.
                pdbTable.setString("DOC_CODE", docCode.getString());
                pdbTable.setString("COM_EDIN", comEdin.getString());
                pdbTable.setString("COM_LANG", comLang.getString());
                pdbTable.setString("ATT_NUMB", attNumb.getString());
            }

            // ハッシュ値を計算し登録
            File pdfFile = new File(pdfFileName);
            // The MD5 hash and both sizes are taken from the file on disk, not from the database.
            // FIL_BSIZ holds the raw byte count, so 1048576 bytes is stored as "1048576", while
            // FIL_SIZE holds the value returned by getFileSizeMega.
            String hashMd5 = UtlCipher.getFileMD5(pdfFile);
            // The hash is stored alongside the binary so the same file content can be recognised
            // later without reading it back.
            pdbTable.setString("FIL_HASH", hashMd5);
            // The size is passed to getFileSizeMega as the raw byte length, so both size columns
            // describe the same file.
            pdbTable.setString("FIL_SIZE",
                SvcDetailListDocumentDatV4.getFileSizeMega(pdfFile.length()));
            // File.length is read separately here, so both size columns reflect the file as it is
            // at this moment.
            pdbTable.setString("FIL_BSIZ", String.valueOf(pdfFile.length()));

            // Holds the row count reported by whichever write runs below.
            int updateCount = 0; // 更新したレコード数
            if (isInsert) {
                // The PDF file's contents are streamed from pdfFileName into the FIL_BINN column
                // of the new row.
                updateCount = insertBinary(pdbTable.getRowInfomation(), "FIL_BINN", 
                    "T_PDB", pdfFileName);
                // Exactly one row must be inserted, otherwise the transaction is rolled back.
                checkUpdateCount(1, updateCount, "T_PDB");
            } else {
                // 更新処理
                updateCount = updateBinary(pdbTable.getRowInfomation(), "FIL_BINN", 
                    "T_PDB", pdfFileName);
                // 正常に更新されたか確認
                checkUpdateCount(1, updateCount, "T_PDB");
            }

            // The commit is reached only after the single-row check on the insert or update has
            // passed.
            commitTransactionFromV4Controller();      // コミット

        } catch (Exception e){
            // Any failure, whether a missing file, hashing, the binary write or a wrong row count,
            // undoes the whole PDF update.
            rollbackTransactionFromV4Controller();  // ロールバック
            // The original exception is rethrown, so the caller sees the real cause after the
            // rollback.
            throw e;                    // 呼び出し元へエラーを返す
        }
    }

    /**
     * DBサムネイルテーブル更新
     *
     * @param table 変換に使用される情報が格納された DocDbTable 
     * @param tnFileNameList サムネイルファイルパスのリスト
     * @exception Exception 各種例外
     */

    public void updateDtbData(DocDbTable table, List<String> tnFileNameList) 
            throws Exception
    {
        // An empty list returns at once, without opening a transaction and without deleting the
        // existing thumbnails for the attachment.
        if (tnFileNameList.size() == 0) return;
        // デバッグログ
        for (String tnFileName: tnFileNameList) {
            // The guard is checked for each file, and the start line is logged once per thumbnail.
            if (LOGGER.isDebugEnabled()) {
                // Each thumbnail produces its own start line and file-name line in the debug log.
                LOGGER.debug("DTB update start");
                LOGGER.debug(" THUMBNAIL FILENAME = " + tnFileName);
            }
        }

        // Declared outside the try so the catch can release the last decoded image.
        BufferedImage bufImg = null;
        
        // Deleting the old thumbnails and inserting all the new ones happen in one transaction.
        try {
            // トランザクション開始
            beginTransactionFromV4Controller();

            // DTBテーブル情報取得
            DocDbTable dtbTable = new DocDbTable(context, "T_DTB");
            // DTBテーブル検索条件を指定
            DocWhere dtbDocWhere = null;
            // Builds the four-column attachment key used both to delete and to fill the new
            // thumbnail rows.
            dtbDocWhere = new DocWhere(context);
            DocValueInterface docCode = context.createValue("DOC_CODE");
            docCode.setString(table.getString("DOC_CODE"));
            dtbDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docCode));
                    
            DocValueInterface comEdin = context.createValue("COM_EDIN");
            comEdin.setString(table.getString("COM_EDIN"));
            dtbDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, comEdin));
                    
            DocValueInterface comLang = context.createValue("COM_LANG");
            comLang.setString(table.getString("COM_LANG"));
            dtbDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, comLang));
                    
            DocValueInterface attNumb = context.createValue("ATT_NUMB");
            attNumb.setString(table.getString("ATT_NUMB"));
            dtbDocWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, attNumb));
            
            // All existing thumbnails for the attachment are deleted first, so the list fully
            // replaces them. If any insert fails, the rollback restores the old set.
            delete("T_DTB", dtbDocWhere);
            
            // サムネイルごとに登録
            int thuNumb = 1;	// 1から始まる
            for (String tnFileName: tnFileNameList) { 
            	// Each iteration appends a row, and the setters below then fill that newly added
            	// row.
            	dtbTable.addRowData();

            	dtbTable.setString("DOC_CODE", docCode.getString());
            	dtbTable.setString("COM_EDIN", comEdin.getString());
            	dtbTable.setString("COM_LANG", comLang.getString());
            	dtbTable.setString("ATT_NUMB", attNumb.getString());
            	// Thumbnails are numbered in list order starting at 1, so three files are stored
            	// with THU_NUMB values 1, 2 and 3.
            	dtbTable.setString("THU_NUMB", String.valueOf(thuNumb));

            	// ハッシュ値を計算し登録
            	File tnFile = new File(tnFileName);
            	// Each thumbnail's hash and sizes are taken from its own file, just as for the
            	// PDF.
            	String hashMd5 = UtlCipher.getFileMD5(tnFile);
            	dtbTable.setString("FIL_HASH", hashMd5);
            	dtbTable.setString("FIL_SIZE",
            			SvcDetailListDocumentDatV4.getFileSizeMega(tnFile.length()));
            	dtbTable.setString("FIL_BSIZ", String.valueOf(tnFile.length()));

            	// 画像情報を取得
            	bufImg = ImageIO.read(tnFile);
            	// ImageIO.read returns null when no installed reader can decode the file. getWidth
            	// then throws NullPointerException, and the catch rolls back the whole set.
            	long imgWidth  = bufImg.getWidth();
            	long imgHeight = bufImg.getHeight();

            	// Dimensions outside the range 0 to MAX_IMG_WIDTH_HEIGHT are stored as 0 rather
            	// than rejected.
            	if (imgWidth < 0 || imgWidth > MAX_IMG_WIDTH_HEIGHT) imgWidth = 0;
            	if (imgHeight < 0 || imgHeight > MAX_IMG_WIDTH_HEIGHT) imgHeight = 0;

            	// デバッグログ
            	if (LOGGER.isDebugEnabled()) {
            		// Logs the dimensions after the range check, so the values shown are the ones
            		// stored.
            		LOGGER.debug("width,height = " + imgWidth + "," + imgHeight);
            	}

            	// The dimensions are stored as decimal strings, for example "320" and "240".
            	dtbTable.setString("IMG_WIDT", String.valueOf(imgWidth));
            	dtbTable.setString("IMG_HEIG", String.valueOf(imgHeight));

            	// Each thumbnail is inserted as a new row, and the count is checked after every
            	// insert.
            	int updateCount = 0; // 更新したレコード数
            	// DTB格納処理
            	updateCount = insertBinary(dtbTable.getRowInfomation(), "FIL_BINN", 
            			"T_DTB", tnFileName);
            	// An insert that does not report exactly one row aborts the loop and rolls back
            	// all thumbnails.
            	checkUpdateCount(1, updateCount, "T_DTB");
            	
            	// The counter advances only after a successful insert, so the numbers stay
            	// consecutive.
            	thuNumb++;
            }

            // A single commit covers the delete and every thumbnail insert.
            commitTransactionFromV4Controller(); // コミット

        } catch (Exception e){
            // Drops the reference to the last decoded image before the rollback and rethrow.
            bufImg = null;
            rollbackTransactionFromV4Controller();   // ロールバック
            throw e;                     // 呼び出し元へエラーを返す
        }
    }

    /**
     * 添付ファイルをダウンロードする。
     * @param pdfCommand pdfコマンド（"/update"等）
     * @param filePath ファイルパス
     * @param datData 文書添付D
     * @param isOldRevision 旧リビジョンかどうか
     * @throws Exception 入出力例外データベースアクセス例外、ファイル不在例外等
     */
    public void downloadAttachFile(String pdfCommand, String filePath,
        DocDbRowData datData, boolean isOldRevision) throws Exception {
            
            // ファイル出力バッファ取得
            BufferedOutputStream fos = new BufferedOutputStream(
                new FileOutputStream(filePath));
                // The output file is created, or truncated if it already exists, before any lookup
                // runs. A failed download therefore leaves an empty or partial file, and the
                // finally block always closes the stream.
                try{
                    // 取得対象
                    String tableName = "T_DAB";

                    /* 旧リビジョンならT_ODABからダウンロードする */
                    if (isOldRevision) {
                        // Old revisions read from T_ODAB.
                        tableName = "T_ODAB";
                    }

                    /* PDFコンバージョンの場合はT_PDBから対象バイナリデータをダウンロードする。*/
                    if (pdfCommand.equals("/update")){
                        // The "/update" command overrides the revision check, so an old revision
                        // with "/update" still reads from T_PDB.
                        tableName = "T_PDB";
                    }

                    /* 文書添付データから情報取得 */
                    String docCode = datData.getString("DOC_CODE");
                    // COM_EDIN and ATT_NUMB must be DocValueInteger values, otherwise the cast
                    // throws ClassCastException before anything is written.
                    int comEdin = ((DocValueInteger)datData.getDocValue(
                        "COM_EDIN")).getValue();
                    // COM_LANG is read as a string and passed through unchanged to every download
                    // path.
                    String comLang =
                        datData.getString("COM_LANG");
                        // ATT_NUMB is the last key part; together with the other three it selects
                        // one attachment row in any of the source tables.
                        int attNumb = ((DocValueInteger)datData.getDocValue(
                            "ATT_NUMB")).getValue();

                    /* 重複排除対応が有効なら */
                    if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")) {

                        /* PDFコンバージョンの場合はT_PDBから対象バイナリデータをダウンロードする。*/
                        if (pdfCommand.equals("/update")){
                            /* PDBからダウンロード */
                            downloadBinaryFile(fos, tableName, docCode, comEdin, comLang, attNumb);

                          /* PDFコンバージョン以外の場合 */
                        }else{
                          /* DBRからDucd情報を取得 */
                          String dbrTable = "T_DBR";
                          // With deduplication enabled and no "/update" command, the attachment's
                          // DOC_DUCD code is looked up in T_DBR, or in T_ODBR for old revisions.
                          String docDucd = null;
                          // The revision flag decides which link table the code is looked up in.
                          if(isOldRevision) {
                            // Old revisions take their code from T_ODBR, matching the T_ODAB
                            // source chosen above.
                            dbrTable = "T_ODBR";
                          }
                          // A non-empty code sends the download to the shared binary tables. A
                          // null or empty code falls back to the per-attachment tables.
                          docDucd = getSvcFacilityFileV4().getDocDucd(docCode, comEdin, comLang, attNumb, dbrTable);
                            /* DUCD情報あり */
                          if (docDucd != null && docDucd.length() != 0) {
                              /* DABS/ODABSからダウンロードする */
                              downloadBinaryFile(fos, docDucd, isOldRevision);

                            /* DUCD情報なし */
                          }else {
                            /* DAB/ODABからダウンロードする */
                            downloadBinaryFile(fos, tableName, docCode, comEdin, comLang, attNumb);

                          }
                        }
                    /* 重複排除対応が無効なら */
                    } else {
                        /* DAB/ODAB/PDBからダウンロードする */
                        downloadBinaryFile(fos, tableName, docCode, comEdin, comLang, attNumb);
                    }
                }finally{
                    // ファイル出力バッファ閉鎖
                    fos.close();
                }
    }


    /**
     * AR or PDFファイルをダウンロードする(共通部分)。
     * <p>
     * 文書属性・ファイル区分・言語・区分を指定してダウンロードする。
     * 
     * @param out 出力先ストリーム
     * @param tableName 取得対象のテーブル
     * @param docCode 文書属性
     * @param comEdin ファイル区分
     * @param comLang 言語
     * @param attNumb 添付種別
     * @throws Exception 入出力例外 データベースアクセス例外
     */
    private void downloadBinaryFile(final OutputStream out, 
                                    String tableName, 
                                    String docCode, 
                                    int comEdin, 
                                    String comLang, 
                                    int attNumb) throws Exception {


        // 検索条件 WHERE句
        DocWhere where = new DocWhere(context);

        // All four key columns are compared for equality, so at most the rows of one attachment
        // match.
        DocValueInterface docCodeValue = context.createValue("DOC_CODE", docCode);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docCodeValue));

        // COM_EDIN is given as an int here, so its value keeps its integer type when compared.
        DocValueInterface comEdinValue = context.createValue("COM_EDIN", comEdin);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, comEdinValue));

        // COM_LANG is compared as the string passed in by the caller.
        DocValueInterface comLangValue = context.createValue("COM_LANG", comLang);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, comLangValue));

        // ATT_NUMB, like COM_EDIN, is passed as an int.
        DocValueInterface attNumbValue = context.createValue("ATT_NUMB",
            attNumb);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, attNumbValue));

        // The callback copies the selected binary into the caller's stream. The stream is not
        // closed here, because downloadAttachFile owns and closes it.
        selectBinary(tableName, where, null, null, false, new DocISelectBinaryCallback() {
            public void onSelectData(final InputStream inputStream, 
                                     final int bufSize) 
                    throws Exception {
                // The buffer size comes from selectBinary, so the copy uses whatever chunk size it
                // reports.
                byte[] buf = new byte[bufSize];
                int len;
                // Copies until end of stream; each write uses len because the last read usually
                // fills only part of the buffer.
                while ((len = inputStream.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
        }, false);
    }

    /**
     * 指定された拡張子のファイルが変換可能かどうかを判定する。
     * @param fileExt   変換可否を調べるファイルの拡張子
     * @param docSspSeti  文書技術.文書スペシャル設定（C.PDF変換の設定）
     * @param docCode 文書属性
     * @param docMcod 文書管理先
     * @param argCatCode カテゴリー指定がある場合は指定
     * @return          true:変換可能、false:変換不可能
     */
    public boolean isCanConvertPdf(String fileExt, String docSspSeti,
            String docCode, String docMcod, String argCatCode) {

        // Resolves the effective setting first; a null setting makes every extension
        // non-convertible.
        return isCanConvertPdfByFileExt(fileExt,
                getPdfConvertSetting(docSspSeti, docCode, docMcod, argCatCode));
    }
    
    /**
     * 指定された拡張子のファイルが変換可能かどうかを判定する。
     * @param fileExt   変換可否を調べるファイルの拡張子
     * @param sspSeti   C.PDF変換の設定情報
     * @return          true:変換可能、false:変換不可能
     */
    public boolean isCanConvertPdfByFileExt(String fileExt, String sspSeti) {

        // 拡張子は「.ext」となっているため、「.」で始まり、かつ、「ext」部分が必ずあること
        if (fileExt == null || !fileExt.startsWith(".") || fileExt.length() == 1) {
            // Rejects null, values not starting with "." and a lone ".". For example, ".PDF"
            // passes and becomes "pdf", while "doc" and "." both return false.
            return false;
        }
        String compareFileExt = fileExt.substring(1); // 拡張子部分
        // Lowercasing here and in the lists below makes the match case-insensitive.
        compareFileExt = compareFileExt.toLowerCase();
        
        // With no setting there is nothing to compare against, so conversion is refused.
        if (sspSeti == null) {
            return false;
        }
        
        // 変換設定を解析
        ServiceConvertPdfProp pdfProp = new ServiceConvertPdfProp(sspSeti);
        // Starts empty, so a setting without a targetinclude entry, or with an empty ext
        // attribute, converts nothing.
        List<String> canConvertFileExtList = new ArrayList<String>();
        
        // 変換対象の指定がなければ変換不可能
        if(pdfProp.getChild("targetinclude")!=null){
            pdfProp.getChild("targetinclude");
            // The include and exclude lists are comma-separated ext attributes. Entries are
            // compared exactly after lowercasing, with no trimming of spaces.
            String extsString = pdfProp.getChild("targetinclude").getAttribute("ext");
            // The exclude element is optional; without it, noExtsString is null and nothing is
            // removed.
            String noExtsString = pdfProp.getChild("targetexclude") != null
                    ? pdfProp.getChild("targetexclude").getAttribute("ext") : null;

            // An empty ext attribute leaves the list empty, so no extension is convertible.
            if (extsString != null && extsString.length() > 0) {
                // 大文字は小文字に変換(正規化）
                extsString = extsString.toLowerCase();

                // Splitting on "," keeps each entry exactly as written after lowercasing, so "doc"
                // and "xls" become separate entries.
                String[] exts = extsString.split(",");
                // Copied into an ArrayList because the Arrays.asList view cannot have elements
                // removed.
                canConvertFileExtList = new ArrayList<String>(Arrays.asList(exts));

                // Exclusions are applied only when the include list was non-empty.
                if (noExtsString != null && noExtsString.length() > 0) {
                    noExtsString = noExtsString.toLowerCase();
                    
                    // Exclusion entries are lowercased and split the same way as the include list,
                    // so both compare alike.
                    String[] noExts = noExtsString.split(",");
                    // 除外対象の拡張子を除去
                    for(String noExt : noExts) {
                        // remove deletes only the first match. For example, include "doc,xls,ppt"
                        // with exclude "xls" leaves doc and ppt, but an extension listed twice in
                        // include survives one exclusion.
                        if(canConvertFileExtList.contains(noExt)) {
                            canConvertFileExtList.remove(noExt);
                        }
                    }
                }
            }
        }
        
        // The comparison is against the extension without its dot, lowercased.
        return canConvertFileExtList.contains(compareFileExt);
    }
    
    /**
     * C.PDFの変換設定文字列を取得する
     * @param docSspSeti  文書技術.文書スペシャル設定（C.PDF変換の設定）
     * @param docCode 文書属性
     * @param docMcod 文書管理先
     * @param argCatCode カテゴリー指定がある場合は指定
     * @return          NULL:C.PDF変換の設定なし、NULL以外:C.PDF変換の設定
     */    
    public String getPdfConvertSetting(String docSspSeti, String docCode, String docMcod, String argCatCode) {
        // A non-empty document-level setting takes precedence, and no database lookup happens.
        if (docSspSeti != null && docSspSeti.length() > 0) {
            return docSspSeti;
        } else {
            try {
                // A caller-supplied category code skips the T_CAR lookup.
                String catCode = argCatCode;
                if (catCode == null || catCode.length() == 0) {
                    // The category is read from T_CAR rows with COM_CODE equal to the document
                    // code, COM_CLAS "DF" and LIN_CLAS "00", using the table's current row.
                    DocDbTable tableCar = new DocDbTable(context, new String[] { "CAT_CODE" });
                    DocWhere where = new DocWhere(context);
                    DocValueInterface comCodeValue = context.createValue("COM_CODE");
                    comCodeValue.setString(docCode);
                    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, comCodeValue));
                    DocValueInterface comClasValue = context.createValue("COM_CLAS");
                    comClasValue.setString("DF");
                    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, comClasValue));
                    DocValueInterface linClasValue = context.createValue("LIN_CLAS");
                    linClasValue.setString("00");
                    where.and(new DocWhereCompare(context, DocWhereCompare.EQ, linClasValue));

                    // No column filter beyond CAT_CODE is read; only the category code matters
                    // here.
                    select(tableCar, "T_CAR", where, null, null);
                    if(tableCar.getRowCount() == 0) {
                        // A document with no matching category row has no conversion setting.
                        return null;
                    }
                    // The category code read here feeds the T_CAT lookup below.
                    catCode = tableCar.getString("CAT_CODE");
                }
                // The category's PDF_SECU is a setting number; 0 means the management unit
                // decides.
                DocDbTable tableCat = new DocDbTable(context, new String[] { "PDF_SECU" });
                DocWhere catWhere = new DocWhere(context);
                DocValueInterface catCodeValue = context.createValue("CAT_CODE");
                catCodeValue.setString(catCode);
                catWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, catCodeValue));

                // Only the PDF_SECU column is read from the category.
                select(tableCat, "T_CAT", catWhere, null, null);
                if(tableCat.getRowCount() == 0) {
                    // An unknown category code also means no setting.
                    return null;
                }
                // PDF_SECU must be a DocValueInteger value; any other type throws, and the catch
                // below turns that into null.
                int pdfSecu = ((DocValueInteger)(tableCat.getDocValue("PDF_SECU"))).getValue();
                // For example, a category value of 0 with a T_DOM value of 3 resolves to the
                // SSP_SETI of T_SSP row 3.
                if (pdfSecu == 0) {
                    // The fallback reads PDF_SECU from T_DOM for the document's management unit
                    // code.
                    DocDbTable tableDom = new DocDbTable(context, new String[] { "PDF_SECU" });
                    DocWhere domWhere = new DocWhere(context);
                    DocValueInterface docMcodValue = context.createValue("DOC_MCOD");
                    docMcodValue.setString(docMcod);
                    domWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docMcodValue));

                    // Looks up the management unit row by DOC_MCOD alone.
                    select(tableDom, "T_DOM", domWhere, null, null);
                    if(tableDom.getRowCount() == 0) {
                        // A missing management unit row means no setting.
                        return null;
                    }
                    // The unit's value replaces the category's 0 and is checked by the same rule
                    // below.
                    DocValueInteger pdfSecuValue = (DocValueInteger)(tableDom.getDocValue("PDF_SECU"));
                    pdfSecu = pdfSecuValue.getValue();
                }
                    
                // Zero or negative values mean conversion is off, so the method returns null.
                if (pdfSecu <= 0) {
                    return null;
                } else {
                    // A positive PDF_SECU is used as SSP_NUMB to fetch the setting text from
                    // T_SSP.
                    DocDbTable tableSsp = new DocDbTable(context, new String[] { "SSP_SETI" });
                    DocWhere sspWhere = new DocWhere(context);
                    DocValueInterface sspNumbValue = context.createValue("SSP_NUMB");
                    ((DocValueInteger)sspNumbValue).setValue(pdfSecu);
                    sspWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, sspNumbValue));

                    // Selects the single setting row whose SSP_NUMB equals the resolved number.
                    select(tableSsp, "T_SSP", sspWhere, null, null);
                    if(tableSsp.getRowCount() == 0) {
                        // A number with no T_SSP row also yields null.
                        return null;
                    }
                    // The setting text is returned as stored; its format is interpreted later by
                    // ServiceConvertPdfProp.
                    return tableSsp.getString("SSP_SETI");
                }
            } catch (Exception ex) {
                // Errors are logged and turned into null, which callers treat as "no setting", so
                // conversion is refused.
                LOGGER.error(ex.getMessage(), ex);
                return null;
            }
        }
    }	

    /**
     * PDF変換設定（文書管理先マスター、カテゴリーマスター）を参照して、PDF変換OFF時のオリジナルファイル表示対応有無を判定する。
     * @param docCode 文書属性(当該添付の表示対象文書属性)
     * @param docMcod 文書管理先
     * @param argCatCode カテゴリー指定がある場合は指定
     * @return          true:表示許可、false:表示不許可
     */
    public boolean isPdfConvertDispOrignal(String docCode, String docMcod,
            String argCatCode) {
        // When the application does not use PDF conversion, the original is always shown.
        if (!context.getApplication().isPdf()) {
            return true;
        }
        
        try {
            // Uses the same category resolution as getPdfConvertSetting.
            String catCode = argCatCode;
            // A caller-supplied category code skips the T_CAR lookup, as in getPdfConvertSetting.
            if (catCode == null || catCode.length() == 0) {
                DocDbTable tableCar = new DocDbTable(context, new String[] { "CAT_CODE" });
                DocWhere where = new DocWhere(context);
                DocValueInterface comCodeValue = context.createValue("COM_CODE");
                comCodeValue.setString(docCode);
                where.and(new DocWhereCompare(context, DocWhereCompare.EQ, comCodeValue));
                DocValueInterface comClasValue = context.createValue("COM_CLAS");
                comClasValue.setString("DF");
                where.and(new DocWhereCompare(context, DocWhereCompare.EQ, comClasValue));
                DocValueInterface linClasValue = context.createValue("LIN_CLAS");
                linClasValue.setString("00");
                where.and(new DocWhereCompare(context, DocWhereCompare.EQ, linClasValue));

                // Looks up the document's category through the same T_CAR filter as the setting
                // lookup.
                select(tableCar, "T_CAR", where, null, null);
                if(tableCar.getRowCount() == 0){
                    // Unlike the setting lookup, a missing category here allows the original
                    // rather than denying it.
                    return true;
                }
                catCode = tableCar.getString("CAT_CODE");
            }
            // Reads PDF_SECU to choose the source and PDF_ORG as the category's own answer.
            DocDbTable tableCat = new DocDbTable(context, new String[] {
                    "PDF_SECU", "PDF_ORG" });
            DocWhere catWhere = new DocWhere(context);
            DocValueInterface catCodeValue = context
                    .createValue("CAT_CODE");
            catCodeValue.setString(catCode);
            catWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                    catCodeValue));

            // Only the category's PDF_SECU and PDF_ORG are read.
            select(tableCat, "T_CAT", catWhere, null, null);
            if (tableCat.getRowCount() == 0) {
                // An unknown category also allows display of the original.
                return true;
            }
            int pdfSecu = ((DocValueInteger) (tableCat.getDocValue("PDF_SECU")))
                    .getValue();
            // A category PDF_SECU of 0 defers to T_DOM's PDF_ORG; any other value uses the
            // category's own PDF_ORG. Only "1" allows the original.
            if (pdfSecu == 0) {
                DocDbTable tableDom = new DocDbTable(context,
                        new String[] { "PDF_ORG" });
                DocWhere domWhere = new DocWhere(context);
                DocValueInterface docMcodValue = context
                        .createValue("DOC_MCOD");
                docMcodValue.setString(docMcod);
                domWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ,
                        docMcodValue));

                // Looks up the management unit row by DOC_MCOD alone.
                select(tableDom, "T_DOM", domWhere, null, null);
                if (tableDom.getRowCount() == 0) {
                    // A missing management unit row allows the original.
                    return true;
                }
                // An exact "1" is required; any other stored value hides the original.
                return tableDom.getString("PDF_ORG").equals("1");
            } else {
                // The category's own PDF_ORG applies when its PDF_SECU is not 0.
                return tableCat.getString(
                        "PDF_ORG").equals("1");
            }
        } catch (Exception ex) {
            // Any error is logged and answers true, so lookup failures fall back to showing the
            // original.
            LOGGER.error(ex.getMessage(), ex);
            return true;
        }

    }	

    /**
     * サーバ設定（T_SSC）を更新
     *
     * @param sscSvid T_SSC.SSC_SVID（サービス識別子）
     * @param infoTable 変換に使用されるDocDbRowDataを内包した DocDbTable 
     * @param printerNumber 印刷先番号
     * @param singleGroupName アイテム名
     * @param isAdd 追加時true、削除時false
     * @exception Exception 各種例外
     */
    public void updateSsc(String sscSvid,
                          DocDbTable infoTable,
                          int printerNumber,
                          String singleGroupName,
                          boolean isAdd)
                                throws Exception {
        // The read, the change to SSC_SMEX and the write all happen in one transaction.
        try {
            // トランザクション開始
            beginTransactionFromV4Controller();
            DocDbTable table = null;
            // REC_VERS is read with the row, along with the two columns the update uses.
            table = new DocDbTable(context, new String[] { "SSC_SVID",
                    "SSC_SMEX", "REC_VERS" });
            DocWhere docWhere = null;
            docWhere = new DocWhere(context);

            DocValueString sscSvidValue = (DocValueString)context.createValue("SSC_SVID");
            sscSvidValue.setString(sscSvid);
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, sscSvidValue));

            // Exactly one T_SSC row must exist for the service id; any other count throws and
            // rolls back.
            select(table, "T_SSC", docWhere, null, null, true);
            // A missing or duplicated service row stops the update before SSC_SMEX is parsed.
            if (table.getRowCount() != 1) {
                throw new Exception("read table error  T_SCC  SSC_SVID =" + sscSvid);
            }

            // status
            DocValueString sscSmex = (DocValueString) table.getDocValue(
                    "SSC_SMEX");
            // A null SSC_SMEX also aborts the update.
            if (sscSmex == null) {
                throw new Exception("SSC_SMEX is null");
            }
            // SSC_SMEX is parsed into a property object that the add and remove calls then edit.
            ServiceProp statusProp = new ServiceProp(sscSmex.getString(), null);
            boolean isOk = false;
            // Adding stores six comma-joined fields under printerNumber and singleGroupName, for
            // example "D1,1,ja,2,a.docx,msg".
            if (isAdd) {

                // 対象の情報をカンマ区切りでまとめる
                String printDetail = infoTable.getString("DOC_CODE") + ","
                        + infoTable.getString("COM_EDIN") + ","
                        + infoTable.getString("COM_LANG") + ","
                        + infoTable.getString("ATT_NUMB") + ","
                        + infoTable.getString("ATT_FNAM") + ","
                        + infoTable.getString("PAC_MSG1");

                // The add call reports whether anything was added; only a true result leads to a
                // database write.
                isOk = statusProp.addServerOptionSingle(printerNumber, singleGroupName, printDetail);
            } else {
                // Removing deletes the entry for printerNumber and singleGroupName and reports
                // whether one was there.
                isOk = statusProp.removeServerOptionSingle(printerNumber, singleGroupName);
            }
            // The edited properties are serialised back into the in-memory row before the outcome
            // is checked.
            table.setString("SSC_SMEX", statusProp.save());
            // The row is written only when the add or remove reports success; otherwise the
            // transaction is rolled back and nothing is stored.
            if(isOk) {
                int updateCount = 0;
                    // Only SSC_SMEX is written back to T_SSC.
                    updateCount = updateRemoveKey(table, "T_SSC",
                    		new String[] { "SSC_SMEX" });
                // Exactly one row must be updated before the commit.
                checkUpdateCount(1, updateCount, "T_SSC");
                commitTransactionFromV4Controller(); // コミット
            } else {
                // Ends the transaction without a write when the add or remove reported no success.
                rollbackTransactionFromV4Controller();
            }
        } catch (Exception pdrexception) {
            // ロールバック
            rollbackTransactionFromV4Controller();
            // 例外送出
            throw pdrexception;
        }

    }

    /**
     * Builds a one-row V_PACLST table for the attachment key, with ATT_FNAM fixed to "pdffile" and
     * SSP_SETI resolved from the key, runs a conversion for it, and returns and stores the
     * resulting PDF path.
     */
    public String updateConvertPdfOnDownload(KeyAttach key) throws Exception{
        DocDbTable table = new DocDbTable(context, "V_PACLST");
        table.addRowData();
        table.setString("DOC_CODE", key.getDocCode());
        ((DocValueInteger)(table.getDocValue("COM_EDIN"))).setValue(key.getComEdin());
        table.setString("COM_LANG", key.getComLang());
        ((DocValueInteger)table.getDocValue("ATT_NUMB")).setValue(key.getAttNumb());
        table.setString("ATT_FNAM", "pdffile");
        // The conversion setting travels in the row, so the converter sees the same setting that
        // the rest of this class resolves.
        table.setString("SSP_SETI", getPdfConvertSettingByKey(key));
        // Reads the SSC_OPTI options of the "ConvertPDF" service entry. If there is not exactly
        // one row, the converter receives empty properties.
        DocDbTable tableSsc = new DocDbTable(context, new String[] { "SSC_OPTI" });
        DocWhere domWhere = new DocWhere(context);
        DocValueInterface sscSvidValue = context.createValue("SSC_SVID");
        sscSvidValue.setString("ConvertPDF");
        domWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, sscSvidValue));

        select(tableSsc, "T_SSC", domWhere, null, null);
        // Stays empty when the option row is missing, so the converter is initialised with no
        // options.
        UtlProperty sscOptiProp = new UtlProperty();
        if (tableSsc.getRowCount() == 1) {
            // The stored option string is loaded into the properties only when a single row was
            // found.
            sscOptiProp.load(tableSsc.getString("SSC_OPTI"));
        }
        // A fresh thread group and child converter are created for each call.
        ThreadGroup tg = new ThreadGroup("pdfUpdate");
        // The child converter is named after the group, "pdfUpdateChild".
        SvcServiceThreadChildConvertPdf svcChildPdf = new SvcServiceThreadChildConvertPdf(tg, tg.getName() + "Child");
        try {
            // init, setRow and excecuteUpdate must be called in this order; close in the finally
            // block runs even when the conversion throws.
            svcChildPdf.init(context, sscOptiProp);
            svcChildPdf.setRow(table.getRowInfomation());
            svcChildPdf.excecuteUpdate();
            // Saved in the field so that getConvertPdfOnDownload can stream the same file later.
            convertResultPdfFileNameOnDownload = svcChildPdf.getConvertResultPdfFileName();
            LOGGER.debug(convertResultPdfFileNameOnDownload);
        } finally {
            // Always closes the child, even when init or the update throws.
            svcChildPdf.close();
        }
        // Returns the same path that was stored in the field, so the caller can also use it
        // directly.
        return convertResultPdfFileNameOnDownload;
    }
    
    /**
     * Streams the PDF produced by the last updateConvertPdfOnDownload call to the callback,
     * buffered with FILE_BUFFER_SIZE, 8192 bytes. The stream is closed as soon as onSelectData
     * returns, so the callback must read everything within the call.
     */
    public void getConvertPdfOnDownload(SvcIBinaryV4.ICallback callback) throws Exception   {
        // 変換結果PDFの入力ストリームをコールバックへ渡す
        InputStream is = new BufferedInputStream(new FileInputStream(new File(convertResultPdfFileNameOnDownload)));
        try {
            // The buffer size is passed so the callback can size its own reads.
            callback.onSelectData(is, FILE_BUFFER_SIZE);
        } finally {
            // Closed in finally, so the file handle is released even when the callback throws.
            is.close();
        }
        is = null;
    }

    /**
     * Finds DOC_MCOD and SSP_SETI for the document by code, edition and language, first in T_DOC
     * and then in T_ODOC, then resolves the setting through getPdfConvertSetting.
     */
    public String getPdfConvertSettingByKey(KeyAttach key) throws Exception {
        
        // The filter has only three columns; attachment number does not matter for document-level
        // settings.
        DocWhere docWhere = new DocWhere(context);
        DocValueInterface valDocCode = context.createValue("DOC_CODE", key
                .getDocCode());
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valDocCode));
        
        // COM_EDIN keeps its integer type here, while getPacStat passes it as a string.
        DocValueInteger valComEdin = context.createValue("COM_EDIN", key
                .getComEdin());
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valComEdin));
        
        DocValueInterface valComLang = context.createValue("COM_LANG", key
                .getComLang());
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valComLang));
        
        // 一覧取得
        String[] cols = {"DOC_MCOD", "SSP_SETI"};
        // Only DOC_MCOD and SSP_SETI are read from the document row.
        DocDbTable table = new DocDbTable(context, cols);
        select(table, "T_DOC", docWhere, null, null);
        // T_ODOC is searched only when the current table has no row.
        if (table.getRowCount() <= 0) {
            select(table, "T_ODOC", docWhere,null, null);
        }
        
        // カテゴリーコードを取得
        SvcFacilityDocumentV4 svcFacilityDocumentV4 = new SvcFacilityDocumentV4(context);
        // The category code comes from the document helper, so getPdfConvertSetting skips its own
        // T_CAR lookup when this code is non-empty.
        String catCode = svcFacilityDocumentV4.getCatCode(key.getDocCode());
        // A non-empty SSP_SETI from the document row is returned directly by getPdfConvertSetting.
        return getPdfConvertSetting(table.getString("SSP_SETI"), 
                key.getDocCode(), table.getString("DOC_MCOD"), catCode);
    }
    
    /**
     * Decides whether a download must first trigger a conversion.
     */
    public boolean isDonwloadNeedUpdate(KeyAttach key) throws Exception {
        /* SaaS版（itext版以外）なら更新不要 */
        if(DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled") 
            && !DocumalConfig.getInstance().getBoolean("v4.config.itext.enabled")){
            // When "v4.config.saas.enabled" is true and "v4.config.itext.enabled" is false, no
            // conversion is ever needed on download.
            return false;
        }
        
        // Otherwise the decision is read from the attachment's resolved conversion setting.
        ServiceConvertPdfProp pdfProp = new ServiceConvertPdfProp(getPdfConvertSettingByKey(key));
        return pdfProp.isDonwloadNeedUpdate();
    }

    public String getConvertResultPdfFileNameOnDownload() {
        return convertResultPdfFileNameOnDownload;
    }

    /**
     * Returns COM_UYMD for the row's document, looked up in T_DOC and then T_ODOC. An empty string
     * means no row was found or an error was logged.
     */
    public String getDocumentRegistDate(DocDbTable table) {
        try {
            DocDbTable docTable = new DocDbTable(context, new String[] { "COM_UYMD", });  
            DocWhere docWhere = new DocWhere(context);
            // The comparisons reuse the caller's own DOC_CODE, COM_EDIN and COM_LANG values, so
            // the lookup matches exactly what the row holds.
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, table
                    .getDocValue("DOC_CODE")));
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, table
                    .getDocValue("COM_EDIN")));
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, table
                    .getDocValue("COM_LANG")));

            select(docTable, "T_DOC", docWhere, null, null);
            if (docTable.getRowCount() <= 0) {
                // T_ODOC is searched only when T_DOC had no row.
                select(docTable, "T_ODOC", docWhere, null, null);
            }
            if (docTable.getRowCount() <= 0) {
                // An empty string is returned when neither table has the document.
                return "";
            }
            
            // With several matching rows, the current row's COM_UYMD is returned.
            return docTable.getString("COM_UYMD");
        } catch (Exception e) {
            // The error is logged and then turned into an empty string, the same result as a
            // missing document.
            LOGGER.error("error getDocumentRegistDate", e);
            return "";
        }
    }
    
    /**
     * Starts from the resource text "/str/pdfconvert/optiontext/lastdefault" and, for each enabled
     * approval box that has been performed and has a last approved action, replaces it with
     * "user(date)". The box latest in list order therefore wins.
     */
    public String getDocumentLastApprovedUser(DocDbTable table) {
        try {
            // Resolves the document's flow code and then builds the flow bean for it.
            SvcFacilityDocumentV4 svcDoc = new SvcFacilityDocumentV4(context);
            String flwCode = svcDoc.getFlwCode(table.getString("DOC_CODE"), table
                    .getString("COM_EDIN"));
            SvcDetailFlowV4 svcFlow = new SvcDetailFlowV4(context);
            SvcDetailFlowV4.Bean bean = svcFlow.createImpl(
                    new KeyFlow(flwCode));
            String last = context.getResource().getValue("/str/pdfconvert/optiontext/lastdefault");
            // Boxes that are disabled, not approval boxes or not yet performed leave the current
            // value unchanged.
            for (Object obj: bean.getFlowBean().getActBoxList()) {
                SvcFloActBoxBean acbBean = (SvcFloActBoxBean)obj;
                if (acbBean.isEnabled()) {
                    // Only performed approval boxes can supply an approver.
                    if (acbBean instanceof SvcFloAppActBoxBean && acbBean.isPerformed()) {
                        SvcFloActBean actBean = acbBean.getLastApprovedAction();
                        if (actBean != null) {
                            // Formats the approver as name followed by the date in parentheses.
                            last = actBean.getActPunm().getString() + "("
                                    + actBean.getActPymd().getString() + ")";
                        }
                    }
                }
            }
            
            // If no box qualifies, the default resource text is returned unchanged.
            return last;
        } catch (Exception e) {
            LOGGER.error("error getDocumentRegistDate", e);
            // Any error is logged and returns an empty string rather than the default text.
            return "";
        }
    }

    /**
     * Decides whether the original file, rather than the PDF, is shown for an attachment.
     */
    public boolean isPdfConvertDispOrignalByKey(KeyAttach key, String argPacStat) throws Exception {
        // The original is always shown when the application does not use PDF conversion.
        if (!context.getApplication().isPdf()) {
            return true;
        }
        
        String pacStat = argPacStat;
        // Passing null makes the method read PAC_STAT from T_PAC; a missing row counts as "03".
        if (pacStat == null) {
            pacStat = getPacStat(key);
        }
        // With no PDF ("03") or a final failure ("02"), the original is the only thing to show.
        // Retry states 51 to 53 go on to the checks below.
        if (pacStat.equals(SvcConvertPdfV4.PAC_STAT_NO) || pacStat.equals(SvcConvertPdfV4.PAC_STAT_FAILED)) {
            return true;
        }
        
        // Reads the management unit and the NEW_FLAG and OLD_TBL flags for the document.
        DocDbRowData docRowData = getSvcFacilityDocumentV4()
            .getDocMcodAndNewFlag(key.getDocCode(), key.getComEdin(), key.getComLang());
        String docMcod = docRowData.getString("DOC_MCOD");
        String newFlag = docRowData.getString("NEW_FLAG");
        String oldTbl = docRowData.getString("OLD_TBL");
        // The category code from the helper is passed on, so the display check skips its own T_CAR
        // lookup.
        String catCode = getSvcFacilityDocumentV4().getCatCode(key.getDocCode());
        // Applies the category and management unit rules before the flow-based override below.
        boolean isPdfDispOriginal = this.isPdfConvertDispOrignal(key.getDocCode(), docMcod, catCode);
        
        // Even when display of the original is off, a document with NEW_FLAG "0" and OLD_TBL "0"
        // shows the original to a user who holds one of the running actions of the flow's current
        // box.
        if (!isPdfDispOriginal //オリジナルファイル表示OFF時 
                && newFlag.equals("0") && oldTbl.equals("0") ) {
            // The flow code is looked up by document code and edition, with the edition passed as
            // a string.
            String flwCode = getSvcFacilityDocumentV4().getFlwCode(key.getDocCode() , String.valueOf(key.getComEdin()));
            // Builds the flow bean for the document's flow through the cached helper.
            SvcDetailFlowV4.Bean bean = getSvcDetailFlowV4().createImpl(new KeyFlow(flwCode));
            
            //ログインユーザが実行中のアクションのユーザと一致していたらオリジナルファイルを表示する
            Vector<?> acts = bean.getFlowBean().getActBox(
                bean.getFlowBean().getRunningActBox()).getRunningActions();
            // Stops at the first running action whose user code equals the logged-in account's
            // code.
            for(int i=0; i<acts.size(); i++) {
                SvcFloActBean act = (SvcFloActBean)acts.get(i);
                if(act.getActPucd().getString().equals(
                    context.getAccount().getUserCode())) {
                    // A matching running action overrides the hidden setting for this user only.
                    isPdfDispOriginal = true;
                    break;
                }
            }
        }
        
        // Returns either the rule-based answer or the running-action override.
        return isPdfDispOriginal;
    }

    /**
     * Reads PAC_STAT for the full four-column attachment key, passing COM_EDIN and ATT_NUMB as
     * strings.
     */
    public String getPacStat(KeyAttach key) throws Exception {
        DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, 
                 context.createValue("DOC_CODE", key.getDocCode())));
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, 
                 context.createValue("COM_EDIN", String.valueOf(key.getComEdin()))));
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, 
                 context.createValue("COM_LANG", key.getComLang())));
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, 
                context.createValue("ATT_NUMB", String.valueOf(key.getAttNumb()))));
        
        String[] cols = {"PAC_STAT"};
        DocDbTable table = new DocDbTable(context, cols);
        select(table, "T_PAC", docWhere, null, null);
        if (table.getRowCount() <= 0) {
            // No T_PAC row is reported as "03", the same as an attachment marked not to be
            // converted.
            return PAC_STAT_NO;
        }
        // Moves to the first row so the value read comes from it.
        table.rowFirst();
        
        // With several matching rows, only the first row's status is returned.
        return table.getString("PAC_STAT");
    }
    
    /**
     * 添付ファイルをダウンロードする。
     * <p>
     * 文書ファイル識別コードからダウンロードする。
     * @param out 出力先ストリーム
     * @param docDucd 文書ファイル識別コード
     * @param isOldRevision 旧リビジョンかどうか
     * @throws Exception 入出力例外 データベースアクセス例外
     */
    private void downloadBinaryFile(final OutputStream out, final String docDucd, 
        boolean isOldRevision) throws Exception {
        // Deduplicated binaries are read from T_DABS, or from T_ODABS for old revisions, by
        // DOC_DUCD alone.
        String tableName = "T_DABS"; 
        /* 旧リビジョンならT_ODABSからダウンロードする */
        if(isOldRevision) {
            tableName = "T_ODABS"; 
        }
      // 検索条件 WHERE句
      DocWhere where = new DocWhere(context);
      // The filter uses only the DOC_DUCD code, not the attachment key.
      DocValueInterface docCodeValue = context.createValue(
          "DOC_DUCD", docDucd);
      where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docCodeValue));
      // Uses DocOutputGzipCallbackV4 when the file helper reports the code as compressed and
      // DocOutputNoGzipCallbackV4 otherwise. The second argument to isCompressed is true for the
      // current revision.
      DocISelectBinaryCallback callback = null;
      // 圧縮対象かどうかを判定する
      if (getSvcFacilityFileV4().isCompressed(docDucd, !isOldRevision)) {
          // 圧縮対象
          callback = new DocOutputGzipCallbackV4(out);
      } else {
          // 非圧縮対象
          callback = new DocOutputNoGzipCallbackV4(out);
      }
      // The callback writes into the caller's stream; downloadAttachFile closes that stream
      // afterwards.
      selectBinary(tableName, where, null, null, false, callback, false);
    }
    
    /**
     * ファイル共通サービスのインスタンス取得
     * @return ファイル共通サービスのインスタンス
     * @throws Exception 業務例外
     */
    private SvcFacilityFileV4 getSvcFacilityFileV4() throws Exception {
        // Looks up a cached helper in the base class registry by class name, and creates and
        // registers one only on a miss.
        SvcFacilityFileV4 svc = (SvcFacilityFileV4) getSvc(
            SvcFacilityFileV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityFileV4(context);
            registSvc(SvcFacilityFileV4.class.getName(), svc);
        }
        return svc;
    }
}
