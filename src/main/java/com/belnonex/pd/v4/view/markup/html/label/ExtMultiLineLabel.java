package com.belnonex.pd.v4.view.markup.html.label;

import org.apache.wicket.markup.html.basic.MultiLineLabel;
import org.apache.wicket.model.IModel;

/**
 * 
 * MultiLineLabel
 * 
 */
public class ExtMultiLineLabel extends MultiLineLabel {

	private static final long serialVersionUID = 1L;

	/**
	 * Line breaks of the text become br tags and blank lines start new paragraphs.
	 */
	public ExtMultiLineLabel(String id) {
		super(id);
	}

	public ExtMultiLineLabel(String id, String label) {
		super(id, label);
	}

	public ExtMultiLineLabel(String id, IModel<?> model) {
		super(id, model);
	}
}
