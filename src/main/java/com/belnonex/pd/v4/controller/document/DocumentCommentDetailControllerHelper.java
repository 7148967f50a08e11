/*
 * Supplies the detail helper base class with the comment detail controller it works through.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper;
import com.belnonex.pd.v4.model.key.IKey;

/**
 * コメントＩＤ情報詳細コントローラーヘルパー。
 * 
 */
public class DocumentCommentDetailControllerHelper extends
		AbstractDetailControllerHelper<DocumentCommentBean, Void, IKey, DocumentCommentDetailController> {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** {@inheritDoc} */
	@Override
	protected final DocumentCommentDetailController createDetailController() {
		// A new controller is returned on each call.
		return new DocumentCommentDetailController();
	}
}
