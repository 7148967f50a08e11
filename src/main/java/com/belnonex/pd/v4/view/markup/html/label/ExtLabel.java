package com.belnonex.pd.v4.view.markup.html.label;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.model.IModel;

/**
 * 
 * Label
 * 
 */
public class ExtLabel extends Label {

	private static final long serialVersionUID = 1L;

	/**
	 * Without a model the text may come from an inherited model on a parent.
	 */
	public ExtLabel(String id) {
		super(id);
	}

	public ExtLabel(String id, String label) {
		super(id, label);
	}

	public ExtLabel(String id, IModel<?> model) {
		super(id, model);
	}
}
