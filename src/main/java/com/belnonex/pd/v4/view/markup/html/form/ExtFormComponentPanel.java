/*
 * Generic FormComponentPanel with no added logic, for composite inputs built from child
 * components. Subclasses must combine their children's input into one converted value of type T.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import org.apache.wicket.markup.html.form.FormComponentPanel;
import org.apache.wicket.model.IModel;

/**
 * 
 * FormComponentPanel
 * 
 */
public class ExtFormComponentPanel<T> extends FormComponentPanel<T> {

	private static final long serialVersionUID = 1L;

	public ExtFormComponentPanel(final String id) {
		super(id);
	}

	public ExtFormComponentPanel(final String id, final IModel<T> model) {
		super(id, model);
	}

}
