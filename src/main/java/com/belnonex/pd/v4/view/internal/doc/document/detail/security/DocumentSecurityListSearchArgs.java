/*
 * Search arguments for the security list that add only trace logging to the inherited
 * document-list defaults; the change panel calls loadDefault on a new instance and then adds the
 * document code and edition filters.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.security;

import com.belnonex.pd.v4.controller.document.AbstractDocumentListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書一覧画面検索引数です。
 */
public class DocumentSecurityListSearchArgs extends AbstractDocumentListSearchArgs {
	/**
	 * シリアルバージョンUID。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガー。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSecurityListSearchArgs.class);

	/**
	 * コンストラクタ。
	 */
	public DocumentSecurityListSearchArgs() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Constructed.");
		}
	}

}
