package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;

/**
 * PDFファクトリクラス
 */
public class SvcDocPdfFactory {

    /**
     * create
     * @param context DocContext
     * @throws Exception
     */
	public static SvcDocPdf create(DocContext context) throws Exception {
	    // Each call builds a new instance, rereading licence and properties.
	    return (new SvcDocPdf(context));
	}

}
