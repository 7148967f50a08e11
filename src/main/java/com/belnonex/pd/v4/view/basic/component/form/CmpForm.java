/*
 * A form that sets its upload size limit from configuration and handles multipart requests itself.
 * It turns file-upload failures into form error messages instead of letting them propagate. Both
 * constructors run init, which reads a kilobyte limit. handleMultiPart wraps the request only when
 * the form is flagged multipart through setMultiPart and the incoming request really is multipart.
 */
package com.belnonex.pd.v4.view.basic.component.form;

import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;

import java.util.HashMap;
import java.util.Map;

import org.apache.wicket.WicketRuntimeException;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.protocol.http.WebRequest;
import org.apache.wicket.util.lang.Bytes;
import org.apache.wicket.util.upload.FileUploadBase;
import org.apache.wicket.util.upload.FileUploadException;
import org.apache.wicket.util.upload.ServletFileUpload;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 独自実装の Form クラスです。<br>
 */
public class CmpForm<T> extends Form<T> {

    private static final long serialVersionUID = 0x01L;

    private static final Logger LOGGER = LoggerFactory.getLogger(CmpForm.class);

    /**
     * Mirrors the flag passed to setMultiPart, so isMultiPart and handleMultiPart read the value
     * this class last set.
     */
    private boolean isMultiPart = false;

    /**
     * コンストラクタ。<br>
     * 
     * @param id
     *        コンポーネントID
     */
    public CmpForm(final String id) {

        super(id);

        init();
    }

    /**
     * コンストラクタ。<br>
     * 
     * @param id
     *        コンポーネントID
     * @param model
     *        モデル
     */
    public CmpForm(final String id, final IModel<T> model) {

        super(id, model);

        init();
    }

    private void init() {

        // The property is in kilobytes. For example, 10240 gives a limit of 10 MB.
        long kbytes = DocumalProperties.getInstance().getLong("file/http/request/maxsize");
        // Zero or a negative value means no practical limit. Long.MAX_VALUE / 1024 is used so that
        // converting kilobytes to bytes (×1024) cannot overflow a long.
        if (kbytes <= 0) {
            // キロバイト換算で桁あふれしない上限値
            kbytes = Long.MAX_VALUE / 1024L;
        }
        this.setMaxSize(Bytes.kilobytes(kbytes));
    }

    /**
     * マルチパートかどうかを返す。<br>
     * 
     * @return true:マルチパート。 false:マルチパートではない。
     */
    public final boolean isMultiPart() {

        return isMultiPart;
    }

    /**
     * マルチパートかどうかを設定する。<br>
     * 
     * @param argIsMultiPart
     *        true:マルチパートを有効にする。 false:マルチパートを無効にする。
     */
    @Override
    public final void setMultiPart(final boolean argIsMultiPart) {

        // The base form gets the flag first, then the local copy is updated to match.
        super.setMultiPart(argIsMultiPart);

        isMultiPart = argIsMultiPart;
    }

    /**
     * Wicketの{@link #handleMultiPart()}メソッドをオーバーライド。 <br>
     * {@link FileUploadBase.SizeLimitExceededException}が発生した場合、ユーザへの警告処理を追加する。
     */
    @Override
    protected final boolean handleMultiPart() {

        // Ajax submits of a multipart form come multipart too (Wicket posts them through a frame);
        // only a url-encoded request is left as it is.
        if (isMultiPart() && ServletFileUpload.isMultipartContent(((WebRequest) getRequest()).getHttpServletRequest())) {

            try {
                // Replacing the cycle's request makes later form processing read parameters and
                // files from the parsed multipart request.
                WebRequest multipartWebRequest = ((WebRequest) getRequest()).newMultipartWebRequest(getMaxSize());
                getRequestCycle().setRequest(multipartWebRequest);
            } catch (WicketRuntimeException wre) {
                if (wre.getCause() != null) {
                    if (wre.getCause() instanceof FileUploadException) {
                        FileUploadException exception = (FileUploadException) wre.getCause();

                        Map<String, Object> model = new HashMap<String, Object>();
                        model.put("exception", exception);
                        model.put("maxSize", this.getMaxSize());

                        // A size-limit failure shows message SYS640-E with the configured maximum.
                        // Other upload failures are logged with their stack trace and shown by
                        // their localized text.
                        if (exception instanceof FileUploadBase.SizeLimitExceededException) {
                            Message msg = new Message("SYS640-E", new Object[] { this.getMaxSize() });
                            this.error(msg.getMessage());
                        } else {
                            LOGGER.error(wre.getMessage(), wre);
                            this.error(wre.getLocalizedMessage());
                        }

                        // Returning false makes the base form skip processing of this submit, so
                        // the error messages are left for display.
                        return false;
                    }
                }

                throw wre;
            }
        }

        // Also reached for non-multipart forms and url-encoded requests, which are left unwrapped.
        return true;
    }
}
