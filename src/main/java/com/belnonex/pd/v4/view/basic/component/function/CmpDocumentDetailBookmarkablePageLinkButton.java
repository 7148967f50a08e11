/*
 * Builds a function component whose only child is a bookmarkable link that opens the document
 * detail page in a popup window. The constructor turns a document code and a comment display/edit
 * flag into page parameters through the detail page's in/out helper. It then applies the popup
 * settings that the same page supplies. getFunctionTarget hands that link back to callers by its
 * fixed child ID.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailPopupInfOnlyWebPage;
import com.belnonex.pd.v4.view.markup.html.link.ExtBookmarkablePageLink;

import org.apache.wicket.Component;

/**
 * 文書詳細画面ポップアップへリンクするボタンファンクションコンポーネントです。<br>
 */
public class CmpDocumentDetailBookmarkablePageLinkButton extends CmpAbstractFunction {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 文書詳細画面リンクコンポーネントID。<br>
     */
    private static final String COMPONENT_ID_DETAILLINK = "documentDetailLinkButton";

    // --------------------------------------------------------- Constructors

    /**
     * コンストラクタ。<br>
     *
     * @param id Wicket用コンポーネントID
     * @param argDocCode 文書コード
     * @param argComEdin コメント表示編集判定
     */
    public CmpDocumentDetailBookmarkablePageLinkButton(final String id,
                                                       final String argDocCode,
                                                       final int argComEdin) {
        super(id);

        // The child ID must match a wicket:id in this component's markup. Because the popup
        // settings are set on the link itself, a click opens the detail page in a separate window
        // instead of replacing the current page.
        add(new ExtBookmarkablePageLink(COMPONENT_ID_DETAILLINK,
                                        DocumentDetailPopupInfOnlyWebPage.class,
                                        DocumentDetailInOut.createPageParameters(argDocCode,
                                                                                 argComEdin))
        .setPopupSettings(DocumentDetailPopupInfOnlyWebPage.createPopupSettings()));
    }

    // --------------------------------------------------------- Public methods

    /** {@inheritDoc} */
    @Override
    public final Component getFunctionTarget() {
        // Finds the link by the same constant it was added under, so changing the ID in one place
        // keeps both in step.
        return get(COMPONENT_ID_DETAILLINK);
    }
}
