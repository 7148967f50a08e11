/*
 * Search argument type for the rename panel; it adds nothing to AbstractUserListSearchArgs but
 * trace logging, and the panel calls loadDefault on it before adding its document filters.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.attach;

import com.belnonex.pd.v4.controller.user.AbstractUserListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentDetailAttachRenameSearchArgs extends AbstractUserListSearchArgs {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailAttachRenameSearchArgs.class);

	public DocumentDetailAttachRenameSearchArgs() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}
}
