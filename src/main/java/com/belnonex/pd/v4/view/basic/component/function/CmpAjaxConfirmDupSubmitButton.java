package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * Dup execute confirm button action handler {@code <a:anchorSub type="ajaxConfirmDupSubmitButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmDupSubmitButton extends CmpAbstractAjaxConfirmSubmitFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm dup submit button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmDupSubmitButton(String id) {
        // Uses the same fixed "APP080-Q" as CmpAjaxConfirmDupFlowSubmitButton. No overload accepts
        // another message id.
        super(id, null, "APP080-Q");
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm dup submit button.
     *
     * @param id   the id
     * @param form the form
     */
    // ===========================================================================
    public CmpAjaxConfirmDupSubmitButton(String id, Form<?> form) {
        // A form is given, but the message id is still fixed.
        super(id, form, "APP080-Q");
    }

    /**
     * Final. Creating the plain dup button is the one difference from the dup-flow variant.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener) {
        return new CmpAjaxDupSubmitButton(id, form, listener);
    }

}
