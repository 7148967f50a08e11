package com.belnonex.pd.v4.view.markup.html.border;

import org.apache.wicket.markup.html.border.Border;
import org.apache.wicket.model.IModel;

/**
 * 
 * Border
 * 
 */
public class ExtBorder extends Border {

	private static final long serialVersionUID = 1L;

	/**
	 * The markup of the subclass wraps the tag body at its wicket:body.
	 */
	public ExtBorder(String id) {
		super(id);
	}

	public ExtBorder(String id, IModel<?> model) {
		super(id, model);
	}
}
