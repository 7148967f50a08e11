/*
 * Abstract AjaxCheckBox that adds no behaviour, so subclasses supply the update handler. With the
 * model constructor, the checked state is bound to a Boolean model.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import org.apache.wicket.ajax.markup.html.form.AjaxCheckBox;
import org.apache.wicket.model.IModel;

/**
 * 
 * AjaxCheckBox
 * 
 */
public abstract class ExtAbstractAjaxCheckBox extends AjaxCheckBox {

	public ExtAbstractAjaxCheckBox(String id) {
		super(id);
	}

	public ExtAbstractAjaxCheckBox(String id, IModel<Boolean> model) {
		super(id, model);
	}

}
