/*
 * Holds one directory entry's name, display size string, byte size and last-modified time, storing
 * whatever the caller sets.
 */
package com.belnonex.pd.doc;

/**
 * ディレクトリ内のファイル1件の情報（ファイル名、表示用サイズ、バイト数、最終更新日時）。
 */
public class DocFile {

    private String fileName = null;
    /** 表示用のサイズ文字列 */
    private String fileLength = null;
    private long fileSize = 0;
    /**
     * Holds the File.lastModified value passed to setFileLastMofified, in milliseconds; it stays 0
     * until that setter is called.
     */
    private long fileLastModified = 0;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileLength(String fileLength) {
        this.fileLength = fileLength;
    }

    public String getFileLength() {
        return this.fileLength;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    /**
     * 最終更新日時（File.lastModified の値）を設定する。
     */
    public void setFileLastMofified(long fileLastModified) {
        this.fileLastModified = fileLastModified;
    }
}
