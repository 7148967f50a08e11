package com.belnonex.pd.v4.view.markup.html.form;

import org.apache.wicket.markup.html.form.HiddenField;
import org.apache.wicket.model.IModel;

/**
 * HiddenField
 * 
 * @param <T>
 *            Type for hidden field
 */
public class ExtHiddenField<T> extends HiddenField<T> {

	/**
	 * Components are serialized with the page, so keep this value fixed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @see org.apache.wicket.markup.html.form.HiddenField#HiddenField(String)
	 * 
	 * @param id
	 *            Component id
	 */
	public ExtHiddenField(String id) {
		super(id);
	}

	/**
	 * @see org.apache.wicket.markup.html.form.HiddenField#HiddenField(String, Class)
	 * 
	 * @param id
	 *            Component id
	 * @param type
	 *            The type of hidden field
	 */
	public ExtHiddenField(String id, Class<T> type) {
		// type sets how the submitted string converts, e.g. Integer.class turns "42" into 42.
		super(id, type);
	}

	/**
	 * @see org.apache.wicket.markup.html.form.HiddenField#HiddenField(String, IModel)
	 * 
	 * @param id
	 *            Component id
	 * @param model
	 *            Model
	 */
	public ExtHiddenField(String id, IModel<T> model) {
		super(id, model);
	}

	/**
	 * @see org.apache.wicket.markup.html.form.HiddenField#HiddenField(String, IModel, Class)
	 * 
	 * @param id
	 *            Component id
	 * @param model
	 *            Model
	 * @param type
	 *            The type of hidden field
	 */
	public ExtHiddenField(String id, IModel<T> model, Class<T> type) {
		// The explicit type wins over any type taken from the model object.
		super(id, model, type);
	}
}
