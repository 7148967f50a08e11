package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * Confirm force delete button action handler {@code <a:anchorSub type="ajaxConfirmForceDeleteSubmitButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmForceDeleteSubmitButton extends CmpAbstractAjaxConfirmSubmitFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm force delete submit button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmForceDeleteSubmitButton(String id) {
        // Form is null. The default force-delete message id "APP018-Q" is applied here as well.
        super(id, null, "APP018-Q");
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm force delete submit button.
     *
     * @param id   the id
     * @param form the form
     */
    // ===========================================================================
    public CmpAjaxConfirmForceDeleteSubmitButton(String id, Form<?> form) {
        // Default force-delete message id. The reason variant that creates the same button uses
        // "APP010-Q" instead.
        super(id, form, "APP018-Q");
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm force delete submit button.
     *
     * @param id        the id
     * @param form      the form
     * @param messageId the message id
     */
    // ===========================================================================
    public CmpAjaxConfirmForceDeleteSubmitButton(String id, Form<?> form, String messageId) {
        // The caller's message id replaces the default, null included.
        super(id, form, messageId);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm force delete submit button.
     *
     * @param id            the id
     * @param form          the form
     * @param messageId     the message id
     * @param messageParams the message params
     */
    // ===========================================================================
    public CmpAjaxConfirmForceDeleteSubmitButton(String id, Form<?> form, String messageId, Object[] messageParams) {
        // The params are handed to the superclass along with the message id.
        super(id, form, messageId, messageParams);
    }

    /**
     * Final. It returns CmpAjaxForceDeleteExecuteButton, the same button the reason force-delete
     * variant creates, so changes to that button reach both classes.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener) {
        return new CmpAjaxForceDeleteExecuteButton(id, form, listener);
    }

}
