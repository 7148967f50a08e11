/*
 * Carries the document code and comEdin that pick the document shown in the print preview, and
 * converts them to and from Wicket PageParameters. createPageParameters writes the two values
 * under the keys DOC_CODE and COM_EDIN, and the package-private create(PageParameters) reads them
 * back and checks them. Input has no setters, so both values are fixed once built, and the output
 * type is Void.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.printpreview;

import com.belnonex.pd.v4.basic.DocumalResourceNotFoundRuntimeException;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;
import org.apache.wicket.PageParameters;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書詳細印刷プレビュー InOut。
 * 
 */
public class DocumentDetailPrintPreviewInOut extends
        AbstractDocumalInOut<DocumentDetailPrintPreviewInOut.Input, Void> {

    /** シリアルバージョン UID。 */
    private static final long serialVersionUID = 1L;

    /** ロガー。 */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocumentDetailPrintPreviewInOut.class);

    /** 文書コードのページパラメータキー。 */
    private static final String PAGE_PARAMETER_KEY_DOC_CODE = "DOC_CODE";

    /** 版のページパラメータキー。 */
    private static final String PAGE_PARAMETER_KEY_COM_EDIN = "COM_EDIN";

    /**
     * コンストラクタ。
     * 
     * @param argInput
     *            引き数（インプット）。
     */
    public DocumentDetailPrintPreviewInOut(final Input argInput) {
        super(argInput);
    }

    /**
     * ファクトリメソッド。
     * 
     * @param docCode
     *            文書コード
     * @param comEdin
     *            コメント版
     * 
     * @return このクラスのインスタンス。
     */
    public static DocumentDetailPrintPreviewInOut create(
            final String docCode,
            final int comEdin) {
        // No checks here; a null docCode is rejected only in the PageParameters path.
        return new DocumentDetailPrintPreviewInOut(new Input(docCode, comEdin));
    }

    /**
     * ページパラメータを生成。
     * 
     * @param docCode
     *            文書コード
     * @param comEdin
     *            コメント版
     * 
     * @return ページパラメータ
     */
    public static PageParameters createPageParameters(final String docCode,
            final int comEdin) {
        // Builds a comma-separated key=value string for the PageParameters string constructor to
        // parse; docCode D1 with comEdin 3 gives DOC_CODE=D1,COM_EDIN=3.
        return new PageParameters(PAGE_PARAMETER_KEY_DOC_CODE + "=" + docCode
                + "," + PAGE_PARAMETER_KEY_COM_EDIN + "=" + comEdin);
    }

    /**
     * ファクトリメソッド。
     * 
     * @param pageParameters
     *            ページパラメータ
     * 
     * @return このクラスのインスタンス。
     */
    static DocumentDetailPrintPreviewInOut create(
            final PageParameters pageParameters) {

        // Both raw values pass through UtilString.s2n, and the checks below treat a null result as
        // missing.
        String docCode = UtilString.s2n(pageParameters
                .getString(PAGE_PARAMETER_KEY_DOC_CODE));
        String wComEdin = UtilString.s2n(pageParameters
                .getString(PAGE_PARAMETER_KEY_COM_EDIN));

        // A missing document code is logged and thrown as a not-found runtime exception, so no
        // InOut is built.
        if (docCode == null) {
            DocumalResourceNotFoundRuntimeException e = new DocumalResourceNotFoundRuntimeException(
                    "can't found page parameter. DOC_CODE");
            LOGGER.error(e.getMessage(), e);
            throw e;
        }

        // Stays 0 when COM_EDIN is absent; the content panel treats 0 as a new document.
        int comEdin = 0;
        if (wComEdin != null) {
            try {
                // Text that Integer.valueOf cannot parse, such as 1.5, throws
                // NumberFormatException, which is rethrown as a not-found runtime exception that
                // carries the bad text.
                comEdin = Integer.valueOf(wComEdin);

            } catch (NumberFormatException e) {
                DocumalResourceNotFoundRuntimeException ex = new DocumalResourceNotFoundRuntimeException(
                        "bad page parameter. COM_EDIN = " + wComEdin);
                LOGGER.error(e.getMessage(), ex);
                throw ex;
            }
        }

        // Hands the checked values to the public factory.
        return create(docCode, comEdin);
    }

    // ★★★以下、クラス定義★★★
    /**
     * 文書詳細印刷プレビュー インプットクラス。
     * 
     */
    public static class Input implements IClusterable {

        /** シリアルバージョン UID。 */
        private static final long serialVersionUID = 1L;

        /** 文書コード。 */
        private String docCode = null;

        /** コメント版。 */
        private int comEdin = 0;

        /**
         * コンストラクタ。
         * 
         * @param argDocCode
         *            文書コード
         * @param argComEdin
         *            コメント版
         */
        public Input(final String argDocCode, final int argComEdin) {
            // The only place these fields are set; with no setters, they stay fixed after
            // construction.
            docCode = argDocCode;
            comEdin = argComEdin;
        }

        /**
         * Getter。
         * 
         * @return the docCode
         */
        public final String getDocCode() {
            return docCode;
        }

        /**
         * Getter。
         * 
         * @return the comEdin
         */
        public final int getComEdin() {
            return comEdin;
        }
    }
}
