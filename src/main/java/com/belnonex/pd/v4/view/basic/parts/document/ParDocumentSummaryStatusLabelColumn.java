/*
 * Table column that fills each cell with a ParDocumentSummaryStatusLabel built from that row's
 * status object. It extends Wicket's AbstractColumn directly, and the second constructor passes a
 * sort property through.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.document.IDocumentDocStatus;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 文書ステータスラベルカラムです。
 */
public class ParDocumentSummaryStatusLabelColumn<T extends IDocumentDocStatus> extends AbstractColumn<T> {
	/** シリアルID*/
	private static final long serialVersionUID = 1L;

	/**
	 *  コンストラクタ
	 * @param displayModel	カラム名Model
	 */
	public ParDocumentSummaryStatusLabelColumn(IModel<String> displayModel) {
		super(displayModel);
	}
	
	/**
	 *  コンストラクタ
	 * @param displayModel	カラム名Model
	 * @param sortProperty	ソートキーとするBeanのPropetyName
	 */
	public ParDocumentSummaryStatusLabelColumn(IModel<String> displayModel, String sortProperty) {
		// Passing a sort property lets AbstractColumn offer sorting by that bean property; the
		// one-argument constructor gives no sort property.
		super(displayModel, sortProperty);
	}
	
	/**
	 * POPULATEします。
	 * （OVERRIDEはさせないようにするため、FINALにしています。）
	 * @see org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator#populateItem(org.apache.wicket.markup.repeater.Item, java.lang.String, org.apache.wicket.model.IModel)
	 */
	@Override
	public final void populateItem(Item<ICellPopulator<T>> cellItem, String componentId,
			final IModel<T> rowModel) {
		// Wraps the row object in a new Model. The label builds its text in its constructor, so
		// the cell shows the row's state at the time it was populated.
		Component component = new ParDocumentSummaryStatusLabel(componentId,
				new Model<IDocumentDocStatus>(rowModel.getObject()));
		cellItem.add(component);

	}

}
