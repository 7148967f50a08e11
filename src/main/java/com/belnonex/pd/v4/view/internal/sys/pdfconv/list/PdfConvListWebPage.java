/*
 * Entry page for the PDF conversion list: it inherits the admin layout and side menu from
 * AbstractPdfConvWebPage and supplies PdfConvListContentPanel as its content.
 */
package com.belnonex.pd.v4.view.internal.sys.pdfconv.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.sys.pdfconv.AbstractPdfConvWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ＰＤＦ形式変換一覧画面<br>
 * (業務ＷｅｂＰａｇｅ)<br>
 *
 *
 */
public class PdfConvListWebPage
        extends
            AbstractPdfConvWebPage<AbstractDocumalInOut<?, ?>> {

    /**
     * ロガー
     */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(PdfConvListWebPage.class);

    /**
     * コンストラクタ
     */
    public PdfConvListWebPage() {
        super();
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Declared final, so subclasses cannot swap the content; the parent chooses the id.
     */
    @Override
    protected final PdfConvListContentPanel newContentPanel(String id) {
        return new PdfConvListContentPanel(id);
    }

}
