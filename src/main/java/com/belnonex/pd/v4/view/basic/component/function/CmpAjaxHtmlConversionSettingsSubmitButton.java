/*
 * Ajax submit button subclass whose constructors only delegate to the base class, taking an id
 * alone, an id with a form, or an id, form and submit listener.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

public class CmpAjaxHtmlConversionSettingsSubmitButton extends CmpAbstractAjaxSubmitFunction{
    /** serial ID */
    private static final long serialVersionUID = 1L;
      
    
    public CmpAjaxHtmlConversionSettingsSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener){
        super(id, form, argSubmitListener);
    }

    public CmpAjaxHtmlConversionSettingsSubmitButton(final String id, final Form<?> form){
        super(id, form);
    }

    public CmpAjaxHtmlConversionSettingsSubmitButton(final String id){
        super(id);
    }
}
