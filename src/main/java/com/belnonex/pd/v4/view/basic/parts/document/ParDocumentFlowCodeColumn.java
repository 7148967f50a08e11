package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.document.IDocumentDocDetailBeanHolder;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAbstractColumn;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

/**
 * <p>
 * Item-value panel for web page of document.
 * </p>
 * 
 * @param <T>
 *          document bean type.
 */
public class ParDocumentFlowCodeColumn<T extends IDocumentDocDetailBeanHolder> extends
    ExtAbstractColumn<T> {

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * 
   * <p>コンストラクタ</p>
   * 
   * @param argDisplayModel display model for table column header.
   * @param argPropertyExpression property expression for item value.
   * @param argUseFirstRowItemName "true" if use item name of first row instead of column name
   */
  public ParDocumentFlowCodeColumn(IModel<String> argDisplayModel, String argPropertyExpression,
                            boolean argUseFirstRowItemName) {
    // Only the header model reaches the superclass. The cell content never depends on the property
    // expression or the first-row flag.
    super(argDisplayModel);
    
  }

  /**
   * 
   * <p>コンストラクタ</p>
   * 
   * @param argDisplayModel display model for table column header.
   * @param argSortProperty sort property
   * @param argPropertyExpression property expression for item value.
   * @param argUseFirstRowItemName "true" if use item name of first row instead of column name
   */
  public ParDocumentFlowCodeColumn(IModel<String> argDisplayModel, String argSortProperty,
                            String argPropertyExpression, boolean argUseFirstRowItemName) {
    super(argDisplayModel, argSortProperty);
  }

  /**
   * Each cell gets its own ItemPanel bound to the row model.
   */
  @Override
  public final void populateItem(Item<ICellPopulator<T>> cellItem,
                                 String componentId, IModel<T> rowModel) {
      Component component = new ItemPanel(componentId, rowModel);
      cellItem.add(component);
  }

  /**
   * 
   * <p>ItemPanel</p>
   *
   */
  public class ItemPanel
    extends ExtPanel<T> {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 
     * <p>ItemPanel</p>
     * 
     * @param id String
     * @param model IModel&lt;T&gt;
     */
    public ItemPanel(String id, IModel<T> model) {
      super(id, model);
      // The row bean and its detail bean must be non-null. The flow code is read once, when the
      // panel is built.
      final IDocumentDocDetailBeanHolder bean = model.getObject();
      init(bean);
    }

    private void init(IDocumentDocDetailBeanHolder bean) {
    	final String flwCode = bean.getDocDetailBean().getFlwCode();
      ExtLabel label = new ExtLabel("flwCode", flwCode);
      // Escaping makes markup characters in the flow code show as text rather than being parsed as
      // HTML.
      label.setEscapeModelStrings(true);

      add(label);
    }
  }

}
