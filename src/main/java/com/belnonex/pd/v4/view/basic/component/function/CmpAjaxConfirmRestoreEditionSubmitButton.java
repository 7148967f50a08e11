package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * History restore confirm button action handler {@code <a:anchorSub type="ajaxConfirmRestoreEditionSubmitButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmRestoreEditionSubmitButton extends CmpAbstractAjaxConfirmSubmitFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm restore edition submit button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmRestoreEditionSubmitButton(String id) {
        // The message id is fixed to "APP260-Q" in both constructors. No overload accepts another
        // message id.
        super(id, null, "APP260-Q");
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm restore edition submit button.
     *
     * @param id   the id
     * @param form the form
     */
    // ===========================================================================
    public CmpAjaxConfirmRestoreEditionSubmitButton(String id, Form<?> form) {
        // Same fixed message id, with an explicit form.
        super(id, form, "APP260-Q");
    }

    /**
     * Final. It pairs the confirmation with the restore-edition button and passes the listener on
     * unchanged.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener) {
        return new CmpAjaxRestoreEditionSubmitButton(id, form, listener);
    }

}
