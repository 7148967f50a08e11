/*
 * Confirmation wrapper for the abolition action. Its constructors hand
 * CmpAbstractAjaxConfirmSubmitFunction the id, an optional form and a fixed third string. The
 * final createAjaxSubmitFunction builds the CmpAjaxAbolitionSubmitButton that does the submit,
 * passing on the listener it receives.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 廃止確認ボタン（サーバサイド通信あり）。<br />
 * 
 */
public class CmpAjaxConfirmAbolitionSubmitButton extends
        CmpAbstractAjaxConfirmSubmitFunction {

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
     * @see CmpAbstractAjaxConfirmSubmitFunction#CmpAbstractAjaxConfirmSubmitFunction(String,
     *      Form, String)
     */
    public CmpAjaxConfirmAbolitionSubmitButton(final String id) {
        // The form is null, so the superclass decides which form is used.
        super(id, null, "APP070-Q");
    }

    /**
     * (non-Javadoc)
     * 
     * @see CmpAbstractAjaxConfirmSubmitFunction#CmpAbstractAjaxConfirmSubmitFunction(String,
     *      Form, String)
     */
    public CmpAjaxConfirmAbolitionSubmitButton(final String id,
            final Form<?> form) {
        // The third argument is the same constant as in the one-argument constructor.
        super(id, form, "APP070-Q");
    }

    // ===========================================================
    // 抽象メソッドの実装
    // ===========================================================
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(
            final String id, final Form<?> form,
            final CmpIAjaxSubmitListener listener) {
        // Forwards id, form and listener unchanged, so the inner button submits the form this
        // wrapper holds. The method is final, so every subclass gets this same button type.
        return new CmpAjaxAbolitionSubmitButton(id, form, listener);
    }
}
