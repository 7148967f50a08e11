/*
 * A web page whose content is DocumentAttachPdfContentPanel. Its three constructors pass their
 * arguments on to DocumentAttachWebPage and log at trace level: model only, model plus previous
 * page, and model plus a saved component. The content panel casts its page to this class to
 * register its node-click listener, so this page type is required for that panel.
 */
package com.belnonex.pd.v4.view.internal.doc.document.attach.pdf;

import com.belnonex.pd.v4.view.internal.doc.document.attach.DocumentAttachInOut;
import com.belnonex.pd.v4.view.internal.doc.document.attach.DocumentAttachWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 登録内容の添付ファイルPDF表示用Webページ.
 *
 */
public class DocumentAttachPdfWebPage extends DocumentAttachWebPage {

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocumentAttachPdfWebPage.class);

    /**
     * コンストラクタ.
     * @param inOut {@link IModel}<{@link DocumentAttachInOut}>
     */
    public DocumentAttachPdfWebPage(final IModel<DocumentAttachInOut> inOut) {
        super(inOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ.
     *
     * <p>
     * 「前ページへ戻す」が指定された場合に使用する。
     * </p>
     * @param model 再読み込みが必要な場合に使用する入出力ビーン
     * @param argPrevPage 前ページ
     */
    public DocumentAttachPdfWebPage(
            final IModel<DocumentAttachInOut> model, final ExtAbstractWebPage<?> argPrevPage) {
        // The previous page passed here is what the panel's return button later reads through
        // getPrevPage.
        super(model, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ.
     * @param model 再読み込みが必要な場合に使用する入出力ビーン
     * @param component 擬似待避したコンポーネント
     */
    public DocumentAttachPdfWebPage(
            final IModel<DocumentAttachInOut> model, final Component component) {
        super(model, component);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final DocumentAttachPdfContentPanel newContentPanel(final String id) {
        // Passes the page's own model, so the page and the panel share one DocumentAttachInOut.
        return new DocumentAttachPdfContentPanel(id, getModel());
    }
}
