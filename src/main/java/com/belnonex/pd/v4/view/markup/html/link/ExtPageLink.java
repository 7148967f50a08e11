package com.belnonex.pd.v4.view.markup.html.link;

import org.apache.wicket.markup.html.link.IPageLink;
import org.apache.wicket.markup.html.link.PageLink;

/**
 * 
 * PageLink
 * 
 */
@SuppressWarnings("deprecation")
public class ExtPageLink<T> extends PageLink<T> {

	private static final long serialVersionUID = 1L;

	/**
	 * The page is asked from pageLink only when the link is clicked.
	 */
	public ExtPageLink(String id, IPageLink pageLink) {
		super(id, pageLink);
	}
}
