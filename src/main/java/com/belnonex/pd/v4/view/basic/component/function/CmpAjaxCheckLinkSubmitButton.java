/*
 * Ajax submit button that forwards to CmpAbstractAjaxSubmitFunction. It has only the id and
 * id-plus-form constructors, so no CmpIAjaxSubmitListener can be passed when it is built.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * チェックリンクボタン（サーバサイド通信あり）。<br />
 * 
 */
public class CmpAjaxCheckLinkSubmitButton extends CmpAbstractAjaxSubmitFunction {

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
    public CmpAjaxCheckLinkSubmitButton(final String id) {
        // The form falls to the superclass default.
        super(id);
    }

    /**
     * (non-Javadoc)
     * 
     * @see CmpAbstractAjaxSubmitFunction#CmpAbstractAjaxSubmitFunction(String, Form)
     */
    public CmpAjaxCheckLinkSubmitButton(final String id, final Form<?> form) {
        super(id, form);
    }
}
