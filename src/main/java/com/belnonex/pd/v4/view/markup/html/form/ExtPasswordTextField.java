/*
 * PasswordTextField that, unlike its parent, does not require input.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import org.apache.wicket.markup.html.form.PasswordTextField;
import org.apache.wicket.model.IModel;

/**
 * 
 * PasswordTextField 
 * 
 */
public class ExtPasswordTextField extends PasswordTextField {

	private static final long serialVersionUID = 1L;

	public ExtPasswordTextField(String id) {

		super(id);

		// PasswordTextField makes the field required by default. Clearing that here lets an empty
		// password pass validation.
		setRequired(false);

	}

	public ExtPasswordTextField(String id, IModel<String> model) {
		super(id, model);

		setRequired(false);

	}

}
