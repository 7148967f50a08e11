/*
 * FormComponentFeedbackBorder with no added logic. It wraps its child form components and shows an
 * error marker beside them whenever any of them has feedback messages.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import org.apache.wicket.markup.html.form.validation.FormComponentFeedbackBorder;

/**
 * 
 * {@link org.apache.wicket.markup.html.form.validation.FormComponentFeedbackBorder} 
 * 
 */
public class ExtFormComponentFeedbackBorder extends
		FormComponentFeedbackBorder {

	private static final long serialVersionUID = 1L;

	public ExtFormComponentFeedbackBorder(String id) {
		super(id);
	}

}
