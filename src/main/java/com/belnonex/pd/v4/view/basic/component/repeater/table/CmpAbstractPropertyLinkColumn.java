package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.AttributeAppender;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.PropertyModel;

/**
 * カラムデータをリンク文字列で表示する「CmpDataTable」用カラムクラス。
 *
 * <p>
 * カラムの列データ型はT（IModel&lt;T&gt;.getObject()の型）である。
 * </p>
 *
 * <ol>
 * <li>列の表示文字列として、{@link CmpAbstractPropertyLinkColumn#CmpAbstractPropertyLinkColumn(IModel, String)}のargPropertyExpression引数 の変数を使う。変数はIModel&lt;T&gt;.getObject()のプロパティ名で指定する。</li>
 * <li>リンククリックによる処理は{@link CmpAbstractPropertyLinkColumn#onClick(T)}で実装する。</li>
 * <li>このクラスはレンダリング時に一回だけインスタンスを生成するので、キャッシュしてはいけない。</li>
 * </ol>
 *
 * <p>
 * 使い方
 * </p>
 *
 * <pre>
 * List&lt;IColumn&lt;ExtDataSample&gt;&gt; columns = new ArrayList&lt;IColumn&lt;ExtDataSample&gt;&gt;();
 * columns.add(new PropertyLinkColumn&lt;ExtDataSample&gt;(getResource("label.exttable.code"), "code") {
 *
 *     &#064;Override
 *     protected void onClick(ExtDataSample row) {
 *
 *     }
 *
 * });
 * columns.add(new PropertyColumn&lt;ExtDataSample&gt;(getResource("label.exttable.name"), "name"));
 * columns.add(new PropertyColumn&lt;ExtDataSample&gt;(getResource("label.exttable.age"), "age"));
 *
 * </pre>
 *
 *
 * @param <T> カラムにセットされる列データファイルに対応する型。
 *
 */
public abstract class CmpAbstractPropertyLinkColumn<T> extends AbstractColumn<T> {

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
     * PropertyLinkColumnクラスのインスタンスを生成します。 <p>
     * 論理名ではなく、物理名（DTOのメンバ名）を設定する。
     * </p>
     *
     * @param argDisplayModel ヘッダに表示するラベルのModel
     * @param argPropertyExpression プロパティ表現。 {@link #getPropertyExpression()}参照
     */
    public CmpAbstractPropertyLinkColumn(final IModel<String> argDisplayModel, final String argPropertyExpression) {
        // Passes a null sort property, so a column built with this constructor is never sortable.
        this(argDisplayModel, null, argPropertyExpression);
    }

    /**
     * PropertyLinkColumnクラスのインスタンスを生成します。 <p>
     * 論理名ではなく、物理名（DTOのメンバ名）を設定する。
     * </p>
     *
     * @param argDisplayModel ヘッダに表示するラベルのModel
     * @param argSort ソートフィールド。 {@link #getSortProperty()}参照
     * @param argPropertyExpression プロパティ表現。 {@link #getPropertyExpression()}参照
     */
    public CmpAbstractPropertyLinkColumn(final IModel<String> argDisplayModel, final String argSort,
            final String argPropertyExpression) {
        // argSort becomes the column's sort property. A null value leaves the header without
        // sorting.
        super(argDisplayModel, argSort);
        // The expression is stored without any check. It is only resolved when a cell's label is
        // rendered, so a misspelt name fails at render time, not here.
        this.propertyExpression = argPropertyExpression;
    }

    /**
     * 変数プロパティを取得する。
     *
     * @return プロパティの文字列表現
     */
    protected final String getPropertyExpression() {
        return propertyExpression;
    }

    /**
     * {@inheritDoc} protected final
     *
     * @see org.apache.wicket.extensions.markup.html.repeater.data.grid.IGridColumn#
     * populateItem(org.apache.wicket.markup.repeater.Item,java.lang.String,
     * org.apache.wicket.model.IModel)
     */
    @Override
    public final void populateItem(final Item<ICellPopulator<T>> cellItem, final String componentId,
            final IModel<T> rowModel) {
        // The subclass hook gets first chance to build the cell. Whatever it returns must use
        // componentId, because the cell markup expects that id.
        Component itemComponent =
                createItemComponent(componentId, rowModel, getPropertyExpression());

        // createItemComponent側で画面要素未生成で返す場合に標準で実装しているもの
        if (itemComponent == null) {
            // 標準実装
            itemComponent = new LinkPanel(componentId, rowModel, getPropertyExpression());
        }

        // Each cell gets exactly one component: either the subclass's or the default LinkPanel.
        cellItem.add(itemComponent);
        // Appends "column_wid" to the cell's class attribute with a space separator, so existing
        // classes are kept. This applies to custom components as well as the default one.
        cellItem.add(new AttributeAppender("class", Model.of("column_wid"), " "));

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

    /**
     * リンククリック時の処理。
     *
     * @param rowModel 行データ
     */
    protected void onClick(final T rowModel) {
        // 標準では何もしない。
    }

    /**
     * データテーブル用のリンク状表示要素
     *
     */
    public class LinkPanel extends ExtPanel<T> {
        /**
         * help:
         * 自動生成されたシリアルID
         */
        private static final long serialVersionUID = 1L;

        /**
         * help:
         * リンク
         */
        private static final String COMPONENT_ID_ROW_SELECT_LINK = "rowSelectLink";

        /**
         * help:
         * リンクのラベル
         */
        private static final String COMPONENT_ID_ROW_SELECT_LABEL = "rowSelectLabel";

        /**
         * LinkPanelクラスのインスタンスを生成します。
         *
         * @param id このパネルのコンポーネントID
         * @param model このパネルのモデル
         * @param argPropertyExpression プロパティ表現。
         */
        public LinkPanel(final String id, final IModel<T> model, final String argPropertyExpression) {
            // The panel itself carries no model. Only the link holds the row model.
            super(id);

            // リンク
            ExtAbstractLink<T> link = new ExtAbstractLink<T>(COMPONENT_ID_ROW_SELECT_LINK, model) {
                /**
                 * help:
                 * 自動生成されたシリアルID
                 */
                private static final long serialVersionUID = 1L;

                @Override
                public void onClick() {
                    // The row object is read from the link's model at click time and handed to the
                    // column's onClick, which does nothing unless a subclass overrides it.
                    CmpAbstractPropertyLinkColumn.this.onClick(this.getModelObject());
                }
            };

            // The label reads the property from the row object fetched here, not through rowModel.
            // For example, with expression "code" it shows that row's code value.
            link.add(new ExtLabel(COMPONENT_ID_ROW_SELECT_LABEL,
                    new PropertyModel<String>(model.getObject(), argPropertyExpression)));

            // The markup must nest rowSelectLabel inside rowSelectLink.
            add(link);
        }
    }
}
