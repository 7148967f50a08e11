/*
 * Ajax submit button with no behaviour of its own. Each of its three constructors passes its
 * arguments straight to CmpAbstractAjaxSubmitFunction, so submit handling comes from the
 * superclass and from any CmpIAjaxSubmitListener the caller gives.
 * CmpAjaxConfirmAbolitionCancelSubmitButton creates this class in createAjaxSubmitFunction,
 * through the three-argument constructor.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 廃止取消ボタン（サーバサイド通信あり）。<br />
 * 
 */
public class CmpAjaxAbolitionCancelSubmitButton extends
        CmpAbstractAjaxSubmitFunction {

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
    public CmpAjaxAbolitionCancelSubmitButton(final String id) {
        // Leaves the form and the listener to the superclass's one-argument constructor.
        super(id);
    }

    /**
     * (non-Javadoc)
     * 
     * @see CmpAbstractAjaxSubmitFunction#CmpAbstractAjaxSubmitFunction(String,
     *      Form)
     */
    public CmpAjaxAbolitionCancelSubmitButton(final String id,
            final Form<?> form) {
        super(id, form);
    }

    /**
     * (non-Javadoc)
     * 
     * @see CmpAbstractAjaxSubmitFunction#CmpAbstractAjaxSubmitFunction(String,
     *      Form, CmpIAjaxSubmitListener)
     */
    public CmpAjaxAbolitionCancelSubmitButton(final String id,
            final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
        super(id, form, argSubmitListener);
    }
}
