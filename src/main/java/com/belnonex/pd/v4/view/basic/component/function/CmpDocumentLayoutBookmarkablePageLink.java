/*
 * Builds a function component holding a single bookmarkable link that opens the document layout
 * page in a popup. The constructor builds the page parameters from a document management code
 * through the layout page's in/out helper. getFunctionTarget returns that link by its child ID.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.internal.dom.documentlayout.DocumentLayoutInOut;
import com.belnonex.pd.v4.view.internal.dom.documentlayout.DocumentLayoutPopupSimpleWebPage;
import com.belnonex.pd.v4.view.markup.html.link.ExtBookmarkablePageLink;

import org.apache.wicket.Component;

/**
 * ポップアップページへ遷移するボタンファンクションコンポーネント。
 */
public class CmpDocumentLayoutBookmarkablePageLink extends CmpAbstractFunction {

    /** {@inheritDoc} */
    private static final long      serialVersionUID                      = 1L;

    /** リンク文字列に対するコンポーネントID。 */
    private static final String    COMPONENT_ID_LAYOUTLINK               = "documentLayoutLink";

    /**
     * コンストラクタ。<br>
     *
     * @param id ラベルに対するコンポーネントID
     * @param argDocMcod 文書管理コード
     */
    public CmpDocumentLayoutBookmarkablePageLink(final String id, final String argDocMcod) {
        super(id);

        // Takes its popup settings from the target page, so every opener of this page uses the
        // same window setup. It differs from the button variant only in its child ID and in
        // building parameters from a management code rather than a directory name.
        add(new ExtBookmarkablePageLink(
                                        COMPONENT_ID_LAYOUTLINK,
                                        DocumentLayoutPopupSimpleWebPage.class,
                                        DocumentLayoutInOut.createPageParametersFromDocMcod(argDocMcod))
        .setPopupSettings(DocumentLayoutPopupSimpleWebPage.createPopupSettings()));
    }

    /** {@inheritDoc} */
    @Override
    public final Component getFunctionTarget() {
        // Returns the link added in the constructor, looked up by the same constant.
        return get(COMPONENT_ID_LAYOUTLINK);
    }
}
