package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * キャンセルボタン.
 *
 */
public class CmpAjaxFlowCancelButton extends CmpAbstractAjaxSubmitFunction {
    /**
     * シリアルバージョンID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param id id
     */
    public CmpAjaxFlowCancelButton(final String id) {
        // There is no listener constructor. Form handling is left to the superclass.
        super(id);
    }
    /**
     * コンストラクタ.
     * @param id id
     * @param form フォーム
     */
    public CmpAjaxFlowCancelButton(final String id, final Form<?> form) {
        // Binds the button to the given form. No listener can be supplied.
        super(id, form);
    }

}
