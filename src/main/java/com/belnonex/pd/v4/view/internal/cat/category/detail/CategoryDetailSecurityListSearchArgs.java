/*
 * Search arguments for the category security list; all of their behaviour comes from
 * AbstractCategoryListSearchArgs, and this class adds only trace logging. The security panel calls
 * loadDefault on a new instance and then adds the CAT_CODE filter.
 */
package com.belnonex.pd.v4.view.internal.cat.category.detail;

import com.belnonex.pd.v4.controller.category.AbstractCategoryListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリ利用者・利用者グループ指定リスト用リクエストパラメータです。
 *
 */
public class CategoryDetailSecurityListSearchArgs extends AbstractCategoryListSearchArgs{

    /**
     * シリアルID
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CategoryDetailSecurityListSearchArgs.class);

    /**
     * カテゴリ利用者・利用者グループ指定リスト用リクエストパラメータオブジェクトを生成します。
     */
    public CategoryDetailSecurityListSearchArgs() {
        if(LOGGER.isTraceEnabled())LOGGER.trace("Constructed.");
    }

}
