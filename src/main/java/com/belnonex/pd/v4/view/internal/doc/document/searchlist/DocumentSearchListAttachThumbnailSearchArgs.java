/*
 * Gives the attachment thumbnail list its own search-argument type. It only adds a trace log on
 * construction. The attach panel calls the inherited loadDefault on a new instance, then copies
 * the current filters into it.
 */
package com.belnonex.pd.v4.view.internal.doc.document.searchlist;

import com.belnonex.pd.v4.controller.document.AbstractDocumentListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Search argument of attached file thumbnail list.
 */
class DocumentSearchListAttachThumbnailSearchArgs extends AbstractDocumentListSearchArgs {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER =
			LoggerFactory.getLogger(DocumentSearchListAttachThumbnailSearchArgs.class);

	/**
	 * Constructor.
	 */
	public DocumentSearchListAttachThumbnailSearchArgs() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}
}
