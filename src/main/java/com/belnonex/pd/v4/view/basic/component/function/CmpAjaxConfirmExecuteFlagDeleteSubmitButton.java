package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * Execute confirm button action handler {@code <a:anchorSub type="ajaxConfirmExecuteFlagDeleteSubmitButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmExecuteFlagDeleteSubmitButton extends CmpAbstractAjaxConfirmSubmitFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm execute flag delete submit button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmExecuteFlagDeleteSubmitButton(String id) {
        // No message id is set here. The message is whatever the superclass's one-argument
        // constructor sets up.
        super(id);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm execute flag delete submit button.
     *
     * @param id   the id
     * @param form the form
     */
    // ===========================================================================
    public CmpAjaxConfirmExecuteFlagDeleteSubmitButton(String id, Form<?> form) {
        // As with the id-only constructor, the choice of message stays with the superclass.
        super(id, form);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm execute flag delete submit button.
     *
     * @param id        the id
     * @param form      the form
     * @param messageId the message id
     */
    // ===========================================================================
    public CmpAjaxConfirmExecuteFlagDeleteSubmitButton(String id, Form<?> form, String messageId) {
        // The caller's message id goes straight to the superclass, null included.
        super(id, form, messageId);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm execute flag delete submit button.
     *
     * @param id            the id
     * @param form          the form
     * @param argName       the arg name
     * @param messageId     the message id
     * @param messageParams the message params
     */
    // ===========================================================================
    public CmpAjaxConfirmExecuteFlagDeleteSubmitButton(String id, Form<?> form, String argName, String messageId,
            Object[] messageParams) {
        super(id, form, messageId, messageParams);
    }

    /**
     * Final. It returns the same CmpAjaxDeleteSubmitButton as CmpAjaxConfirmDeleteSubmitButton, so
     * this class differs from it only in its constructors and default message handling.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener) {
        return new CmpAjaxDeleteSubmitButton(id, form, listener);
    }

}
