package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * フロー追加ボタン.
 *
 */
public class CmpAjaxFlowAddSubmitButton extends CmpAbstractAjaxSubmitFunction {
    /**
     * シリアルバージョンID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param id id
     */
    public CmpAjaxFlowAddSubmitButton(final String id) {
        // Form and submit listener are left to the superclass constructor.
        super(id);
    }
    /**
     * コンストラクタ.
     * @param id id
     * @param form フォーム
     */
    public CmpAjaxFlowAddSubmitButton(final String id, final Form<?> form) {
        // Binds the button to the given form.
        super(id, form);
    }
    /**
     * コンストラクタ.
     * @param id id
     * @param form フォーム
     * @param argSubmitListener サブミットリスナ
     */
    public CmpAjaxFlowAddSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
        // Passes the listener to the superclass along with the form.
        super(id, form, argSubmitListener);
    }

}
