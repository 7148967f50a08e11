package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * Delete confirm button action handler {@code <a:anchorSub type="ajaxConfirmDeleteSubmitButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmDeleteSubmitButton extends CmpAbstractAjaxConfirmSubmitFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm delete submit button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmDeleteSubmitButton(String id) {
        // Form and message id are both null here. Only the two-argument constructor supplies the
        // fixed "APP010-Q".
        super(id, null, null);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm delete submit button.
     *
     * @param id   the id
     * @param form the form
     */
    // ===========================================================================
    public CmpAjaxConfirmDeleteSubmitButton(String id, Form<?> form) {
        // This is the default delete message id. Use the three- or four-argument constructor to
        // show a different message.
        super(id, form, "APP010-Q");
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm delete submit button.
     *
     * @param id        the id
     * @param form      the form
     * @param messageId the message id
     */
    // ===========================================================================
    public CmpAjaxConfirmDeleteSubmitButton(String id, Form<?> form, String messageId) {
        // The caller's message id replaces the default, even when it is null.
        super(id, form, messageId);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm delete submit button.
     *
     * @param id            the id
     * @param form          the form
     * @param messageId     the message id
     * @param messageParams the message params
     */
    // ===========================================================================
    public CmpAjaxConfirmDeleteSubmitButton(String id, Form<?> form, String messageId, Object[] messageParams) {
        // The params are handed to the superclass along with the message id. This class does not
        // read them.
        super(id, form, messageId, messageParams);
    }

    /**
     * Final. It returns the same CmpAjaxDeleteSubmitButton as the execute-flag and reason delete
     * variants, so changes to that button affect all three.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener) {
        return new CmpAjaxDeleteSubmitButton(id, form, listener);
    }

}
