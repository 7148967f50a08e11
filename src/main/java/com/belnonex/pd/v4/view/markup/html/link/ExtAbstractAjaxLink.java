/*
 * Ajax link whose requests all go through ExtAjaxCallDecorator, so a second click on the element
 * is ignored until the reply to the first returns.
 */
package com.belnonex.pd.v4.view.markup.html.link;

import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxCallDecorator;

import org.apache.wicket.ajax.IAjaxCallDecorator;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.model.IModel;

/**
 * 
 * AjaxLink
 * 
 */
public abstract class ExtAbstractAjaxLink<T> extends AjaxLink<T> {

	private static final long serialVersionUID = 1L;

	/**
	 * Abstract because onClick(AjaxRequestTarget) must be supplied.
	 */
	public ExtAbstractAjaxLink(String id) {
		super(id);
	}

	public ExtAbstractAjaxLink(String id, IModel<T> model) {
		super(id, model);
	}

	/**
	 * Final, so no subclass can drop the double-click guard.
	 */
	@Override
	protected final IAjaxCallDecorator getAjaxCallDecorator() {
		return new ExtAjaxCallDecorator();
	}
}
