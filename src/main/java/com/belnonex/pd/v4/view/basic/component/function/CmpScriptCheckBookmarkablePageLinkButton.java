/*
 * Builds a function component holding a single bookmarkable link that opens the script check page
 * in a popup. The page parameters are built from a file name and a document management code
 * through the page's in/out helper, in that argument order. getFunctionTarget returns the link by
 * its child ID.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.internal.script.ScriptCheckInOut;
import com.belnonex.pd.v4.view.internal.script.ScriptCheckPopupSimpleWebPage;
import com.belnonex.pd.v4.view.markup.html.link.ExtBookmarkablePageLink;

import org.apache.wicket.Component;

/**
 * ポップアップページへ遷移するボタンファンクションコンポーネント。
 */
public class CmpScriptCheckBookmarkablePageLinkButton extends CmpAbstractFunction {

    /** {@inheritDoc} */
    private static final long      serialVersionUID                      = 1L;

    /** リンク文字列に対するコンポーネントID。 */
    private static final String    COMPONENT_ID_SCRIPT_CHECK             = "scriptCheckLinkButton";

    /**
     * コンストラクタ。<br>
     *
     * @param id ラベルに対するコンポーネントID
     * @param argFileName ファイル名
     * @param argDocMcod ドキュメント管理コード
     */
    public CmpScriptCheckBookmarkablePageLinkButton(final String id, final String argFileName, final String argDocMcod) {
        super(id);

        // Both values go into the page parameters, and the popup settings come from the target
        // page itself. The child ID must match this component's markup.
        add(new ExtBookmarkablePageLink(
                                        COMPONENT_ID_SCRIPT_CHECK,
                                        ScriptCheckPopupSimpleWebPage.class,
                                        ScriptCheckInOut.createPageParametersFromScriptFileName(argFileName, argDocMcod))
        .setPopupSettings(ScriptCheckPopupSimpleWebPage.createPopupSettings()));
    }

    /** {@inheritDoc} */
    @Override
    public final Component getFunctionTarget() {
        // Returns the link added in the constructor, looked up by the same constant.
        return get(COMPONENT_ID_SCRIPT_CHECK);
    }
}
