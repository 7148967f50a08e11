package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * Dup execute confirm button action handler {@code <a:anchorSub type="ajaxConfirmDupFlowSubmitButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmDupFlowSubmitButton extends CmpAbstractAjaxConfirmSubmitFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm dup flow submit button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmDupFlowSubmitButton(String id) {
        // Uses the same fixed "APP080-Q" as CmpAjaxConfirmDupSubmitButton. The two classes differ
        // only in the button they create.
        super(id, null, "APP080-Q");
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm dup flow submit button.
     *
     * @param id   the id
     * @param form the form
     */
    // ===========================================================================
    public CmpAjaxConfirmDupFlowSubmitButton(String id, Form<?> form) {
        // A form is given, but the message id is still fixed.
        super(id, form, "APP080-Q");
    }

    /**
     * Final. Creating the dup-flow button is the one difference from
     * CmpAjaxConfirmDupSubmitButton.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener) {
        return new CmpAjaxDupFlowSubmitButton(id, form, listener);
    }

}
