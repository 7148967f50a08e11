/*
 * Search arguments for the PDF conversion list. All state and behavior come from
 * AbstractPdfConvListSearchArgs, and this class adds only a trace entry on construction. The
 * content panel creates one and calls loadDefault on it.
 */
package com.belnonex.pd.v4.view.internal.sys.pdfconv.list;

import com.belnonex.pd.v4.controller.pdfconv.AbstractPdfConvListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** ＰＤＦ変換一覧SearchArgs
 *
 *
 */
public class PdfConvListSearchArgs
        extends
            AbstractPdfConvListSearchArgs {

    private static final long serialVersionUID = 1L;

    /**
     * ロガー
     */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(PdfConvListSearchArgs.class);

    /**
     * コンストラクタ
     */
    public PdfConvListSearchArgs() {
        super();
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }

}
