package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * Delete button action handler Confirm and Reason yes no dialog
 * {@code <a:anchorSub type="ajaxConfirmReasonDeleteSubmitButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmReasonDeleteSubmitButton extends CmpAbstractAjaxConfirmReasonSubmitFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason delete submit button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonDeleteSubmitButton(String id) {
        // Uses the same "APP010-Q" as CmpAjaxConfirmDeleteSubmitButton's form constructor, but
        // here it is set even when no form is given.
        super(id, null, "APP010-Q");
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason delete submit button.
     *
     * @param id   the id
     * @param form the form
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonDeleteSubmitButton(String id, Form<?> form) {
        // The default delete message id, with an explicit form.
        super(id, form, "APP010-Q");
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason delete submit button.
     *
     * @param id        the id
     * @param form      the form
     * @param messageId the message id
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonDeleteSubmitButton(String id, Form<?> form, String messageId) {
        // The caller's message id replaces the default, null included.
        super(id, form, messageId);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason delete submit button.
     *
     * @param id            the id
     * @param form          the form
     * @param messageId     the message id
     * @param messageParams the message params
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonDeleteSubmitButton(String id, Form<?> form, String messageId, Object[] messageParams) {
        // The params are handed to the superclass along with the message id.
        super(id, form, messageId, messageParams);
    }

    /**
     * Final. It returns the same CmpAjaxDeleteSubmitButton as the non-reason delete, so only the
     * dialog differs.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener) {
        return new CmpAjaxDeleteSubmitButton(id, form, listener);
    }

}
