/*
 * RequiredTextField with no added logic. An empty submission fails validation, and the component's
 * model is left unchanged.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import org.apache.wicket.markup.html.form.RequiredTextField;
import org.apache.wicket.model.IModel;

/**
 * 
 * RequiredTextField 
 * 
 */
public class ExtRequiredTextField<T> extends RequiredTextField<T> {

	private static final long serialVersionUID = 1L;

	public ExtRequiredTextField(String id) {
		super(id);
	}

	/**
	 * The type tells the converter which class to build from the submitted text.
	 */
	public ExtRequiredTextField(String id, Class<T> type) {
		super(id, type);
	}

	public ExtRequiredTextField(String id, IModel<T> model) {
		super(id, model);
	}

	public ExtRequiredTextField(String id, IModel<T> model, Class<T> type) {
		super(id, model, type);
	}

}
