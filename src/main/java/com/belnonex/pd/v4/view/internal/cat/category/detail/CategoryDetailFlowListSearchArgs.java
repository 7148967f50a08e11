/*
 * Search arguments for the flow list on the category detail flow tab; all behaviour is inherited
 * from AbstractCategoryListSearchArgs, the constructor only logs at trace level, and the panel
 * loads its defaults before adding a category filter.
 */
package com.belnonex.pd.v4.view.internal.cat.category.detail;

import com.belnonex.pd.v4.controller.category.AbstractCategoryListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリ定義ノードフロー一覧のフロー一覧用サーチ引数クラス.
 *
 *
 */
public class CategoryDetailFlowListSearchArgs extends AbstractCategoryListSearchArgs {

    /** シリアルID. */
    private static final long serialVersionUID = 1L;

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(CategoryDetailFlowListSearchArgs.class);

    /**
     * コンストラクタ.
     */
    public CategoryDetailFlowListSearchArgs() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Constructed.");
        }
    }

}
