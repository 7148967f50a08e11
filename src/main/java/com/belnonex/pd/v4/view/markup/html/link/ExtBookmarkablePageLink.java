package com.belnonex.pd.v4.view.markup.html.link;

import org.apache.wicket.Page;
import org.apache.wicket.PageParameters;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;

/**
 * 
 * BookmarkablePageLink
 * 
 */
public class ExtBookmarkablePageLink<T> extends BookmarkablePageLink<T> {

	private static final long serialVersionUID = 1L;

	/**
	 * The link URL names the page class, so following it builds a new instance of that page.
	 */
	public <C extends Page> ExtBookmarkablePageLink(String id, Class<C> pageClass) {
		super(id, pageClass);
	}

	/**
	 * The parameters are written into the URL and handed to the page constructor.
	 */
	public <C extends Page> ExtBookmarkablePageLink(String id, Class<C> pageClass,
			PageParameters parameters) {
		super(id, pageClass, parameters);
	}
}
