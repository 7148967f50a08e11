package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * Reflection confirm button action handler, reason input dialog
 * {@code <a:anchorSub type="ajaxConfirmReasonReflectionSubmitButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmReasonReflectionSubmitButton extends CmpAbstractAjaxConfirmReasonSubmitFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason reflection submit button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonReflectionSubmitButton(String id) {
        // The message id is fixed to "APP065-Q" even when no form is given.
        super(id, null, "APP065-Q");
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason reflection submit button.
     *
     * @param id   the id
     * @param form the form
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonReflectionSubmitButton(String id, Form<?> form) {
        // Same default message id, with an explicit form.
        super(id, form, "APP065-Q");
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason reflection submit button.
     *
     * @param id        the id
     * @param form      the form
     * @param messageId the message id
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonReflectionSubmitButton(String id, Form<?> form, String messageId) {
        // The caller's message id replaces the default, null included.
        super(id, form, messageId);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason reflection submit button.
     *
     * @param id            the id
     * @param form          the form
     * @param messageId     the message id
     * @param messageParams the message params
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonReflectionSubmitButton(String id, Form<?> form, String messageId,
            Object[] messageParams) {
        // The params are handed to the superclass along with the message id.
        super(id, form, messageId, messageParams);
    }

    /**
     * Final. It pairs the reason dialog with the reflection button and passes the listener on
     * unchanged.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener) {
        return new CmpAjaxReflectionSubmitButton(id, form, listener);
    }

}
