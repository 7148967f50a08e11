/*
 * Column whose cells render CmpLabelChoice on a BeanModel built from the row bean and a fixed item
 * ID, so each cell shows that one item of the row. A sort property may be given; the two-argument
 * constructor passes none.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.BeanModel;
import com.belnonex.pd.v4.view.basic.component.choice.CmpLabelChoice;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

/**
 * カラムデータをCmpLabelChoiceで表示する「CmpDataTable」用カラムクラス。
 *
 * @param <T>
 *            カラムデータに対応する型。
 *
 */
public class CmpLabelChoiceColumn<T extends AbstractBean<?>> extends AbstractColumn<T> {
    /**
     * The column is stored in the component tree and must stay serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Same item ID for every row; only the bean changes from cell to cell.
     */
    private final String itemId;

    /**
     * ソート無しのカラムを生成します。
     *
     * @param displayModel ヘッダに表示するラベルのModel
     * @param argItemId 表示する項目ID
     */
    public CmpLabelChoiceColumn(final IModel<String> displayModel, final String argItemId) {
        // ソート無し
        super(displayModel, null);
        // With a null sort property Wicket's AbstractColumn reports the column as not sortable.
        itemId = argItemId;
    }

    /**
     * カラムを生成します。
     *
     * @param displayModel ヘッダに表示するラベルのModel
     * @param sort ソートフィールド。
     * @param argItemId 表示する項目ID
     */
    public CmpLabelChoiceColumn(final IModel<String> displayModel, final String sort, final String argItemId) {
        // A non-null sort value becomes the sort property the table sends to its data provider.
        super(displayModel, sort);
        itemId = argItemId;
    }

    /**
     * Final, so subclasses cannot replace the CmpLabelChoice cell.
     */
    @Override
    public final void populateItem(final Item<ICellPopulator<T>> cellItem, final String componentId,
            final IModel<T> rowModel) {
        // Builds a new BeanModel from the row's current bean on each populate instead of keeping
        // rowModel itself.
        cellItem.add(
                new CmpLabelChoice(componentId, new BeanModel(rowModel.getObject(), this.itemId)));
    }

}
