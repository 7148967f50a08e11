/*
 * Search condition for the standard document list: a subclass of AbstractDocumentListSearchArgs
 * that adds nothing beyond a trace line when constructed. DocumentSearchListInOut.createEdit
 * accepts it together with a category code.
 */
package com.belnonex.pd.v4.view.internal.doc.document.searchlist;

import com.belnonex.pd.v4.controller.document.AbstractDocumentListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメント・一覧検索条件を保持するクラス.
 *
 */
public class DocumentSearchListSearchArgs extends AbstractDocumentListSearchArgs {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** Logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSearchListSearchArgs.class);

    /**
     * デフォルトコンストラクタです。
     */
    public DocumentSearchListSearchArgs() {
        super();
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }


}
