/*
 * Streams a file to the browser when the form is submitted, while subclasses supply the data, the
 * file name and the clean-up. On submit it asks onBeforeDownload whether to go on, then replaces
 * the request target with a resource stream whose writer copies getInputStream to the response.
 * After the copy, or on failure, the writer closes the source and calls closeInputStream, then
 * attempts deleteBatchDownloadWorkF. The file name comes from getFileNameImpl, re-encoded through
 * the response character set before the target uses it.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.utility.UtilString;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.wicket.IRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.request.target.resource.ResourceStreamRequestTarget;
import org.apache.wicket.util.resource.AbstractResourceStreamWriter;
import org.apache.wicket.util.resource.IResourceStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 送信系ファンクションコンポーネント。<br>
 * ダウンロード用送信ボタン。
 */
public abstract class CmpDownloadSubmitButton extends CmpAbstractSubmitFunction {

    /**
     * serialVersionUID
     */
    private static final long   serialVersionUID        = 1L;

    /** ロガー */
    private static final Logger LOGGER                  = LoggerFactory.getLogger(CmpAbstractDownloadLinkFunction.class);

    /**
     * ダウンロード時のバッファサイズ
     */
    private static final int    DOWNLOAD_BUFFER_SIZE    = 2048;

    /**
     * ラベルコンポーネントID。<br>
     */
    protected static final String COMPONENT_ID_LABEL = "externalLabel";

    // --------------------------------------------------------- Constructors

    /**
     * コンストラクタ。<br>
     *
     * @param id ID
     */
    public CmpDownloadSubmitButton(final String id) {
        super(id);
    }

    /**
     * コンストラクタ。<br>
     *
     * @param id ID
     * @param argForm フォーム
     */
    public CmpDownloadSubmitButton(final String id, final Form<?> argForm) {
        super(id, argForm);
    }

    // --------------------------------------------------------- Public methods

    /** {@inheritDoc} */
    @Override
    protected final void onSubmit(final Form<?> form) {
        // A false answer leaves the request target unchanged, so no download response is produced
        // and normal form handling goes on.
        if (!onBeforeDownload()) {
            return;
        }

        // The writer runs later, when Wicket writes the response. getInputStream and the clean-up
        // hooks are therefore called after onSubmit has returned.
        IResourceStream stream = new AbstractResourceStreamWriter() {

            /**
             * serialVersionUID
             */
            private static final long serialVersionUID = 1L;

            /** {@inheritDoc} */
            @Override
            public final void write(final OutputStream output) {

                // Both streams stay null until opened, so the finally block can tell which of them
                // still need closing.
                BufferedInputStream bis = null;
                BufferedOutputStream bos = null;

                // With this buffer, a 5000-byte source is copied in reads of 2048, 2048 and 904
                // bytes.
                byte[] buf = new byte[DOWNLOAD_BUFFER_SIZE];
                int len = 0;

                try {
                    // 外側のコンポーネントの入力ストリームを読み込む
                    bis = new BufferedInputStream(CmpDownloadSubmitButton.this.getInputStream());
                    // Closing bos below also closes this response stream it wraps.
                    bos = new BufferedOutputStream(output);

                    // read returns -1 at end of stream, which ends the loop. Only the filled part
                    // of the buffer is written, so a short final read adds no stale bytes.
                    while ((len = bis.read(buf)) > 0) {
                        bos.write(buf, 0, len);
                    }
                    // Closing flushes the buffered tail to the response. Nulling the field
                    // afterwards tells the finally block not to close it again.
                    bos.close();
                    bos = null;

                    // On success the source is closed first through its buffer and then through
                    // the subclass hook. Nulling bis keeps the finally block from repeating both.
                    bis.close();
                    bis = null;
                    closeInputStream();

                } catch (IOException e) {
                    // The error is logged and rethrown so the response is not ended as complete.
                    LOGGER.error(e.getMessage(), e);
                    throw new RuntimeException(e);
                } finally {
                    // Reached after a failure. Each close error is only logged, so it cannot
                    // replace the exception already being thrown.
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
                        // closeInputStream is called here only when bis is still set. If the
                        // failure came before bis was created, this hook is not called.
                        try {
                            closeInputStream();
                        } catch (IOException e) {
                            LOGGER.error(e.getMessage(), e);
                        }
                    }

                    // Runs on success and on failure. An exception from the subclass clean-up is
                    // only logged, so it does not change the outcome of the download.
                    try {
                        deleteBatchDownloadWorkF();
                    } catch (Exception e) {
                        LOGGER.error(e.getMessage(), e);
                    }
                }
            }

            /** {@inheritDoc} */
            @Override
            public final String getContentType() {

                return null;
            }
        };

        // Overriding getFileName lets the request target take the download name from the outer
        // component's re-encoding logic.
        IRequestTarget target = new ResourceStreamRequestTarget(stream) {
            /** {@inheritDoc} */
            @Override
            public String getFileName() {
                return CmpDownloadSubmitButton.this.getFileName();
            }
        };

        // Replacing the request target is what turns this submit into a file response instead of a
        // page render.
        getRequestCycle().setRequestTarget(target);
    }

    /**
     * ダウンロード前提処理。<br>
     *
     * @return ダウンロード処理を継続する場合はTrue
     */
    protected abstract boolean onBeforeDownload();

    /**
     * ダウンロード元のInputStreamを取得する。<br>
     *
     * @return InputStream
     */
    protected abstract InputStream getInputStream();

    /**
     * InputSteamをClose。<br>
     *
     * @throws IOException IOException
     */
    protected abstract void closeInputStream() throws IOException;

    /**
     * ダウンロードファイル名を取得する。<br>
     *
     * @return ファイル名
     */
    private String getFileName() {
        String fileName = UtilString.n2s(getFileNameImpl());

        String encoding = getRequestCycle().getResponse().getCharacterEncoding();

        // The name is re-encoded only when UtilString.s2n returns non-null for the response
        // encoding. Otherwise it is returned as n2s produced it.
        if (UtilString.s2n(encoding) != null) {
            try {
                // Each byte of the name, in the response encoding, becomes one ISO-8859-1
                // char; a name of 6 bytes gives a 6-char string.
                fileName = new String(fileName.getBytes(encoding), "8859_1");
            } catch (UnsupportedEncodingException e) {
                // For an unsupported encoding the error is logged and the name is returned
                // unconverted, so the download still goes ahead.
                LOGGER.error(e.getMessage(), e);
            }
        }

        return fileName;
    }

    /**
     * 実装側でのダウンロードファイル名を取得する。<br>
     *
     * @return ファイル名
     */
    protected abstract String getFileNameImpl();

    /**
     * ダウンロード後にバッチのワークディレクトリを削除する。<br>
     *
     * @throws Exception ベース例外
     */
    protected abstract void deleteBatchDownloadWorkF() throws Exception;
}
