/*
 * Data-table column that shows each row's category code. For every row, populateItem puts a panel
 * into the cell under the id the table supplies. That panel reads the row's CategoryListBean once
 * and shows its code in a label with id mastercode. The two constructors only pass the header
 * model, and optionally a sort property, to the parent column.
 */
package com.belnonex.pd.v4.view.internal.cat.category.list;

import com.belnonex.pd.v4.controller.category.CategoryListBean;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

public class ParCategoryMasterListColumn extends AbstractColumn<CategoryListBean> {


  /**
   * フィールド：serialVersionUID).
   */
  private static final long serialVersionUID = 1L;



  /**
   * コンストラクタ。
   * @param displayModel displayModel。
   */
  public ParCategoryMasterListColumn(final IModel<String> displayModel) {
    super(displayModel);
  }


  /**
   * コンストラクタ。
   * @param displayModel displayModel。
   * @param sortProperty sortProperty。
   */
  public ParCategoryMasterListColumn(final IModel<String> displayModel, final String sortProperty) {
    super(displayModel, sortProperty);
  }


  @Override
  public final void populateItem(final Item<ICellPopulator<CategoryListBean>> cellItem, final String componentId, final IModel<CategoryListBean> rowModel) {

    Component component = new ItemPanel(componentId, rowModel);

    cellItem.add(component);
  }


  /**
   * カラムのセルのコンポーネント。
   */
  public class ItemPanel extends ExtPanel<CategoryListBean> {

    /**
     * フィールドserialVersionUID。
     */
    private static final long serialVersionUID = 1L;

    /**
     *@param id wicket:id
     *　@param model モデル
     */
    public ItemPanel(final String id, final IModel<CategoryListBean> model) {
      super(id, model);
      // The bean is read here, at construction, so the label holds the code string as it was when
      // the panel was built. The bean and its code must be non-null here.
      init(model.getObject());
    }

    /**
     * @param bean 引数。
     */
    private void init(final CategoryListBean bean) {

      String masterCode = bean.getCatCode().getString();
      ExtLabel label = new ExtLabel("mastercode", masterCode);
      // Escaping makes any markup characters in a code appear as text instead of being read as
      // HTML.
      label.setEscapeModelStrings(true);
      add(label);
    }

  }

}
