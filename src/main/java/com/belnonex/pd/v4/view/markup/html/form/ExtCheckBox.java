/*
 * CheckBox with no added logic. The model constructor binds the checked state straight to a
 * Boolean model, so no conversion code is needed.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import org.apache.wicket.markup.html.form.CheckBox;
import org.apache.wicket.model.IModel;

/**
 * 
 * CheckBox
 * 
 */
public class ExtCheckBox extends CheckBox {

	private static final long serialVersionUID = 1L;

	public ExtCheckBox(String id) {
		super(id);
	}

	public ExtCheckBox(String id, IModel<Boolean> model) {
		super(id, model);
	}
}
