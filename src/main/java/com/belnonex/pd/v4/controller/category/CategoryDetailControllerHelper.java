/*
 * Lets the generic detail controller helper work with categories by fixing its bean, key and
 * controller types, returning a new category detail controller on each call to
 * createDetailController.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper;
import com.belnonex.pd.v4.model.key.KeyCategory;

/**
 *	詳細コントローラヘルパー。
 *
 */
public class CategoryDetailControllerHelper extends AbstractDetailControllerHelper<
												CategoryDetailBean,
												Void,
												KeyCategory,
												CategoryDetailController> {

	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/**
	 *	コンストラクタ。
	 */
	public CategoryDetailControllerHelper() {
	}

	/**
	 *	詳細コントローラを作成。
	 *
	 *	@return CategoryDetailController
	 */
	@Override
	protected final CategoryDetailController createDetailController() {
		return new CategoryDetailController();
	}

}
