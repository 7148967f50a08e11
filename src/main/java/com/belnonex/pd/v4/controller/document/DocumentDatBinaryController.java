/*
 * Serves the stored binaries of a document to an output stream: the attachment itself, its
 * thumbnails, a PDF rendition and an HTML archive or single entries from it. It also writes
 * access-log entries. Each public method opens the service layer and either reads a metadata row
 * into a DownloadContentInformation or streams bytes through an SvcIBinaryV4.ICallback. It then
 * closes the service and transfers messages. Callbacks copy raw bytes, decompress gzip, pick one
 * entry out of a zip stream, or rewrite HTML markup through HtmlReplaceInputStream, optionally
 * within an inclusive byte range. Services are found by class name and created and registered on
 * first use.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.doc.EnumConnectionModeV4;
import com.belnonex.pd.svc.basic.SvcIBinaryV4;
import com.belnonex.pd.svc.convert.SvcConvertPdfV4;
import com.belnonex.pd.svc.doc.SvcDocumentDatBinaryV4;
import com.belnonex.pd.svc.doc.SvcFacilityDocumentV4;
import com.belnonex.pd.svc.log.SvcUserAccessLogWriterV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.AbstractController;
import com.belnonex.pd.v4.controller.basic.DownloadContentInformation;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyAttach;
import com.belnonex.pd.v4.utility.UtilAbstractHtmlFilterInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文章(TE/TB/P1)-ファイルバイナリコントローラクラス.<br />
 * 文章ファイルバイナリに関する機能とのインターフェースを提供します.
 *
 */
public class DocumentDatBinaryController extends AbstractController<SvcDocumentDatBinaryV4> {

    /**
     * Chooses which access-log writer method writeLog calls: PDF and HTML each have their own, and
     * any other value writes the plain attachment entry.
     */
    public enum ACCESSLOG_TYPE{
        NORMAL        // ノーマル
        ,PDF          // PDF
        ,HTML         // HTML
    }

    private static final Logger LOGGER =
            LoggerFactory.getLogger(DocumentDatBinaryController.class);

    public DocumentDatBinaryController() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Looks up the document-binary service registered under its class name, so repeated calls in
     * this controller reuse one instance. Only when none is registered is one built from the
     * document context and registered. A construction failure surfaces as DocumalRuntimeException.
     */
    @Override
    protected final SvcDocumentDatBinaryV4 getSvc() {
        SvcDocumentDatBinaryV4 svc = (SvcDocumentDatBinaryV4) getSvc(
                SvcDocumentDatBinaryV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcDocumentDatBinaryV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * Same lookup-or-register pattern for the facility document service, which only
     * getDocumentNewEdin uses.
     */
    protected final SvcFacilityDocumentV4 getSvcFacilityDocumentV4() {
        SvcFacilityDocumentV4 svc = (SvcFacilityDocumentV4) getSvc(
                SvcFacilityDocumentV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcFacilityDocumentV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * Same lookup-or-register pattern for the PDF conversion service. getPdfBinaryInfo and both
     * outputPdf methods obtain it here, so whenever the registration is still present they reach
     * the same instance and whatever state it holds.
     */
    protected final SvcConvertPdfV4 getSvcConvertPdfV4() {
        SvcConvertPdfV4 svc = (SvcConvertPdfV4) getSvc(
                SvcConvertPdfV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcConvertPdfV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * 文書コードより最新版文書IDを取得する
     * @return 最新版文書ID
     */
    public final int getDocumentNewEdin(String docCode) {
        // Overwritten by the service result. It is returned as 0 only if that service returns 0,
        // because every failure throws instead.
        int comEdin = 0;
        // Two nested tries. The inner one maps any exception to DocumalException and closes the
        // service in finally. The outer one turns that into an unchecked DocumalRuntimeException
        // and calls transferMessages in finally. Callers therefore only ever see runtime
        // exceptions. Every public method in this class keeps this same shape.
        try {
            openService();
            try {
                comEdin = getSvcFacilityDocumentV4().getDocumentNewEdin(docCode);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }

        return comEdin;
    }

    /**
     * アクセスログ出力
     */
    public final void writeLog(
            final KeyAttach key,
            final ACCESSLOG_TYPE accesslogType) {
        try{
            // The connection mode is switched to UPDATE only after the service is open. The inner
            // finally below sets it back to AUTO before closeService, so the update mode does not
            // outlast this call even when the write fails.
            openService();

            // 接続モードを「更新」に変更
            getSvc().setConnectionMode(EnumConnectionModeV4.UPDATE);

            try {
                // The log write and its commit share one transaction. Any exception from the
                // writer or from the commit rolls back before it is rethrown as DocumalException.
                beginTransaction();
                try{
                    // アクセス種別に応じたログ出力
                    if(accesslogType.equals(ACCESSLOG_TYPE.PDF)){
                        // accesslogType must not be null, because equals is called on it. NORMAL
                        // matches neither branch and lands in the final else. Each writer receives
                        // the document code, edition and attachment number taken from key.
                        getSvcUserAccessLogWriterV4().writeAttachPdf(
                                key.getDocCode(),
                                key.getComEdin(),
                                key.getAttNumb());
                    }else if(accesslogType.equals(ACCESSLOG_TYPE.HTML)){
                            getSvcUserAccessLogWriterV4().writeAttachHtml(
                                    key.getDocCode(),
                                    key.getComEdin(),
                                    key.getAttNumb());
                    }else{
                            getSvcUserAccessLogWriterV4().writeAttach(
                                    key.getDocCode(),
                                    key.getComEdin(),
                                    key.getAttNumb());
                    }

                    // Commit runs only after the chosen writer has returned, so a failed write is
                    // never committed.
                    commitTransaction();
                } catch (Exception e) {
                    rollbackTransaction();
                    throw ExceptionConverter.toDocumalException(e);
                }
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            }finally {
                // 更新終了：接続モードを通常の「自動」に戻す
                getSvc().setConnectionMode(EnumConnectionModeV4.AUTO);
                closeService();
            }

        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }
    }

    /**
     * Reads the attachment row and maps its columns into download metadata: ATT_FNAM is the file
     * name, FIL_BSIZ the size, REC_UYMD the last-modified time and FIL_CSIZ the compressed size.
     * The method returns null when the service finds no row.
     */
    public final DownloadContentInformation getAttachBinaryInfo(KeyAttach key) {

        try {
            openService();
            try {
                // A null row skips the block and falls through to the final return null.
                DocDbRowData rowData = getSvc().getDabBinnInfo(key);
                if(rowData != null){
                    // ダウンロードファイル名
                    String fileName = rowData.getString("ATT_FNAM");
                    // バイナリファイルのサイズ
                    @SuppressWarnings("unchecked")
                    Long length = ((DocValueLong)rowData.getDocValue("FIL_BSIZ")).getValue();
                    // 最終更新日
                    @SuppressWarnings("unchecked")
                    Date lastModifiedTime = ((DocValueDateTime)rowData.getDocValue("REC_UYMD")).getValue();

                    // 返却用
                    DownloadContentInformation info = new DownloadContentInformation(fileName, length, lastModifiedTime);

                    // gzip対応
                    @SuppressWarnings("unchecked")
                    Long gzipLength = ((DocValueLong)rowData.getDocValue("FIL_CSIZ")).getValue();
                    // A positive compressed size marks the stored binary as gzip data. For
                    // example, FIL_CSIZ 0 leaves the flag false and FIL_CSIZ 512 sets it. This
                    // lets a caller choose between outputAttach and outputAttachGzip.
                    info.setGzipFile(gzipLength > 0);
                    info.setGzipLength(gzipLength);

                    return info;
                }
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }

        // Reached only when the row is missing, because every exception path throws before this
        // point.
        return null;
    }

    /**
     * Streams the whole stored attachment unchanged through OutputDataCallback. The service
     * supplies the input stream and the buffer size.
     */
    public final void outputAttach(OutputStream os, KeyAttach key) {

        try {
            openService();
            try {
                getSvc().getOutputDabBinn(key, new OutputDataCallback(os));
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }
    }

    /**
     * Range variant. startByte and endByte are inclusive offsets into the stored bytes, so 100 and
     * 199 send exactly 100 bytes.
     */
    public final void outputAttach(OutputStream os, KeyAttach key, long startByte, long endByte) {

        try {
            openService();
            try {
                getSvc().getOutputDabBinn(key, new OutputDataCallback(os, startByte, endByte));
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }
    }

    /**
     * Streams a gzip-stored attachment decompressed, so the client receives the original bytes
     * rather than the compressed form.
     */
    public final void outputAttachGzip(OutputStream os, KeyAttach key) {

        try {
            openService();
            try {
                getSvc().getOutputDabBinn(key, new OutputGzipCallback(os));
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }
    }

    /**
     * Here the range offsets count decompressed bytes, because skipping and length limiting happen
     * after GZIPInputStream has inflated the data.
     */
    public final void outputAttachGzip(OutputStream os, KeyAttach key, long startByte, long endByte) {

        try {
            openService();
            try {
                getSvc().getOutputDabBinn(key, new OutputGzipCallback(os, startByte, endByte));
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }
    }

    /**
     * Thumbnail metadata for thumbnail number thuNumb of the attachment. The attachment name gets
     * .jpg appended, so report.docx becomes report.docx.jpg, and String.valueOf turns a null name
     * into the text null followed by .jpg.
     */
    public final DownloadContentInformation getThumbnailBinaryInfo(KeyAttach key, int thuNumb) {

        try {
            openService();
            try {
                DocDbRowData rowData = getSvc().getDtbBinnInfo(key, thuNumb);
                if(rowData != null){
                    String fileName = new StringBuilder(String.valueOf(rowData.getString("ATT_FNAM")))
                                           .append(".jpg")
                                           .toString();
                    // バイナリファイルのサイズ
                    @SuppressWarnings("unchecked")
                    Long length = ((DocValueLong)rowData.getDocValue("FIL_BSIZ")).getValue();
                    // 最終更新日
                    @SuppressWarnings("unchecked")
                    Date lastModifiedTime = ((DocValueDateTime)rowData.getDocValue("REC_UYMD")).getValue();
                    return new DownloadContentInformation(fileName, length, lastModifiedTime);
                }
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }

        return null;
    }

    /**
     * Streams the whole thumbnail selected by key and thuNumb, unchanged.
     */
    public final void outputThumbnail(OutputStream os, KeyAttach key, int thuNumb) {

        try {
            openService();
            try {
                getSvc().getOutputDtbBinn(key, thuNumb, new OutputDataCallback(os));
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }
    }

    /**
     * Inclusive byte range of the thumbnail, counted in the stored bytes.
     */
    public final void outputThumbnail(OutputStream os, KeyAttach key, int thuNumb, long startByte, long endByte) {

        try {
            openService();
            try {
                getSvc().getOutputDtbBinn(key, thuNumb, new OutputDataCallback(os, startByte, endByte));
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }
    }

    /**
     * PDF metadata, with .pdf appended to the attachment name. When the conversion service reports
     * that the converted PDF needs refreshing, the file is regenerated first. Its size and time
     * then replace the values from the row.
     */
    public final DownloadContentInformation getPdfBinaryInfo(KeyAttach key) {

        try {
            openService();
            try {
                DocDbRowData rowData = getSvc().getPdbBinnInfo(key);
                if(rowData != null){
                    String fileName = new StringBuilder(String.valueOf(rowData.getString("ATT_FNAM")))
                                           .append(".pdf")
                                           .toString();
                    // バイナリファイルのサイズ
                    @SuppressWarnings("unchecked")
                    Long length = ((DocValueLong)rowData.getDocValue("FIL_BSIZ")).getValue();
                    // 最終更新日
                    @SuppressWarnings("unchecked")
                    Date lastModifiedTime = ((DocValueDateTime)rowData.getDocValue("REC_UYMD")).getValue();
                    // Range requests are allowed for the stored PDF. They are switched off only
                    // when the PDF is regenerated during this call.
                    boolean isRangeDownload = true;

                    // 変換後PDFを生成する必要がある場合は変換後PDFを生成する
                    if (getSvcConvertPdfV4().isDonwloadNeedUpdate(key)) {
                        // 変換後PDFを生成
                        String updatePdfAbsolutePath = getSvcConvertPdfV4().updateConvertPdfOnDownload(key);

                        // 生成した変換後PDFに対して基本情報を上書きする
                        File pdfFile = new File(updatePdfAbsolutePath);
                        // File.length and File.lastModified both return 0 for a path that does not
                        // exist. A missing regenerated file would therefore report size 0 and the
                        // epoch as its time.
                        length = pdfFile.length();
                        lastModifiedTime = new Date(pdfFile.lastModified());
                        isRangeDownload = false;
                    }

                    return new DownloadContentInformation(fileName, length, lastModifiedTime, isRangeDownload);
                }
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }

        return null;
    }

    /**
     * Which source is streamed depends on state held by the conversion service, not on key. When
     * that service reports a result file name, its converted PDF is sent. Otherwise the stored PDF
     * binary for key is sent.
     */
    public final void outputPdf(OutputStream os, KeyAttach key) {

        try {
            openService();
            try {
                if (getSvcConvertPdfV4().getConvertResultPdfFileNameOnDownload() != null) {
                    getSvcConvertPdfV4().getConvertPdfOnDownload(new OutputDataCallback(os));
                } else {
                    getSvc().getOutputPdbBinn(key, new OutputDataCallback(os));
                }
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }
    }

    /**
     * Same choice of source as the method above, with the inclusive range applied to whichever
     * stream is selected.
     */
    public final void outputPdf(OutputStream os, KeyAttach key, long startByte, long endByte) {

        try {
            openService();
            try {
                if (getSvcConvertPdfV4().getConvertResultPdfFileNameOnDownload() != null) {
                    getSvcConvertPdfV4().getConvertPdfOnDownload(new OutputDataCallback(os, startByte, endByte));
                } else {
                    getSvc().getOutputPdbBinn(key, new OutputDataCallback(os, startByte, endByte));
                }
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }
    }

    /**
     * Metadata for the whole HTML archive: .zip is appended to the attachment name, and size and
     * time come from the row.
     */
    public final DownloadContentInformation getHtmlZipBinaryInfo(KeyAttach key) {

        try {
            openService();
            try {
                DocDbRowData rowData = getSvc().getHtbBinnInfo(key);
                if(rowData != null){
                    String fileName = new StringBuilder(String.valueOf(rowData.getString("ATT_FNAM")))
                                           .append(".zip")
                                           .toString();
                    // バイナリファイルのサイズ
                    @SuppressWarnings("unchecked")
                    Long length = ((DocValueLong)rowData.getDocValue("FIL_BSIZ")).getValue();
                    // 最終更新日
                    @SuppressWarnings("unchecked")
                    Date lastModifiedTime = ((DocValueDateTime)rowData.getDocValue("REC_UYMD")).getValue();
                    return new DownloadContentInformation(fileName, length, lastModifiedTime);
                }
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }

        return null;
    }

    /**
     * Sends the HTML archive itself, byte for byte.
     */
    public final void outputHtmlZip(OutputStream os, KeyAttach key) {

        try {
            openService();
            try {
                getSvc().getOutputHtbBinn(key, new OutputDataCallback(os));
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }
    }

    /**
     * Inclusive byte range of the stored archive bytes.
     */
    public final void outputHtmlZip(OutputStream os, KeyAttach key, long startByte, long endByte) {

        try {
            openService();
            try {
                getSvc().getOutputHtbBinn(key, new OutputDataCallback(os, startByte, endByte));
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }
    }

    /**
     * Confirms that an entry named fileName exists inside the HTML archive by streaming the
     * archive through OutputZipBinaryInfoCallback, which records metadata and writes nothing. When
     * the entry is found, the size is reported as -1 and the time as now, because outputHtml
     * rewrites the markup and the final length is not known beforehand.
     */
    public final DownloadContentInformation getHtmlBinaryInfo(KeyAttach key, String fileName) {

        try {
            openService();
            try {
                // The archive is read only after a row confirms that an HTML binary exists for
                // key. Without a row, or without a matching entry, the method returns null.
                DocDbRowData rowData = getSvc().getHtbBinnInfo(key);
                if(rowData != null){
                    OutputZipBinaryInfoCallback callback = new OutputZipBinaryInfoCallback(fileName);
                    getSvc().getOutputHtbBinn(key, callback);
                    DownloadContentInformation info = callback.getBinaryInfo();
                    if(info != null){
                        // ヘッダにファイルサイズを設定しない
                        Long length = (long)-1;

                        Date lastModifiedTime = new Date();
                        return new DownloadContentInformation(fileName, length, lastModifiedTime);
                    }
                }
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }

        return null;
    }

    /**
     * Streams one archive entry with its markup rewritten by HtmlReplaceInputStream. No keywords
     * are passed, so highlighting stays off and only link, session-id and VML rewriting apply.
     */
    public final void outputHtml(OutputStream os, KeyAttach key, String fileName) {

        try {
            openService();
            try {
                getSvc().getOutputHtbBinn(key, new OutputZipHtmlCallback(os, fileName));
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }
    }

    /**
     * Same as the method above, but searchWordsList switches on keyword highlighting for text
     * inside the body. A null or empty array behaves like the method without keywords.
     */
    public final void outputHtml(OutputStream os, KeyAttach key, String fileName, String[] searchWordsList) {

        try {
            openService();
            try {
                getSvc().getOutputHtbBinn(key, new OutputZipHtmlCallback(os, fileName, searchWordsList));
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }
    }

    /**
     * Returns the entry's own size and time from the archive, or null when either the row or the
     * entry is missing. It matches outputHtmlAttach, which sends the entry unchanged.
     */
    public final DownloadContentInformation getHtmlAttachBinaryInfo(KeyAttach key, String fileName) {

        try {
            openService();
            try {
                DocDbRowData rowData = getSvc().getHtbBinnInfo(key);
                if(rowData != null){
                    OutputZipBinaryInfoCallback callback = new OutputZipBinaryInfoCallback(fileName);
                    getSvc().getOutputHtbBinn(key, callback);
                    return callback.getBinaryInfo();
                }
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }

        return null;
    }

    /**
     * Sends one archive entry unchanged through OutputZipCallback. Nothing is written when no
     * entry has that exact name.
     */
    public final void outputHtmlAttach(OutputStream os, KeyAttach key, String fileName) {

        try {
            openService();
            try {
                getSvc().getOutputHtbBinn(key, new OutputZipCallback(os, fileName));
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }
    }

    /**
     * Inclusive range within the decompressed entry. For example, 0 and 1023 send its first 1024
     * bytes.
     */
    public final void outputHtmlAttach(OutputStream os, KeyAttach key, String fileName, long startByte, long endByte) {

        try {
            openService();
            try {
                getSvc().getOutputHtbBinn(key, new OutputZipCallback(os, fileName, startByte, endByte));
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } catch(DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            transferMessages();
        }
    }

    /**
     * ユーザアクセスログ書込サービスを取得.<BR>
     *  @return 取得されたユーザアクセスログ出力管理サービス<BR>
     */
    private SvcUserAccessLogWriterV4 getSvcUserAccessLogWriterV4(){
        // Same lookup-or-register pattern for the access-log writer. Only writeLog calls it,
        // inside its open service and transaction.
        SvcUserAccessLogWriterV4 svc = (SvcUserAccessLogWriterV4) getSvc(SvcUserAccessLogWriterV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcUserAccessLogWriterV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    // 無圧縮ファイル用
    private static class OutputDataCallback implements SvcIBinaryV4.ICallback {

        private OutputStream os;
        /**
         * -1 in either bound means no range limit. With only the one-argument constructor, the
         * whole stream from the first byte is copied.
         */
        private long startByte = -1;
        private long endByte   = -1;

        public OutputDataCallback(OutputStream argOs) {
            this.os = argOs;
        }

        public OutputDataCallback(OutputStream argOs, long argStartByte, long argEndByte) {
            this.os = argOs;
            this.startByte = argStartByte;
            this.endByte = argEndByte;
        }

        /**
         * Copies argIs to os. It optionally skips startByte bytes first and stops after endByte -
         * startByte + 1 bytes. bufSize is both the buffer length and the largest amount asked for
         * in one read. The caller's stream is not closed by this callback except through closing
         * the buffered wrapper.
         */
        @Override
        public void onSelectData(InputStream argIs, int bufSize) {

            BufferedInputStream is = null;
            // True only while os.write runs, so the catch below can tell a failed write to the
            // client from a failed read of the source.
            boolean writing = false;
            try {
                is = new BufferedInputStream(argIs);

                // 開始バイト長を読み飛ばし
                if (0 < startByte) {
                    // A short skip, for example a startByte beyond the end of the data, raises
                    // DocumalRuntimeException. That exception is not an IOException, so it passes
                    // straight out of this method, and the finally still closes the stream.
                    if (is.skip(startByte) != startByte) {
                        throw new DocumalRuntimeException("Skip bytes different from the expected bytes");
                    }
                }

                // 送信するデータ長を判定
                long alen = Long.MAX_VALUE;
                // A range needs both bounds to be non-negative. With start 10 and end 19, alen is
                // 10. With end -1 the copy runs to the end of the data after any skip.
                if (0 <= startByte && 0 <= endByte) {
                    // 範囲指定の場合は、範囲の長さを初期値とする
                    alen = endByte - startByte + 1;
                }
                long tlen = 0L;
                byte[] buf = new byte[bufSize];
                int rlen = bufSize;
                // The first read is capped so it never passes alen. With bufSize 8192 and alen 10,
                // rlen becomes 10. The cast is exact because alen - tlen is below rlen inside this
                // branch.
                if (alen < tlen + rlen) {
                    rlen = (int) (alen - tlen);
                }

                // データを取得しバイナリ書き込み
                // 以下のいずれかの場合はループを抜ける
                //  1. バッファサイズ分のデータが読み取れなかった場合
                //  2. 送信するデータ長分のデータを送信した場合
                while (rlen > 0) {
                    // read returns -1 at the end of the data, which breaks the loop. The loop also
                    // stops once exactly alen bytes have been sent, because rlen then drops to 0.
                    int len = is.read(buf, 0, rlen);
                    if (len > 0) {
                        writing = true;
                        os.write(buf, 0, len);
                        writing = false;
                        tlen += len;
                        // 送信するデータ長を再設定
                        rlen = bufSize;
                        // Trace with alen 10000 and bufSize 8192, assuming full reads: the first
                        // read takes 8192, then rlen becomes 1808. After those bytes, tlen equals
                        // alen, so rlen becomes 0 and the loop ends.
                        if (alen < tlen + rlen) {
                            rlen = (int) (alen - tlen);
                        }
                    } else {
                        break;
                    }
                }
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(new StringBuilder()
                        .append("downloaded. SIZE = ")
                        .append(tlen)
                        .append("byte")
                        .toString());
                }

                // An IOException from writing is only logged at debug level below, and the caller
                // sees a normal return. One from reading becomes a DocumalRuntimeException.
                is.close();
                is = null;
            } catch (IOException e) {
                if (!writing) {
                    throw new DocumalRuntimeException(e);
                }
                // クライアントによる中断等は無視
                LOGGER.debug(new StringBuilder()
                                .append("クライアントによる中断等 - ")
                                .append(e.getClass())
                                .toString());
            } finally {
                // After a normal finish is is already null, so this close only runs on an
                // exception path. Closing the buffered wrapper also closes argIs.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ex) {
                        LOGGER.error(ex.getMessage(), ex);
                    }
                }
            }
        }
    }

    /**
     * Scans a zip stream for the entry whose name equals fileName. It records only that entry's
     * size and time and writes no bytes.
     */
    private static class OutputZipBinaryInfoCallback implements SvcIBinaryV4.ICallback {

        private String fileName = null;
        /**
         * Stays null until a matching entry is found. Read it through getBinaryInfo after the
         * service has run onSelectData.
         */
        private DownloadContentInformation binaryInfo = null;

        public OutputZipBinaryInfoCallback(String argFileName) {
            this.fileName = argFileName;
        }

        public DownloadContentInformation getBinaryInfo(){
            return binaryInfo;
        }

        @Override
        public void onSelectData(InputStream argIs, int bufSize) {

            ZipInputStream zis = null;
            try{
                zis = new ZipInputStream(argIs);

                ZipEntry entry = null;
                // Directories and entries with other names are passed over with closeEntry, which
                // moves past their data. The first file entry with the exact name ends the scan.
                while ((entry = zis.getNextEntry()) != null) {
                    if (entry.isDirectory()) {
                        zis.closeEntry();
                        continue;
                    }

                    // The comparison is exact and case-sensitive against the full path stored in
                    // the archive. A name inside a folder must therefore include that folder, for
                    // example index.files/a.png.
                    if (!fileName.equals(entry.getName())) {
                        zis.closeEntry();
                        continue;
                    }

                    // ZipEntry.getSize returns -1 when the local header carries no size, and
                    // getTime returns -1 when no time is stored. Both values are copied as they
                    // are.
                    Long length = entry.getSize();
                    Date lastModifiedTime = new Date(entry.getTime());
                    binaryInfo = new DownloadContentInformation(fileName, length, lastModifiedTime);

                    zis.closeEntry();
                    break;
                }

                // If no entry matched, binaryInfo remains null, and both info methods that use
                // this callback end up returning null.
                zis.close();
                zis = null;
            } catch (IOException e) {
                // onSelectData declares no checked exceptions, so IO failures are wrapped in
                // DocumalRuntimeException.
                throw new DocumalRuntimeException(e);
            } finally {
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (IOException ex) {
                        LOGGER.error(ex.getMessage(), ex);
                    }
                }
            }
        }
    }

    // DLボタン用
    private static class OutputZipCallback implements SvcIBinaryV4.ICallback {

        private OutputStream os;
        private String fileName = null;
        private long startByte = -1;
        private long endByte   = -1;

        public OutputZipCallback(OutputStream argOs, String argFileName) {
            this.os = argOs;
            this.fileName = argFileName;
        }

        public OutputZipCallback(OutputStream argOs, String argFileName, long argStartByte, long argEndByte) {
            this.os = argOs;
            this.fileName = argFileName;
            this.startByte = argStartByte;
            this.endByte = argEndByte;
        }

        /**
         * Sends one entry's decompressed bytes unchanged. It uses the same inclusive range rules
         * as OutputDataCallback, but offsets count bytes within that entry, not within the
         * archive.
         */
        @Override
        public void onSelectData(InputStream argIs, int bufSize) {

            ZipInputStream zis = null;
            try {
                zis = new ZipInputStream(argIs);

                ZipEntry entry = null;
                while ((entry = zis.getNextEntry()) != null) {
                    if (entry.isDirectory()) {
                        zis.closeEntry();
                        continue;
                    }

                    if (!fileName.equals(entry.getName())) {
                        zis.closeEntry();
                        continue;
                    }

                    // 開始バイト長を読み飛ばし
                    if (0 < startByte) {
                        // ZipInputStream.skip skips uncompressed bytes of the current entry only.
                        // A start beyond the entry's length raises DocumalRuntimeException, which
                        // neither catch clause handles.
                        if (zis.skip(startByte) != startByte) {
                            throw new DocumalRuntimeException("Skip bytes different from the expected bytes");
                        }
                    }

                    // 送信するデータ長を判定
                    long alen = Long.MAX_VALUE;
                    // Same range arithmetic as OutputDataCallback. Start 0 and end 99 give alen
                    // 100.
                    if (0 <= startByte && 0 <= endByte) {
                        // 範囲指定の場合は、範囲の長さを初期値とする
                        alen = endByte - startByte + 1;
                    }
                    long tlen = 0L;
                    byte[] buf = new byte[bufSize];
                    int rlen = bufSize;
                    if (alen < tlen + rlen) {
                        rlen = (int) (alen - tlen);
                    }

                    // データを取得しバイナリ書き込み
                    // 以下のいずれかの場合はループを抜ける
                    //  1. バッファサイズ分のデータが読み取れなかった場合
                    //  2. 送信するデータ長分のデータを送信した場合
                    while (rlen > 0) {
                        // ZipInputStream.read returns -1 at the end of the current entry, so bytes
                        // of later entries never reach the output.
                        int len = zis.read(buf, 0, rlen);
                        if (len > 0) {
                            os.write(buf, 0, len);
                            tlen += len;
                            // 送信するデータ長を再設定
                            rlen = bufSize;
                            if (alen < tlen + rlen) {
                                rlen = (int) (alen - tlen);
                            }
                        } else {
                            break;
                        }
                    }
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(new StringBuilder()
                            .append(fileName)
                            .append(" was downloaded. SIZE = ")
                            .append(tlen)
                            .append("byte")
                            .toString());
                    }

                    // Only the first entry with the requested name is sent. The break skips any
                    // later duplicates.
                    zis.closeEntry();
                    break;
                }

                // When no entry matches, nothing is written and the method returns normally, so
                // the client gets an empty body.
                zis.close();
                zis = null;
            } catch (SocketException e) {
                // クライアントによる中断等は無視
                LOGGER.debug(e.getMessage());
            } catch (IOException e) {
                // Only a SocketException counts as the client going away here. Because it is
                // caught first as a subclass, every other IOException, whether from reading or
                // writing, is rethrown.
                throw new DocumalRuntimeException(e);
            } finally {
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (IOException ex) {
                        LOGGER.error(ex.getMessage(), ex);
                    }
                }
            }
        }
    }

    // 画面表示用
    private static class OutputZipHtmlCallback implements SvcIBinaryV4.ICallback {

        private OutputStream os;
        private String fileName = null;
        /**
         * Null unless the keyword constructor is used. It is passed through to
         * HtmlReplaceInputStream unchanged.
         */
        private String[] searchWordsList = null;

        /**
         * コンストラクタ(HTML)
         */
        public OutputZipHtmlCallback(OutputStream argOs, String argFileName) {
            this.os = argOs;
            this.fileName = argFileName;
        }

        /**
         * コンストラクタ(HTML)<br />
         * ・キーワード検索用
         *
         * @param argOs            : 出力先ストリーム
         * @param argFileName      : ファイル名
         * @param argList          : キーワード検索入力値
         */
        public OutputZipHtmlCallback(OutputStream argOs, String argFileName, String[] argList) {
            this.os = argOs;
            this.fileName = argFileName;
            this.searchWordsList = argList;
        }

        /**
         * Streams one entry through HtmlReplaceInputStream. Byte ranges are not supported here,
         * because the rewritten content differs in length from the stored entry.
         */
        @Override
        public final void onSelectData(InputStream argIs, int bufSize) {

            ZipInputStream zis = null;
            try {
                zis = new ZipInputStream(argIs);

                ZipEntry entry = null;
                while ((entry = zis.getNextEntry()) != null) {
                    if (entry.isDirectory()) {
                        zis.closeEntry();
                        continue;
                    }

                    if (!fileName.equals(entry.getName())) {
                        zis.closeEntry();
                        continue;
                    }

                    // A null searchWordsList turns highlighting off, because filtering only
                    // highlights when the list is non-null and non-empty.
                    HtmlReplaceInputStream is = new HtmlReplaceInputStream(zis, searchWordsList);
                    byte[] buf = new byte[bufSize];

                    // データを取得しバイナリ書き込み
                    int len;
                    // The loop ends when read returns -1 at the end of the filtered entry. Each
                    // chunk is written as soon as it is read.
                    while ((len = is.read(buf)) > 0) {
                        os.write(buf, 0, len);
                    }

                    zis.closeEntry();
                    is.close();
                    // Only the first entry with this name is rendered. Later entries are left
                    // unread when zis is closed.
                    break;
                }

                zis.close();
                zis = null;
            } catch (SocketException e) {
                // クライアントによる中断等は無視
                LOGGER.debug(e.getMessage());
            } catch (IOException e) {
                throw new DocumalRuntimeException(e);
            } finally {
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (IOException ex) {
                        LOGGER.error(ex.getMessage(), ex);
                    }
                }
            }
        }
    }

    // GZipファイル用
    private static class OutputGzipCallback implements SvcIBinaryV4.ICallback {

        private OutputStream os;
        private long startByte = -1;
        private long endByte   = -1;

        public OutputGzipCallback(OutputStream argOs) {
            this.os = argOs;
        }

        public OutputGzipCallback(OutputStream argOs, long argStartByte, long argEndByte) {
            this.os = argOs;
            this.startByte = argStartByte;
            this.endByte = argEndByte;
        }

        /**
         * Same copy loop as OutputDataCallback, run over GZIPInputStream, so skip and range count
         * decompressed bytes. A stored 1000-byte file that inflates to 5000 bytes accepts endByte
         * up to 4999.
         */
        @Override
        public void onSelectData(InputStream argIs, int bufSize) {

            BufferedInputStream is = null;
            boolean writing = false;
            try {
                is = new BufferedInputStream(new GZIPInputStream(argIs));

                // 開始バイト長を読み飛ばし
                if (0 < startByte) {
                    // Skipping on the gzip stream inflates and discards the skipped bytes, so the
                    // time taken grows with startByte.
                    if (is.skip(startByte) != startByte) {
                        throw new DocumalRuntimeException("Skip bytes different from the expected bytes");
                    }
                }

                // 送信するデータ長を判定
                long alen = Long.MAX_VALUE;
                // Start 4000 and end 4999 give alen 1000 decompressed bytes.
                if (0 <= startByte && 0 <= endByte) {
                    // 範囲指定の場合は、範囲の長さを初期値とする
                    alen = endByte - startByte + 1;
                }
                long tlen = 0L;
                byte[] buf = new byte[bufSize];
                int rlen = bufSize;
                // Cap the first read to the remaining range. The cast is exact because the value
                // is below bufSize here.
                if (alen < tlen + rlen) {
                    rlen = (int) (alen - tlen);
                }

                // データを取得しバイナリ書き込み
                // 以下のいずれかの場合はループを抜ける
                //  1. バッファサイズ分のデータが読み取れなかった場合
                //  2. 送信するデータ長分のデータを送信した場合
                while (rlen > 0) {
                    // A read of -1 at the end of the decompressed data ends the copy early when
                    // the range runs past it.
                    int len = is.read(buf, 0, rlen);
                    if (len > 0) {
                        writing = true;
                        os.write(buf, 0, len);
                        writing = false;
                        tlen += len;
                        // 送信するデータ長を再設定
                        rlen = bufSize;
                        if (alen < tlen + rlen) {
                            // As in OutputDataCallback, rlen shrinks to what is left of the range,
                            // reaching 0 once alen bytes are sent.
                            rlen = (int) (alen - tlen);
                        }
                    } else {
                        break;
                    }
                }
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(new StringBuilder()
                        .append("downloaded. SIZE = ")
                        .append(tlen)
                        .append("byte")
                        .toString());
                }

                // Closing the buffered stream closes GZIPInputStream and, through it, argIs.
                is.close();
                is = null;
            } catch (IOException e) {
                // A bad gzip header is detected when GZIPInputStream is constructed, and corrupt
                // data is detected while reading. Both happen while writing is false, so they are
                // rethrown as DocumalRuntimeException instead of being logged.
                if (!writing) {
                    throw new DocumalRuntimeException(e);
                }
                // クライアントによる中断等は無視
                LOGGER.debug(new StringBuilder()
                                .append("クライアントによる中断等 - ")
                                .append(e.getClass())
                                .toString());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ex) {
                        LOGGER.error(ex.getMessage(), ex);
                    }
                }
            }
        }
    }

    /**
     * HTMLファイル編集クラス
     *
     */
    static class HtmlReplaceInputStream extends UtilAbstractHtmlFilterInputStream {

        private static final Logger LOGGER =
                LoggerFactory.getLogger(HtmlReplaceInputStream.class);

        /** ******************************************************** */
        /**       定数.                                              */
        /** ******************************************************** */
        private static final String TAG_ANCHOR = "<a name=\"SWTOP\"></a>";
        /**
         * Opening span wrapped around each highlighted keyword. TAG_HIGHLIGHT_BK closes it.
         */
        private static final String TAG_HIGHLIGHT_FR
                = "<span style='background-color:#FFFF00'>";     // キーワード強調
        private static final String TAG_HIGHLIGHT_BK = "</span>";        // キーワード強調

        /** ******************************************************** */
        /**       フィールド.                                         */
        /** ******************************************************** */
        // キーワード検索を行う場合のキーワードリスト
        // ・検索語句の強調表示を行う場合のみ設定される
        private String[] searchWordsList = null;

        // アンカータグの設定を行ったか否か
        // ・検索語句の強調表示を行う場合のみ設定される
        private boolean isReplacedAnchor = false;

        // BODYタグ内か否か
        // ・検索語句の強調表示を行う場合のみ設定される
        private boolean inBodyTag = false;

        // URLにセッションIDを付加するか否か
        private boolean isAddSessionId = true;

        /** ******************************************************** */
        /**       コンストラクタ.                                    */
        /** ******************************************************** */
        /**
         * コンストラクタ.
         * @param is           : 文字列入力ストリーム
         */
        public HtmlReplaceInputStream(InputStream is) throws UnsupportedEncodingException {
            // The declared UnsupportedEncodingException can only come from the base-class
            // constructor, because init throws no checked exception.
            super(is);

            init();
        }

        /**
         * コンストラクタ.
         * <li> キーワード検索用
         * @param is           : 文字列入力ストリーム
         * @param argList      : キーワード検索入力値
         */
        public HtmlReplaceInputStream(InputStream is, String[] argList)
                throws UnsupportedEncodingException {
            super(is);

            // init resets searchWordsList to null, so the keywords must be assigned after this
            // call. Assigning them before it would silently turn highlighting off.
            init();
            // キーワード設定
            searchWordsList = argList;
        }

        /**
         * 初期化.<br />
         */
        private void init() {
            // Resets the per-stream flags. isAddSessionId starts true from its initializer and is
            // changed only by the setting check below.
            searchWordsList = null;
            isReplacedAnchor = false;
            inBodyTag = false;

            // 環境設定ファイルより読み込み
            String addSessionid = DocumalConfig.getInstance().getProperty(
                    "v4.config.url.addsessionid", "no");
            // The setting v4.config.url.addsessionid defaults to no, which turns session ids off.
            // Any other value, even NO in capitals, leaves them on, because equals is
            // case-sensitive.
            if (addSessionid.equals("no")) {
                isAddSessionId = false;
            }
        }

        /**
         * Rewrites one piece of markup in a fixed order. Link targets and session ids come first.
         * Body tracking and keyword highlighting then work on that result. VML conditional
         * comments are rewritten last.
         */
        @Override
        protected final String filtering(String tag) {
            String work = null;

            // href="#"リンク以外の場合、新規ウィンドウで表示
            work = filteringTarget(tag);

            // キーワード強調を行う
            if ((searchWordsList != null) && (searchWordsList.length > 0)) {
                // BODYタグか否か判定
                checkBobyTag(tag);

                // BODYタグ内である場合にはアンカータグ生成し、キーワード検索文字列の修飾を施す
                if (inBodyTag) {
                    // checkBobyTag looks at the original piece before inBodyTag is read. A piece
                    // that starts with <body therefore has the text after it highlighted straight
                    // away, and a piece that closes the body clears the flag before its own text
                    // is considered.
                    work = filteringSearchWords(work);
                }
            }

            // VMLのdiv要素の修正
            work = filteringVmlStrings(work);

            return work;
        }

        /** ******************************************************** */
        /**       inner使用メソッド.                                    */
        /** ******************************************************** */
        /**
         * ターゲット属性の補正<br />
         * ・#リンク以外の場合、ターゲット属性を削除し、ターゲット属性"_blank"を付与する
         * @param tag  : HTMLタグ
         * @return 修正後HTMLタグ
         */
        private String filteringTarget(String tag) {
            // Three branches. An a tag whose href does not start with # has its target replaced
            // and may get a session id. Other tags get a session id on index.files paths only
            // while isAddSessionId is true. Everything else is returned unchanged.
            String work = tag;
            Pattern pattern = null;
            Matcher matcher = null;

            // "#"リンク以外の場合
            pattern = Pattern.compile("^<[aA].*[hH][rR][eE][fF]=\"[^#].*$", Pattern.DOTALL);
            // Matches an a tag in any case whose quoted href value does not begin with #. So <a
            // href="page.html"> matches and <a href="#top"> does not. DOTALL lets the tag span
            // line breaks.
            matcher = pattern.matcher(work);
            if (matcher.matches()) {

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(new StringBuilder()
                        .append("BEFORE=")
                        .append(work)
                        .toString());
                }

                // targer属性を削除
                pattern = Pattern.compile("(.+?)[tT][aA][rR][gG][eE][tT]=\".+?\"(.+?)", Pattern.DOTALL);
                // Removes each target="..." attribute while keeping the text on both sides,
                // including the surrounding spaces. So <a target="x" href="p"> becomes <a
                // href="p"> with two spaces.
                matcher = pattern.matcher(tag);
                work = matcher.replaceAll("$1$2");

                // セッションIDをhrefに設定する
                if (isAddSessionId) {
                    // Takes the quoted href value. It is passed to
                    // DocumentDatUrlCreater.addSessionIdInUrl only when it contains /htmlfile/ in
                    // any case past its first character. String.replace swaps every occurrence of
                    // that URL text within the tag.
                    pattern = Pattern.compile(".+<?\\shref=['|\"](.*?)['|\"].*", Pattern.DOTALL);
                    matcher = pattern.matcher(work);
                    if (matcher.matches() && matcher.groupCount() == 1) {
                        String url = work.substring(
                                matcher.start(1), matcher.end(1));
                        if (url.toLowerCase().indexOf("/htmlfile/") > 0) {
                            work = work.replace(url, DocumentDatUrlCreater
                                    .addSessionIdInUrl(url, false));
                        }
                    }
                }

                // targer属性を付与
                pattern = Pattern.compile("(.+?)>", Pattern.DOTALL);
                // Inserts target="_blank" before each >. So <a  href="p"> becomes <a  href="p"
                // target="_blank" >, and the removal above means the tag ends up with a single
                // target.
                matcher = pattern.matcher(work);
                work = matcher.replaceAll("$1 target=\"_blank\" >");

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(new StringBuilder()
                        .append("AFTER =")
                        .append(work)
                        .toString());
                }
            } else if (isAddSessionId) {
                // 画像ファイル等への対応

                // 「=」の右側に「index.files/」が含まれる場合
                if (tag.indexOf("=\"index.files/") > -1) {
                    // Picks a quoted value that starts with index.files/. The greedy leading .*
                    // makes the last such value in the tag the one chosen when several exist.
                    pattern = Pattern.compile(".*=['|\"](index.files/.*?)['|\"].*", Pattern.DOTALL);
                    matcher = pattern.matcher(tag);

                    // 表記にマッチし、かつ、＝の右側に「index.files/」が一致するケースのみ変換対象とする
                    if (matcher.matches() && matcher.groupCount() == 1) {
                        String url = tag.substring(
                                matcher.start(1), matcher.end(1));
                        String convertedUrl = DocumentDatUrlCreater
                                .addSessionIdInUrl(url, false);
                        work = tag.replace(url, convertedUrl);
                        // 変換が成立しない場合(セッションID文字列が生成されない場合)、
                        // 変換対象文字列と処理結果文字列が一致するため、以降の処理を実行しない
                        if (url.equals(convertedUrl)) {
                            // When the helper hands the URL back unchanged, no session id can be
                            // produced. The flag is cleared for the rest of this stream, so later
                            // tags skip this work and the href session step above.
                            isAddSessionId = false;
                        }
                    }
                } else if (tag.indexOf("\"index.files/header.html\"") > -1) {
                        // 「index.files/header.html」の文字列のみ存在する場合も
                        // セッションID文字列が付加されるため、強制的に変換
                        String url = "index.files/header.html";

                        // Reached when the quoted path index.files/header.html is present but not
                        // directly after =", for example with a space before the quote. That exact
                        // path is rewritten without checking the result.
                        work = tag.replace(url, DocumentDatUrlCreater
                                .addSessionIdInUrl(url, false));
                }
            }
            return work;
        }

        /**
         * キーワード強調表示.
         *
         * @param tag        : 加工対象文字列
         * @return            : 置換後HTMLタグ文字列
         */
        private String filteringSearchWords(String tag) {
            // Splits the piece into its first tag and the text around the tags, highlights that
            // text, and puts the pieces back together. Quoted attribute values may contain >
            // without ending the tag.
            String work = tag;
            // 置換後の文字列
            String replacedStr = "";
            // 置換前のタグ文字列
            String tagStr = "";
            // 置換前のタグ以外の文字列
            String outHtmlTagStr = "";

            // タグ以外の文字列を抽出する
            // <(複数の「"文字列"」か「'文字列'」か「非タグ終了文字」)の文字列>
            Pattern pattern = Pattern.compile("<(\"[^\"]*\"|'[^']*'|[^'\">])*>");
            Matcher matcher = pattern.matcher(work);
            // group is the first tag found, and replaceAll removes every tag, so <p>Hello gives
            // tagStr <p> and text Hello. When no tag matches, both stay empty and the piece is
            // returned unchanged.
            if (matcher.find()) {
                tagStr = matcher.group();
                outHtmlTagStr = matcher.replaceAll("");
            }

            // タグ以外の文字列について、強調表示等を施す
            if (outHtmlTagStr.length() > 0) {
                // Only text outside tags is decorated, so attribute values are never wrapped in
                // spans.
                replacedStr = outHtmlTagStr;

                // アンカー情報を付加する必要があるか否かの判定
                String anchorStr = "";
                if (checkSearchWordsAnchor(replacedStr, searchWordsList)) {
                    // アンカー情報を付加する必要がある場合
                    anchorStr = TAG_ANCHOR;
                }
                // キーワード強調表示の修飾を付加する
                replacedStr = filteringSearchWordsHighLight(replacedStr, searchWordsList);

                // The anchor goes before the tag. With keyword find, <p>Find me becomes the SWTOP
                // anchor, then <p>, then the highlight span around Find, followed by </span> me.
                work = new StringBuilder()
                                .append(anchorStr)
                                .append(tagStr)
                                .append(replacedStr)
                                .toString();
            }

            return work;
        }

        /**
         * BODYタグチェック.
         *
         * @param tag        : HTMLタグ文字列
         */
        private void checkBobyTag(String tag) {
            // Tracks whether the stream is inside the body across calls. The flag lives on the
            // stream, so pieces must arrive in document order.
            String work = tag;

            // ・BODYタグのループがネストしないので判定は不要だが、BODYタグの開始／終了が正しく記述されていること。
            // 例）
            // <body>   ⇒ 処理後   </body>
            // </body> ⇒  処理後    </body>
            // ・HTMLファイルに対しては有効だが、xhtmlの場合考慮されていないため、対応できない
            // 例）<BODY onLoad="xxxx()">
            Pattern pattern = null;
            Matcher matcher = null;

            // BODYタグの開始ループでない場合
            if (!inBodyTag) {
                // Opening is recognised by a piece that starts with <body in any case, attributes
                // included, for example <BODY onLoad="x()">.
                pattern = Pattern.compile("^<[bB][oO][dD][yY].*", Pattern.DOTALL);
                matcher = pattern.matcher(work);
                if (matcher.matches()) {
                    inBodyTag = true;

                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(new StringBuilder()
                            .append("\u25a0<body>  : ")
                            .append(work).toString());
                    }
                }
            } else {
                // BODYタグの終了ループ中の場合
                pattern = Pattern.compile("^<.*/.*[bB][oO][dD][yY].*", Pattern.DOTALL);
                // While inside the body, a piece that starts with < and contains a / somewhere
                // before the letters body ends it, as </body> does.
                matcher = pattern.matcher(work);
                if (matcher.matches()) {
                    inBodyTag = false;

                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(new StringBuilder()
                            .append("\u25a0</body>  : ")
                            .append(work).toString());
                    }
                }
            }
        }

        /**
         * キーワード強調表示・アンカー情報付加チェック.
         * 強調表示の対象と成り得る文字列の先頭に、
         * アンカー情報を付加すべき文字列か否かを判定する。
         *
         * @param str        : HTMLタグ文字列
         * @param wordsList  : 強調表示を行うキーワードリスト
         * @return           : true - キーワード強調表示および、
         *                             アンカー情報を付加すべき場合
         *                     false - アンカー付加が不要な場合
         *                             (既にアンカー付加済みの場合 等)
         */
        private boolean checkSearchWordsAnchor(String str, String[] wordsList) {
            // Returns true at most once per stream. The first piece that contains any keyword sets
            // isReplacedAnchor, so only the first hit in the document gets the SWTOP anchor.
            boolean addAnchor = false;

            // 既にアンカー情報を付加済みの場合は、以降のチェックを行わない
            if (isReplacedAnchor) {
                return false;
            }

            // キーワードが含まれる位置(開始インデックス)
            int anchorWordIndex  = -1;
            int wordIndex        =  0;

            // 文字列にキーワードが含まれるかどうかを判定
            for (int i = 0; i < wordsList.length; i++) {
                // Pattern.quote makes each keyword literal, so a.b matches only a.b.
                // CASE_INSENSITIVE with UNICODE_CASE also folds non-ASCII letters, and adding the
                // two distinct flag bits equals OR-ing them.
                Pattern p = Pattern.compile(Pattern.quote(wordsList[i]), Pattern.CASE_INSENSITIVE + Pattern.UNICODE_CASE);
                Matcher m = p.matcher(str);

                // 大文字小文字の区別をせずに文字列の存在チェック
                while (m.find()) {
                    // キーワードの登場位置を取得
                    for (int j = 0; j <= m.groupCount(); j++) {
                        // A quoted pattern has no groups, so j only takes 0 and start(0) is the
                        // match position. Only whether some position was found is used below.
                        wordIndex = m.start(j);
                        // アンカー情報を付加する文字列の位置を一時保持
                        // ・既にアンカー情報が登録されている場合は、
                        // より前方のインデックス値を持つ文字列をアンカー付加の文字列とする
                        if (anchorWordIndex < 0) {
                            anchorWordIndex = wordIndex;
                        } else if (anchorWordIndex > wordIndex) {
                            anchorWordIndex = wordIndex;
                        }
                    }
                }
            }

            // アンカー情報の付加処理を行う
            if (anchorWordIndex >= 0) {
                // アンカー情報を付加(一回のみ)
                addAnchor = true;
                // アンカー情報の付加フラグをオンにする
                isReplacedAnchor = true;

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(new StringBuilder()
                        .append("\u25a0ReplacedAnchor  : ")
                        .append(str)
                        .toString());
                }
            }

            return addAnchor;
        }

        /**
         * キーワード強調表示置換.
         *
         * @param str        : 加工対象文字列
         * @param wordsList  : 強調表示を行うキーワードリスト
         * @return            : 置換後HTMLタグ
         */
        private String filteringSearchWordsHighLight(String str, String[] wordsList) {

            // キーワードが含まれる位置(開始インデックス)
            int wordIndex        =  0;
            // キーワードが含まれる位置(終了インデックス)
            int wordLastIndex    =  0;

            // 開始インデックスリスト
            List<Integer> startIndexList = new ArrayList<Integer>();
            // 終了インデックスリスト
            List<Integer> endIndexList  = new ArrayList<Integer>();
            // 文字列にキーワードが含まれるかどうかを判定
            for (int i = 0; i < wordsList.length; i++) {
                // Same literal, case-insensitive matching as the anchor check. Every match of
                // every keyword adds one start and one end offset in the original text.
                Pattern p = Pattern.compile(Pattern.quote(wordsList[i]), Pattern.CASE_INSENSITIVE + Pattern.UNICODE_CASE);
                Matcher m = p.matcher(str);

                // 大文字小文字の区別をせずに文字列の存在チェック
                while (m.find()) {
                    // キーワードの登場位置を取得
                    for (int j = 0; j <= m.groupCount(); j++) {
                        wordIndex = m.start(j);
                        // The end offset is the start plus the keyword length. Keyword ab found at
                        // 3 records 3 and 5.
                        wordLastIndex = wordIndex + wordsList[i].length();

                        startIndexList.add(wordIndex);
                        endIndexList.add(wordLastIndex);
                    }
                }
            }

            // キーワードが存在しない場合
            if (startIndexList.size() <= 0) {
                // 処理を行わない
                return str;
            }

            // 開始終了インデックスリストのソート
            sortList(startIndexList);
            // Starts and ends are sorted separately. The loop below pairs them by position in the
            // sorted lists, not by the keyword that produced them.
            sortList(endIndexList);

            // キーワードタグ置換処理
            StringBuffer replacedStrBuf = new StringBuffer(str);

            // 開始終了インデックスを参照するカウント変数
            int startIdxCnt = 0;
            int endIdxCnt  = 0;
            // addIdx is the number of characters already inserted. Every original offset from the
            // lists is shifted by it before inserting.
            int addIdx      = 0;
            boolean addedBackTag = false;

            // 先頭行にキーワードハイライトタグを挿入
            replacedStrBuf.insert(startIndexList.get(startIdxCnt), TAG_HIGHLIGHT_FR);
            // The first span always opens at the smallest start, so at least one span is added
            // whenever any keyword matched.
            addIdx += TAG_HIGHLIGHT_FR.length();
            startIdxCnt++;

            // 以降キーワードハイライトのタグを挿入
            if (startIndexList.size() == 1) {
                // キーワードが１つのみの場合、直ちに終了タグを挿入する
                replacedStrBuf.insert(endIndexList.get(endIdxCnt) + addIdx, TAG_HIGHLIGHT_BK);
            } else {
                // キーワードが２つ以上の場合
                // ３重以上のspanタグはつけない為、ハイライトタグが２つ重なる場合は
                // インデックスの大きい方はスキップする（そのタグはつけない）
                while (endIdxCnt < endIndexList.size()) {

                    // 次のタグ挿入インデックスを求める
                    int nextFrontTagIdx = 0;
                    // 先頭が前タグ終了インデックス、２つ目以降が前後比較対象インデックス
                    if (startIdxCnt < startIndexList.size()) {
                        // 開始タグを挿入すべきインデックスを比較対象とする
                        nextFrontTagIdx = startIndexList.get(startIdxCnt);
                    } else {
                        // 直ちに終了タグを挿入できる為、文字列終端インデックスを比較対象とする
                        nextFrontTagIdx = replacedStrBuf.length();
                    }

                    // Trace for ab in "ab xx ab": starts 0,6 and ends 2,8. The span opens at 0.
                    // End 2 is not after start 6, so it closes. Start 6 reopens. End 8 is compared
                    // with the buffer length, which it never exceeds, and closes. The result has
                    // two separate spans.
                    int nextBackTagIdx = endIndexList.get(endIdxCnt);

                    // When no close is pending and the next end lies past the next start, the
                    // matches overlap. That start and end are both dropped, merging the span.
                    // Keywords ab and bc in abcd give starts 0,1 and ends 2,3, so the output is
                    // one span around abc.
                    if (!addedBackTag) {
                        if (nextBackTagIdx <= nextFrontTagIdx) {
                            // 終了タグを挿入
                            replacedStrBuf.insert(nextBackTagIdx + addIdx, TAG_HIGHLIGHT_BK);
                            addIdx += TAG_HIGHLIGHT_BK.length();
                            endIdxCnt++;
                            addedBackTag = true;
                        } else {
                            startIdxCnt++;
                            endIdxCnt++;
                        }
                    } else {
                        // 開始タグを挿入
                        replacedStrBuf.insert(nextFrontTagIdx + addIdx, TAG_HIGHLIGHT_FR);
                        addIdx += TAG_HIGHLIGHT_FR.length();
                        startIdxCnt++;
                        addedBackTag = false;
                    }
                }
            }

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(new StringBuilder()
                    .append("\u25a0HighLight  : ")
                    .append(replacedStrBuf.toString())
                    .toString());
            }

            return replacedStrBuf.toString();
        }

        /**
         * リストの昇順ソート.
         *
         * @param list       : ソート対象のリスト
         * @return           : ソート済みリスト
         */
        private List<Integer> sortList(List<Integer> list) {
            // Sorts in place in ascending numeric order. The returned reference is the same list,
            // and callers ignore it.
            Collections.sort(list, new Comparator<Integer>() {

                @Override
                public int compare(Integer tc1, Integer tc2) {
                    if (tc1 < tc2) {
                        return -1;
                    } else if (tc1 > tc2) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            return list;
        }

        /**
         * VML関連文字列の加工<br />
         * ・VML表示用の条件付きコメント文字列を修正
         * @param tag  : HTMLタグ
         * @return 修正後HTMLタグ
         */
        private String filteringVmlStrings(String tag) {
            // Rewrites conditional-comment markers in the piece. [if gte vml 1] becomes [if false]
            // and [if !vml] becomes [if true]. Other markers only gain spaces around them, so
            // <![endif]> becomes <! [endif] >.
            String work = tag;
            Pattern pattern = null;
            Matcher matcher = null;

            // 修正対象とする区分判別の修正
            pattern = Pattern.compile("\\[if gte vml 1\\]");
            // find only guards the replacement. replaceAll rescans from the start and replaces
            // every occurrence, and the backslashes in the replacement yield literal brackets.
            matcher = pattern.matcher(work);
            if (matcher.find()) {
                work = matcher.replaceAll(" \\[if false\\] ");
            }

            pattern = Pattern.compile("\\[if !vml\\]");
            matcher = pattern.matcher(work);
            if (matcher.find()) {
                work = matcher.replaceAll(" \\[if true\\] ");
            }

            // 修正対象としない区分判定の記号位置の修正
            pattern = Pattern.compile("\\[if !supportLists\\]");
            matcher = pattern.matcher(work);
            if (matcher.find()) {
                work = matcher.replaceAll(" \\[if !supportLists\\] ");
            }

            pattern = Pattern.compile("<!\\[endif\\]>");
            matcher = pattern.matcher(work);
            if (matcher.find()) {
                work = matcher.replaceAll("<! \\[endif\\] >");
            }

            pattern = Pattern.compile("\\[if !mso\\]");
            matcher = pattern.matcher(work);
            if (matcher.find()) {
                work = matcher.replaceAll(" \\[if !mso\\] ");
            }

            // This pattern does not overlap the earlier [if !vml] or [if !mso] patterns, because
            // both of those require ] straight after their word, so each marker is rewritten once.
            pattern = Pattern.compile("\\[if !mso & !vml\\]");
            matcher = pattern.matcher(work);
            if (matcher.find()) {
                work = matcher.replaceAll(" \\[if !mso & !vml\\] ");
            }

            return work;
        }
    }
}
