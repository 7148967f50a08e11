/*
 * Web page for the category list that builds its content panel from a CategoryListInOut model.
 * When the page was created without a model, building the content panel makes one from the
 * category tree in the side menu, so the list opens on the folder selected there. Otherwise the
 * model passed to the constructor is used as it is.
 */
package com.belnonex.pd.v4.view.internal.cat.category.list;

import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.view.internal.cat.category.AbstractCategoryWebPage;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CategoryListWebPage extends AbstractCategoryWebPage<CategoryListInOut> {


  private static final Logger LOGGER = LoggerFactory.getLogger(CategoryListWebPage.class);


  /**
   * コンストラクタ。
   */
  public CategoryListWebPage() {
    super();

    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * コンストラクタ
   *   @param inOut 入出力データ
   */
  public CategoryListWebPage(final IModel<CategoryListInOut> inOut) {
    super(inOut);

    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * コンストラクタ
   * @param 	model 入出力データ
   * @param 	argPrevPage
   *       			このページを遷移する前のページ情報
   */
  public CategoryListWebPage(final IModel<CategoryListInOut> model, final Component argPrevPage) {
    super(model, argPrevPage);

    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }


  /**
   * 本文パネルを生成します。
   * @param id wicket:id
   * @return　本文パネル
   */
  @Override
  protected final CategoryListContentPanel newContentPanel(final String id) {
    // This only fills a missing model and never replaces one given to a constructor. With a null
    // or empty selection the node bean stays null, because create() passes null.
    if (getModel() == null) {

      CategoryListInOut inOut = CategoryListInOut.create();
      List<ITreeNode> nodeList = getCategoryTreeSideMenuPanel().getCategoryTree().getSelectedNodes();
      if (nodeList != null && nodeList.size() > 0) {
        // When several nodes are selected, only the first is used. Its bean is cast, so the tree
        // must hold ICategoryNodeBean beans.
        ITreeNode node = nodeList.get(0);
        inOut.getInput().setNodeBean((ICategoryNodeBean) node.getBean());
      }
      setModel(new Model<CategoryListInOut>(inOut));
    }

    return new CategoryListContentPanel(id, getModel());
  }

}
