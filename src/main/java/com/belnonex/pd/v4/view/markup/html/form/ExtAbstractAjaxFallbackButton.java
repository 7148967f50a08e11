/*
 * Base class for AjaxFallbackButtons tied to a form. Their Ajax calls always go through an
 * ExtAjaxCallDecorator. Without JavaScript, the button falls back to a normal form submit.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxCallDecorator;

import org.apache.wicket.ajax.IAjaxCallDecorator;
import org.apache.wicket.ajax.markup.html.form.AjaxFallbackButton;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;

/**
 * 
 * AjaxFallbackButton
 * 
 */
public abstract class ExtAbstractAjaxFallbackButton extends
		AjaxFallbackButton {

	public ExtAbstractAjaxFallbackButton(String id, Form<?> form) {
		super(id, form);
	}

	/**
	 * The string model holds the text the button shows as its value.
	 */
	public ExtAbstractAjaxFallbackButton(String id, IModel<String> model,
			Form<?> form) {
		super(id, model, form);
	}

	/**
	 * The method is final, so subclasses cannot replace the decorator, and each call builds a new
	 * one.
	 */
	protected final IAjaxCallDecorator getAjaxCallDecorator() {
		return new ExtAjaxCallDecorator();
	}

}
