/*
 * Ajax submit button that adds nothing to CmpAbstractAjaxSubmitFunction. Like the summary button,
 * its one- and two-argument constructors call the three-argument parent constructor with null for
 * the missing form and listener. Submit behaviour then rests on the superclass and on any
 * CmpIAjaxSubmitListener passed.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 表紙ファイル登録ボタン（サーバサイド通信あり）。<br />
 * 
 */
public class CmpAjaxAttachThumbnailSubmitButton extends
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
     * @see com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxSubmitFunction#CmpAbstractAjaxSubmitFunction(String,
     *      Form, CmpIAjaxSubmitListener)
     */
    public CmpAjaxAttachThumbnailSubmitButton(final String id) {
        // Skips the shorter parent constructors and passes null for both the form and the
        // listener.
        super(id, null, null);
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxSubmitFunction#CmpAbstractAjaxSubmitFunction(String,
     *      Form, CmpIAjaxSubmitListener)
     */
    public CmpAjaxAttachThumbnailSubmitButton(final String id,
            final Form<?> form) {
        // With a null listener, only the superclass acts on submit.
        super(id, form, null);
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxSubmitFunction#CmpAbstractAjaxSubmitFunction(String,
     *      Form, CmpIAjaxSubmitListener)
     */
    public CmpAjaxAttachThumbnailSubmitButton(final String id,
            final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
        super(id, form, argSubmitListener);
    }
}
