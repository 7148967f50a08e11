/*
 * Builds a function component holding a single bookmarkable link that opens the word heading link
 * page in a popup. The page parameters are built from a category code through that page's in/out
 * helper. getFunctionTarget returns the link by its child ID.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.internal.doc.wordheadinglink.ObtainWordHeadingLinkInOut;
import com.belnonex.pd.v4.view.internal.doc.wordheadinglink.ObtainWordHeadingLinkPopupSimpleWebPage;
import com.belnonex.pd.v4.view.markup.html.link.ExtBookmarkablePageLink;

import org.apache.wicket.Component;

/**
 * ポップアップページへ遷移するボタンファンクションコンポーネント。
 */
public class CmpTreeObtainLinkBookmarkablePageLinkButton extends CmpAbstractFunction {

    /** {@inheritDoc} */
    private static final long      serialVersionUID                      = 1L;

    /** リンク文字列に対するコンポーネントID。 */
    private static final String    COMPONENT_ID_OBTAINLINK             = "obtainLinkLinkButton";

    /**
     * コンストラクタ。<br>
     *
     * @param id ラベルに対するコンポーネントID
     * @param argCatCode カテゴリコード
     */
    public CmpTreeObtainLinkBookmarkablePageLinkButton(final String id, final String argCatCode) {
        super(id);

        // The popup settings come from the target page itself, so every opener shares one window
        // setup. The child ID must match this component's markup.
        add(new ExtBookmarkablePageLink(
                                        COMPONENT_ID_OBTAINLINK,
                                        ObtainWordHeadingLinkPopupSimpleWebPage.class,
                                        ObtainWordHeadingLinkInOut.createPageParametersFromCatCode(argCatCode))
        .setPopupSettings(ObtainWordHeadingLinkPopupSimpleWebPage.createPopupSettings()));
    }

    /** {@inheritDoc} */
    @Override
    public final Component getFunctionTarget() {
        // Returns the link added in the constructor, looked up by the same constant.
        return get(COMPONENT_ID_OBTAINLINK);
    }
}
