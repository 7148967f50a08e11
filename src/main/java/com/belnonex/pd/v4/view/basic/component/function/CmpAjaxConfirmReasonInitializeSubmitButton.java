package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * Cancel button action handler Confirm and Reason yes no dialog
 * {@code <a:anchorSub type="ajaxConfirmReasonInitializeSubmitButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmReasonInitializeSubmitButton extends CmpAbstractAjaxConfirmReasonSubmitFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason initialize submit button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonInitializeSubmitButton(String id) {
        // No message id is set here. The superclass's one-argument constructor decides the
        // message.
        super(id);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason initialize submit button.
     *
     * @param id   the id
     * @param form the form
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonInitializeSubmitButton(String id, Form<?> form) {
        // A form is given, but the message is still left to the superclass.
        super(id, form);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason initialize submit button.
     *
     * @param id        the id
     * @param form      the form
     * @param messageId the message id
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonInitializeSubmitButton(String id, Form<?> form, String messageId) {
        // The caller's message id is forwarded as given, null included.
        super(id, form, messageId);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason initialize submit button.
     *
     * @param id            the id
     * @param form          the form
     * @param messageId     the message id
     * @param messageParams the message params
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonInitializeSubmitButton(String id, Form<?> form, String messageId,
            Object[] messageParams) {
        // The params go to the superclass together with the message id.
        super(id, form, messageId, messageParams);
    }

    /**
     * Final. It pairs the reason dialog with CmpAjaxInitializeSubmitButton and passes the listener
     * through unchanged.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener) {
        return new CmpAjaxInitializeSubmitButton(id, form, listener);
    }

}
