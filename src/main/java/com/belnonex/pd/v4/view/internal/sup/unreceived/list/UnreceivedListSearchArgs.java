/*
 * Search-condition type for the remote-system document list. It adds only a trace message on
 * construction to its superclass, and the list form calls loadDefault on a new instance when no
 * conditions are passed in.
 */
package com.belnonex.pd.v4.view.internal.sup.unreceived.list;

import com.belnonex.pd.v4.controller.sup.unreceived.AbstractUnreceivedListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * リモートシステム保有文書検索条件クラスです。
 * @see AbstractUnreceivedListSearchArgs
 */
public class UnreceivedListSearchArgs extends AbstractUnreceivedListSearchArgs {

	/** シリアルバージョンUID。 				*/
	private static final long serialVersionUID = 1L;

	/** ロガーです。                    */
	private static final Logger LOGGER = LoggerFactory.getLogger(UnreceivedListSearchArgs.class);

	/**
	 * コンストラクタです。
	 */
	public UnreceivedListSearchArgs() {
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}
}
