package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.view.basic.component.form.IReasonHolder;
import com.belnonex.pd.v4.view.markup.html.form.ExtRadio;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAbstractColumn;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.markup.html.form.RadioGroup;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.PropertyModel;

/**
 * カラムデータをラジオボタンで表示する「CmpDataTable」用カラムクラス。 <p>
 * カラムの列データ型はT（IModel&lt;T&gt;.getObject()の型）である。
 * </p>
 * <pre>
 * List&lt;IColumn&lt;ExtDataSample&gt;&gt; columns = new ArrayList&lt;IColumn&lt;ExtDataSample&gt;&gt;();
 * columns.add(new RadioColumn&lt;ExtDataSample&gt;(new RadioGroup(group)));
 * </pre>
 *
 * <br>
 * <ol>
 * <li>このクラスはレンダリング時に一回だけインスタンスを生成するので、enclosingクラスフィールドはキャッシュしてはいけない。</li>
 *
 * </ol>
 *
 * @param <T> カラムにセットされる列データファイルに対応する型。
 *
 */
public abstract class CmpAbstractRadioColumn<T> extends ExtAbstractColumn<T> implements IReasonHolder {

    /**
     * help:
     * 自動生成されたシリアルID
     */
    private static final long serialVersionUID = 1L;

    /**
     * ラジオボタングループ
     */
    private RadioGroup<T> group = null;

    /**
     * 選択行データ。
     */
    private T selected = null;

    /**
     * RadioColumnクラスのインスタンスを生成します。
     *
     * @param argGroup ラジオボタングループのコンポーネント
     */
    public CmpAbstractRadioColumn(final RadioGroup<T> argGroup) {
        // ヘッダを空文字にする。
        super(new Model(""));

        // RadioPanel reads this group to bind every row's radio to the same choice.
        this.group = argGroup;
        // Only a group without its own model is bound to this column's "selected" field, so a
        // submitted choice lands in selected. A group that already has a model leaves selected to
        // be set only by isChecked during rendering. A null group fails here.
        if (group.getModel() == null) {
            group.setModel(new PropertyModel<T>(this, "selected"));
        }
    }

    /**
     * 理由を取得する。
     *
     * @return 理由
     */
    @Override
    public final ValueString getLogMemo() {
        ValueString logMemo = null;

        // 選択されたデータを取得する。
        T bean = this.getSelectedRow();
        // Returns null when no row is selected or the selected row is not an AbstractReasonBean.
        if (bean != null && bean instanceof AbstractReasonBean) {
            logMemo = ((AbstractReasonBean) bean).getLogMemo();
        }
        return logMemo;
    }

    /**
     * 選択された行データを取得する。
     *
     * @return Tタイプオブジェクト
     */
    public final T getSelectedRow() {
        // Holds the last row matched by isChecked during populateItem, or the submitted choice
        // when the group is bound to it.
        return this.selected;
    }

    /**
     * レンダリング前処理。何もしない。
     */
    @Override
    protected final void onBeforeRender() {
    }

    /**
     * 各セルの表示要素を指定する。 <p>
     * 選択行の行データはキャッシュされready済みである。
     * </p>
     *
     * @param cellItem セルを持つrepeatingView
     * @param componentId セルコンポーネントID
     * @param rowModel 列モデル
     */
    @Override
    public final void populateItem(final Item<ICellPopulator<T>> cellItem, final String componentId,
            final IModel<T> rowModel) {
        // ラジオボタンを使用し、選択状態を設定する。
        int rowIndex = getRowIndex(cellItem);

        // Called for every rendered row. If several rows match, the last one rendered becomes
        // selected. The row index is -1 when no row Item is found.
        if (this.isChecked(rowIndex, rowModel.getObject())) {
            this.selected = rowModel.getObject();
        }

        // A null return falls back to the default RadioPanel below.
        Component itemComponent = createItemComponent(componentId, rowModel);

        // createItemComponent側で画面要素未生成で返す場合に標準で実装しているもの
        if (itemComponent == null) {
            // 標準実装
            itemComponent = new RadioPanel(componentId, rowModel);
        }

        // Only the component is hidden and the cell stays. A hidden row can still have been made
        // selected above.
        if (isHide(rowModel)) {
            itemComponent.setVisible(false);
        }
        cellItem.add(itemComponent);

    }

    /**
     * 対象cellItemのrowIndex(0始まり)を取得する。
     *
     * @param cellItem 検索開始位置のcellItem
     * @return rowIndex
     */
    private int getRowIndex(final Item<ICellPopulator<T>> cellItem) {
        // Starts at the cell's parent so the cell Item itself is skipped. The first Item above it
        // is taken as the row.
        MarkupContainer item = cellItem.getParent();

        while (item != null) {
            if (item instanceof Item<?>) {
                Item<?> rowItem = (Item<?>) item;
                return rowItem.getIndex();
            }
            item = item.getParent();
        }

        // -1 means no enclosing Item, and isChecked receives that value.
        return -1;
    }

    /**
     * rowIndex(0始まり)に対応するtdataで選択状態にするか判定する。
     *
     * @param rowIndex rowIndex
     * @param tdata 選択対象のtdata
     * @return 選択状態にする場合true
     */
    protected abstract boolean isChecked(final int rowIndex, T tdata);


    /**
     * colを非表示にするか判定する。
     *
     * @param rowModel 列モデル
     * @return 非表示にする場合true
     */
    protected abstract boolean isHide(final IModel<T> rowModel);


    /**
     * 各セルの表示要素を指定する。 <p>
     * 選択行の行データはキャッシュされready済みである。
     * </p>
     *
     * <ul>
     * <li>パネル生成で{@link ExtPanel}を継承する。</li>
     * </ul>
     *
     * @param componentId セルコンポーネントID
     * @param rowModel 列モデル
     * @return 表示要素
     */
    protected abstract Component createItemComponent(final String componentId, final IModel<T> rowModel);

    /**
     * {@inheritDoc}
     *
     * @see org.apache.wicket.extensions.markup.html.repeater.data.grid.IGridColumn#getHeader(java.lang.String)
     */
    @Override
    public final Component getHeader(final String componentId) {
        // The header is always an empty panel, and the header model passed to the constructor is
        // not shown.
        return new HeaderPanel(componentId);
    }

    /**
     * ヘッダー。
     * 何も表示しないパネルを作成する。
     */
    public class HeaderPanel extends ExtPanel<Void> {

        /**
         * help:
         * 自動生成されたシリアルID
         */
        private static final long serialVersionUID = 1L;

        /**
         * 本クラスのインスタンスを生成します。
         * @param id コンポーネント ID
         */
        HeaderPanel(final String id) {
            super(id);
        }

    }

    /**
     * データテーブル用のラジオボタン状表示要素
     *
     */
    public class RadioPanel extends ExtPanel<T> {

        /**
         * help:
         * 自動生成されたシリアルID
         */
        private static final long serialVersionUID = 1L;

        /**
         * help:
         * ラジオボタン ID
         */
        private static final String COMPONENT_ID_ROW_SELECTED = "rowSelected";

        /**
         * RadioPanelクラスのインスタンスを生成します。
         *
         * @param id このパネルのコンポーネントID
         * @param model このパネルのモデル
         */
        public RadioPanel(final String id, final IModel<T> model) {
            // Unlike LinkPanel, this panel is given the row model.
            super(id, model);

            // The radio's value is the row model, and the group compares it with its own model to
            // decide which radio is checked.
            ExtRadio<T> radio = new ExtRadio<T>(COMPONENT_ID_ROW_SELECTED, model, group);

            add(radio);
        }
    }
}
