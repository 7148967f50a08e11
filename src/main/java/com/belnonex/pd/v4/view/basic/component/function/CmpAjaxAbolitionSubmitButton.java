/*
 * Ajax submit button that only forwards its constructor arguments to
 * CmpAbstractAjaxSubmitFunction. Submission is handled there and by any CmpIAjaxSubmitListener
 * supplied. CmpAjaxConfirmAbolitionSubmitButton builds this class in its createAjaxSubmitFunction,
 * passing id, form and listener through.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 廃止ボタン（サーバサイド通信あり）。<br />
 * 
 */
public class CmpAjaxAbolitionSubmitButton extends CmpAbstractAjaxSubmitFunction {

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
    public CmpAjaxAbolitionSubmitButton(final String id) {
        // Form and listener choice are left to the one-argument superclass constructor.
        super(id);
    }

    /**
     * (non-Javadoc)
     * 
     * @see CmpAbstractAjaxSubmitFunction#CmpAbstractAjaxSubmitFunction(String, Form)
     */
    public CmpAjaxAbolitionSubmitButton(final String id, final Form<?> form) {
        super(id, form);
    }

    /**
     * (non-Javadoc)
     * 
     * @see CmpAbstractAjaxSubmitFunction#CmpAbstractAjaxSubmitFunction(String, Form,
     *      CmpIAjaxSubmitListener)
     */
    public CmpAjaxAbolitionSubmitButton(final String id, final Form<?> form,
            final CmpIAjaxSubmitListener argSubmitListener) {
        super(id, form, argSubmitListener);
    }
}
