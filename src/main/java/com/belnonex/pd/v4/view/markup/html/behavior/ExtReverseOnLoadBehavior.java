/*
 * Focuses the bound component's element and selects its contents once the page has loaded in the
 * browser. bind keeps the component and makes it output its id, and renderHead writes that id into
 * the onload script.
 */
package com.belnonex.pd.v4.view.markup.html.behavior;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.AbstractBehavior;
import org.apache.wicket.markup.html.IHeaderResponse;

/**
 * 画面の表示時に入力欄の文字列を反転（全選択）するビヘイビア.<br>
 * 利用者がそのままコピーできるように、フォーカスを移して全体を選択する。
 */
public class ExtReverseOnLoadBehavior extends AbstractBehavior {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 対象のコンポーネント. */
    private Component component;

    @Override
    public void bind(final Component argComponent) {
        this.component = argComponent;
        // Without an id attribute in the markup, getElementById in the script would find nothing,
        // and the script would do nothing.
        argComponent.setOutputMarkupId(true);
    }

    @Override
    public void renderHead(final IHeaderResponse response) {
        response.renderOnLoadJavascript("var e=document.getElementById('" + this.component.getMarkupId()
                + "');if(e){if(e.focus){e.focus();}if(e.select){e.select();}}");
    }
}
