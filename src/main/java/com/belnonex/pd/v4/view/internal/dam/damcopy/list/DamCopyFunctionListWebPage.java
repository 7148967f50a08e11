/*
 * Plugs the category file-copy panel into the export page base: when the base asks for its content
 * panel with a wicket id, the page returns a new DamCopyFunctionListContentPanel built with that
 * id.
 */
package com.belnonex.pd.v4.view.internal.dam.damcopy.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.sys.export.AbstractSysExportWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DamCopyFunctionListWebPage extends AbstractSysExportWebPage<AbstractDocumalInOut<?, ?>> {

	/**
	 * Log.
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DamCopyFunctionListWebPage.class);

	/**
	 * Constructor.
	 */
	public DamCopyFunctionListWebPage() {
		if (LOGGER.isTraceEnabled())
			LOGGER.trace("Construct.");
	}

	/** @see AbstractSysExportWebPage#newContentPanel(String). */
	@Override
	protected final DamCopyFunctionListContentPanel newContentPanel(final String id) {
		return new DamCopyFunctionListContentPanel(id);
	}
}
