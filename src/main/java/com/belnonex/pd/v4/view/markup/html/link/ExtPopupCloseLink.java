package com.belnonex.pd.v4.view.markup.html.link;

import org.apache.wicket.markup.html.link.PopupCloseLink;

/**
 * 
 * PopupCloseLink
 * 
 */
public class ExtPopupCloseLink<T> extends PopupCloseLink<T> {

	private static final long serialVersionUID = 1L;

	/**
	 * Clicking closes the popup window the link is shown in.
	 */
	public ExtPopupCloseLink(String id) {
		super(id);
	}
}
