/*
 * Panel holding Wicket's Ajax busy image that the browser shows only while an Ajax call is
 * running. The panel renders hidden and outputs its markup id. renderHead adds Wicket's event and
 * Ajax scripts, then registers pre-call, post-call and failure handlers that switch the element's
 * display by that id.
 */
package com.belnonex.pd.v4.view.markup.html.indicator;

import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.ajax.AbstractDefaultAjaxBehavior;
import org.apache.wicket.ajax.WicketAjaxReference;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.IHeaderContributor;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.markup.html.WicketEventReference;
import org.apache.wicket.markup.html.image.Image;

/**
 * 処理中表示.<br>
 * 画面内のAjax呼び出しが始まると表示し、応答が返る（または失敗する）と隠す。
 */
public class ExtIndicator extends ExtPanel<Void> implements IHeaderContributor {

    /** 直列化対応クラスで利用. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     *
     * @param argId ID
     */
    public ExtIndicator(final String argId) {
        super(argId);
        // The script below finds the element by this id through Wicket.$.
        setOutputMarkupId(true);
        add(new Image("indicatorImage", AbstractDefaultAjaxBehavior.INDICATOR));
    }

    @Override
    protected void onComponentTag(final ComponentTag tag) {
        super.onComponentTag(tag);
        // Hidden until an Ajax call starts.
        tag.put("style", "display:none");
    }

    /**
     * {@inheritDoc}
     */
    public void renderHead(final IHeaderResponse response) {
        // The Ajax script must be referenced before the inline script, because that script calls
        // Wicket.Ajax.
        response.renderJavascriptReference(WicketEventReference.INSTANCE);
        response.renderJavascriptReference(WicketAjaxReference.INSTANCE);
        String id = getMarkupId();
        // s('') clears the inline display:none, so the element falls back to its normal display.
        // The key argument lets the response drop a repeat of this script for the same id.
        response.renderJavascript("(function(){"
                + "var s=function(d){var e=Wicket.$('" + id + "');if(e){e.style.display=d;}};"
                + "Wicket.Ajax.registerPreCallHandler(function(){s('');});"
                + "Wicket.Ajax.registerPostCallHandler(function(){s('none');});"
                + "Wicket.Ajax.registerFailureHandler(function(){s('none');});"
                + "})();", "extIndicator-" + id);
    }
}
