/*
 * Page that fills its content area with DocumentSearchNewlyArrivedContentPanel, created through
 * newContentPanel with the id supplied by the base page. The constructor only writes a trace log
 * entry.
 */
package com.belnonex.pd.v4.view.internal.doc.document.search;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.doc.document.AbstractDocumentWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class <code>DocumentSearchNewlyArrivedWebPage</code> is internal web.</br/>
 *
 */
public class DocumentSearchNewlyArrivedWebPage extends AbstractDocumentWebPage<AbstractDocumalInOut<?, ?>> {

	/** Log. */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSearchNewlyArrivedWebPage.class);

	/**
	 * Constructor.
	 */
	public DocumentSearchNewlyArrivedWebPage() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	protected final DocumentSearchNewlyArrivedContentPanel newContentPanel(final String id) {
		return new DocumentSearchNewlyArrivedContentPanel(id);
	}
}
