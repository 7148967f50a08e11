/*
 * Ajax submit button that adds nothing to its base class; each constructor passes its id, and
 * optionally a form and submit listener, straight to the matching super constructor.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

public class CmpAjaxHelpItemPropertySubmitButton extends CmpAbstractAjaxSubmitFunction{

    /** serial ID */
    private static final long serialVersionUID = 1L;

    public CmpAjaxHelpItemPropertySubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener){
        super(id, form, argSubmitListener);
    }

    public CmpAjaxHelpItemPropertySubmitButton(final String id, final Form<?> form){
        super(id, form);
    }

    public CmpAjaxHelpItemPropertySubmitButton(final String id){
        super(id);
    }
}
