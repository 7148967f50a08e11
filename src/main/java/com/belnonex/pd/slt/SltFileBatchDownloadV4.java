/*
 * Collects the attachments of a list of selected documents into one zip and returns a stream over
 * it. getBatchDownloadInputStream first runs checkAuthDocumentSecurity and checkLimitFile over the
 * whole list, so those failures are raised before any file is written. It then writes each
 * attachment into a work directory that is created on the first call and kept in tmpDir for later
 * calls. Each attachment is the converted PDF, the deduplicated copy or the plain copy, written
 * through getAttachFile and downloadBinaryFile, which stream the FIL_BINN column via selectBinary.
 * Every name passes through getUniquePathInTmpDir, which keeps it inside the directory and renames
 * clashes, and the collected paths are zipped with UtlZipEncode.
 */
package com.belnonex.pd.slt;

import com.belnonex.pd.doc.DocContext;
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
import com.belnonex.pd.svc.convert.SvcConvertPdfV4;
import com.belnonex.pd.svc.doc.SvcFacilityDocumentDatV4;
import com.belnonex.pd.svc.doc.SvcFacilityDocumentV4;
import com.belnonex.pd.svc.doc.SvcSecurityDocumentV4;
import com.belnonex.pd.svc.file.SvcFacilityFileV4;
import com.belnonex.pd.svc.tempdir.SvcTempdirControl;
import com.belnonex.pd.utl.UtlFile;
import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.utl.UtlZipEncode;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.DocContextCreater;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.document.DocumentSearchMyListBean;
import com.belnonex.pd.v4.model.key.KeyAttach;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ダウンロード選択文書 ファイル書き込みクラスV4
 * 一時ディレクトリを作成して選択文書の添付ファイルを出力し、zipファイルにまとめる。
 *
 */
public class SltFileBatchDownloadV4 implements Serializable
{
    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /** 一時ディレクトリ */
    private File tmpDir = null;
    /** 一時ディレクトリ除き root部分 */
    public static final String TEMP_DIR_ROOT = "batchDownload";
    /** フォルダ接頭辞 */
    public static final String TEMP_DIR_HEAD = "down_";

    /** ダウンロード許可ファイルサイズの初期値 */
    public static final int LIMIT_FILE_SIXE_DEFULT = 10;

    /** ZIPのエンコード形式 */
    public static final String ZIP_ENCODE_DEFULT = "Windows-31J";

    /**
     * ファイル書き込み処理
     *
     * @param  selDocList  選択文書リスト
     * @return InputStream InputStream
     * @exception Exception
     */
    public final InputStream getBatchDownloadInputStream(List<DocumentSearchMyListBean> selDocList) throws Exception
    {
        // zipファイル名
        String zipTempName = "zip_temp.zip";

        // コンテキスト作成
        DocContext dc = DocContextCreater.getInstance().create();
        // filename and filepath are reused for every attachment row, and again for the original
        // file written beside a converted PDF.
        String filename = null;
        String filepath = null;

        // ファイル取得までのチェック
        checkAuthDocumentSecurity(dc, selDocList);
        // Both checks walk the whole selection before the work directory is touched, so a missing
        // document, a missing reference right or an oversized selection fails with no files
        // written.
        checkLimitFile(dc, selDocList);

        // The directory is made only when tmpDir is unset, so a second call on the same instance
        // writes into the directory from the first call; the field is cleared again only in the
        // no-files branch below.
        if (tmpDir == null)
        {
            // テンポラリディレクトリ作成処理
            SvcTempdirControl svcTemp = new SvcTempdirControl(dc, TEMP_DIR_ROOT, TEMP_DIR_HEAD);
            // 作成、保存消去しない
            svcTemp.createTemporaryDirNoDelete();
            // 生成ディレクトリの取得
            tmpDir = new File(svcTemp.getTemporaryDirAbsolutePath());
            // Only the control object is released here; the directory was created with the
            // no-delete variant and stays on disk for the zip and the returned stream.
            svcTemp.destroy();
        }

        // サービスクラス
        SvcFacilityDocumentV4 svc = new SvcFacilityDocumentV4(dc);
        // These services, and svcFile below, are released in the finally block whatever the loop
        // throws.
        SvcFacilityDocumentDatV4 svcDat = new SvcFacilityDocumentDatV4(dc);
        SvcConvertPdfV4 svcPdf = new SvcConvertPdfV4(dc);

        // zipファイル用ファイルパス
        ArrayList<String> targetFiles = new ArrayList<String>();

        String tableName = null;
        SvcFacilityFileV4 svcFile = new SvcFacilityFileV4(dc);
        // Declared outside the loops and assigned only when duplicate exclusion is enabled in
        // configuration; with it disabled the flag stays false, so every non-PDF attachment is
        // read from T_DAB.
        boolean isDupExCompleted = false;

        try
        {
            //ループをまわす
            for (int i = 0; i < selDocList.size(); i++)
            {
                String docCode = selDocList.get(i).getDocCode().getString();
                int comEdin = selDocList.get(i).getComEdin().getValue();

                // 添付情報の取得
                DocDbTable datTable = svcDat.getDAT(docCode, comEdin);

                // Each row of the returned table describes one attachment and supplies ATT_FNAM,
                // COM_LANG and ATT_NUMB; the cursor is rewound before it is walked with isEndOfRow
                // and rowNext.
                datTable.rowFirst();

                while (datTable.isEndOfRow() == false)
                {
                    filename = datTable.getDocValue("ATT_FNAM").getString();
                    String comLang = datTable.getRowInfomation().getString("COM_LANG");
                    int attNumb = ((DocValueInteger)datTable.getRowInfomation().getDocValue("ATT_NUMB")).getValue();

                    // The key of document code, edition, language and attachment number addresses
                    // this one attachment in every service call and table read below.
                    KeyAttach key = new KeyAttach(docCode, comEdin, comLang, attNumb);

                    // 重複除外機能が有効な場合、重複除外済みかを取得
                    if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled"))
                    {
                        // Evaluated again for each row, so one attachment can come from T_DABS
                        // while the next comes from T_DAB.
                        isDupExCompleted  = svcFile.isDupExCompleted(key, "T_DBR");
                    }

                    // PDF機能が有効かつPDF変換済みの場合はPDFを、それ以外は添付ファイルを取得する
                    if (dc.getApplication().isPdf() && "01".equals(svcPdf.getPacStat(key)))
                    {
                        // A converted attachment is written under its stored name plus .pdf, e.g.
                        // report.docx becomes report.docx.pdf.
                        filename += ".pdf";
                        // The PDF test comes first, so a converted attachment is read from T_PDB
                        // even when its deduplication is complete.
                        tableName = "T_PDB";
                    }
                    else if (isDupExCompleted)
                    {
                        tableName = "T_DABS";
                    }
                    else
                    {
                        tableName = "T_DAB";
                    }

                    // Passing targetFiles makes the name unique among the files already written in
                    // this call, so two attachments named a.txt become a.txt and a(1).txt.
                    filepath = getUniquePathInTmpDir(filename, targetFiles);
                    // ダウンロード処理
                    getAttachFile(dc, filepath, key, tableName, svcPdf);

                    // zipファイル用ファイルパス
                    targetFiles.add(filepath);

                    // pdf変換状態が変換済みで元文書を表示が有効の場合は元文書もダウンロードする
                    if (dc.getApplication().isPdf() && "01".equals(svcPdf.getPacStat(key)) && svcPdf.isPdfConvertDispOrignalByKey(key, "01"))
                    {
                        // The original is written beside its PDF under the bare stored name; it
                        // gets a numbered suffix only if that name is already taken in this call.
                        filename = datTable.getDocValue("ATT_FNAM").getString();
                        filepath = getUniquePathInTmpDir(filename, targetFiles);

                        // Same table choice as the non-PDF branch: the deduplicated store when
                        // exclusion is complete, the plain store otherwise.
                        if (isDupExCompleted)
                        {
                            tableName = "T_DABS";
                        }
                        else
                        {
                            tableName = "T_DAB";
                        }
                        getAttachFile(dc, filepath, key, tableName, svcPdf);

                        // zipファイル用ファイルパス
                        targetFiles.add(filepath);
                    }

                    // Advancing the cursor is the only way out of this loop apart from an
                    // exception.
                    datTable.rowNext();
                }
            }

            // An empty selection, or documents without attachment rows, leave targetFiles empty
            // and take the error branch.
            if (targetFiles.size() > 0)
            {
                // 文字コードの取得
                String encode = dc.getProperty().getValue("common/mylist/zipencode", ZIP_ENCODE_DEFULT);
                // The zip is written into the same work directory as its entries, with the
                // encoding from the common/mylist/zipencode property, or Windows-31J when it is
                // not set, passed to createZip.
                UtlZipEncode.createZip(getTmppath() + File.separator + zipTempName, targetFiles, encode);
            }
            else
            {
                // ファイルがない場合 テンポラリディレクトリを削除する
                UtlFile.deleteDir(getTmppath());
                // Clearing the field makes the next call create a new directory, and makes
                // getTmppath and getTmpName fail until then.
                tmpDir = null;
                throw new DocumalException(new Message("MYL030-E"));
            }
        }
        finally
        {
            // Each service is released even when a check or a write throws.
            svc.destroy();
            svcDat.destroy();
            svcPdf.destroy();
            svcFile.destroy();
        }

        // The caller receives an open stream on the zip and has to close it; the zip and the
        // extracted files remain in the work directory.
        return new FileInputStream(getTmppath() + File.separator + zipTempName);
    }

    /**
     * ファイル添付用
     *
     * @param dc DocContext
     * @param filePath String
     * @param key KeyAttach
     * @param tableName String
     * @param svcPdf SvcConvertPdfV4
     * @exception Exception
     */
    public final void getAttachFile(DocContext dc, String filePath, KeyAttach key, String tableName, SvcConvertPdfV4 svcPdf)
    throws Exception
    {
        // Opening the stream creates or truncates the target file before any data is read, so a
        // failed read leaves an empty or partial file at that path.
        FileOutputStream fos = new FileOutputStream(filePath);

        try
        {
            String docCode   = key.getDocCode();
            int    comEdin   = key.getComEdin();
            String comLang   = key.getComLang();
            int    attNumb   = key.getAttNumb();

            // Only T_PDB can need a refresh before download; T_DAB and T_DABS are always streamed
            // through downloadBinaryFile.
            if (tableName.equals("T_PDB"))
            {
                // ダウンロード時にPDFファイルの更新が必要か判定する
                if (svcPdf.isDonwloadNeedUpdate(key))
                {
                    //PDFファイルの更新処理があるときの処理
                    String updatePdfPath = svcPdf.updateConvertPdfOnDownload(key);
                    //テンポラリディレクトリに移動する。
                    UtlFileV4.moveFile(updatePdfPath, filePath);
                }
                else
                {
                    //PDFファイルの更新処理がないときの処理
                    downloadBinaryFile(dc,fos, tableName, docCode,comEdin,comLang,attNumb);
                }
            }
            else
            {
                downloadBinaryFile(dc,fos, tableName, docCode,comEdin,comLang,attNumb);
            }

        }
        finally
        {
            // Closed on every path so the file handle is not held past this call.
            fos.close();
        }
    }

    /**
     * バイナリファイルダウンロード用
     *
     * @param dc DocContext
     * @param fos FileOutputStream
     * @param tableName String
     * @param docCode String
     * @param comEdin int
     * @param comLang String
     * @param attNumb int
     * @exception Exception
     */
    private void downloadBinaryFile(DocContext dc, FileOutputStream fos, String tableName, String docCode, int comEdin, String comLang, int attNumb)
    throws Exception
    {
        // The default filter selects one attachment by its four key columns and is used as-is for
        // T_DAB and T_PDB.
        DocWhere where = new DocWhere(dc);
        where.and(new DocWhereCompare(dc, DocWhereCompare.EQ, dc.createValue("DOC_CODE", docCode)));
        where.and(new DocWhereCompare(dc, DocWhereCompare.EQ, dc.createValue("COM_EDIN", comEdin)));
        where.and(new DocWhereCompare(dc, DocWhereCompare.EQ, dc.createValue("COM_LANG", comLang)));
        where.and(new DocWhereCompare(dc, DocWhereCompare.EQ, dc.createValue("ATT_NUMB", attNumb)));

        // Only the T_DABS branch can choose the gzip callback; every other table gets
        // DocOutputNoGzipCallbackV4.
        DocISelectBinaryCallback callback = null;
        if (tableName.equals("T_DABS"))
        {
            String docDucd = null;
            // 重複除外テーブルは重複除外コードで検索するため、検索条件を差し替える
            SvcFacilityFileV4 svcFile = new SvcFacilityFileV4(dc);
            boolean isCompressed = false;
            try
            {
                // Looks up the deduplication code recorded in T_DBR for this attachment, because
                // T_DABS rows are filtered by that code rather than by the attachment key.
                docDucd = svcFile.getDocDucd(docCode, comEdin, comLang, attNumb, "T_DBR");
                isCompressed = svcFile.isCompressed(docDucd, true);
                where = new DocWhere(dc);
                where.and(new DocWhereCompare(dc, DocWhereCompare.EQ, dc.createValue("DOC_DUCD", docDucd)));
            }
            finally
            {
                // The lookup service is released before the query runs; only docDucd and the
                // compression flag are needed afterwards.
                svcFile.destroy();
            }

            // Compressed entries get DocOutputGzipCallbackV4 and uncompressed ones
            // DocOutputNoGzipCallbackV4, both writing into fos.
            if (isCompressed)
            {
                // 重複除外を利用、かつ圧縮ファイルの場合
                callback = new DocOutputGzipCallbackV4(fos);
            }
            else
            {
                // 重複除外を利用、かつ非圧縮ファイルの場合
                callback = new DocOutputNoGzipCallbackV4(fos);
            }
        }
        else
        {
            // 重複除外を使わない場合
            callback = new DocOutputNoGzipCallbackV4(fos);
        }

        // No grouping, ordering, lock or DISTINCT: a plain read of the FIL_BINN rows matching the
        // filter.
        selectBinary(dc, tableName, where, null, null, false, callback, false);
    }

    /**
     * select文用のDAO
     *
     * @param dc DocContext
     * @param tableName String
     * @param docWhere DocWhereInterface
     * @param docGroup docGroup
     * @param docOrder docOrder
     * @param isLock boolean
     * @param callback DocISelectBinaryCallback
     * @param isDistinct boolean
     * @exception Exception
     */
    protected final void selectBinary(DocContext dc,
                                 String tableName,
                                 DocWhereInterface docWhere,
                                 DocGroup docGroup,
                                 DocOrder docOrder,
                                 boolean isLock,
                                 DocISelectBinaryCallback callback,
                                 boolean isDistinct) throws Exception {

        DocSqlExecuterV4 docSqlExecuter = null;
        // DBセッション開始
        docSqlExecuter = new DocSqlExecuterV4(dc);

        // Only FIL_BINN is selected; resultTable is used just to build the SQL and is not passed
        // to the executer, which streams each row to the callback.
        String cols[] = {"FIL_BINN"};
        DocDbTable resultTable = new DocDbTable(dc, cols);

        String sqlStr = dc.createPsSelectSql(resultTable,tableName,docWhere,docGroup,docOrder, isLock, isDistinct);

        List<DocValueInterface> param = null;

        // Without a filter no parameters are bound and null is passed to the executer.
        if (docWhere != null)
        {
                param = docWhere.getParameter();
        }

        // isLock is used both when generating the SQL and when executing it.
        docSqlExecuter.executeBinaryQuery(sqlStr, param, isLock, callback);
    }

    /**
     * 参照権限のチェック
     * @param dc
     * @param selDocList 選択文書リスト
     * @throws Exception
     */
    private void checkAuthDocumentSecurity(DocContext dc, List<DocumentSearchMyListBean> selDocList) throws Exception
    {
        // Every document is checked before any is downloaded, and the loop stops at the first
        // failure; both services are released in finally.
        SvcSecurityDocumentV4 svc = new SvcSecurityDocumentV4(dc);
        SvcFacilityDocumentV4 svcFac = new SvcFacilityDocumentV4(dc);
        try
        {
            for (int i = 0; i < selDocList.size(); i++)
            {
                String docCode = selDocList.get(i).getDocCode().getString();
                int comEdin = selDocList.get(i).getComEdin().getValue();
                String strComEdin = String.valueOf(comEdin);

                // 存在チェック
                if (!svcFac.isExistDocument(docCode, comEdin))
                {
                    // Both messages name the document as code-edition, e.g. code ABC with edition
                    // 2 gives ABC-2.
                    throw new DocumalException(new Message("DOC250-E",
                         new Object[]{docCode + "-" + strComEdin}));
                }

                // カテゴリを取得
                String catCode = svcFac.getCatCode(docCode);

                // 権限チェック
                if(!svc.haveReferenceAuth(catCode, docCode, comEdin))
                {
                    // The reference right is tested against the document's category as well as its
                    // code and edition.
                    throw new DocumalException(new Message("APP410-E",
                            new Object[]{docCode + "-" + strComEdin}));
                }
            }
        }
        finally
        {
            svc.destroy();
            svcFac.destroy();
        }
    }


    /**
     * ファイルサイズ上限のチェック
     * チェック方法：取得ファイルサイズをあらかじめ求める
     * @param dc
     * @param selDocList 選択文書リスト
     * @throws Exception
     */
    private void checkLimitFile(DocContext dc, List<DocumentSearchMyListBean> selDocList) throws Exception
    {
        // サービス
        SvcFacilityDocumentDatV4 svc = new SvcFacilityDocumentDatV4(dc);
        // svc supplies the attachment rows and svcDat the PDF rows; both are instances of the same
        // service class.
        SvcFacilityDocumentDatV4 svcDat = new SvcFacilityDocumentDatV4(dc);
        SvcConvertPdfV4 svcPdf = new SvcConvertPdfV4(dc);

        DocDbTable datTable = null;
        DocDbTable pdbTable = null;

        try
        {
            // ファイルサイズ累計
            float fileSize = 0;
            // ダウンロード許可ファイルサイズ上限
            int limitSize = dc.getProperty().getInteger("common/mylist/limitsize", LIMIT_FILE_SIXE_DEFULT);

            // fileSize is a running total across all documents, not per document, and the limit
            // from common/mylist/limitsize (10 when unset) is compared after each attachment, so
            // the check stops at the first row that pushes the total over.
            for (int i = 0; i < selDocList.size(); i++)
            {
                String docCode = selDocList.get(i).getDocCode().getString();
                int comEdin = selDocList.get(i).getComEdin().getValue();

                //文書情報のファイルをすべて取得
                datTable = svc.getDAT(docCode, comEdin);

                datTable.rowFirst();

                while (datTable.isEndOfRow() == false)
                {
                    String comLang = datTable.getRowInfomation().getString("COM_LANG");
                    int attNumb = ((DocValueInteger)datTable.getRowInfomation().getDocValue("ATT_NUMB")).getValue();

                    KeyAttach key = new KeyAttach(docCode, comEdin, comLang, attNumb);

                    // PDF機能が有効かつPDF変換済みの場合はPDFファイルのサイズを加算する
                    if (dc.getApplication().isPdf() && "01".equals(svcPdf.getPacStat(key)))
                    {
                        // Mirrors the download loop: a converted attachment counts its PDF size
                        // from T_PDB instead of the stored size, plus the stored size when the
                        // original is written too.
                        pdbTable = svcDat.getPDB(docCode, comEdin, comLang, attNumb);
                        // Sizes are read as strings and parsed to float; a non-numeric value makes
                        // parseFloat throw NumberFormatException.
                        fileSize +=  Float.parseFloat(pdbTable.getDocValue("FIL_SIZE").getString());

                        // 元文書を表示が有効の場合は元文書のファイルサイズも加算する
                        if (svcPdf.isPdfConvertDispOrignalByKey(key, "01"))
                        {
                            fileSize += Float.parseFloat(datTable.getDocValue("ATT_FSIZ").getString());
                        }
                    }
                    else
                    {
                        // Deduplication does not change the counted size; ATT_FSIZ is used whether
                        // the bytes later come from T_DAB or T_DABS.
                        fileSize +=  Float.parseFloat(datTable.getDocValue("ATT_FSIZ").getString());
                    }

                    // The comparison is strict, so a total equal to the limit passes: with limit
                    // 10 and sizes 4 and 7, the second row gives 11 and MYL020-E is raised with 10
                    // as its argument.
                    if (limitSize < fileSize)
                    {
                        throw new DocumalException(new Message("MYL020-E", new Object[]{limitSize}));
                    }
                    datTable.rowNext();
                }
            }
        }
        finally
        {
            // Released on every path, including after MYL020-E.
            svc.destroy();
            svcDat.destroy();
            svcPdf.destroy();
        }
    }


    /**
     * ワーク保存ディレクトリpathを取得する。
     *
     * @return workpath ワーク保存ディレクトリフルpath
     */
    public final String getTmppath() {
        // Requires tmpDir to be set; before the first download, or after the no-files branch
        // cleared it, this throws NullPointerException.
        return tmpDir.getAbsolutePath();
    }

    /**
     * ワーク保存ディレクトリ内のファイルパスを取得する。
     *
     * @param fileName ファイル名
     * @return ファイルパス
     * @throws IOException ワーク保存ディレクトリ外を指す場合
     */
    private String getPathInTmpDir(String fileName) throws IOException
    {
        // Both paths are canonicalised so that .. segments and symbolic links are resolved before
        // they are compared.
        String basePath = tmpDir.getCanonicalPath();
        String targetPath = new File(tmpDir, fileName).getCanonicalPath();
        // The target must lie strictly below the directory: ../x resolves outside and is rejected,
        // and the added separator stops a sibling such as /w/d1x from matching a base of /w/d1.
        if (!targetPath.startsWith(basePath + File.separator))
        {
            throw new IOException("Invalid file name: " + fileName);
        }
        // The result is built from the absolute, not canonical, directory path and the raw name,
        // which keeps it in the same form as the paths already in targetFiles.
        return getTmppath() + File.separator + fileName;
    }

    /**
     * ワーク保存ディレクトリ内で未使用のファイルパスを取得する。
     *
     * @param fileName ファイル名
     * @param usedPaths 使用済みファイルパス
     * @return ファイルパス
     * @throws IOException ワーク保存ディレクトリ外を指す場合
     */
    private String getUniquePathInTmpDir(String fileName, List<String> usedPaths) throws IOException
    {
        // Every candidate, the first and each renamed one, goes through the containment check in
        // getPathInTmpDir.
        String path = getPathInTmpDir(fileName);
        int n = 1;
        // The comparison ignores case, so A.TXT counts as taken when a.txt was already written.
        while (containsIgnoreCase(usedPaths, path))
        {
            // The counter goes before the last dot: a.b.txt becomes a.b(1).txt, then a.b(2).txt; a
            // name with no dot, or whose only dot is first as in .profile, gets it at the end,
            // giving .profile(1).
            int dot = fileName.lastIndexOf('.');
            String name = (dot > 0)
                ? fileName.substring(0, dot) + "(" + n + ")" + fileName.substring(dot)
                : fileName + "(" + n + ")";
            path = getPathInTmpDir(name);
            // n only grows, so each retry tries a new suffix; the loop ends at the first candidate
            // not in usedPaths.
            n++;
        }
        return path;
    }

    /**
     * リストに大文字小文字を区別せず同じ文字列があるかを判定する。
     */
    private boolean containsIgnoreCase(List<String> list, String value)
    {
        // Linear scan: with k files already written, each test costs k comparisons.
        for (String s : list)
        {
            if (s.equalsIgnoreCase(value))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 作成したワークディレクトリ名を取得する。
     *
     * @return tmpdirName ワークディレクトリ相対path
     */
    public final String getTmpName()
    {
        // Returns the last two path segments joined by the platform separator, e.g. a directory
        // a/b/c yields b/c; tmpDir must already be set.
        return tmpDir.getParentFile().getName() + File.separator + tmpDir.getName();
    }

    /**
     * select文用のDAO
     *
     * @param dc DocContext
     * @param resultTable DocResultTable
     * @param tableName String
     * @param docWhere DocWhereInterface
     * @param docGroup DocGroup
     * @param docOrder DocOrder
     * @exception Exception
     */
    private void select(DocContext dc,
                                 DocDbTable resultTable,
                                 String tableName,
                                 DocWhereInterface docWhere,
                                 DocGroup docGroup,
                                 DocOrder docOrder) throws Exception {

        // Unlike selectBinary, this fills the given resultTable through executeQuery instead of
        // streaming rows to a callback.
        DocSqlExecuterV4 docSqlExecuter = null;
        // DBセッション開始
        docSqlExecuter = new DocSqlExecuterV4(dc);

        String sqlStr = dc.createPsSelectSql(resultTable,tableName,docWhere,docGroup,docOrder);

        List<DocValueInterface> param = null;

        if (docWhere != null){
                param = docWhere.getParameter();
        }

        docSqlExecuter.executeQuery(1, -1, sqlStr, param, resultTable);
    }
}
