/*
 * Keeps a per-instance work directory holding one document edition's attachments and reports on
 * the files in it. copyToWorkF creates the directory on the first call and fills it through
 * downloadAttachFile. That method reads from T_DABS by DOC_DUCD when duplicate exclusion is on and
 * a code exists, and from T_DAB by attachment key otherwise, both through selectBinary. docInfo
 * lists the directory via getFileList, which refuses names that collide after
 * UtlString.toKanjiKana, and stores one DocFile per entry for getDocFiles. delWorkF removes the
 * directory, and feop and attMax are only stored for callers.
 */
package com.belnonex.pd.slt;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocFile;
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
import com.belnonex.pd.svc.doc.SvcDetailListDocumentDatV4;
import com.belnonex.pd.svc.doc.SvcFacilityDocumentDatV4;
import com.belnonex.pd.svc.file.SvcFacilityFileV4;
import com.belnonex.pd.svc.tempdir.SvcTempdirControl;
import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.DocContextCreater;
import com.belnonex.pd.v4.controller.basic.utility.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * ファイルエクスプローラ向けワークディレクトリのファイル取扱V4
 *
 */
public class SltFileExpOption implements Serializable
{
    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /** ワーク保存ディレクトリ */
    private File tmpDir = null;

    /** ワーク保存領域からのファイル情報 */
    private Vector<DocFile> docFiles = null;

    /*変更モードフラグ*/
    private boolean feop = false;

    /*添付数制限の値*/
    private int attMax;

    /** 一時ディレクトリ除き root部分 */
    public static final String TEMP_DIR_ROOT = "fileExplorer";
    /** フォルダ接頭辞 */
    public static final String TEMP_DIR_HEAD = "feo_";

    /**
     * ワーク保存ディレクトリpathを取得する。
     *
     * @return workpath ワーク保存ディレクトリフルpath
     */
    public final String getTmppath() {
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
        // Canonical forms resolve .. segments and links, so a name like ../x is caught even though
        // the raw string looks relative.
        String basePath = tmpDir.getCanonicalPath();
        String targetPath = new File(tmpDir, fileName).getCanonicalPath();
        // The target must sit strictly below the work directory; the added separator stops a
        // sibling whose name merely starts with the directory's name from passing.
        if (!targetPath.startsWith(basePath + File.separator))
        {
            throw new IOException("Invalid file name: " + fileName);
        }
        // The returned path uses the absolute, not canonical, directory path plus the raw name.
        return tmpDir.getAbsolutePath() + File.separator + fileName;
    }

    /**
     * 作成したワークディレクトリ名を取得する。
     *
     * @return tmpdirName ワークディレクトリ相対path
     */
    public final String getTmpName()
    {
        // Returns the last two path segments, e.g. a directory a/b/c yields b/c; tmpDir must
        // already be set.
        return tmpDir.getParentFile().getName() + File.separator + tmpDir.getName();
    }

    /**
     * ファイル書き込み処理
     *
     * @param  docCode 文書連番
     * @param  comEdin 編集連番
     * @return boolean
     * @exception Exception
     */
    public final boolean copyToWorkF(String docCode, int comEdin) throws Exception
    {
        // コンテキスト作成
        DocContext dc = DocContextCreater.getInstance().create();
        String filename = null;
        String filepath = null;

        // The whole copy runs only when tmpDir is unset: a second call on the same instance, even
        // for another document, copies nothing and still returns true.
        if (tmpDir == null)
        {
            // テンポラリディレクトリ作成処理
            SvcTempdirControl svcTemp = new SvcTempdirControl(dc, TEMP_DIR_ROOT, TEMP_DIR_HEAD);
            // 作成、保存消去しない
            svcTemp.createTemporaryDirNoDelete();
            // 生成ディレクトリの取得
            tmpDir = new File(svcTemp.getTemporaryDirAbsolutePath());
            // Only the control object is released; the directory was created with the no-delete
            // variant and stays until delWorkF.
            svcTemp.destroy();

            // サービスクラス
            SvcFacilityDocumentDatV4 svc = null;

            // The finally block closes the data source of svc's context, or of dc when the service
            // was never created, instead of calling destroy.
            try
            {
                svc = new SvcFacilityDocumentDatV4(dc);

                // 添付情報の取得
                DocDbTable datTable = svc.getDAT(docCode, comEdin);

                // Each row of getDAT is one attachment, and its ATT_FNAM becomes the file name in
                // the work directory.
                datTable.rowFirst();

                while (datTable.isEndOfRow() == false)
                {
                    filename = datTable.getDocValue("ATT_FNAM").getString();
                    // No renaming here: two rows with the same name map to the same path, and the
                    // later write replaces the earlier file.
                    filepath = getPathInTmpDir(filename);

                    // ダウンロード処理
                    downloadAttachFile(dc, filepath, datTable.getRowInfomation());
                    datTable.rowNext();
                }

            }
            finally
            {
                // DBクローズ
                (svc != null ? svc.getDocContext() : dc).getDataSource().close();
            }
        }
        // The result is always true; failures surface only as exceptions.
        return true;
    }

    /**
     * ファイル添付用
     *
     * @param dc DocContext
     * @param filepath String
     * @param datData DocDbRowData
     * @exception Exception
     */
    public final void downloadAttachFile(DocContext dc, String filepath, DocDbRowData datData) throws Exception
    {

        // The buffer groups the chunked writes made by the callbacks; opening creates or truncates
        // the file before any data is read.
        BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(filepath));
        SvcFacilityFileV4 svcFile = new SvcFacilityFileV4(dc);
        try
        {
            // T_DAB is the source whenever no deduplication code applies.
            String tableName = "T_DAB";
            // The key values come from the passed row, so it has to carry DOC_CODE, COM_EDIN,
            // COM_LANG and ATT_NUMB.
            String docCode    = datData.getString("DOC_CODE");
            int    comEdin   = ((DocValueInteger)datData.getDocValue("COM_EDIN")).getValue();
            String comLang   = datData.getString("COM_LANG");
            int    attNumb   = ((DocValueInteger)datData.getDocValue("ATT_NUMB")).getValue();
            if( DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled") )
            {
                // No completion flag is consulted here: a code found in T_DBR alone routes the
                // read to T_DABS.
                String docDucd = svcFile.getDocDucd(docCode, comEdin, comLang, attNumb, "T_DBR");
                // A null or zero-length code means the attachment is read by key from T_DAB, as if
                // exclusion were off.
                if ((docDucd == null) || (docDucd.length() == 0))
                {
                    downloadBinaryFile(dc, fos, tableName, docCode,comEdin,comLang,attNumb);
                }
                else
                {
                    downloadBinaryFile(dc, svcFile, fos, docDucd);
                }
            }
            else
            {
                downloadBinaryFile(dc, fos, tableName, docCode,comEdin,comLang,attNumb);
            }
        }
        finally
        {
            // Closing flushes the buffered bytes to the file.
            fos.close();
            svcFile.destroy();
        }
    }

    /**
     * バイナリファイルダウンロード用
     *
     * @param dc DocContext
     * @param fos OutputStream
     * @param tableName String
     * @param docCode String
     * @param comEdin int
     * @param comLang String
     * @param attNumb int
     * @exception Exception
     */
    private void downloadBinaryFile(DocContext dc, final OutputStream fos, String tableName, String docCode, int comEdin, String comLang, int attNumb)
    throws Exception
    {
        // Filters one attachment by its four key columns.
        final DocWhere where = new DocWhere(dc);
        where.and(new DocWhereCompare(dc, DocWhereCompare.EQ, dc.createValue("DOC_CODE", docCode)));
        where.and(new DocWhereCompare(dc, DocWhereCompare.EQ, dc.createValue("COM_EDIN", comEdin)));
        where.and(new DocWhereCompare(dc, DocWhereCompare.EQ, dc.createValue("COM_LANG", comLang)));
        where.and(new DocWhereCompare(dc, DocWhereCompare.EQ, dc.createValue("ATT_NUMB", attNumb)));

        // The inline callback copies the stored bytes as they arrive, with no decompression step.
        selectBinary(dc, tableName, where, null, null, false, new DocISelectBinaryCallback() {
                    public void onSelectData(InputStream inputStream, int bufSize) throws Exception
                    {
                        // bufSize comes from the executer; read returns -1 at the end of the
                        // stream, and only the len bytes actually read are written each time.
                        byte[] buf = new byte[bufSize];
                    int len;
                    while ((len = inputStream.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    }
                    }
        },false);
    }

    /**
     * バイナリファイルダウンロード用
     *
     * @param dc DocContext
     * @param svcFile SvcFacilityFileV4
     * @param fos OutputStream
     * @param docDucd String
     * @exception Exception
     */
    private void downloadBinaryFile(DocContext dc, SvcFacilityFileV4 svcFile, final OutputStream fos, String docDucd) throws Exception
    {
        DocWhere where = new DocWhere(dc);

        where.and( new DocWhereCompare(dc, DocWhereCompare.EQ, dc.createValue("DOC_DUCD", docDucd) ) );

        DocISelectBinaryCallback callback = null;

        // Asks the service whether the stored entry for this code is compressed and picks the
        // matching callback.
        if( svcFile.isCompressed(docDucd, true) )
        {
            // 重複除外を利用、かつ圧縮ファイルの場合
            callback = new DocOutputGzipCallbackV4(fos);
        }
        else
        {
            // 重複除外を利用、かつ非圧縮ファイルの場合
            callback = new DocOutputNoGzipCallbackV4(fos);
        }

        // The table is fixed to T_DABS and the filter holds only DOC_DUCD.
        selectBinary(dc, "T_DABS", where, null, null, false, callback,false );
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
                                 boolean isDistinct) throws Exception
    {

        DocSqlExecuterV4 docSqlExecuter = null;
            // DBセッション開始
        docSqlExecuter = new DocSqlExecuterV4(dc);

        // Only FIL_BINN is selected; resultTable shapes the SQL and is not passed to the executer,
        // which streams rows to the callback.
        String cols[] = {"FIL_BINN"};
        DocDbTable resultTable = new DocDbTable(dc, cols);

        String sqlStr = dc.createPsSelectSql(resultTable,tableName,docWhere,docGroup,docOrder, isLock, isDistinct);

        List<DocValueInterface> param = null;

        // Without a filter no parameters are bound.
        if (docWhere != null){
                param = docWhere.getParameter();
        }

        docSqlExecuter.executeBinaryQuery(sqlStr, param, isLock, callback);
    }



    /**
     * ワークディレクトリローカルの削除
     *
     * @return boolean 削除できたか否か
     */
    public final boolean delWorkF()
    {
        // With no directory created there is nothing to delete, and that counts as success.
        if (tmpDir == null)
        {
            return true;
        }
        // Returns what deleteDir reports for the whole directory.
        return UtlFileV4.deleteDir(tmpDir.getAbsolutePath());
    }

    /**
     * ワークファイルの情報の取り出し
     *
     * @exception Exception
     */
    public final void docInfo() throws Exception
    {
        /*初期化*/
        docFiles = new Vector<DocFile>();

        /*ファイル名取得*/
        String[] workName = getFileList();
        /*ファイルごとに情報を作成*/
        for(int i = 0; i < workName.length; i++)
        {
            // One DocFile per directory entry, holding the name, a size string, the raw byte count
            // and the modification time.
            DocFile docFile = new DocFile();

            //ファイル名の設定
            docFile.setFileName(workName[i]);

            //ワークディレクトリ内のフルパス名
            String workFileName = tmpDir.getAbsolutePath();
            workFileName += File.separator;
            workFileName += workName[i];

            /*ワークディレクトリ作業用領域ファイル取得*/
            File workFile = new File( workFileName );

            /*ファイルサイズ情報取得*/
            long fileSize = workFile.length();
            // The byte count is turned into the string stored as the length by getFileSizeMega,
            // while setFileSize below keeps the raw number.
            String fileSizeMega = SvcDetailListDocumentDatV4.getFileSizeMega(fileSize);

            //ファイルの「サイズ」、「最終更新日（時刻）」を付加
            docFile.setFileLength(fileSizeMega);
            docFile.setFileSize(fileSize);
            // File.lastModified gives milliseconds since the epoch, or 0 when the file cannot be
            // read.
            docFile.setFileLastMofified(workFile.lastModified());

            //ドキュメントファイル情報クラスリスト（ベクター）に追加
            docFiles.addElement(docFile);
        }
    }

    /**
     * 　ワークファイルの情報の受け取り
     *
     * @return Vector
     */
    public final Vector<DocFile> getDocFiles()
    {
        // Null until docInfo has run; afterwards the list from its latest call, which stays empty
        // if that call's duplicate check threw.
        return docFiles;
    }

    /**
     * ワークディレクトリにあるファイル数を取得する。
     *
     * @return long ファイル数
     */
    public final long getTmpFileCnt()
    {
        String[] workName = (String[])null;
        // Counts every entry, subdirectories included; File.list returns null when tmpDir is not
        // an existing directory, and the length access then throws.
        workName = tmpDir.list();
        return workName.length;
    }

    /**
     * 変更モードをセットする。
     *
     * @param mode 変更モードかどうか
     */
    public final void setfeop(boolean mode)
    {
        // Only stored here; the flag is read back only through isfeop.
        this.feop = mode;
    }

    /**
     * 変更モードを判断する。
     *
     * @return boolean 変更モードかどうか
     */
    public final boolean isfeop()
    {
        return this.feop;
    }
    /**
     * 添付数制限カウントをセットする。
     *
     * @param value 制限値
     */
    public final void setAttMax(int value)
    {
        // Only stored here; no method of this class applies the limit.
        this.attMax = value;
    }

    /**
     * 添付数制限カウントを取り出す
     *
     * @return int 制限値
     */
    public final int getAttMax()
    {
        return this.attMax;
    }

    /**
     * ディレクトリ内のファイル名を返す
     * 全角半角を同一視して重複するファイル名がある場合は例外とする
     *
     * @return String[] ファイルの名前
     */
    private String[] getFileList() throws DocumalException
    {
        // Both arrays hold the same names; each pair i<j is compared once after
        // UtlString.toKanjiKana, so n names cost n(n-1)/2 comparisons.
        String[] workNameCompare1 = tmpDir.list();
        String[] workNameCompare2 = workNameCompare1.clone();

        // With no files there is nothing to compare.
        if( workNameCompare1.length <= 0 )
        {
            return workNameCompare1;
        }
        // ファイル数分ループ
        for(int i = 0; i < workNameCompare1.length; i++)
        {
            //iより先のファイルを順にチェック
            for(int j = i + 1; j < workNameCompare2.length; j++ )
            {
                // Any pair that becomes equal after conversion raises DAT030-E before docInfo adds
                // a single entry.
                if(UtlString.toKanjiKana(workNameCompare1[i]).equals(UtlString.toKanjiKana(workNameCompare2[j])))
                {
                    //ファイル名が重複
                    throw new DocumalException(new Message("DAT030-E"));
                }
            }
        }

        // Lists the directory again instead of returning the checked array; File.list guarantees
        // no particular order.
        return tmpDir.list();
    }

}
