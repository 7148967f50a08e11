package com.belnonex.pd.v4.view.markup.html.ajax;

import org.apache.wicket.ajax.calldecorator.AjaxCallDecorator;

/**
 * Ajax呼び出しのデコレータ.<br>
 * 呼び出しの応答が返るまで、同じ要素からの次の呼び出し（二度押し）を行わない。
 */
public class ExtAjaxCallDecorator extends AjaxCallDecorator {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 呼び出し中を示す要素のプロパティ名. */
    private static final String BUSY_FLAG = "this.extAjaxBusy";

    @Override
    public CharSequence decorateScript(final CharSequence script) {
        // The flag lives on the clicked element. A reply that replaces the element drops it too.
        return "if(" + BUSY_FLAG + "){return false;}" + BUSY_FLAG + "=true;" + script;
    }

    @Override
    public CharSequence decorateOnSuccessScript(final CharSequence script) {
        return BUSY_FLAG + "=false;" + script;
    }

    @Override
    public CharSequence decorateOnFailureScript(final CharSequence script) {
        return BUSY_FLAG + "=false;" + script;
    }
}
