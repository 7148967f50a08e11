package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * History restore confirm button action handler {@code <a:anchorSub type="ajaxConfirmRestoreDeleteSubmitButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmRestoreDeleteSubmitButton extends CmpAbstractAjaxConfirmSubmitFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm restore delete submit button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmRestoreDeleteSubmitButton(String id) {
        // The message id is fixed to "APP280-Q" in both constructors. No overload accepts another
        // message id.
        super(id, null, "APP280-Q");
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm restore delete submit button.
     *
     * @param id   the id
     * @param form the form
     */
    // ===========================================================================
    public CmpAjaxConfirmRestoreDeleteSubmitButton(String id, Form<?> form) {
        // Same fixed message id, with an explicit form.
        super(id, form, "APP280-Q");
    }

    /**
     * Final. It pairs the confirmation with the restore-delete button and passes the listener on
     * unchanged.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener) {
        return new CmpAjaxRestoreDeleteSubmitButton(id, form, listener);
    }

}
