/*
 * Ajax submit button whose three constructors only forward their arguments to
 * CmpAbstractAjaxSubmitFunction. With no overrides, the submit result depends on the superclass
 * and on any CmpIAjaxSubmitListener the caller passes.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 追加ボタン（サーバサイド通信あり）。<br />
 * 
 */
public class CmpAjaxAddSubmit extends CmpAbstractAjaxSubmitFunction {

    /**
     * オブジェクトIDを管理するクラスのバージョン。
     */
    private static final long serialVersionUID = 1L;

    // ===========================================================
    // コンストラクタ
    // ===========================================================
    /**
     * (non-Javadoc)
     * 
     * @see CmpAbstractAjaxSubmitFunction#CmpAbstractAjaxSubmitFunction(String)
     */
    public CmpAjaxAddSubmit(final String id) {
        // Relies on the superclass defaults for the form and the listener.
        super(id);
    }

    /**
     * (non-Javadoc)
     * 
     * @see CmpAbstractAjaxSubmitFunction#CmpAbstractAjaxSubmitFunction(String, Form)
     */
    public CmpAjaxAddSubmit(final String id, final Form<?> form) {
        super(id, form);
    }

    /**
     * (non-Javadoc)
     * 
     * @see CmpAbstractAjaxSubmitFunction#CmpAbstractAjaxSubmitFunction(String, Form,
     *      CmpIAjaxSubmitListener)
     */
    public CmpAjaxAddSubmit(final String id, final Form<?> form,
            final CmpIAjaxSubmitListener argSubmitListener) {
        super(id, form, argSubmitListener);
    }
}
