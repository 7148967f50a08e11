package com.belnonex.pd.v4.view.markup.html.link;

import org.apache.wicket.markup.html.link.ExternalLink;
import org.apache.wicket.model.IModel;

/**
 * 
 * ExternalLink
 * 
 */
public class ExtExternalLink extends ExternalLink {

	private static final long serialVersionUID = 1L;

	/**
	 * href is written into the tag as given, so it may point outside the application.
	 */
	public ExtExternalLink(String id, String href) {
		super(id, href);
	}

	/**
	 * label replaces the body of the link tag.
	 */
	public ExtExternalLink(String id, String href, String label) {
		super(id, href, label);
	}

	public ExtExternalLink(String id, IModel<String> href, IModel<String> label) {
		super(id, href, label);
	}
}
