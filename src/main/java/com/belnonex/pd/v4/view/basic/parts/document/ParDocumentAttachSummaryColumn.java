/*
 * Table column that fills each cell with a ParDocumentAttachSummary panel for the row's
 * attachment.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.document.IDocumentAttachSummary;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 添付サムネイルを表すパネルを内包したカラムです
 * <p>
 * 結果表示Viewを構成するためにこのカラムを使用してください
 * </p>
 */
public class ParDocumentAttachSummaryColumn<T extends IDocumentAttachSummary>
    extends AbstractColumn<T>
{
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     * @param displayModel　表示名Model
     */
    public ParDocumentAttachSummaryColumn(IModel<String> displayModel)
    {
        super(displayModel);
    }

    /**
     * セルに添付サマリパネルを配置します
     * @param cellItem
     * @param componentId
     * @param rowModel
     */
    public final void populateItem(Item<ICellPopulator<T>> cellItem, String componentId,
        IModel<T> rowModel)
    {
        // The row object is taken out of rowModel and wrapped in a new Model, so the panel is tied
        // to the object as it is when the cell is populated, not to the row model itself.
        Component component = new ParDocumentAttachSummary(
            componentId, new Model<IDocumentAttachSummary>(rowModel.getObject()));
        cellItem.add(component);
    }

}
