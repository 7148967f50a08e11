package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * Copy button action handler Confirm and Reason yes no dialog
 * {@code <a:anchorSub type="ajaxConfirmReasonCopySubmitButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmReasonCopySubmitButton extends CmpAbstractAjaxConfirmReasonSubmitFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason copy submit button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonCopySubmitButton(String id) {
        // This is a reason-dialog variant. The message id is left to the superclass's one-argument
        // constructor, unlike the reason delete and reflection buttons, which fix one.
        super(id);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason copy submit button.
     *
     * @param id   the id
     * @param form the form
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonCopySubmitButton(String id, Form<?> form) {
        // Only a form is given here. The message is still left to the superclass.
        super(id, form);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason copy submit button.
     *
     * @param id        the id
     * @param form      the form
     * @param messageId the message id
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonCopySubmitButton(String id, Form<?> form, String messageId) {
        // The caller's message id is forwarded unchanged, null included.
        super(id, form, messageId);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason copy submit button.
     *
     * @param id            the id
     * @param form          the form
     * @param messageId     the message id
     * @param messageParams the message params
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonCopySubmitButton(String id, Form<?> form, String messageId, Object[] messageParams) {
        // The params go to the superclass together with the message id.
        super(id, form, messageId, messageParams);
    }

    /**
     * Final. It pairs the reason dialog with the plain copy button and passes the listener
     * through.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener) {
        return new CmpAjaxCopySubmitButton(id, form, listener);
    }

}
