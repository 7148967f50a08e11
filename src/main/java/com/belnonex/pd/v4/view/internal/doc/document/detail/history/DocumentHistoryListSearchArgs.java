/*
 * Search arguments for the document history list. They add nothing to
 * AbstractDocumentListSearchArgs except a construction trace log; the panel fills them through
 * loadDefault, selected items and a DOC_CODE filter.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.history;

import com.belnonex.pd.v4.controller.document.AbstractDocumentListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自文書履歴一覧画面の検索条件です
 * 
 */
public class DocumentHistoryListSearchArgs extends AbstractDocumentListSearchArgs {
	
	/** UID */
	private static final long serialVersionUID = 1L;
	
	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentHistoryListSearchArgs.class);

	/**
	 * コンストラクタ
	 */
	public DocumentHistoryListSearchArgs() {
		super();

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}
}
