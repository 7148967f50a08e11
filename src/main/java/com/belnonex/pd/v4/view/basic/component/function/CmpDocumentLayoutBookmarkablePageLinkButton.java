/*
 * Builds a function component holding a single bookmarkable link that opens the document layout
 * page in a popup. The page parameters are built from a temporary directory name through the
 * layout page's in/out helper. getFunctionTarget returns that link by its child ID.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.internal.dom.documentlayout.DocumentLayoutInOut;
import com.belnonex.pd.v4.view.internal.dom.documentlayout.DocumentLayoutPopupSimpleWebPage;
import com.belnonex.pd.v4.view.markup.html.link.ExtBookmarkablePageLink;

import org.apache.wicket.Component;

/**
 * ポップアップページへ遷移するボタンファンクションコンポーネント。
 */
public class CmpDocumentLayoutBookmarkablePageLinkButton extends CmpAbstractFunction {

    /** {@inheritDoc} */
    private static final long   serialVersionUID  = 1L;

    /** リンク文字列に対するコンポーネントID。 */
    private static final String COMPONENT_ID_LAYOUTLINK = "documentLayoutLinkButton";

    /**
     * コンストラクタ。<br>
     *
     * @param id ラベルに対するコンポーネントID
     * @param argDirName ディレクトリ名
     */
    public CmpDocumentLayoutBookmarkablePageLinkButton(final String id, final String argDirName) {
        super(id);

        // Uses the same popup page and settings as the management-code variant. Only the source of
        // the parameters and the child ID differ, and that ID must match this component's markup.
        add(new ExtBookmarkablePageLink(
                                        COMPONENT_ID_LAYOUTLINK,
                                        DocumentLayoutPopupSimpleWebPage.class,
                                        DocumentLayoutInOut.createPageParametersFromTempDir(argDirName))
        .setPopupSettings(DocumentLayoutPopupSimpleWebPage.createPopupSettings()));
    }

    /** {@inheritDoc} */
    @Override
    public final Component getFunctionTarget() {
        // Returns the link added in the constructor, looked up by the same constant.
        return get(COMPONENT_ID_LAYOUTLINK);
    }
}
