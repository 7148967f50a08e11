/*
 * Base class for Wicket AjaxButtons whose Ajax calls are always wrapped by an
 * ExtAjaxCallDecorator. Subclasses still supply the submit handling that AjaxButton leaves
 * abstract.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxCallDecorator;

import org.apache.wicket.ajax.IAjaxCallDecorator;
import org.apache.wicket.ajax.markup.html.form.AjaxButton;
import org.apache.wicket.markup.html.form.Form;

/**
 * 
 * AjaxButton
 * 
 */
public abstract class ExtAbstractAjaxButton extends AjaxButton {

	public ExtAbstractAjaxButton(String id) {
        super(id);
    }

    public ExtAbstractAjaxButton(String id, Form<?> form) {
        super(id, form);
    }

    /**
     * The method is final, so no subclass can swap the decorator, and each call returns a new
     * instance.
     */
    protected final IAjaxCallDecorator getAjaxCallDecorator() {
        return new ExtAjaxCallDecorator();
    }

}
