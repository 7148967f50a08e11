/*
 * Abstract base for document list search conditions that adds nothing to AbstractListSearchArgs
 * beyond a trace log line on construction.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * 帳票一覧検索条件のAbstractクラス
 */
public abstract class AbstractDocumentListSearchArgs extends AbstractListSearchArgs
{
	//== Static ===============================================================
	/** Logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDocumentListSearchArgs.class);

	//== Constructor ==========================================================
	/** 
	 * コンストラクタ
	 */
	public AbstractDocumentListSearchArgs(){
		// Guarded so the message is only logged when trace logging is on.
		if (LOGGER.isTraceEnabled())
			LOGGER.trace("Constructed.");
	}
}
