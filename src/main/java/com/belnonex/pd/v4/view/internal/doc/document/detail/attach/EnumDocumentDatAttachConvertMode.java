/*
 * Names the two conversion targets, PDF and HTML, that the status panel passes to its columns and
 * update parameters. Each constant keeps a label string.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.attach;

/**
 * 添付ファイルの変換モード
 */
public enum EnumDocumentDatAttachConvertMode {
	/** PDF */
	PDF("PDF"),
	/** HTML */
	HTML("HTML");

	private String convertMode;
	private EnumDocumentDatAttachConvertMode(String argConvertMode){
		this.convertMode = argConvertMode;
	}

	/**
	 * PDFのときtrue
	 * @return PDFのときtrue
	 */
	public boolean isPdf(){
		// Compares label strings, not constants; for example, HTML.isPdf() compares "PDF" with
		// "HTML" and returns false.
		return PDF.convertMode.equals(this.convertMode);
	}
	/**
	 * HTMLのときtrue
	 * @return HTMLのときtrue
	 */
	public boolean isHtml(){
		return HTML.convertMode.equals(this.convertMode);
	}
}
