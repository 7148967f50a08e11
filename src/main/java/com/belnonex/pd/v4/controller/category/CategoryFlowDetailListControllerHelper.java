/*
 * Supplies the detail-list helper base class with its controller. Each call builds a fresh
 * CategoryFlowDetailListController, which this public helper can create even though that
 * controller class is package-private.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.v4.controller.basic.AbstractDetailListControllerHelper;
import com.belnonex.pd.v4.model.key.IKey;

/**
 * カテゴリ画面のフロー用リストコントローラヘルパ.
 */
public class CategoryFlowDetailListControllerHelper
        extends AbstractDetailListControllerHelper<CategoryFlowListBean, IKey, CategoryFlowDetailListController> {
	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/** {@inheritDoc} */
	@Override
	protected final CategoryFlowDetailListController createDetailListController() {
		return new CategoryFlowDetailListController();
	}
}
