/*
 * Moves focus to a component when the page loads. bind stores the component and makes it output
 * its markup id, and renderHead adds an onload script that looks the element up by that id.
 */
package com.belnonex.pd.v4.view.markup.html.behavior;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.AbstractBehavior;
import org.apache.wicket.markup.html.IHeaderResponse;

/**
 * 画面の表示時にコンポーネントへフォーカスを移すビヘイビア.
 */
public class ExtFocusOnLoadBehavior extends AbstractBehavior {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 対象のコンポーネント. */
    private Component component;

    @Override
    public void bind(final Component argComponent) {
        // Each bind replaces the stored component, so the script targets only the component bound
        // last.
        this.component = argComponent;
        // The script finds the element by its markup id.
        argComponent.setOutputMarkupId(true);
    }

    @Override
    public void renderHead(final IHeaderResponse response) {
        // The script checks that the element exists and has a focus function, so a missing element
        // is skipped without a script error.
        response.renderOnLoadJavascript("var e=document.getElementById('" + this.component.getMarkupId()
                + "');if(e&&e.focus){e.focus();}");
    }
}
