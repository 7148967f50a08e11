/*
 * Ajax submit button that requires a form and forwards it, with an optional submit listener, to
 * the base class.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;

public class CmpAjaxImportCheckNoUpdateSubmitButton extends CmpAbstractAjaxSubmitFunction{

    private static final long serialVersionUID = 1L;
    public CmpAjaxImportCheckNoUpdateSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener){
        super(id, form, argSubmitListener);
    }
    public CmpAjaxImportCheckNoUpdateSubmitButton(final String id, final Form<?> form){
        super(id, form);
    }
    /**
     * The body is empty, so any click handling must come from a subclass override.
     */
    protected void onClick(final AjaxRequestTarget target) {
    }
}
