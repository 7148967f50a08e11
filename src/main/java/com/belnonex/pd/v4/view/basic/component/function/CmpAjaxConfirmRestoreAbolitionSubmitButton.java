package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * History restore confirm button action handler {@code <a:anchorSub type="ajaxConfirmRestoreAbolitionSubmitButton">}
 * <p>
 *
 */
public class CmpAjaxConfirmRestoreAbolitionSubmitButton extends CmpAbstractAjaxConfirmSubmitFunction {

    /** ver. */
    private static final long serialVersionUID = 1L;

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm restore abolition submit button.
     *
     * @param id the id
     */
    // ===========================================================================
    public CmpAjaxConfirmRestoreAbolitionSubmitButton(String id) {
        // The message id is fixed to "APP290-Q" in both constructors. No overload accepts another
        // message id.
        super(id, null, "APP290-Q");
    }

    // ===========================================================================
    /**
     * Instantiates a new cmp ajax confirm restore abolition submit button.
     *
     * @param id   the id
     * @param form the form
     */
    // ===========================================================================
    public CmpAjaxConfirmRestoreAbolitionSubmitButton(String id, Form<?> form) {
        // Same fixed message id, with an explicit form.
        super(id, form, "APP290-Q");
    }

    /**
     * Final. It pairs the confirmation with the restore-abolition button and passes the listener
     * on unchanged.
     */
    @Override
    protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
            CmpIAjaxSubmitListener listener) {
        return new CmpAjaxRestoreAbolitionSubmitButton(id, form, listener);
    }

}
