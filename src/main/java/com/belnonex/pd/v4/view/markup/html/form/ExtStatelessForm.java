/*
 * StatelessForm with no added logic. The page can stay stateless, so submitting the form does not
 * depend on a page stored in the session.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import org.apache.wicket.markup.html.form.StatelessForm;
import org.apache.wicket.model.IModel;

/**
 * 
 * StatelessForm
 * 
 */
public class ExtStatelessForm<T> extends StatelessForm<T> {

	private static final long serialVersionUID = 1L;

	public ExtStatelessForm(String id) {
		super(id);
	}

	public ExtStatelessForm(String id, IModel<T> model) {
		super(id, model);
	}

}
