/*
 * Declares another subclass of the shared document list arguments with the same empty body as the
 * comment list arguments; it differs from that class only in its own logger category.
 */
package com.belnonex.pd.v4.view.internal.dco.list;

import com.belnonex.pd.v4.controller.document.AbstractDocumentListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメントコメントの一覧用詳細編集マネージャーです。
 */
public class DocumentDetailCommentListSearchArgs extends AbstractDocumentListSearchArgs {

	/**
	 * シリアルバージョンです。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガーです。
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DocumentDetailCommentListSearchArgs.class);

	/**
	 * コンストラクターです。
	 */
	public DocumentDetailCommentListSearchArgs() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}
}
