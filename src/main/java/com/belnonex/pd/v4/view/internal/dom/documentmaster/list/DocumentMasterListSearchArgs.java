/*
 * SearchArgs type for the document master list that adds nothing beyond trace logging. The content
 * panel creates it only when no conditions were passed in, then uses the result of its inherited
 * loadDefault.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.list;

import com.belnonex.pd.v4.controller.documentmaster.AbstractDocumentMasterListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DocumentMasterListPanel情報格納用クラス.
 */
public class DocumentMasterListSearchArgs extends AbstractDocumentMasterListSearchArgs {

    /**
     * SerialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー.
     */
    private static final Logger LOGGER
        = LoggerFactory.getLogger(DocumentMasterListSearchArgs.class);

    /**
     * コンストラクタ.
     */
    public DocumentMasterListSearchArgs() {
        super();
        // Logs at trace level only, so construction costs nothing extra when tracing is off.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }

}
