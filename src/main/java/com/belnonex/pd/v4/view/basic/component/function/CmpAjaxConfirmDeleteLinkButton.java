package com.belnonex.pd.v4.view.basic.component.function;

/**
 * Delete confirm link action button handler {@code <a:anchorSub type="ajaxConfirmDeleteLinkButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmDeleteLinkButton extends CmpAbstractAjaxConfirmLinkFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm delete link action link button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmDeleteLinkButton(String id) {
        // No message id is set here. The message is left to the superclass's one-argument
        // constructor.
        super(id);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm delete link action link button.
     *
     * @param id        the id
     * @param messageId the message id
     */
    // ===========================================================================
    public CmpAjaxConfirmDeleteLinkButton(String id, String messageId) {
        // The caller's message id is passed on as given, null included.
        super(id, messageId);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm delete link action link button.
     *
     * @param id            the id
     * @param messageId     the message id
     * @param messageParams the message params
     */
    // ===========================================================================
    public CmpAjaxConfirmDeleteLinkButton(String id, String messageId, Object[] messageParams) {
        // The params go to the superclass together with the message id.
        super(id, messageId, messageParams);
    }

    /**
     * Final. It returns the delete link button, and the listener supplied by the superclass is
     * passed through. There is no form parameter because this is a link, not a submit.
     */
    @Override
    protected final CmpAbstractAjaxLinkFunction createAjaxLinkFunction(String id, CmpIAjaxLinkListener listener) {
        return new CmpAjaxDeleteLinkButton(id, listener);
    }

}
