/*
 * Search-condition type for the my-list page. It adds nothing to AbstractDocumentListSearchArgs
 * except a trace log on construction. The content panel calls loadDefault on a new instance and
 * then narrows it by user code.
 */
package com.belnonex.pd.v4.view.internal.doc.document.mylist;

import com.belnonex.pd.v4.controller.document.AbstractDocumentListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 「文書へ移動」文書一覧検索条件
 * 
 */
public class DocumentMyListSearchArgs extends AbstractDocumentListSearchArgs {

	// ----------------------------------
	// Constant Definitions
	// ----------------------------------
	/** serialVersionUID */
	private static final long		serialVersionUID	= 1L;
	/** ロガー */
	private static final Logger		LOGGER				= LoggerFactory.getLogger(DocumentMyListSearchArgs.class);

	// ----------------------------------
	// Constructor
	// ----------------------------------
	/**
	 * コンストラクタ
	 */
	public DocumentMyListSearchArgs() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}
}
