package com.belnonex.pd.v4.view.markup.html.link;

import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxCallDecorator;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.IAjaxCallDecorator;
import org.apache.wicket.ajax.form.AjaxFormSubmitBehavior;
import org.apache.wicket.ajax.markup.html.form.AjaxSubmitLink;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.util.string.AppendingStringBuffer;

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
	 * Sets the form to submit, also after the link has been rendered (the detail pages point their
	 * register button at the form of each tab shown). Wicket's submit behaviour keeps the form it
	 * first resolves, so it is replaced by one bound to the new form.
	 */
	public void setForm(Form<?> form) {
		this.submitForm = form;
		if (form != null) {
			form.setOutputMarkupId(true);
			for (AjaxFormSubmitBehavior behavior : getBehaviors(AjaxFormSubmitBehavior.class)) {
				remove(behavior);
			}
			add(new SubmitBehavior(form));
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
	 * The submit behaviour of AjaxSubmitLink, bound to a given form.
	 */
	private final class SubmitBehavior extends AjaxFormSubmitBehavior {

		private static final long serialVersionUID = 1L;

		SubmitBehavior(Form<?> form) {
			super(form, "onclick");
		}

		@Override
		protected void onSubmit(AjaxRequestTarget target) {
			ExtAbstractAjaxSubmitLink.this.onSubmit(target, getForm());
		}

		@Override
		protected void onError(AjaxRequestTarget target) {
			ExtAbstractAjaxSubmitLink.this.onError(target, getForm());
		}

		@Override
		protected CharSequence getEventHandler() {
			return new AppendingStringBuffer(super.getEventHandler()).append("; return false;");
		}

		@Override
		protected IAjaxCallDecorator getAjaxCallDecorator() {
			return ExtAbstractAjaxSubmitLink.this.getAjaxCallDecorator();
		}

		@Override
		protected void onComponentTag(ComponentTag tag) {
			if (isLinkEnabled()) {
				super.onComponentTag(tag);
			}
		}
	}

	/**
	 * Final, so every subclass gets ExtAjaxCallDecorator; each call makes a new instance.
	 */
	@Override
	protected final IAjaxCallDecorator getAjaxCallDecorator() {
		return new ExtAjaxCallDecorator();
	}
}
