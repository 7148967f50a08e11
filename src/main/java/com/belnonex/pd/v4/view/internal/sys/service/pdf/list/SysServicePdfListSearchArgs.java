/*
 * Holds the search conditions for the service PDF list; all behaviour comes from
 * AbstractSysSettingListSearchArgs, and the constructor only writes a trace line. The list panel
 * calls loadDefault on a fresh instance before handing it to the provider and filter.
 */
package com.belnonex.pd.v4.view.internal.sys.service.pdf.list;

import com.belnonex.pd.v4.controller.syssetting.AbstractSysSettingListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サービスPDF一覧・検索条件クラス.
 */
@SuppressWarnings("serial")
public class SysServicePdfListSearchArgs extends AbstractSysSettingListSearchArgs {

	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * logger.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysServicePdfListSearchArgs.class);

	/**
	 * SysServicePdfListSearchArgs constructor.
	 */
	public SysServicePdfListSearchArgs() {

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}

}
