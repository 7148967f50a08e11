/*
 * Gives the detail helper base class the attached-PDF settings detail controller, typed with the
 * document key and the PDF settings parameters.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.params.ParamsDocumentDatAttachPdfSetting;

/**
 * 書類添付情報（OfficeTP＿DAT)基本設定詳細コントロールヘルパー。
 * 
 */
public class DocumentDatAttachPdfSettingDetailControllerHelper
		extends
		AbstractDetailControllerHelper<DocumentDatAttachPdfSettingDetailBean, ParamsDocumentDatAttachPdfSetting, KeyDocument, DocumentDatAttachPdfSettingDetailController> {

	/** デフォルトのシリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/** {@inheritDoc} */
	@Override
	protected final DocumentDatAttachPdfSettingDetailController createDetailController() {
		// A new controller is created for each call.
		return new DocumentDatAttachPdfSettingDetailController();
	}
}
