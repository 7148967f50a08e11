/*
 * Typed Radio with no added logic. Its model value is the one the owning RadioGroup takes when
 * this radio is selected.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import org.apache.wicket.markup.html.form.Radio;
import org.apache.wicket.markup.html.form.RadioGroup;
import org.apache.wicket.model.IModel;

/**
 * 
 * Radio
 * 
 */
public class ExtRadio<T> extends Radio<T> {

	private static final long serialVersionUID = 1L;

	public ExtRadio(String id) {
		super(id);
	}

	public ExtRadio(String id, IModel<T> model) {
		super(id, model);
	}

	/**
	 * Passing the group explicitly lets the radio sit outside the group's markup nesting, instead
	 * of having the group found among its parents.
	 */
	public ExtRadio(String id, IModel<T> model, RadioGroup<T> group) {
		super(id, model, group);
	}

}
