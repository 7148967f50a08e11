/*
 * Plain Wicket Button with no added logic. The optional string model supplies the button's value
 * attribute.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.model.IModel;

/**
 * 
 * Button
 * 
 */
public class ExtButton extends Button {

	private static final long serialVersionUID = 1L;

	public ExtButton(String id) {
		super(id);
	}

	public ExtButton(String id, IModel<String> model) {
		super(id, model);
	}
}
