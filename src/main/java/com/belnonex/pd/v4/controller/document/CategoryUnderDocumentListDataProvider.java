/*
 * Keeps nothing beyond the search args handled by its base class, and builds a new
 * CategoryUnderDocumentListController from them on request.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/** 
 * カテゴリー配下文書一覧データプロバイダークラス
 */
public class CategoryUnderDocumentListDataProvider 
extends 
AbstractListDataProvider<CategoryUnderDocumentListBean, Void, CategoryUnderDocumentListController>
{
	//== Constant =============================================================
	/** Serial Version UID */
	private static final long serialVersionUID = 1L;
	//== Constructor ==========================================================
	/** 
	 * コンストラクタ
	 * @param argSearchArgs 汎用のリスト検索条件
	 */
	public CategoryUnderDocumentListDataProvider(SearchArgs argSearchArgs){
		super(argSearchArgs);
	}
	//== Method ===============================================================
	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractListDataProvider#createListController()
	 */
	@Override
	protected final CategoryUnderDocumentListController createListController() {
		// Nothing is cached here: each call returns a new controller that shares this provider's
		// search args.
		return new CategoryUnderDocumentListController(this.getSearchArgs());
	}

}
