/*
 * Search-argument bean for the category list page that adds no search state of its own to what it
 * inherits. Its no-argument constructor only runs the parent constructor and writes a trace entry
 * when trace logging is on.
 */
package com.belnonex.pd.v4.view.internal.cat.category.list;

import com.belnonex.pd.v4.controller.category.AbstractCategoryListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリリストページでの検索引数bean。
 */
public class CategoryListSearchArgs extends AbstractCategoryListSearchArgs {

  /********************************************************
   *** フィールド ***
   ******************/
  /**
   *　フィールド：serialVersionUID。
   */
  private static final long serialVersionUID = 1L;

  /**
   * ロガー。
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(CategoryListSearchArgs.class);



  /********************************************************
   *** コンストラクタ ***
   ************************/
  /**
   * コンストラクタ。
   */
  public CategoryListSearchArgs() {
    super();

    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Constructed.");
    }
  }

}
