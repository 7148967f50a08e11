/*
 * Exports the stored binaries of one document version into a fresh folder under a temp directory:
 * the parent file as ORIGINAL_00000, each attachment row as ORIGINAL_nnnnn_name, plus PDF and HTML
 * zip renditions when the application enables them. Each binary is fetched by building a
 * DOC_CODE/COM_EDIN/ATT_NUMB WHERE clause and running a FIL_BINN select whose callback streams the
 * bytes into a file. With the old-table check on, the source tables depend on whether the version
 * is in the new or the old tables. When duplicate exclusion is configured, originals are instead
 * read by DOC_DUCD from the shared deduplicated table, gunzipped if that entry is compressed.
 */
package com.belnonex.pd.slt;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocGroup;
import com.belnonex.pd.doc.DocISelectBinaryCallback;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocOutputGzipCallbackV4;
import com.belnonex.pd.doc.DocOutputNoGzipCallbackV4;
import com.belnonex.pd.doc.DocSqlExecuterV4;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.svc.doc.SvcFacilityDocumentDatV4;
import com.belnonex.pd.svc.doc.SvcFacilityDocumentV4;
import com.belnonex.pd.svc.file.SvcFacilityFileV4;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.config.DocumalConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/*
 * ファイル保存ロジックを集めたクラス
 * FIL_BINN利用を処理するのみを対象とする
 */
public class SltFileSave {

    /**
     * Root under which a docCode/comEdin folder is created for each save.
     */
    private File tmpDir = null;

    /**
     * When true, the source tables are chosen per version (T_DAB or T_ODAB, getVDAT or getDAT);
     * when false the new tables are always used.
     */
    private boolean isChkOld = false;

    /**
     * Each prefix is followed by the attachment number formatted as %05d, so attachment 3 named
     * a.doc becomes ORIGINAL_00003_a.doc, PDF_00003_a.doc.pdf and HTML_00003_a.doc.zip.
     */
    private String prefixORIGINAL = "ORIGINAL_";    // ORIGINALファイルフォルダ/プリフィックス
    private String prefixPDF = "PDF_";              // PDFファイルフォルダ/プリフィックス
    private String prefixHTML = "HTML_";            // HTMLファイルフォルダ/プリフィックス

    public SltFileSave(File argtmpDir, boolean argold) {
        tmpDir = argtmpDir;
        isChkOld = argold;
    }

    /**
     * 保存処理
     * @param docCode
     * @param comEdin
     * @param dc
     * @return 保存した場合 true
     * @throws Exception
     */
    public final boolean saveToWorkF(String docCode, int comEdin, DocContext dc) throws Exception {

        String filename = null;
        String filepath = null;
        boolean isPdf = dc.getApplication().isPdf();
        boolean isHtml = dc.getApplication().isManual();

        // Created before anything is fetched; because createSaveFolder throws when mkdirs returns
        // false, a folder left by an earlier save of the same version stops the whole call here.
        File path = createSaveFolder(docCode, comEdin, null);

        // Both services are released in the finally block below, whether or not the save succeeds.
        SvcFacilityDocumentDatV4 svc   = new SvcFacilityDocumentDatV4(dc);
        SvcFacilityFileV4 svcFile = new SvcFacilityFileV4(dc);

        try {

            // テーブル名を決定
            String dabTableName = "T_DAB";
            // Only in old-check mode is the version looked up, so that the originals come from
            // T_ODAB when it is not in the new tables.
            if (isChkOld) {
                SvcFacilityDocumentV4 svcDoc = new SvcFacilityDocumentV4(dc);
                if (svcDoc.isInNewTable(docCode, comEdin)) {
                    dabTableName = "T_DAB";
                } else {
                    dabTableName = "T_ODAB";
                }
            }

            // ORIGINALファイルの保存
            DocDbTable datTable = null;
            if (isChkOld) {
                // The attachment row list comes from getVDAT in old-check mode and from getDAT
                // otherwise.
                datTable = svc.getVDAT(docCode, comEdin, -1);
            } else {
                datTable = svc.getDAT(docCode, comEdin, -1);
            }
            // Positions the cursor on the first row; if there are no rows the loop body never runs
            // and only ORIGINAL_00000 is written.
            datTable.rowFirst();
            // 0番目の添付ファイルは親ファイルを示すので見やすくするため、分けている
            filepath = path.getAbsolutePath() + File.separator + prefixORIGINAL + String.format("%05d", (Integer) 0);
            if (isChkOld) {
                // Attachment number 0 is fetched directly by key rather than from a row, so the
                // parent file is saved even when the row list is empty.
                downloadBinaryFile(dc, svcFile, filepath, dabTableName, docCode, comEdin, 0);
            } else {
                downloadBinaryFile(dc, svcFile, filepath, "T_DAB", docCode, comEdin, 0);
            }
            // 1番目以後の添付ファイルを保存
            while (!datTable.isEndOfRow()) {
                // baseName strips any stored directory part, so "C:\dir\a.txt" becomes "a.txt" and
                // the output stays inside the save folder.
                filename = baseName(datTable.getDocValue("ATT_FNAM").getString());
                int attNumb = ((DocValueInteger)datTable.getDocValue("ATT_NUMB")).getValue();
                // ORIGINALファイルの保存
                filepath = path.getAbsolutePath() + File.separator + prefixORIGINAL + String.format("%05d", attNumb) + "_" + filename;
                if (isChkOld) {
                    downloadAttachFile(dc, svcFile, filepath, datTable.getRowInfomation(), dabTableName);
                } else {
                    downloadAttachFile(dc, svcFile, filepath, datTable.getRowInfomation(), "T_DAB");
                }
                // PDFファイルの保存
                if (isPdf) {
                    filepath = path.getAbsolutePath() + File.separator + prefixPDF + String.format("%05d", attNumb) + "_" + filename + ".pdf";
                    // Renditions go through the DamSave path, a plain three-key select on T_PDB
                    // without duplicate exclusion or gzip handling.
                    downloadAttachFileDamSave(dc, filepath, datTable.getRowInfomation(), "T_PDB");
                }
                // HTMLマニュアルファイルの保存
                if (isHtml) {
                    filepath = path.getAbsolutePath() + File.separator + prefixHTML + String.format("%05d", attNumb) + "_" + filename + ".zip";
                    // Same plain select against T_HTB; the output file gets a .zip suffix.
                    downloadAttachFileDamSave(dc, filepath, datTable.getRowInfomation(), "T_HTB");
                }
                // Moves the cursor; without this the loop would never reach the end of the rows.
                datTable.rowNext();
            }

        } finally {
            svc.destroy();
            svcFile.destroy();
        }

        // Returns true whenever no exception was thrown; every failure reaches the caller as an
        // exception.
        return true;
    }

    /**
     * ファイル名からディレクトリ部分を取り除きます。
     * @param name ファイル名
     * @return ファイル名の最後の要素
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        // Takes whichever separator comes last, so "a/b\c.txt" gives "c.txt"; with neither
        // separator the index is -1 and the whole name is returned.
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(index + 1);
    }

    /**
     * 保存用Folder作成
     * @param docCode
     * @param comEdin
     * @param option サブフォルダ名（null の場合は作成しない）
     * @return
     */
    private File createSaveFolder(String docCode, int comEdin, String option) {

        File folder = null;
        if (option == null) {
            // With tmpDir /tmp, docCode D1 and comEdin 7 the folder is /tmp/D1/00007.
            folder = new File(tmpDir + File.separator + docCode + File.separator + String.format("%05d", comEdin));
        } else {
            folder = new File(tmpDir + File.separator + docCode + File.separator + String.format("%05d", comEdin) + File.separator + option);
        }
        // mkdirs also returns false when the folder already exists, so a version can be saved only
        // once into the same tmpDir unless its folder is removed first.
        if (folder.mkdirs() != true) {
            throw new DocumalRuntimeException();
        }
        return folder;
    }


    /**
     * 指定ファイルダウンロード
     * @param filePath ファイルパス
     * @throws Exception
     */
    public final void downloadAttachFileDamSave(DocContext dc, String filePath,
                                                DocDbRowData datData, String tableName) throws Exception {
        // The keys are read from the attachment row itself, so the rendition matches that row's
        // document, version and number.
        String docCode = datData.getString("DOC_CODE");
        int comEdin = ((DocValueInteger)datData.getDocValue("COM_EDIN")).getValue();
        int attNumb = ((DocValueInteger)datData.getDocValue("ATT_NUMB")).getValue();

        downloadBinaryFileDamSave(dc, filePath, tableName, docCode, comEdin, attNumb);
    }

    /**
     * バイナリファイルをダウンロードします。
     *  @param   tableName                      テーブル名
     *  @param   docCode                        文書コード
     *  @param   comEdin                        文書版数
     *  @param   attNumb                        添付番号
     */
    private void downloadBinaryFileDamSave(DocContext dc, String filePath, String tableName,
                                         String docCode, int comEdin, int attNumb) throws Exception {

        // The three equality conditions are ANDed, so the select targets a single attachment of
        // one version.
        DocWhere where = new DocWhere(dc);
        where.and(new DocWhereCompare(dc, DocWhereCompare.EQ,
            dc.createValue("DOC_CODE", docCode)));
        where.and(new DocWhereCompare(dc, DocWhereCompare.EQ,
            dc.createValue("COM_EDIN", comEdin)));
        where.and(new DocWhereCompare(dc, DocWhereCompare.EQ,
            dc.createValue("ATT_NUMB", attNumb)));

        // バイナリデータ取り出し
        selectBinary(dc, tableName, where, null, null, false, new DocISelectBinaryCallback() {
            // The output file is created only inside this callback, so it exists only if the
            // executor invokes the callback; it is overwritten if already present.
            public void onSelectData(InputStream inputStream, final int bufSize) throws Exception {
                //FIL_BINNを保存するファイル作成
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(filePath));
                try {
                    // ファイルに出力
                    byte[] buf = new byte[bufSize];
                    int len = -1;
                    while ((len = inputStream.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    // バイナリデータ格納ファイル書き込み完了
                    out.close();
                }
            }
        }, false);
    }

    /**
     * 条件にあったバイナリ項目を取り出すコールバック付きメソッドです。
     * @param   tableName                       テーブル名
     * @param   docWhere                        ＷＨＥＲＥ句
     * @param   docGroup                        ＧＲＯＵＰＢＹ句
     * @param   docOrder                        ＯＲＤＥＲＢＹ句
     * @param   isLock                          排他モード
     * @param   callback                        SELECT のカラムリストのコールバック
     * @param   isDistinct                      DISTINCT 指定
     * @exception Exception                     SQLの実行に失敗した場合に発生します。
     */
    private void selectBinary(DocContext dc, String tableName, DocWhereInterface docWhere, DocGroup docGroup, DocOrder docOrder, boolean isLock, DocISelectBinaryCallback callback, boolean isDistinct) throws Exception {
        DocSqlExecuterV4 docSqlExecuter = null;
        // A new executor is created for every select.
        docSqlExecuter = new DocSqlExecuterV4(dc);

        // SQL文組み立て
        String[] cols = new String[1];
        // Only the FIL_BINN binary column is selected.
        cols[0] = "FIL_BINN";
        DocDbTable resultTable = new DocDbTable(dc, cols);
        // Builds a prepared-statement SQL, so the values are bound from the WHERE object's
        // parameter list below rather than placed in the text.
        String sqlStr =  dc.createPsSelectSql(resultTable, tableName, docWhere, docGroup, docOrder, isLock, isDistinct);

        // パラメータ組み立て
        List<DocValueInterface> param = null;
        // A null WHERE leaves the parameter list null.
        if (docWhere != null) {
            param = docWhere.getParameter();
        }

        // バイナリデータ取り出し
        docSqlExecuter.executeBinaryQuery (sqlStr, param, isLock, callback);
    }

    /**
     * 添付ファイルをダウンロードします。
     *  @param   svcFile                        ファイルサービス
     *  @param   filePath                       ファイルのパス
     *  @param   datData                        添付ファイルの行データ
     *  @param   tableName                      テーブル名
     */
    private void downloadAttachFile(DocContext dc, SvcFacilityFileV4 svcFile, String filePath, DocDbRowData datData, String tableName) throws Exception {
        // As in the rendition path, the keys come from the row so the saved original matches that
        // attachment.
        String docCode = datData.getString("DOC_CODE");
        int comEdin = ((DocValueInteger)datData.getDocValue("COM_EDIN")).getValue();
        int attNumb = ((DocValueInteger)datData.getDocValue("ATT_NUMB")).getValue();

        downloadBinaryFile(dc, svcFile, filePath, tableName, docCode, comEdin, attNumb);
    }

    /**
     * バイナリファイルをダウンロードします。
     *  @param   svcFile                        ファイルサービス
     *  @param   dabTableName                   テーブル名
     *  @param   docCode                        文書コード
     *  @param   comEdin                        文書版数
     *  @param   attNumb                        添付番号
     */
    private void downloadBinaryFile(DocContext dc, SvcFacilityFileV4 svcFile, String filePath, String dabTableName, String docCode, int comEdin, int attNumb) throws Exception {
        // テーブル名を決定
        String tableName = dabTableName;
        DocWhere where = new DocWhere(dc);
        where.and(new DocWhereCompare(dc, DocWhereCompare.EQ,
            dc.createValue("DOC_CODE", docCode)));
        where.and(new DocWhereCompare(dc, DocWhereCompare.EQ,
            dc.createValue("COM_EDIN", comEdin)));
        where.and(new DocWhereCompare(dc, DocWhereCompare.EQ,
            dc.createValue("ATT_NUMB", attNumb)));
        // True unless the table passed in is T_ODAB; it decides both the duplicate-exclusion table
        // and the compression lookup.
        boolean isInNewTable = true;

        // 重複排除フラグを判断
        String docDucd = null;
        String dbrTable = "T_DBR";
        // Only the exact name "T_ODAB" switches to the old tables; any other name, T_DAB included,
        // uses T_DBR and the new tables.
        if (tableName.equals("T_ODAB")) {
            // 旧文書の場合
            isInNewTable = false;
            dbrTable = "T_ODBR";
        }
        // Opened before the query and closed in the finally block, so the file is created even
        // when no row matches and then stays empty.
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(filePath));
        DocISelectBinaryCallback callback = new DocOutputNoGzipCallbackV4(out);
        // With duplicate exclusion enabled, a non-empty DOC_DUCD for this attachment redirects the
        // read to the deduplicated table.
        if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled") == true) {
            docDucd = svcFile.getDocDucd(docCode, comEdin, null, attNumb, dbrTable);
            // 重複排除文書コードが存在する場合は重複排除テーブルから取得
            if (docDucd != null && docDucd.length() > 0) {
                if (isInNewTable) {
                    // T_DABS for new-table versions and T_ODABS for old ones; the WHERE clause is
                    // then rebuilt to use DOC_DUCD only.
                    tableName = "T_DABS";
                } else {
                    tableName = "T_ODABS";
                }
                where = new DocWhere(dc);
                where.and(new DocWhereCompare(dc, DocWhereCompare.EQ,
                    dc.createValue("DOC_DUCD", docDucd)));
                // Compressed deduplicated entries are written through the gzip callback; all other
                // reads are copied as is.
                if (svcFile.isCompressed(docDucd, isInNewTable)) {
                    callback = new DocOutputGzipCallbackV4(out);
                }
            }
        }

        try {
            // バイナリデータ取り出し
            selectBinary(dc, tableName, where, null, null, false, callback, false);
        } finally {
            // バイナリデータ格納ファイルを閉じる
            if (out != null) {
                // Closing flushes the buffered bytes to disk.
                out.close();
                out = null;
            }
        }
    }
}
