/*
 * RadioGroup with no added logic. On submit, it writes the model value of the selected nested
 * Radio into its own model.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import org.apache.wicket.markup.html.form.RadioGroup;
import org.apache.wicket.model.IModel;

/**
 * 
 * RadioGroup
 * 
 */
public class ExtRadioGroup<T> extends RadioGroup<T> {

	private static final long serialVersionUID = 1L;

	public ExtRadioGroup(String id) {
		super(id);
	}

	public ExtRadioGroup(String id, IModel<T> model) {
		super(id, model);
	}

}
