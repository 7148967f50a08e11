/*
 * Search arguments for the category list. All behaviour is inherited from
 * AbstractDocumentListSearchArgs apart from a trace log on construction. SelectForm creates one
 * instance and calls loadDefault on it.
 */
package com.belnonex.pd.v4.view.internal.sel.category;

import com.belnonex.pd.v4.controller.document.AbstractDocumentListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectCategoryListSearchArgs extends AbstractDocumentListSearchArgs {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory
			.getLogger(SelectCategoryListSearchArgs.class);

	public SelectCategoryListSearchArgs() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}
}
