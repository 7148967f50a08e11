/*
 * Gives the comment list its own search-arguments type by subclassing the shared document list
 * arguments without adding members; the comment panel calls loadDefault on a new instance before
 * adding its document filter.
 */
package com.belnonex.pd.v4.view.internal.dco.list;

import com.belnonex.pd.v4.controller.document.AbstractDocumentListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメントコメントの一覧用検索マネージャーです。
 */
public class DocumentCommentListSearchArgs extends AbstractDocumentListSearchArgs {

	/**
	 * シリアルバージョンです。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガーです。
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DocumentCommentListSearchArgs.class);

	/**
	 * コンストラクターです。
	 */
	public DocumentCommentListSearchArgs() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}
}
