package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * Execute confirm button action handler {@code <a:anchorSub type="ajaxConfirmExecuteFlagDeleteSubmitIconButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmExecuteFlagDeleteSubmitIconButton extends CmpAbstractAjaxConfirmSubmitFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm execute flag delete submit icon button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmExecuteFlagDeleteSubmitIconButton(String id) {
        // The form and the message come from the superclass's one-argument constructor.
        super(id);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm execute flag delete submit icon button.
     *
     * @param id   the id
     * @param form the form
     */
    // ===========================================================================
    public CmpAjaxConfirmExecuteFlagDeleteSubmitIconButton(String id, Form<?> form) {
        // The message id is left to the superclass.
        super(id, form);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm execute flag delete submit icon button.
     *
     * @param id        the id
     * @param form      the form
     * @param messageId the message id
     */
    // ===========================================================================
    public CmpAjaxConfirmExecuteFlagDeleteSubmitIconButton(String id, Form<?> form, String messageId) {
        // The caller's message id is forwarded as given, null included.
        super(id, form, messageId);
    }

    // ===========================================================================
    /** Same as the three-argument constructor; the icon flag is not used. */
    // ===========================================================================
    public CmpAjaxConfirmExecuteFlagDeleteSubmitIconButton(String id, Form<?> form, String messageId,
            boolean isAddIcon) {
        super(id, form, messageId);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm execute flag delete submit icon button.
     *
     * @param id            the id
     * @param form          the form
     * @param argName       the arg name
     * @param messageId     the message id
     * @param messageParams the message params
     */
    // ===========================================================================
    public CmpAjaxConfirmExecuteFlagDeleteSubmitIconButton(String id, Form<?> form, String argName, String messageId,
            Object[] messageParams) {
        // Forwards the id, form, message id and params. The params travel with the message id to
        // the superclass.
        super(id, form, messageId, messageParams);
    }

    /**
     * Final. Choosing CmpAjaxDeleteSubmitIconButton is the only icon-specific decision here and
     * the only difference from CmpAjaxConfirmExecuteFlagDeleteSubmitButton.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener) {
        return new CmpAjaxDeleteSubmitIconButton(id, form, listener);
    }

}
