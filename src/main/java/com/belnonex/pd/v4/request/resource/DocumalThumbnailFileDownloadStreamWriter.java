/*
 * Serves a thumbnail image of a document attachment. checkParameters parses DOC_CODE, COM_EDIN,
 * ATT_NUMB and THU_NUMB into a KeyAttach plus a separate thumbnail number, and checkAuthority
 * tests viewing rights on the key. getContentInformation and both write methods pass the key and
 * the thumbnail number together to one lazily created DocumentDatBinaryController. checkParameters
 * must run first, because until it does the key is null and getContentInformation throws
 * IllegalStateException. closeImpl destroys the controller, and a later getController call builds
 * a fresh one.
 */
package com.belnonex.pd.v4.request.resource;

import com.belnonex.pd.v4.basic.DocumalAuthorityRuntimeException;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.IAuthenticatedClass;
import com.belnonex.pd.v4.controller.basic.DownloadContentInformation;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.document.DocumentDatBinaryController;
import com.belnonex.pd.v4.controller.document.DocumentSecurityFacilityController;
import com.belnonex.pd.v4.model.key.KeyAttach;
import com.belnonex.pd.v4.request.resource.basic.AbstractDocumalDownloadStreamWriter;
import com.belnonex.pd.v4.utility.UtilString;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.wicket.util.resource.ResourceStreamNotFoundException;
import org.apache.wicket.util.value.ValueMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumalThumbnailFileDownloadStreamWriter extends AbstractDocumalDownloadStreamWriter implements
        IAuthenticatedClass {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(DocumalThumbnailFileDownloadStreamWriter.class);

    /**
     * Names the four keys that checkParameters reads; THU_NUMB is the one kept outside the key
     * object.
     */
    private static final String URL_FRAGMENT_ANALYZE_STRING = "DOC_CODE,COM_EDIN,ATT_NUMB,THU_NUMB/FILE_NAME";

    /**
     * Transient, so it is null after deserialization; getController recreates it on demand, while
     * closeImpl only destroys one that exists.
     */
    private transient DocumentDatBinaryController controller = null;

    /**
     * Null until checkParameters succeeds, then read by checkAuthority, getContentInformation and
     * both write methods.
     */
    private KeyAttach key = null;

    /**
     * Thumbnail number, -1 until checkParameters succeeds; it is passed alongside key to every
     * thumbnail call on the controller.
     */
    private int thuNumb = -1;

    private final DocumentDatBinaryController getController() {
        if (controller == null) {
            controller = new DocumentDatBinaryController();
        }

        return controller;
    }

    public DocumalThumbnailFileDownloadStreamWriter() {
    }

    public final String getUrlFragmentAnalyzeString() {
        return URL_FRAGMENT_ANALYZE_STRING;
    }

    @Override
    public final void checkParameters(ValueMap argParameters) throws ResourceStreamNotFoundException {
        /** チェック開始 */
        if (argParameters == null) {
            /** 存在しない場合、例外をスロー */
            throw new ResourceStreamNotFoundException();
        }

        /** 取得したパラメータからコンテントを取り出す */
        String docCode = UtilString.s2n(argParameters.getString("DOC_CODE"));
        // Here the document code goes through s2n before the null test, so only a non-null s2n
        // result is accepted.
        if (docCode == null) {
            /** 取り出したコンテントが空の場合、例外をスロー */
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("can't found parameter DOC_CODE.");
            }
            throw new ResourceStreamNotFoundException();
        }

        int comEdin = -1;
        // A COM_EDIN whose s2n value is non-null and not "0" must parse to a positive int, so "3"
        // gives 3 while "abc" (caught as -1) or "-2" throws; otherwise the edition comes from
        // getDocumentNewEdin for the document code.
        if (UtilString.s2n(argParameters.getString("COM_EDIN")) != null
                && !UtilString.s2n(argParameters.getString("COM_EDIN")).equals("0")) {
            /** 取得したパラメータからコンテントを取り出す */
            try {
                comEdin =
                        Integer.parseInt(UtilString.n2s(argParameters.getString("COM_EDIN")));
            } catch (NumberFormatException e) {
                comEdin = -1;
            }
            if (comEdin <= 0) {
                /** 取り出したコンテントが空の場合、例外をスロー */
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("can't found parameter COM_EDIN.");
                }
                throw new ResourceStreamNotFoundException();
            }
        } else {
            comEdin = getController().getDocumentNewEdin(docCode);
        }

        /** 言語コードは固定値 */
        String comLang = "00";

        // ATT_NUMB is required: a value that fails to parse becomes -1, and that, or zero or
        // below, throws.
        int attNumb = -1;
        try {
            attNumb = Integer.parseInt(UtilString.n2s(argParameters.getString("ATT_NUMB")));
        } catch (NumberFormatException e) {
            attNumb = -1;
        }

        if (attNumb <= 0) {
            /** attNumbが未入力なので、例外をスロー。 */
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("can't found parameter ATT_NUMB.");
            }
            throw new ResourceStreamNotFoundException();
        }

        // THU_NUMB follows the same rule, so "2" gives thumbnail 2 while "x", "0" or "-1" throws.
        int wthuNumb = -1;
        try {
            wthuNumb = Integer.parseInt(UtilString.n2s(argParameters.getString("THU_NUMB")));
        } catch (NumberFormatException e) {
            wthuNumb = -1;
        }

        if (wthuNumb <= 0) {
            /** thuNumbが未入力なので、例外をスロー。 */
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("can't found parameter THU_NUMB.");
            }
            throw new ResourceStreamNotFoundException();
        }

        /** バイナリの主キーオブジェクトを生成する */
        key = new KeyAttach(docCode, comEdin, comLang, attNumb);
        // Both fields are assigned only after every check has passed, so a call that throws leaves
        // the previous key and thumbnail number in place.
        thuNumb = wthuNumb;
    }

    @Override
    public final void checkAuthority() {
        /** 閲覧権のチェック */
        DocumentSecurityFacilityController securityController = null;
        // A DocumalException from building the controller or checking rights is rethrown as a
        // runtime exception, and the finally block destroys the controller whether access is
        // granted or denied.
        try {
            securityController = new DocumentSecurityFacilityController();
            if (!securityController.haveReferenceAuth(key)) {
                /** 閲覧権がない場合 */
                throw new DocumalAuthorityRuntimeException(new Message(
                        "SYS014-E"));
            }

        } catch (DocumalException e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        } finally {
            if (securityController != null) {
                securityController.destroy();
            }
        }
    }

    @Override
    protected final DownloadContentInformation getContentInformation() throws ResourceStreamNotFoundException {

        if (key == null) {
            // Guards against a call before checkParameters has built the key.
            throw new IllegalStateException();
        }

        // The lookup needs both the attachment key and the thumbnail number; a null result becomes
        // ResourceStreamNotFoundException.
        DownloadContentInformation info = getController().getThumbnailBinaryInfo(key, thuNumb);

        if (info == null) {
            /** 取得出来なかった場合、ResourceStreamNotFoundExceptionをスローする */
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(new StringBuilder("can't found content. ").append(key.toString()).toString());
            }
            throw new ResourceStreamNotFoundException();
        }

        return info;
    }

    @Override
    public final void write(OutputStream output) throws IOException {
        getController().outputThumbnail(output, key, thuNumb);
    }

    @Override
    public final void write(OutputStream output, long startByte, long endByte) throws IOException {
        // The byte bounds pass through unchanged to outputThumbnail, together with the thumbnail
        // number.
        getController().outputThumbnail(output, key, thuNumb, startByte, endByte);
    }

    @Override
    public final void closeImpl() throws IOException {
        // Nulling the field after destroy keeps a repeated close from destroying the same
        // controller twice.
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
    }

    @Override
    public final void writeLog() {
        // サムネイルはログ出力しない。
    }

    @Override
    public final boolean isGzipDownload() {
        // Always false, so the base class reports the plain content length for thumbnails.
        return false;
    }
}
