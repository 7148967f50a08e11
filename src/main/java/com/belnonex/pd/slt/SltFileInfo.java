/*
 * Represents a file on disk together with the name to show for it and a MIME type, and streams
 * either the whole file or an inclusive byte range of it to an output stream. The MIME type is
 * either passed in or looked up from the file name's extension in a property tree, with a fixed
 * default as the fallback. write reads the file in fixed-size blocks, skips whole blocks before
 * the start byte, trims the first and last block it writes, and stops once past the end byte.
 * openStream and getLength work on the same path, so a caller can size a response before writing
 * it.
 */
package com.belnonex.pd.slt;

import com.belnonex.pd.utl.UtlProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  Http ファイル情報クラス
 */
public class SltFileInfo implements SltConsts {
    // --------------------------------------------------
    //  定数定義
    // --------------------------------------------------
    private final static int BLOCK_SIZE = 8192;                 // ブロック・サイズ

    /**
     * Returned by getMimeType when the name has no dot or no property child matches its extension.
     */
    private final static String MIME_TYPE = "application/octet-stream";

    // --------------------------------------------------
    //  変数定義
    // --------------------------------------------------
    private File filePath = null;                               // ファイルパス
    private String fileName = null;                             // ファイル表名
    /**
     * Both constructors overwrite this default, and the first one can set it to whatever is
     * passed, including null.
     */
    private String mimeType = MIME_TYPE;                        // MIME TYPE

    // ==================================================
    //  コンストラクタ
    // ==================================================
    /**
     *  ファイルパスとファイル名から SltFileInfo を作成します。<BR>
     *
     *  @param   filePath                         ファイルパス
     *  @param   fileName                         ファイル表名
     */
    public SltFileInfo(File filePath, String fileName, String mimeType) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    /**
     *  ファイルパスとファイル名から SltFileInfo を作成します。<BR>
     *
     *  @param   filePath                         ファイルパス
     *  @param   fileName                         ファイル名
     */
    public SltFileInfo(File filePath, String fileName, UtlProperty res) {
        this.filePath = filePath;
        this.fileName = fileName;
        // Resolved once here, so for example "Report.PDF" is looked up under the lower-cased child
        // "pdf".
        this.mimeType = getMimeType(fileName, res);
    }

    // ==================================================
    //  サービス(ファイル出力)
    // ==================================================
    /**
     *  指定した Http ファイル情報を OutputStream に書き出します。
     *  @param   out                            出力用 OutputStream
     */
    public void write(OutputStream out, long startByte, long endByte) throws Exception {
        // Opened before the try, so if opening fails the exception propagates and there is nothing
        // to close.
        FileInputStream in = new FileInputStream(filePath);
        try {
            byte[] buf = new byte[BLOCK_SIZE];

            long totalReadSize = 0;
            long confirmSize =0;
            int size = -1;
            int offset = 0;
            int offsetPlus = 0;
            while ((size = in.read(buf)) != -1) {
                offset = 0;
                offsetPlus = size;

                // The block ends at or before startByte, so nothing is written from it; with
                // startByte 10000 the first block of 8192 bytes (8192 <= 10000) is skipped and
                // totalReadSize becomes 8192.
                if(totalReadSize + size <= startByte){
                    //startバイトまで到達していない場合は無視

                    //中身を記録
                    totalReadSize = totalReadSize + size;

                    continue;
                }else if(totalReadSize <= startByte && startByte < totalReadSize + size){
                    //startバイトまで到達した場合は無視する位置を決める
                    offset = Integer.parseInt(String.valueOf(startByte - totalReadSize));
                }

                // endByte is inclusive; with startByte 10000 and endByte 12000, the second block
                // (totalReadSize 8192) gets offset 1808 and offsetPlus 12000-8192+1 = 3809, so
                // 2001 bytes are written, equal to endByte-startByte+1.
                if(totalReadSize <= endByte){
                    //endバイトまで到達していない場合は最後まで書き出し
                    //endバイトまで到達した場合は無視する位置を決める
                    if(totalReadSize <= endByte && endByte < totalReadSize + size){
                        offsetPlus = Integer.parseInt(String.valueOf(endByte - totalReadSize + 1));
                    }

                    // Writes buf[offset] through buf[offsetPlus-1]; blocks wholly inside the range
                    // keep offset 0 and offsetPlus = size.
                    out.write(buf, offset,  offsetPlus - offset);
                    confirmSize = confirmSize + offsetPlus - offset;
                }else{
                    //endバイトを超えたので終わり
                    break;
                }

                // Advanced only after this block is handled, so the next iteration compares
                // against the position of the following block's first byte.
                totalReadSize = totalReadSize + size;
            }
            out.flush();

            // A shortfall, for example when endByte lies beyond the end of the file, is only
            // printed to standard output and the method still returns normally.
            if(endByte - startByte + 1 != confirmSize){
                System.out.println(" download NG " + (endByte - startByte + 1) + " <> " + confirmSize);
            }
        } catch (Exception e) {
            // Rethrown unchanged; the finally block still closes the file.
            throw e;
        } finally {
            try {
                // Errors from close are swallowed so they cannot replace an exception already
                // thrown from the try.
                in.close();
            } catch (Throwable th2) {
            }
        }
    }

    /**
     *  指定した Http ファイル情報を InputStream として開きます。
     *  @return                                 入力用 InputStream
     */
    public InputStream openStream() throws Exception {
        // The caller owns the returned stream and must close it.
        return new FileInputStream(filePath);
    }

    // ==================================================
    //  内部処理
    // ==================================================
    /**
     *  ファイル名表名を取得します。
     *  @return                                 ファイル名表名
     */
    public String getFileName() {
        return fileName;
    }

    /**
     *  ファイル・サイズを取得します。
     *  @return                                 ファイル・サイズ
     */
    public long getLength() {
        // Read from the file system on every call; java.io.File.length returns 0 when the file
        // does not exist.
        return filePath.length();
    }

    /**
     *  MIME TYPE を取得します。
     *  @return                                 MIME TYPE
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     *  ファイル拡張子から MIME TYPE を取得します。
     *  @param   fileName                         ファイル名
     *  @param   res                            プロパティ
     *  @return                                 MIME TYPE
     */
    public final static String getMimeType(String fileName, UtlProperty res) {
        String type = MIME_TYPE;

        // Uses the last dot, so "a.tar.gz" gives the extension "gz", and a name ending in a dot
        // gives an empty extension.
        int index = fileName.lastIndexOf('.');
        if (index >= 0) {
            String fileExt = fileName.substring(index + 1);
            fileExt = fileExt.toLowerCase();
            UtlProperty item = res.getChild(fileExt);
            if (item != null) {
                // The matched child may have no "type" attribute, in which case type becomes null
                // and the fallback below applies.
                type = item.getAttribute("type");
            }
        }

        // Reached only when a matching child lacked a type; when no child matched, the default
        // constant is still in place and is returned.
        if (type == null) {
            type = res.getAttribute("type");
        }
        return type;
    }
}
