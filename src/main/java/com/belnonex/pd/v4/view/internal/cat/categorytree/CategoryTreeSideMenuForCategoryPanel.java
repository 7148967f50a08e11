/*
 * Side-menu category tree panel that passes its id, its model and an optional node-click listener
 * unchanged to CategoryTreeSideMenuPanel. Its only behaviour of its own is in the initPanelImpl
 * hook, where it turns URL links off on the category tree.
 */
package com.belnonex.pd.v4.view.internal.cat.categorytree;

import com.belnonex.pd.v4.view.basic.parts.category.ParICategoryTreeNodeClickedListener;

import org.apache.wicket.model.IModel;

/**
 * カテゴリツリー（サイドメニュー用）
 */
public final class CategoryTreeSideMenuForCategoryPanel extends CategoryTreeSideMenuPanel {

  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ
   * @param id id
   * @param model model
   */
  public CategoryTreeSideMenuForCategoryPanel(String id, IModel<CategoryTreeSideMenuInOut> model) {
    super(id, model);
  }

  /**
   * コンストラクタ
   * @param id id
   * @param model model
   */
  public CategoryTreeSideMenuForCategoryPanel(String id, IModel<CategoryTreeSideMenuInOut> model,
      ParICategoryTreeNodeClickedListener argNodeClickedListener) {
    super(id, model, argNodeClickedListener);
  }

  @Override
  protected void initPanelImpl() {
    // Setting false here is the one point where this class differs from
    // CategoryTreeSideMenuForDocumentPanel, which passes true.
    getCategoryTree().setUrlLinkEnabled(false);
  }

}
