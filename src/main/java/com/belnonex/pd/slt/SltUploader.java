/*
 * Manages files received from a multipart upload. Each upload field name maps to an Object array
 * holding the target File, the converted file name and the full client-side name. putFile adds a
 * fourth Boolean locale flag to that array. The first call to beginUploadFile or putFile creates a
 * uniquely named temporary directory under the base directory, every registered file lives inside
 * it, and destroy deletes the whole directory. The getters return null for names that were never
 * registered.
 */
package com.belnonex.pd.slt;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocSysLogWriter;
import com.belnonex.pd.utl.UtlFile;
import com.belnonex.pd.utl.UtlHashMap;
import com.belnonex.pd.utl.UtlMultipartListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Random;

/**
 * アップロードされたファイルを管理する
 *
 * アプリケーションの機能がファイルをアップロードできる
 * 機能を持つ場合にアップロードされたファイルは本クラスに
 * 設定され、管理されることでサービス・画面で利用できる
 * ようにする。<br>
 *
 */
public class SltUploader implements SltConsts, UtlMultipartListener
{
    public DocSysLogWriter sysLog = new DocSysLogWriter();

    /**
     * Stays null until the first file is registered, which is why destroy and the upload methods
     * check it.
     */
    private File baseDir = null;
    private String prefix = null;
    private File tmpDir = null;
    private String charset = "8859_1";
    /**
     * Key is the field name; value is Object[] with index 0 File, 1 file name, 2 full file name,
     * and 3 a Boolean only for entries from putFile.
     */
    private UtlHashMap files = new UtlHashMap();

    /**
     * コンストラクタ
     *
     * @param dir アップロードファイルの基本ディレクトリ
     * @param prefix アップロードファイル用ディレクトリの接頭辞
     *
     */
    public SltUploader(File dir, String prefix)
    {
        this.baseDir = dir;
        this.prefix = prefix;
    }

    /**
     * 文字コードの設定
     *
     * 本メソッドは呼び出さない場合にはデフォルトの
     * 文字コードが自動的に適用される。<br>
     *
     *
     * @param charset アップロード文字コード
     */
    public void setCharset(String charset)
    {
        this.charset = charset;
    }

    /**
     * ファイル情報の取得
     *
     * アップロードされたファイル情報があれば取得
     * する。<br>
     *
     */
    public Enumeration getNames()
    {
        return files.keys();
    }

    /**
     * ファイルパスの取得
     *
     * @param name ファイルディレクティブ名
     *
     */
    public File getFilePath(String name)
    {
        Object[] info = (Object[])files.get(name);
        if (info == null)
            return null;
        return (File)info[0];
    }

    /**
     * ファイル名の取得
     *
     * @param name ファイルディレクティブ名
     *
     */
    public String getFileName(String name)
    {
        Object[] info = (Object[])files.get(name);
        if(info == null)
            return null;
        return (String)info[1];
    }

    /**
     * フルパスのファイル名の取得
     *
     * @param name ファイルディレクティブ名
     *
     */
    public String getFullFileName(String name)
    {
        Object[] info = (Object[])files.get(name);
        if(info == null)
            return null;
        return (String)info[2];
    }

    /**
     * アップロードファイルの破棄
     *
     * アップロードファイルがあれば削除するがそもそも
     * ファイルがない場合には何も処理を行わない。<br>
     *
     */
    public void destroy()
    {
        if (tmpDir != null) {
            sysLog.debugWrite("delete upload dir = " + tmpDir.getAbsolutePath());
            UtlFile.deleteDir(tmpDir.getAbsolutePath());
        }
    }

    /**
     * アップロードファイルディレクトリの生成
     *
     * ユニークなアップロード用ディレクトリを生成する。<br>
     *
     */
    private synchronized void createTmpDir()
    {
        Random rand = new Random();

        // mkdirs returns false both when the name already exists and when creation fails. The loop
        // draws another random suffix on a collision and throws only when the directory still does
        // not exist. nextLong may be negative, so a name can look like "up_-4821".
        File dir;
        for (dir = new File(this.baseDir, this.prefix + "_" + rand.nextLong());
             !dir.mkdirs(); dir = new File(this.baseDir, this.prefix + "_" + rand.nextLong()))
        {
            if (!dir.exists())
                throw new IllegalStateException("cannot create upload dir = " + dir.getAbsolutePath());
        }

        this.tmpDir = dir;
        sysLog.debugWrite("create upload dir = " + tmpDir.getAbsolutePath());
    }


    /**
     * ファイルアップロード処理の開始
     *
     *
     * @param name アップロードディレクティブ名
     * @param filename アップロードファイル名
     * @param fullfilename アップロードファイルのフルパス名
     *
     */
    public OutputStream beginUploadFile(String name, String filename, String fullfilename)
        throws Exception
    {
        if (this.tmpDir == null)
        {
            // アップロードディレクトリの生成を行う
            createTmpDir();
        }

        //ファイル名を変換する
        filename = UtlFile.convertFileName(filename);

        //ファイルパス名の厳密なチェック
        if(!UtlFile.isFileCharCheck(filename)){
            // A rejected file name yields a null stream and no map entry, so callers must check
            // for null before writing.
            return null;
        }

        // The field name, not the client's file name, becomes the file name on disk. isInDir
        // rejects names such as "../x" that resolve outside tmpDir.
        File file = new File(this.tmpDir, name);
        if (!isInDir(this.tmpDir, file)) {
            return null;
        }
        // The stream is opened before the entry is registered; the caller owns it and must close
        // it.
        OutputStream os = new FileOutputStream(file);
        Object[] info = new Object[3];
        info[0] = file;
        info[1] = filename;
        info[2] = fullfilename;
        // A repeated field name replaces the earlier entry, but the earlier file stays in tmpDir
        // until destroy removes the directory.
        this.files.put(name, info);
        sysLog.debugWrite("upload file name = " + name + ", filename = " + filename);

        return os;
    }

    public File getTmpDir()
        throws Exception
    {
        return this.tmpDir;
    }

    private static boolean isInDir(File dir, File file)
        throws IOException
    {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        // The trailing separator keeps a sibling directory from matching. With base "/t/up_1", the
        // path "/t/up_10/a" fails because it does not start with "/t/up_1/". The directory itself
        // also fails.
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    public File putFile(String name, String filename, String fullfilename, boolean uploadLocale)
    {
        if (this.tmpDir == null)
        {
            // アップロードディレクトリの生成を行う
            createTmpDir();
        }

        // Unlike beginUploadFile, this only builds the path and registers it; no name check is
        // made and no file is created.
        File file = new File(this.tmpDir, name);
        Object[] info = new Object[4];
        info[0] = file;
        info[1] = filename;
        info[2] = fullfilename;
        info[3] = new Boolean(uploadLocale);
        this.files.put(name, info);

        return file;
    }

    public boolean getUploadLocale(String name, DocContext context)
    {
        Object[] info = (Object[])files.get(name);
        // Entries from beginUploadFile have three elements, so they and unknown names fall back to
        // context.isMainLocale().
        if (info != null && info.length == 4)
            return ((Boolean)info[3]).booleanValue();
        return context.isMainLocale();
    }
}
