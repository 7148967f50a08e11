package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * Confirm cancel button of creating. {@code <a:anchorSub type="ajaxConfirmCreateCancelSubmitButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmCreateCancelSubmitButton extends CmpAbstractAjaxConfirmSubmitFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm create cancel submit action link button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmCreateCancelSubmitButton(String id) {
        // The message id is fixed to "APP300-Q" and the form is null. This class has no overload
        // that takes a different message id.
        super(id, null, "APP300-Q");
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm create cancel submit action link button.
     *
     * @param id   the id
     * @param form the form
     */
    // ===========================================================================
    public CmpAjaxConfirmCreateCancelSubmitButton(String id, Form<?> form) {
        // The message id stays fixed to the same value when a form is given.
        super(id, form, "APP300-Q");
    }

    /**
     * Final, so subclasses cannot swap the create-cancel button. The listener is passed on
     * unchanged.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener) {
        return new CmpAjaxCreateCancelSubmitButton(id, form, listener);
    }

}
