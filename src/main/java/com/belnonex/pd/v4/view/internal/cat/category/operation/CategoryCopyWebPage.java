/*
 * Page that hosts the category copy panel. Its three constructors pass the CategoryOperationInOut
 * model, and optionally the page or component shown before it, to the category page base, and
 * write a trace line when trace logging is on. The content panel is built on the page's model, so
 * a model must always be supplied.
 */
package com.belnonex.pd.v4.view.internal.cat.category.operation;

import com.belnonex.pd.v4.view.internal.cat.category.AbstractCategoryWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CategoryCopyWebPage extends AbstractCategoryWebPage<CategoryOperationInOut> {


  private static final Logger LOGGER = LoggerFactory.getLogger(CategoryCopyWebPage.class);


  /**
   * コンストラクタ
   * @param inOut 入出力データ
   */
  public CategoryCopyWebPage(final IModel<CategoryOperationInOut> inOut) {
    super(inOut);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * コンストラクタ
   * @param model 入出力データ
   * @param argPrevPage 
   * このページを遷移する前のページ情報
   */
  public CategoryCopyWebPage(final IModel<CategoryOperationInOut> model, final ExtAbstractWebPage<?> argPrevPage) {
    super(model, argPrevPage);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * コンストラクタ
   * @param model 入出力データ
   * @param argPrevPage 
   * このページを遷移する前のページ情報
   */
  public CategoryCopyWebPage(final IModel<CategoryOperationInOut> model, final Component argPrevPage) {
    super(model, argPrevPage);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  @Override
  protected final CategoryCopyContentPanel newContentPanel(final String id) {
    // Unlike the list page, this page builds no default model here, so the panel gets exactly the
    // model given to the constructor.
    return new CategoryCopyContentPanel(id, getModel());
  }

}
