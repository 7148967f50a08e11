/*
 * Turns a link click into a file download. After the onBeforeDownload() check passes, it installs
 * a resource stream as the request target. The stream copies the subclass's input stream to the
 * response and then calls closeInputStream(). The download file name comes from getFileNameImpl().
 * It is converted and then re-encoded per browser, so its bytes reach the header as ISO-8859-1
 * characters.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.utility.UtilString;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.wicket.IRequestTarget;
import org.apache.wicket.RequestCycle;
import org.apache.wicket.protocol.http.WebRequestCycle;
import org.apache.wicket.protocol.http.WebResponse;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.apache.wicket.request.target.resource.ResourceStreamRequestTarget;
import org.apache.wicket.util.resource.AbstractResourceStreamWriter;
import org.apache.wicket.util.resource.IResourceStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ダウンロードリンクコンポーネント。<br>
 * ファイルのダウンロード処理を行う。
 */
public abstract class CmpAbstractDownloadLinkFunction extends CmpAbstractLinkFunction {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(CmpAbstractDownloadLinkFunction.class);

    /** ストリームの読み取りバッファサイズ */
    private static final int DOWNLOAD_BUFFER_SIZE = 2048;

    /**
     * コンストラクタ。
     *
     * @param id
     *            コンポーネントID
     */
    public CmpAbstractDownloadLinkFunction(String id) {
        super(id);
    }

    /**
     * Final, so subclasses change behaviour only through the abstract hooks, not the
     * request-target setup.
     */
    @Override
    protected final void onClick() {
        // Returning false cancels the download and leaves the current request target unchanged.
        if (!onBeforeDownload()) {
            return;
        }

        //@formatter:off
        // IResourceStreamを生成する
        IResourceStream stream = new AbstractResourceStreamWriter() {

            private static final long serialVersionUID = 1L;

            // Runs when the response is written, not when the link is clicked, so getInputStream()
            // is called only at that point.
            public final void write(OutputStream output) {
                BufferedInputStream bis = null;
                BufferedOutputStream bos = null;
                byte[] buf = new byte[DOWNLOAD_BUFFER_SIZE];
                int len = 0;
                try {
                    // The subclass stream is wrapped in a buffer and read in chunks of
                    // DOWNLOAD_BUFFER_SIZE bytes.
                    bis = new BufferedInputStream(CmpAbstractDownloadLinkFunction.this.getInputStream());
                    bos = new BufferedOutputStream(output);
                    // Stops when read returns -1 at end of stream. A 5000-byte source is written
                    // as 2048, 2048 and 904 bytes.
                    while ((len = bis.read(buf)) > 0) {
                        bos.write(buf, 0, len);
                    }
                    // Both fields are nulled after a normal close so the finally block does not
                    // close them a second time.
                    bos.close();
                    bos = null;
                    bis.close();
                    bis = null;
                    // On success closeInputStream() runs here. On failure it runs in the finally
                    // block, and only when bis was created.
                    closeInputStream();
                } catch (IOException e) {
                    // I/O errors are logged and not rethrown, so the client receives whatever was
                    // already written.
                    LOGGER.error(e.getMessage(), e);
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            LOGGER.error(e.getMessage(), e);
                        }
                    }
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e) {
                            LOGGER.error(e.getMessage(), e);
                        }
                        try {
                            closeInputStream();
                        } catch (IOException e) {
                            LOGGER.error(e.getMessage(), e);
                        }
                    }
                }
            }

            @Override
            public final String getContentType() {
                // A null content type leaves the type choice to the request target.
                return null;
            }
        };

        // IRequestTargetを生成する。
        IRequestTarget target = new ResourceStreamRequestTarget(stream) {
            // Supplies the outer component's encoded name as the download file name.
            @Override
            public String getFileName() {
                return CmpAbstractDownloadLinkFunction.this.getFileName();
            }
        };

        // (必須)スタックのRequestCycleオブジェクトを取ってくる
        RequestCycle requestCycle = getRequestCycle();
        // RequestCycleオブジェクトにセットする
        requestCycle.setRequestTarget(target);
        //@formatter:on
    }

    /**
     * ダウンロード前処理。<br>
     * false が返った場合、ダウンロードを行わない。
     *
     * @return 真値のとき、ダウンロードを行う。
     */
    protected abstract boolean onBeforeDownload();

    /**
     * 入力ストリームを取得する。
     *
     * @return 入力ストリーム。
     */
    protected abstract InputStream getInputStream();

    /**
     * 入力ストリームを閉じる。
     *
     * @throws IOException
     *             ストリームのクローズに失敗した場合。
     */
    protected abstract void closeInputStream() throws IOException;

    /**
     * ダウンロードファイル名を取得。
     *
     * @return ダウンロードファイル名。
     */
    private String getFileName() {
        // n2s is applied before conversion so the steps below work on a String.
        String fileName = UtilString.n2s(getFileNameImpl());
        // ファイル名の変更処理。
        fileName = UtlFileV4.convertFileName(fileName);

        // The cast assumes a web request cycle, which is needed for the response encoding and the
        // browser info.
        WebRequestCycle webRequestCycle = (WebRequestCycle) getRequestCycle();
        WebResponse response = webRequestCycle.getWebResponse();

        // For Internet Explorer the name is encoded with the configured charset, which defaults to
        // Windows-31J. Each byte is then reread as one ISO-8859-1 character, so a name of 4
        // encoded bytes becomes 4 characters.
        if (((WebClientInfo) webRequestCycle.getClientInfo()).getProperties().isBrowserInternetExplorer()) {
            try {
                fileName = new String(fileName.getBytes(DocumalProperties.getInstance()
                        .getString("client/msie/download/filename/encode", "Windows-31J")), "ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                CmpAbstractDownloadLinkFunction.LOGGER.error(e.getMessage(), e);
            }
        } else {
            try {
                // For other browsers the response's character encoding is used in the same
                // byte-to-ISO-8859-1 step.
                fileName = new String(fileName.getBytes(response.getCharacterEncoding()), "ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                CmpAbstractDownloadLinkFunction.LOGGER.error(e.getMessage(), e);
            }
        }

        // If either encoding is unsupported, the name is returned as converted but without
        // re-encoding.
        return fileName;
    }

    /**
     * ダウンロードファイル名を取得。
     *
     * @return ダウンロードファイル名。
     */
    protected abstract String getFileNameImpl();

}
