/*
 * Abstract search-arguments type for the PDF conversion list; it adds nothing to
 * AbstractListSearchArgs except a trace log on construction.
 */
package com.belnonex.pd.v4.controller.pdfconv;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractPdfConvListSearchArgs extends AbstractListSearchArgs {

	/**
	 * 直列化ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractPdfConvListSearchArgs.class);

	//*************************************************************************
	// コンストラクタ
	//*************************************************************************
	/**
	 * コンストラクタ
	 */
	public AbstractPdfConvListSearchArgs() {
		// The level check skips the log call entirely when trace logging is off.
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}
}
