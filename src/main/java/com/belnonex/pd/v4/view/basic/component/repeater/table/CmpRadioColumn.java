package com.belnonex.pd.v4.view.basic.component.repeater.table;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.form.RadioGroup;
import org.apache.wicket.model.IModel;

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
public class CmpRadioColumn<T> extends CmpAbstractRadioColumn<T> {

    /**
     * help:
     * 自動生成されたシリアルID
     */
    private static final long serialVersionUID = 1L;

    /**
     * RadioColumnクラスのインスタンスを生成します。
     *
     * @param group ラジオボタングループ
     */
    public CmpRadioColumn(final RadioGroup<T> group) {
        // A group without a model gets bound to the column's selected field.
        super(group);
    }

    @Override
    protected final Component createItemComponent(String componentId, IModel<T> rowModel) {
        //標準処理を実装する
        return null;
    }

    @Override
    protected final boolean isChecked(int rowIndex, T rowData) {
        // Only the row whose Item index is 0 is checked. The index -1, given when no row Item is
        // found, is never checked.
        if (rowIndex == 0) {
            // 先頭行を選択状態にする。
            return true;
        }

        return false;
    }

    @Override
    protected final boolean isHide(IModel<T> rowModel) {
        // Never hides any row's radio button.
        return false;
    }

}
