/*
 * Factory hook for the shared detail-list helper that returns a new
 * CategorySecurityDetailListController on every call, so no controller state is carried between
 * calls.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.v4.controller.basic.AbstractDetailListControllerHelper;
import com.belnonex.pd.v4.model.key.IKey;

/**
 * カテゴリセキュリティ詳細一覧画面コントローラーヘルパー.
 */
public class CategorySecurityDetailListControllerHelper extends AbstractDetailListControllerHelper<CategorySecurityListBean, IKey, CategorySecurityDetailListController> {
    // クラス変数 --------------------------------
    private static final long serialVersionUID = 1L;
    
    @Override
    protected final CategorySecurityDetailListController createDetailListController() {
        return new CategorySecurityDetailListController();
    }
}
