package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.controller.document.IDocumentDocDetailBeanHolder;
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
public class ParDocumentItemLabelColumn<T extends IDocumentDocDetailBeanHolder>
  extends ExtAbstractColumn<T> {

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**  propertyExpressionは、String */
  private String propertyExpression;

  /** useFirstRowItemNameは、boolean */
  private boolean useFirstRowItemName;

  /** isFirstRowは、boolean */
  private boolean isFirstRow = false;

  /**
   * 
   * <p>コンストラクタ</p>
   * 
   * @param argDisplayModel display model for table column header.
   * @param argPropertyExpression property expression for item value.
   * @param argUseFirstRowItemName "true" if use item name of first row instead of column name
   */
  public ParDocumentItemLabelColumn(IModel<String> argDisplayModel, String argPropertyExpression,
                            boolean argUseFirstRowItemName) {
    super(argDisplayModel);

    this.propertyExpression = argPropertyExpression;
    this.useFirstRowItemName = argUseFirstRowItemName;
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
  public ParDocumentItemLabelColumn(IModel<String> argDisplayModel, String argSortProperty,
                            String argPropertyExpression, boolean argUseFirstRowItemName) {
    super(argDisplayModel, argSortProperty);

    this.propertyExpression = argPropertyExpression;
    this.useFirstRowItemName = argUseFirstRowItemName;
  }

  /**
   * The flag is reset on every render, so the first row populated in each render may set the
   * header again.
   */
  @Override
  protected final void onBeforeRender() {
    this.isFirstRow = true;
  }

  /**
   * The row bean and its detail bean must be non-null. The value looked up by the property
   * expression may be null, and the creator accepts that.
   */
  @Override
  public final void populateItem(Item<ICellPopulator<T>> cellItem,
                                 String componentId, IModel<T> rowModel) {
    final IDocumentDocDetailBeanHolder rowBean = (IDocumentDocDetailBeanHolder) rowModel.getObject();

    final ValueDocument value = rowBean.getDocDetailBean().getValueDocument(
        propertyExpression);

    Component component = ParDocumentItemLabelCreator
        .create(componentId, value);
    cellItem.add(component);

    // Only the first row populated is considered. If its value is null the header is left as it
    // is, and the flag is still cleared, so no later row renames it.
    if (this.useFirstRowItemName && this.isFirstRow) {
      if (value != null) {
        this.getDisplayModel().setObject(value.getName());
      }
      isFirstRow = false;
    }
  }

}
