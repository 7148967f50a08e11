/*
 * Numbers rows continuously across pages: each cell shows a 1-based position computed from the
 * table's current page, its rows per page and the row item's index within the page. Paging state
 * comes from the table given to the constructor, so that must be the table rendering this column.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtOddEvenItem;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * インデクスカラムクラス。 <br>
 *
 *
 * @param <T> カラムデータに対応する型。
 *
 */
public class CmpIndexLabelColumn<T> extends AbstractColumn<T> {
	/**
	 * help:
	 * 自動生成されたシリアルID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 対象テーブル。
	 */
	private CmpAbstractDataTable<T> table = null;

	/**
	 * インデクスカラムクラスのインスタンスを生成します。
	 *
	 * @param argTable 対象テーブル
	 */
	public CmpIndexLabelColumn(final CmpAbstractDataTable<T> argTable) {
		// 空文字を設定する。
		super(new Model<String>(""));

		// Held for populateItem's paging reads; a null table fails there with a
		// NullPointerException.
		this.table = argTable;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see org.apache.wicket.extensions.markup.html.repeater.data.grid.IGridColumn
	 * #populateItem(org.apache.wicket.markup.repeater.Item,java.lang.String,
	 * org.apache.wicket.model.IModel)
	 */
	@Override
	public final void populateItem(final Item<ICellPopulator<T>> cellItem, final String componentId,
			final IModel<T> rowModel) {
		int startIndex = this.table.getCurrentPage() * this.table.getRowsPerPage();
		// Example: page 2 (0-based), 10 rows per page, row index 3 gives 2 * 10 + 3 + 1 = 24.
		int index = startIndex + (getRowIndex(cellItem) + 1);

		Component component = new ExtLabel(componentId, new Model<String>(String.valueOf(index)));

		cellItem.add(component);
	}

	/**
	 * 対象cellItemのrowIndex(0始まり)を取得する。
	 *
	 * @param cellItem 検索開始位置のcellItem
	 * @return rowIndex
	 */
	private int getRowIndex(final Item<ICellPopulator<T>> cellItem) {
		// Assumes the cell item's grandparent is the row item, an ExtOddEvenItem; any other
		// nesting throws ClassCastException.
		ExtOddEvenItem item = (ExtOddEvenItem) (cellItem.getParent().getParent());

		// This index restarts at 0 on each page, which is why populateItem adds the page offset.
		return item.getIndex();
	}
}
