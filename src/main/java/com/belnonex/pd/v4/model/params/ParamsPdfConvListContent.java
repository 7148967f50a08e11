/*
 * Passes a PDF convert mode and a PDF authority to the list content update. isPdfConvert asks the
 * mode whether it selects PDF, and getPdfAuth returns the authority as stored.
 */
package com.belnonex.pd.v4.model.params;

import com.belnonex.pd.v4.controller.pdfconv.PdfConvListController;
import com.belnonex.pd.v4.view.internal.sys.pdfconv.list.EnumPdfConvertMode;

/**
 * IFRAME更新(PDF化可能かの判定も行う)パラメータ
 */
public class ParamsPdfConvListContent implements IParams {

	private static final long serialVersionUID = 1L;

	private EnumPdfConvertMode convertMode;

	private PdfConvListController.PdfAuthority pdfAuth;

	public ParamsPdfConvListContent(EnumPdfConvertMode argConvertMode, PdfConvListController.PdfAuthority argPdfAuth) {

		super();

		this.convertMode = argConvertMode;
		this.pdfAuth = argPdfAuth;
	}

	/**
	 * A null convertMode makes this call throw NullPointerException.
	 */
	public final boolean isPdfConvert() {
		return convertMode.isPdf();
	}

	public final PdfConvListController.PdfAuthority getPdfAuth() {
		return pdfAuth;
	}
}
