/*
 * Supplies the detail list helper base class with the attachment detail list controller for a
 * document key.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.AbstractDetailListControllerHelper;
import com.belnonex.pd.v4.model.key.KeyDocument;

/**
 * 
 * 添付ファイル情報＜OfficeTP*_DAT＞詳細ヘルパー
 *
 * 
 */
public class DocumentDatDetailListControllerHelper
		extends AbstractDetailListControllerHelper<DocumentDatDetailBean, KeyDocument, DocumentDatDetailListController> {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** {@inheritDoc} */
	@Override
	protected final DocumentDatDetailListController createDetailListController() {
		// A new controller is built each time this is called.
		return new DocumentDatDetailListController();
	}
}
