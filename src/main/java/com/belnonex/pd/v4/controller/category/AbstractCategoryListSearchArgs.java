/*
 * Abstract base for category list search arguments; it adds nothing to the inherited list search
 * arguments except a trace log entry written when an instance is constructed.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.v4.controller.basic.AbstractListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリー項目一覧検索引数.
 */
public abstract class AbstractCategoryListSearchArgs extends AbstractListSearchArgs {

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractCategoryListSearchArgs.class);

    /**
     * コンストラクタ.
     */
    public AbstractCategoryListSearchArgs() {
        if (LOGGER.isTraceEnabled())
            LOGGER.trace("Constructed.");
    }

}
