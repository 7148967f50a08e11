package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * Force delete button action handler Confirm and Reason yes no dialog
 * {@code <a:anchorSub type="ajaxConfirmReasonForceDeleteSubmitButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmReasonForceDeleteSubmitButton extends CmpAbstractAjaxConfirmReasonSubmitFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason force delete submit button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonForceDeleteSubmitButton(String id) {
        // Uses "APP010-Q", the id of the delete variants, not the "APP018-Q" of
        // CmpAjaxConfirmForceDeleteSubmitButton. Pass a message id to show a different message.
        super(id, null, "APP010-Q");
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason force delete submit button.
     *
     * @param id   the id
     * @param form the form
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonForceDeleteSubmitButton(String id, Form<?> form) {
        // Same default message id, with an explicit form.
        super(id, form, "APP010-Q");
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason force delete submit button.
     *
     * @param id        the id
     * @param form      the form
     * @param messageId the message id
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonForceDeleteSubmitButton(String id, Form<?> form, String messageId) {
        // The caller's message id replaces the default, null included.
        super(id, form, messageId);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason force delete submit button.
     *
     * @param id            the id
     * @param form          the form
     * @param messageId     the message id
     * @param messageParams the message params
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonForceDeleteSubmitButton(String id, Form<?> form, String messageId,
            Object[] messageParams) {
        // The params travel with the message id to the superclass.
        super(id, form, messageId, messageParams);
    }

    /**
     * Final. It creates the same force-delete button as CmpAjaxConfirmForceDeleteSubmitButton, so
     * the two classes differ only in the dialog and the default message.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener) {
        return new CmpAjaxForceDeleteExecuteButton(id, form, listener);
    }

}
