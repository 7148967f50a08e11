/*
 * Generic TextField with no added logic. It offers the parent's four combinations of an optional
 * model and an optional target type.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.IModel;

/**
 * 
 * TextField 
 * 
 */
public class ExtTextField<T> extends TextField<T> {

	private static final long serialVersionUID = 1L;

	public ExtTextField(String id) {
		super(id);
	}

	/**
	 * The type tells the converter which class to build from the submitted text, for example
	 * Integer for numeric input.
	 */
	public ExtTextField(String id, Class<T> type) {
		super(id, type);
	}

	public ExtTextField(String id, IModel<T> model) {
		super(id, model);
	}

	public ExtTextField(String id, IModel<T> model, Class<T> type) {
		super(id, model, type);
	}
}
