/*
 * SimpleFormComponentLabel with no added logic. It renders a label element bound to the given
 * component and shows that component's label model as its text.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import org.apache.wicket.markup.html.form.LabeledWebMarkupContainer;
import org.apache.wicket.markup.html.form.SimpleFormComponentLabel;

/**
 * 
 * {@link org.apache.wicket.markup.html.form.SimpleFormComponentLabel} 
 * 
 */
public class ExtSimpleFormComponentLabel extends SimpleFormComponentLabel {

	private static final long serialVersionUID = 1L;

	public ExtSimpleFormComponentLabel(String id,
			LabeledWebMarkupContainer labelProvider) {
		super(id, labelProvider);
	}

}
