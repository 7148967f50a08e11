package com.belnonex.pd.v4.view.markup.html.link;

import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxCallDecorator;

import org.apache.wicket.ajax.IAjaxCallDecorator;
import org.apache.wicket.ajax.markup.html.form.AjaxSubmitLink;
import org.apache.wicket.markup.html.form.Form;

/**
 * 
 * AjaxSubmitLink
 * 
 */
public abstract class ExtAbstractAjaxSubmitLink extends AjaxSubmitLink {

	private static final long serialVersionUID = 1L;

	/** Form set after construction; it wins over the one given to the constructor. */
	private Form<?> submitForm = null;

	/**
	 * Without a form argument the link submits the form it is placed in.
	 */
	public ExtAbstractAjaxSubmitLink(String id) {
		super(id);
	}

	public ExtAbstractAjaxSubmitLink(String id, Form<?> form) {
		super(id, form);
	}

	/**
	 * Sets the form to submit. It must be set before the link is first rendered, because the Ajax
	 * behaviour keeps the form it finds then.
	 */
	public void setForm(Form<?> form) {
		this.submitForm = form;
		if (form != null) {
			form.setOutputMarkupId(true);
		}
	}

	@Override
	public Form<?> getForm() {
		if (this.submitForm != null) {
			return this.submitForm;
		}
		return super.getForm();
	}

	/**
	 * Final, so every subclass gets ExtAjaxCallDecorator; each call makes a new instance.
	 */
	@Override
	protected final IAjaxCallDecorator getAjaxCallDecorator() {
		return new ExtAjaxCallDecorator();
	}
}
