/*
 * Search conditions for the attachment status list. It adds nothing to AbstractUserListSearchArgs
 * except trace logging in the constructor. The status panel calls loadDefault on it and then adds
 * the document filters.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.attach;

import com.belnonex.pd.v4.controller.user.AbstractUserListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 添付ファイルステータス　検索条件Bean
 */
public class DocumentDetailAttachStatusSearchArgs extends AbstractUserListSearchArgs {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailAttachStatusSearchArgs.class);

	/**
	 * コンストラクタ
	 */
	public DocumentDetailAttachStatusSearchArgs() {
		super();

		if(LOGGER.isTraceEnabled()){ LOGGER.trace("Constructed."); }
	}
}
