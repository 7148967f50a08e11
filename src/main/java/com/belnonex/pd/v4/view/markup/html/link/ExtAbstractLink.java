package com.belnonex.pd.v4.view.markup.html.link;

import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.model.IModel;

/**
 * 
 * Link
 * 
 */
public abstract class ExtAbstractLink<T> extends Link<T> {

	private static final long serialVersionUID = 1L;

	/**
	 * Abstract because onClick must be supplied; it runs on the server when the link is followed.
	 */
	public ExtAbstractLink(String id) {
		super(id);
	}

	public ExtAbstractLink(String id, IModel<T> model) {
		super(id, model);
	}
}
