package com.belnonex.pd.v4.view.markup.html.link;

import org.apache.wicket.markup.ComponentTag;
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

	/** Form set after construction; it wins over the one given to the constructor. */
	private Form<?> submitForm = null;

	/** Script run before the submit; it may stop the submit with "return false;". */
	private String beforeJavaScript = null;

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

	/**
	 * Sets the form to submit from the next render on.
	 */
	public void setForm(Form<?> form) {
		this.submitForm = form;
	}

	@Override
	public Form<?> getForm() {
		if (this.submitForm != null) {
			return this.submitForm;
		}
		return super.getForm();
	}

	/**
	 * Sets a script that runs in the browser before the form is submitted, for example
	 * "if(!check()) { return false; }".
	 */
	public void setBeforeJavaScript(String script) {
		this.beforeJavaScript = script;
	}

	@Override
	protected void onComponentTag(ComponentTag tag) {
		super.onComponentTag(tag);
		// A disabled link has no onclick, and nothing is added to it.
		CharSequence onclick = tag.getString("onclick");
		if (this.beforeJavaScript != null && onclick != null) {
			tag.put("onclick", this.beforeJavaScript + onclick);
		}
	}
}
