/*
 * Ajax submit button that needs a form; its two constructors forward the id, form and optional
 * submit listener to the base class unchanged.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

public class CmpAjaxImportSubmitButton extends CmpAbstractAjaxSubmitFunction{

    private static final long serialVersionUID = 1L;
    public CmpAjaxImportSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener){
        super(id, form, argSubmitListener);
    }
    public CmpAjaxImportSubmitButton(final String id, final Form<?> form){
        super(id, form);
    }
}
