/*
 * Search arguments for the document master selection panel, with all fields and defaults
 * inherited; the panel creates one and calls loadDefault() when none is stored under its function
 * code, and stores it back after a confirmed selection.
 */
package com.belnonex.pd.v4.view.internal.sel.documentmaster;

import com.belnonex.pd.v4.controller.documentmaster.AbstractDocumentMasterListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 書類マスタ選択画面の検索引数クラスです。<br>
 *
 */
public class SelectDocumentMasterListSearchArgs extends AbstractDocumentMasterListSearchArgs {

    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(SelectDocumentMasterListSearchArgs.class);

    /**
     * インスタンスを生成します。<br>
     */
    public SelectDocumentMasterListSearchArgs() {

        if (LOGGER.isTraceEnabled()) {

            LOGGER.trace("Constructed.");
        }
    }
}
