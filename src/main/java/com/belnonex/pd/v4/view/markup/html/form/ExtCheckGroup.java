/*
 * CheckGroup with no added logic. It gathers the values of its nested Check components into a
 * Collection. The constructors differ only in whether that collection comes from the parent's
 * model, is passed in directly, or comes from a model.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import java.util.Collection;

import org.apache.wicket.markup.html.form.CheckGroup;
import org.apache.wicket.model.IModel;

/**
 * 
 * CheckGroup
 * 
 */
public class ExtCheckGroup<T> extends CheckGroup<T> {

	private static final long serialVersionUID = 1L;

	public ExtCheckGroup(String id) {
		super(id);
	}

	public ExtCheckGroup(String id, Collection<T> collection) {
		super(id, collection);
	}

	public ExtCheckGroup(String id, IModel<Collection<T>> model) {
		super(id, model);
	}
}
