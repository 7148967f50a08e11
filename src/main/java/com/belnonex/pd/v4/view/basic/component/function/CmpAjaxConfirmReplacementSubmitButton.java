package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * Replacement confirm button action handler {@code <a:anchorSub type="ajaxConfirmReplacementSubmitButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmReplacementSubmitButton extends CmpAbstractAjaxConfirmSubmitFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm replacement submit button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmReplacementSubmitButton(String id) {
        // The message id is fixed to "APP110-Q" in both constructors. No overload accepts another
        // message id.
        super(id, null, "APP110-Q");
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm replacement submit button.
     *
     * @param id   the id
     * @param form the form
     */
    // ===========================================================================
    public CmpAjaxConfirmReplacementSubmitButton(String id, Form<?> form) {
        // Same fixed message id, with an explicit form.
        super(id, form, "APP110-Q");
    }

    /**
     * Final. It pairs the confirmation with the replacement button and passes the listener on
     * unchanged.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener) {
        return new CmpAjaxReplacementSubmitButton(id, form, listener);
    }

}
