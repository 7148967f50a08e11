/*
 * Shows the document detail content in a popup-sized page and supplies the PopupSettings that
 * links use to open it. Both constructors end in the superclass with a DocumentDetailInOut model,
 * and the content panel is a DocumentDetailContentPanel bound to that same model.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPopupSimpleWebPage;

import org.apache.wicket.PageParameters;
import org.apache.wicket.markup.html.link.PopupSettings;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 単純な文書詳細画面（ポップアップ画面表示用のページ）
 *
 */
public class DocumentDetailPopupSimpleWebPage extends AbstractInternalPopupSimpleWebPage<DocumentDetailInOut> {
    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailPopupSimpleWebPage.class);

    /** 画面の高さ. */
    private static final int PAGE_HEIGHT = 600;

    /** 画面の幅. */
    private static final int PAGE_WIDTH = 800;

    /**
     * コンストラクタ.
     *
     * @param pageParameters ページ・パラメータ
     */
    public DocumentDetailPopupSimpleWebPage(PageParameters pageParameters) {
        // The request parameters become the in-out here, so a URL request and construction in code
        // end in the same model constructor.
        this(new Model<DocumentDetailInOut>(DocumentDetailInOut.create(pageParameters)));

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ.
     *
     * @param inOut In-Out
     */
    public DocumentDetailPopupSimpleWebPage(IModel<DocumentDetailInOut> inOut) {
        super(inOut);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final DocumentDetailContentPanel newContentPanel(String wicketId) {
        return new DocumentDetailContentPanel(wicketId, getModel());
    }

    /**
     * ポップアップ・ウィンドウのサイズを調整する.
     *
     * @return {@link PopupSettings}.
     */
    public static PopupSettings createPopupSettings() {
        // The window name is the fully qualified class name, so every link using these settings
        // opens into the same named window. The value 13 is passed unchanged as the display flags,
        // and the size is PAGE_WIDTH by PAGE_HEIGHT (800 by 600).
        int setting = 13;
        return new PopupSettings(DocumentDetailPopupSimpleWebPage.class.getName(), setting)
                .setHeight(PAGE_HEIGHT).setWidth(PAGE_WIDTH);
    }

}
