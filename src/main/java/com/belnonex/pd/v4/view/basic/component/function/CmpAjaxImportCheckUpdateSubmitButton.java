/*
 * Ajax submit button with only form-taking constructors, both forwarding to the base class, one
 * also with a submit listener; it defines no behavior of its own.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

public class CmpAjaxImportCheckUpdateSubmitButton extends CmpAbstractAjaxSubmitFunction{

    private static final long serialVersionUID = 1L;
    public CmpAjaxImportCheckUpdateSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener){
        super(id, form, argSubmitListener);
    }
    public CmpAjaxImportCheckUpdateSubmitButton(final String id, final Form<?> form){
        super(id, form);
    }
}
