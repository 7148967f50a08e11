package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * Execute confirm button action handler {@code <a:anchorSub type="ajaxConfirmExecSubmitButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmExecSubmitButton extends CmpAbstractAjaxConfirmSubmitFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm exec submit button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmExecSubmitButton(String id) {
        // The message id is fixed to "APP000-Q", here and in the form constructor, so callers
        // cannot choose the message.
        super(id, null, "APP000-Q");
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm exec submit button.
     *
     * @param id   the id
     * @param form the form
     */
    // ===========================================================================
    public CmpAjaxConfirmExecSubmitButton(String id, Form<?> form) {
        // Same fixed message id, with an explicit form.
        super(id, form, "APP000-Q");
    }

    /**
     * Final. It pairs the confirmation with the execute button and passes the listener through
     * unchanged.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener) {
        return new CmpAjaxExecuteSubmitButton(id, form, listener);
    }

}
