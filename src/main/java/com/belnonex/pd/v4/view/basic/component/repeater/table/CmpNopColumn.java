/*
 * Placeholder column whose populateItem adds nothing to the cell and whose isHide always answers
 * true, so any table code that consults CmpIHideColumn treats it as hidden. It has no header model
 * and no sort property.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

/**
 * 何もしない列。
 *
 * <p>
 * 複数のヘッダを表現する場合に使用する。
 * </p>
 *
 * @param <T> カラムにセットされる列データファイルに対応する型。
 *
 */
public class CmpNopColumn<T> extends AbstractColumn<T> implements CmpIHideColumn {
    /**
     * help:
     * 自動生成されたシリアルID
     */
    private static final long serialVersionUID = 1L;

    /**
     * CmpNopColumnクラスのインスタンスを生成します。 <p>
     * ソート対象外カラムとして登録する。
     * </p>
     */
    public CmpNopColumn() {
        // A null display model leaves the header without text, and this AbstractColumn constructor
        // sets no sort property.
        super(null);
    }

    /**
     * {@inheritDoc}
     *
     * @see org.apache.wicket.extensions.markup.html.repeater.data.grid.IGridColumn
     * #populateItem(org.apache.wicket.markup.repeater.Item, java.lang.String,
     * org.apache.wicket.model.IModel)
     */
    @Override
    public final void populateItem(final Item<ICellPopulator<T>> cellItem, final String componentId,
            final IModel<T> rowModel) {
        // 何もしない。
    }

    /**
     * {@inheritDoc}
     *
     * @see CmpIHideColumn#isHide()
     */
    @Override
    public final boolean isHide() {
        // Constant true; unlike other columns, this answer does not depend on any row or state.
        return true;
    }

}
