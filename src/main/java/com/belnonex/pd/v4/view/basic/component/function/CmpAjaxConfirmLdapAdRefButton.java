package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * LDAP/AD Refer button confirmation {@code <a:anchorSub type="ajaxConfirmLdapAdRefButton">}
 * <p>
 * 
 */
public class CmpAjaxConfirmLdapAdRefButton extends CmpAbstractAjaxConfirmSubmitNameFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm ldap ad ref submit button.
     *
     * @param id the id
     * @param name the name
     */
    // ===========================================================================
    public CmpAjaxConfirmLdapAdRefButton(String id,String name) {
        // This class extends the Name variant, so every constructor carries the name through to
        // the factory. Here the form and message id are null.
        super(id, null, null,name);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm ldap ad ref submit button.
     *
     * @param id        the id
     * @param form      the form
     * @param messageId the message id
     * @param name the name
     */
    // ===========================================================================
    public CmpAjaxConfirmLdapAdRefButton(String id, Form<?> form, String messageId,String name) {
        // In every constructor the name is the last argument, after the message arguments.
        super(id, form, messageId,name);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm ldap ad ref submit button.
     *
     * @param id   the id
     * @param form the form
     * @param name the name
     */
    // ===========================================================================
    public CmpAjaxConfirmLdapAdRefButton(String id, Form<?> form,String name) {
        // The message id is null here. Only the two constructors that take a message id set one.
        super(id, form, null,name);
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm ldap ad ref submit button.
     *
     * @param id            the id
     * @param form          the form
     * @param messageId     the message id
     * @param messageParams the message params
     * @param name the name
     */
    // ===========================================================================
    public CmpAjaxConfirmLdapAdRefButton(String id, Form<?> form, String messageId, Object[] messageParams,String name) {
        // The params travel with the message id, and the name is still passed last.
        super(id, form, messageId, messageParams,name);
    }

    /**
     * This overrides the four-argument factory of the Name superclass, not the three-argument one
     * the other confirm buttons use. The name reaches CmpAjaxLdapAdRefSubmitButton unchanged.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener, String name) {
        return new CmpAjaxLdapAdRefSubmitButton(id, form, listener, name);
    }

}
