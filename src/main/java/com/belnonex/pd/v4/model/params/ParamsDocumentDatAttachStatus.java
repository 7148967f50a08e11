/*
 * Carries the inputs for updating state data and source file data: a conversion mode, a category
 * code, docMcod, sspSeti and a document authority. The conversion mode is not exposed directly.
 * Instead, isPdfConvert and isHtmlConvert ask it which target it selects.
 */
package com.belnonex.pd.v4.model.params;

import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;
import com.belnonex.pd.v4.view.internal.doc.document.detail.attach.EnumDocumentDatAttachConvertMode;

/**
 * ステートデータ、ソースファイルデータ更新パラメータクラス
 */
public class ParamsDocumentDatAttachStatus implements IParams {

	private static final long serialVersionUID = 1L;

	private EnumDocumentDatAttachConvertMode convertMode;

	private String catCode;

	private String docMcod;

	private String sspSeti;

	private FlowSecurityController.DocumentAuthority docAuth;

	public ParamsDocumentDatAttachStatus(EnumDocumentDatAttachConvertMode argConvertMode, String argCatCode,
			String argDocMcod, String argSspSeti, FlowSecurityController.DocumentAuthority argDocAuth) {

		super();

		this.convertMode = argConvertMode;
		this.catCode = argCatCode;
		this.docMcod = argDocMcod;
		this.sspSeti = argSspSeti;
		this.docAuth = argDocAuth;
	}

	/**
	 * Both conversion checks call the enum held in convertMode, so constructing with a null mode
	 * makes them throw NullPointerException.
	 */
	public final boolean isPdfConvert() {
		return convertMode.isPdf();
	}

	public final boolean isHtmlConvert() {
		return convertMode.isHtml();
	}

	public final String getCatCode() {
		return catCode;
	}

	public final String getDocMcod() {
		return docMcod;
	}

	public final String getSspSeti() {
		return sspSeti;
	}

	public final FlowSecurityController.DocumentAuthority getDocAuth() {
		return docAuth;
	}
}
