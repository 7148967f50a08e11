/*
 * Search-condition type for the registering list. It adds nothing to its base apart from a trace
 * log on construction. The content panel creates one and calls loadDefault when no conditions are
 * supplied.
 */
package com.belnonex.pd.v4.view.internal.doc.document.registeringlist;

import com.belnonex.pd.v4.controller.document.AbstractDocumentListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメント登録中一覧画面の検索条件クラスです。
 */
public class DocumentRegisteringListSearchArgs extends AbstractDocumentListSearchArgs {

	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * LOGGER
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentRegisteringListSearchArgs.class);

	/**
	 * コンストラクタです。
	 */
	public DocumentRegisteringListSearchArgs() {
		if(LOGGER.isTraceEnabled()) LOGGER.trace("Constructed.");
	}
}
