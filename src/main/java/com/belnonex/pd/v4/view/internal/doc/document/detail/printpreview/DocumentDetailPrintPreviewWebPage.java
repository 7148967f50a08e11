/*
 * Defines the popup page that shows the document print preview, built either from URL page
 * parameters or from a ready model. The PageParameters constructor turns the parameters into an
 * InOut through DocumentDetailPrintPreviewInOut.create and then chains to the model constructor.
 * newContentPanel supplies a DocumentDetailPrintPreviewContentPanel bound to the same model.
 * createPopupSettings gives links that open this page its window name and a size of 800 by 600.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.printpreview;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPopupSimpleWebPage;

import org.apache.wicket.PageParameters;
import org.apache.wicket.markup.html.link.PopupSettings;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書詳細印刷プレビュー Webページ。
 * 
 */
public class DocumentDetailPrintPreviewWebPage extends
        AbstractInternalPopupSimpleWebPage<DocumentDetailPrintPreviewInOut> {

    /** ロガー。 */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocumentDetailPrintPreviewWebPage.class);

    // ~ static fields =======================================================

    /** ページの縦の長さ。 */
    private static final int PAGE_HEIGHT = 600;

    /** ページの横の長さ。 */
    private static final int PAGE_WIDTH = 800;

    /**
     * コンストラクタ。
     * 
     * @param pageParameters
     *            ページパラメータ
     */
    public DocumentDetailPrintPreviewWebPage(
            final PageParameters pageParameters) {
        // Runtime exceptions thrown by create for a missing DOC_CODE or a bad COM_EDIN come out of
        // this call before the page is built.
        this(new Model<DocumentDetailPrintPreviewInOut>(DocumentDetailPrintPreviewInOut
                .create(pageParameters)));
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ。
     * 
     * @param model
     *            モデルとなるin和
     */
    public DocumentDetailPrintPreviewWebPage(
            final IModel<DocumentDetailPrintPreviewInOut> model) {
        super(model);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Returns the content panel for the given id, bound to this page's model so that page and
     * panel share one InOut.
     */
    @Override
    protected final DocumentDetailPrintPreviewContentPanel newContentPanel(
            final String id) {
        return new DocumentDetailPrintPreviewContentPanel(id, getModel());
    }

    /**
     * ポップアップに渡すポップアップ設定を作成します。
     * 
     * @return ポップアップ設定。
     */
    public static PopupSettings createPopupSettings() {
        // ポップアップ表示フラグの組み合わせ
        int setting = 47;

        // Uses the fully qualified class name as the first PopupSettings argument and passes the
        // flag value unchanged, then sets the height to 600 and the width to 800.
        return new PopupSettings(DocumentDetailPrintPreviewWebPage.class.getName(),
                setting).setHeight(PAGE_HEIGHT).setWidth(PAGE_WIDTH);
    }
}
