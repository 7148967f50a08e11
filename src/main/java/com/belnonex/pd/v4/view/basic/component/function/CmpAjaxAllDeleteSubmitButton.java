/*
 * Ajax submit button that forwards id, form and listener to CmpAbstractAjaxSubmitFunction and adds
 * nothing else. CmpAjaxConfirmAllDeleteSubmitButton creates this class in
 * createAjaxSubmitFunction, passing along the listener it receives.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 一括削除ボタン（サーバサイド通信あり）。<br />
 * 
 */
public class CmpAjaxAllDeleteSubmitButton extends CmpAbstractAjaxSubmitFunction {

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
    public CmpAjaxAllDeleteSubmitButton(final String id) {
        // No form and no listener are given, so the superclass defaults apply.
        super(id);
    }

    /**
     * (non-Javadoc)
     * 
     * @see CmpAbstractAjaxSubmitFunction#CmpAbstractAjaxSubmitFunction(String, Form)
     */
    public CmpAjaxAllDeleteSubmitButton(final String id, final Form<?> form) {
        super(id, form);
    }

    /**
     * (non-Javadoc)
     * 
     * @see CmpAbstractAjaxSubmitFunction#CmpAbstractAjaxSubmitFunction(String, Form,
     *      CmpIAjaxSubmitListener)
     */
    public CmpAjaxAllDeleteSubmitButton(final String id, final Form<?> form,
            final CmpIAjaxSubmitListener argSubmitListener) {
        super(id, form, argSubmitListener);
    }
}
