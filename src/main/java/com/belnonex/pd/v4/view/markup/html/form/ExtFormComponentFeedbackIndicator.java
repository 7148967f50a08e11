/*
 * FormComponentFeedbackIndicator with no added logic. It is visible only while the form component
 * it is attached to has feedback messages, such as validation errors.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import org.apache.wicket.markup.html.form.validation.FormComponentFeedbackIndicator;

/**
 * 
 * {@link org.apache.wicket.markup.html.form.validation.FormComponentFeedbackIndicator} 
 * 
 */
public class ExtFormComponentFeedbackIndicator extends
		FormComponentFeedbackIndicator {

	private static final long serialVersionUID = 1L;

	public ExtFormComponentFeedbackIndicator(String id) {
		super(id);
	}

}
