/*
 * Document search page whose content area is a DocumentSearchContentPanel, built by
 * newContentPanel from the id the base page passes. The constructor does nothing except trace
 * logging.
 */
package com.belnonex.pd.v4.view.internal.doc.document.search;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.doc.document.AbstractDocumentWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class <code>DocumentSearchWebPage</code> is document search web.</br>
 * 文書検索画面のページクラス。
 *
 */
public class DocumentSearchWebPage extends AbstractDocumentWebPage<AbstractDocumalInOut<?, ?>> {

	/** Log. */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSearchWebPage.class);

	/**
	 * Constructor.
	 */
	public DocumentSearchWebPage() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	protected final DocumentSearchContentPanel newContentPanel(final String id) {
		return new DocumentSearchContentPanel(id);
	}
}
