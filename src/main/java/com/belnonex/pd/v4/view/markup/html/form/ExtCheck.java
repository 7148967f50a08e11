/*
 * Typed Check with no added logic. Each instance stands for one value that the enclosing
 * CheckGroup adds to or drops from its collection.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import org.apache.wicket.markup.html.form.Check;
import org.apache.wicket.model.IModel;

/**
 * 
 * Check
 * 
 */
public class ExtCheck<T> extends Check<T> {

	private static final long serialVersionUID = 1L;

	public ExtCheck(String id) {
		super(id);
	}

	public ExtCheck(String id, IModel<T> model) {
		super(id, model);
	}
}
