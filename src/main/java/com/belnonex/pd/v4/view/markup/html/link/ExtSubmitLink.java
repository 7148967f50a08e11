package com.belnonex.pd.v4.view.markup.html.link;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.model.IModel;

/**
 * 
 * SubmitLink
 * 
 */
public class ExtSubmitLink extends SubmitLink {

	private static final long serialVersionUID = 1L;

	/**
	 * Without a form argument the link submits the form it is placed in.
	 */
	public ExtSubmitLink(String id) {
		super(id);
	}

	public ExtSubmitLink(String id, Form<?> form) {
		super(id, form);
	}

	public ExtSubmitLink(String id, IModel<?> model, Form<?> form) {
		super(id, model, form);
	}
}
