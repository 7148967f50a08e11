/*
 * Entry point for callers that need the classification map or must signal a request start. Each
 * call creates its own CategoryTreeMapController, delegates to it and destroys it in a finally, so
 * no controller lives beyond one call.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.v4.controller.basic.AbstractControllerHelper;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;

/**
 * 分類マップを取得するコントローラ・ヘルパ.
 */
public class CategoryTreeMapControllerHelper extends
		AbstractControllerHelper<CategoryTreeMapController> {
	// クラス変数 --------------------------------
	private static final long serialVersionUID = 1L;
	
	@Override
	protected final CategoryTreeMapController createController() {
		return new CategoryTreeMapController();
	}
	
	/**
	 * リクエスト開始時イベントをコントローラに転送する.
	 */
	public final void startRequestCycle() {
		CategoryTreeMapController controller = createController();
		try {
			controller.startRequestCycle();
		} finally {
			// Destroyed even when startRequestCycle throws, and that exception still reaches the
			// caller.
			controller.destroy();
		}
	}
	
	/**
	 * 分類マップを取得する.
	 * 
	 * @param includeDocumentCount
	 *            文書数を含めるかどうか
	 * @param includeDocumentSize
	 *            文書サイズを含めるかどうか
	 * @param newCategoryTreeMap
	 *            trueの時は分類マップを新しく作り直す
	 * @return 分類マップを返す
	 */
	public final CategoryTreeMap getCategoryTreeMap(
			final boolean includeDocumentCount,
			final boolean includeDocumentSize,
			final boolean newCategoryTreeMap ) {
		CategoryTreeMapController controller = createController();
		try {
			return controller.getCategoryTreeMap(
					includeDocumentCount,
					includeDocumentSize,
					newCategoryTreeMap );
		} finally {
			// destroy runs after the map has been obtained and before the map is returned to the
			// caller.
			controller.destroy();
		}
	}
	
}
