/*
 * Generic TextArea with no added logic. Its model holds the multi-line text, which is converted to
 * type T on submit.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import org.apache.wicket.markup.html.form.TextArea;
import org.apache.wicket.model.IModel;

/**
 * 
 * TextArea
 * 
 */
public class ExtTextArea<T> extends TextArea<T> {

	private static final long serialVersionUID = 1L;

	public ExtTextArea(String id) {
		super(id);
	}

	public ExtTextArea(String id, IModel<T> model) {
		super(id, model);
	}
}
