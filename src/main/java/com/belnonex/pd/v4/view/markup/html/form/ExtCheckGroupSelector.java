/*
 * CheckGroupSelector with no added logic. It renders a checkbox that toggles every Check in its
 * enclosing CheckGroup at once.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import org.apache.wicket.markup.html.form.CheckGroupSelector;

/**
 * 
 * CheckGroupSelector
 * 
 */
public class ExtCheckGroupSelector extends CheckGroupSelector {

	private static final long serialVersionUID = 1L;

	public ExtCheckGroupSelector(String id) {
		super(id);
	}

}
