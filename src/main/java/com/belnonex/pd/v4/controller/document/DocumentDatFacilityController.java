/*
 * Exposes document-file operations as controller methods: the security type for a PDF
 * confidentiality class, counts of records holding PDF, HTML or split binaries, split-binary row
 * info, and a check of whether an upload can be converted. Each operation delegates to a service
 * obtained through an accessor. The accessor returns the instance registered under the service's
 * class name, or builds one from getDocContext() and registers it. Every public method uses the
 * same bracket: openService, call the service, wrap any exception as DocumalException,
 * closeService in an inner finally, and transferMessages in an outer finally.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.svc.convert.SvcConvertHtmlV4;
import com.belnonex.pd.svc.convert.SvcConvertPdfV4;
import com.belnonex.pd.svc.doc.SvcDocumentDatBinaryV4;
import com.belnonex.pd.svc.doc.SvcFacilityDocumentDatV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyAttach;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書ファイルに関するFacilityコントローラです。
 *
 */
public class DocumentDatFacilityController
    extends AbstractFacilityController<SvcFacilityDocumentDatV4> {

	/** ロガー */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(DocumentDatFacilityController.class);

    /**
     * Only calls the base constructor and logs at trace level; the services are not created here
     * but on first use by the accessors.
     */
    public DocumentDatFacilityController() {
        super();
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see com.belnonex.pd.v4.controller.basic.AbstractFacilityController#getSvc()
     */
    @Override
    protected final SvcFacilityDocumentDatV4 getSvc() {
        // The registry is keyed by the fully qualified class name, so the cast holds only while
        // the same key is always registered with this type.
        SvcFacilityDocumentDatV4 svc =
            (SvcFacilityDocumentDatV4) getSvc(SvcFacilityDocumentDatV4.class.getName());
        // A null lookup means nothing has been registered yet, so the service is built from the
        // current document context and registered for later lookups.
        if (svc == null) {
            try {
                svc = new SvcFacilityDocumentDatV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                // The accessor declares no checked exceptions, so a failure while constructing or
                // registering is rethrown as an unchecked Documal exception.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * PDF変換サービスを取得します。
     */
    protected final SvcConvertPdfV4 getSvcConvertPdfV4() {
        // Same lookup-or-create pattern as getSvc(), keyed by the PDF conversion service's class
        // name; it is only reached through isCanConvertPdfOrHtml.
        SvcConvertPdfV4 svc =
            (SvcConvertPdfV4) getSvc(SvcConvertPdfV4.class.getName());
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
     * HTML変換サービスを取得します。
     */
    protected final SvcConvertHtmlV4 getSvcConvertHtmlV4() {
    	// Same lookup-or-create pattern, for the HTML conversion service; it is built only when
    	// the PDF check in isCanConvertPdfOrHtml returns false.
    	SvcConvertHtmlV4 svc =
            (SvcConvertHtmlV4) getSvc(SvcConvertHtmlV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcConvertHtmlV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * 文書バイナリサービスを取得します。
     */
    protected final SvcDocumentDatBinaryV4 getSvcDocumentDatBinaryV4() {
    	// Same lookup-or-create pattern, for the binary service used by getDtbBinnInfo.
    	SvcDocumentDatBinaryV4 svc =
            (SvcDocumentDatBinaryV4) getSvc(SvcDocumentDatBinaryV4.class.getName());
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
	 * <p><strong>機能：</strong>指定された機密区分で作成されたPDFのセキュリティ種別を取得します。</p>
	 * <p><strong>引数：</strong>機密区分</p>
	 * <p><strong>戻値</strong>：セキュリティ種別</p>
	 *
	 */
    public final String getSspSeti(int pdfSecu) throws DocumalException {
        // The outer try makes transferMessages run even when openService itself throws.
        try {
            // openService sits outside the inner try, so if it fails closeService is not called
            // for a service that never opened.
            openService();
            try {
                // The confidentiality class is passed through unchanged; the mapping to a security
                // type lives entirely in the service.
                return getSvc().getSspSeti(pdfSecu);
            } catch (final Exception e) {
                // Checked and unchecked exceptions alike reach the caller as DocumalException, the
                // only exception this method declares.
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                // Closing happens after the call has succeeded or failed, and before messages are
                // transferred.
                closeService();
            }
        } finally {
            // Runs last on every path, after the result or exception has been fixed.
            transferMessages();
        }
    }

    /**
     * PDFバイナリを持つレコード数を取得します。単数／複数は考慮しません。
     * @param docCode
     * @param comEdin
     * @param comLang
     * @return 個数
     * @throws DocumalException
     */
    public final int countPDB
    (String docCode, int comEdin, String comLang) throws DocumalException{
        try {
            openService();
            try {
                // The count is for the document code, edition and language triple; whether one or
                // several rows match is not distinguished.
                return getSvc().countPDB(docCode, comEdin, comLang);
            } catch (final Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } finally {
            transferMessages();
        }
    }

    /**
     * HTMLバイナリを持つレコード数を取得します。単数／複数は考慮しません。
     * @param docCode
     * @param comEdin
     * @param comLang
     * @return 個数
     * @throws DocumalException
     */
    public final int countHTB
    (String docCode, int comEdin, String comLang) throws DocumalException{
        try {
            openService();
            try {
                // Same bracket and key as countPDB, but counting records that hold an HTML binary.
                return getSvc().countHTB(docCode, comEdin, comLang);
            } catch (final Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } finally {
            transferMessages();
        }
    }

    /**
     * 分割バイナリを持つレコード数を取得します。単数／複数は考慮しません。
     * @param docCode
     * @param comEdin
     * @param comLang
     * @param attNumb
     * @return 個数
     * @throws DocumalException
     */
    public final int countDTB
    (String docCode, int comEdin, String comLang, int attNumb) throws DocumalException{
        try {
            openService();
            try {
                // Unlike the PDF and HTML counts, the split-binary count is narrowed further by
                // the attachment number.
                return getSvc().countDTB(docCode, comEdin, comLang, attNumb);
            } catch (final Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } finally {
            transferMessages();
        }
    }

    /**
     * 分割バイナリを持つレコードの情報を取得します。
     * @param docCode
     * @param comEdin
     * @param comLang
     * @param attNumb
     * @param thuNumb
     * @return
     * @throws DocumalException
     */
    public final DocDbRowData getDtbBinnInfo
    (String docCode, int comEdin, String comLang, int attNumb, int thuNumb) throws DocumalException{
        try {
            openService();
            try {
            	// The four key parts are bundled into a KeyAttach, while thuNumb is passed
            	// separately to pick the split piece within that attachment.
            	KeyAttach keyAttach = new KeyAttach(docCode, comEdin, comLang, attNumb);
                // Uses the binary service rather than getSvc(), so two different services can be
                // opened within this controller.
                return getSvcDocumentDatBinaryV4().getDtbBinnInfo(keyAttach, thuNumb);
            } catch (final Exception e) {
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } finally {
            transferMessages();
        }
    }

    /**
     * 添付ファイルフォームに対してアップロードした時にPDFまたはHTMLに変換可能か判定を行います。
     *
     * @param fileExt アップロードするのファイル拡張子
     * @param docSspSeti アップロードするのファイルセキュリティ種別
     * @param docCode ドキュメントコード
     * @param docMcod
     * @param catCode
     * @return 変換可能ならTrue、できないならFalse
     * @throws DocumalException
     */
    public final boolean isCanConvertPdfOrHtml (
    		String fileExt, String docSspSeti, String docCode, String docMcod, String catCode)
    		throws DocumalException {
        try {
            openService();
            try {
            	// The || short-circuits: when the PDF check returns true, the HTML service is
            	// never fetched or created. The HTML check uses only the extension and the
            	// category code.
            	return
            	getSvcConvertPdfV4().isCanConvertPdf(fileExt, docSspSeti, docCode, docMcod, catCode)
            	|| getSvcConvertHtmlV4().isCanConvertHtml(fileExt, catCode);
            } catch (final Exception e) {
                // An exception from either check aborts the whole test; false is never returned on
                // failure.
                throw ExceptionConverter.toDocumalException(e);
            } finally {
                closeService();
            }
        } finally {
            transferMessages();
        }
    }
}
