package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * History delete confirm button action handler {@code <a:anchorSub type="ajaxConfirmHistoryDeleteSubmitButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmHistoryDeleteSubmitButton extends CmpAbstractAjaxConfirmSubmitFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm history delete submit button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmHistoryDeleteSubmitButton(String id) {
        // The message id is fixed to "APP270-Q" in both constructors. No overload accepts a
        // message id.
        super(id, null, "APP270-Q");
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm history delete submit button.
     *
     * @param id   the id
     * @param form the form
     */
    // ===========================================================================
    public CmpAjaxConfirmHistoryDeleteSubmitButton(String id, Form<?> form) {
        // Same fixed message id, with an explicit form.
        super(id, form, "APP270-Q");
    }

    /**
     * Final. It pairs the confirmation with the history delete button and passes the listener on
     * unchanged.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener) {
        return new CmpAjaxHistoryDeleteSubmitButton(id, form, listener);
    }

}
