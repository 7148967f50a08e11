package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

/**
 * カラムデータをサムネールで表示する「CmpDataTable」用カラムクラス。
 *
 * <p>
 * カラムの列データ型はT（IModel&lt;T&gt;.getObject()の型）である。
 * </p>
 *
 * <ol>
 * <li>列の表示文字列として、{@link CmpAbstractThumbnailColumn#CmpAbstractThumbnailColumn(IModel, String)}のargPropertyExpression引数 の変数を使う。変数はIModel&lt;T&gt;.getObject()のプロパティ名で指定する。</li>
 * </ol>
 *
 * @param <T> カラムにセットされる列データファイルに対応する型。
 *
 */
public abstract class CmpAbstractThumbnailColumn<T extends AbstractBean<?>>
extends AbstractColumn<T> {
    /**
     * help:
     * 自動生成されたシリアルID
     */
    private static final long serialVersionUID = 1L;

    /**
     * help:
     * 列データの表示文字列のプロパティ表現。 <p>論理名ではなく、物理名（DTOのメンバ変数名）を設定する。</p>
     */
    private final String propertyExpression;

    /**
     * ThumbnailColumnクラスのインスタンスを生成します。
     *
     * @param argPropertyModel ヘッダに表示するラベルのModel
     * @param argPropertyExpression プロパティ表現。 {@link #getPropertyExpression()}参照
     */
    public CmpAbstractThumbnailColumn(final IModel<String> argPropertyModel,
            final String argPropertyExpression) {
        // The single-argument super constructor sets no sort property, so this column is not
        // sortable.
        super(argPropertyModel);
        this.propertyExpression = argPropertyExpression;
    }

    /**
     * プロパティ表現の変数を取得する。
     *
     * @return プロパティ表現の文字列表現
     */
    protected final String getPropertyExpression() {
        return this.propertyExpression;
    }

    /**
     * {@inheritDoc}
     *
     * @see org.apache.wicket.extensions.markup.html.repeater.data.grid.IGridColumn
     * #populateItem(org.apache.wicket.markup.repeater.Item, java.lang.String, org.apache.wicket.model.IModel)
     */
    @Override
    public final void populateItem(final Item<ICellPopulator<T>> cellItem, final String componentId,
            final IModel<T> rowModel) {
        // The property expression is only passed to the subclass and is not used by this class
        // itself.
        Component itemComponent = createItemComponent(componentId, rowModel, getPropertyExpression());

        // createItemComponent側で画面要素未生成で返す場合に標準で実装しているもの
        if (itemComponent == null) {
            // 標準実装
            itemComponent = new ExtLabel(componentId);
        }

        // Each cell gets exactly one component.
        cellItem.add(itemComponent);
    }

    /**
     * 各セルの表示要素を指定する。 <p>
     * パネル生成で{@link ExtPanel}を継承する。
     * </p>
     *
     * @param componentId セルコンポーネントID
     * @param rowModel 行モデル
     * @param argPropertyExpression
     * @return 表示要素。
     */
    protected abstract Component createItemComponent(final String componentId, final IModel<T> rowModel,
            String argPropertyExpression);
}
