/*
 * Search parameter type for the flow master selection list, which only inherits from
 * AbstractDocumentListSearchArgs and logs a trace on construction. The panel creates an instance,
 * calls loadDefault on it, and then adds the category filter.
 */
package com.belnonex.pd.v4.view.internal.doc.sel.flowmaster;

import com.belnonex.pd.v4.controller.document.AbstractDocumentListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 文書登録画面でフローマスタを選択するためのDataProviderのパラメータ */
public class DocumentSelectFlowListSearchArgs extends AbstractDocumentListSearchArgs {

    /** シリアルバージョンUID serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSelectFlowListSearchArgs.class);

    /** コンストラクタ。 */
    public DocumentSelectFlowListSearchArgs() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }

    }
}
