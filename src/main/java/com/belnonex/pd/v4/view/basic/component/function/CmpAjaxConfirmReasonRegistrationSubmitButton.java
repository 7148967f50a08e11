package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * Temporary storage button action handler, reason input dialog
 * {@code <a:anchorSub type="ajaxConfirmReasonRegistrationSubmitButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmReasonRegistrationSubmitButton extends CmpAbstractAjaxConfirmReasonSubmitFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason registration submit button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonRegistrationSubmitButton(String id) {
        // Unlike the other reason buttons, this class also has overloads that take a message id
        // but no form. This one sets neither.
        super(id);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason registration submit button.
     *
     * @param id        the id
     * @param messageId the message id
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonRegistrationSubmitButton(String id, String messageId) {
        // Form-less, with a message id from the caller, passed on as given.
        super(id, messageId);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason registration submit button.
     *
     * @param id            the id
     * @param messageId     the message id
     * @param messageParams the message params
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonRegistrationSubmitButton(String id, String messageId, Object[] messageParams) {
        // Form-less. The params travel with the message id.
        super(id, messageId, messageParams);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason registration submit button.
     *
     * @param id   the id
     * @param form the form
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonRegistrationSubmitButton(String id, Form<?> form) {
        // A form is given, but the message is left to the superclass.
        super(id, form);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason registration submit button.
     *
     * @param id        the id
     * @param form      the form
     * @param messageId the message id
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonRegistrationSubmitButton(String id, Form<?> form, String messageId) {
        // The caller's message id is forwarded unchanged, null included.
        super(id, form, messageId);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm reason registration submit button.
     *
     * @param id            the id
     * @param form          the form
     * @param messageId     the message id
     * @param messageParams the message params
     */
    // ===========================================================================
    public CmpAjaxConfirmReasonRegistrationSubmitButton(String id, Form<?> form, String messageId,
            Object[] messageParams) {
        super(id, form, messageId, messageParams);
    }

    /**
     * Final, so the choice between the two registration buttons can only be changed through
     * accentEnabled.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener) {
        // With this class's accentEnabled, the accent button is always built. The plain button is
        // reached only through a subclass that returns false.
        if (accentEnabled()) {
            return new CmpAjaxAccentRegistrationSubmitButton(id, form, listener);
        } else {
            return new CmpAjaxRegistrationSubmitButton(id, form, listener);
        }
    }

    /**
     * Accent関連機能が有効ならTRUE
     *
     * @return true if the accent features are enabled
     */
    protected boolean accentEnabled() {
        // Always true here. A subclass overrides this method, not the final factory, to turn the
        // accent button off.
        return true;
    }

}
