package com.belnonex.pd.v4.view.basic.component.repeater.table;

import org.apache.wicket.extensions.markup.html.repeater.data.table.PropertyColumn;
import org.apache.wicket.model.IModel;

/**
 * カラムデータを文字列で表示する「CmpDataTable」用カラムクラス。 <p>
 * カラムの列データ型はT（IModel&lt;T&gt;.getObject()の型）である。
 * </p>
 * <pre>
 * List&lt;IColumn&lt;ExtDataSample&gt;&gt; columns = new ArrayList&lt;IColumn&lt;ExtDataSample&gt;&gt;();
 *  columns.add(new PropertyColumn&lt;ExtDataSample&gt;(getResource("label.exttable.code"), "code"));
 * columns.add(new PropertyColumn&lt;ExtDataSample&gt;(getResource("label.exttable.name"), "name"));
 * columns.add(new PropertyColumn&lt;ExtDataSample&gt;(getResource("label.exttable.age"), "age"));
 * </pre>
 *
 * @param <T> カラムにセットされる列データファイルに対応する型。
 *
 */
public class CmpPropertyColumn<T> extends PropertyColumn<T> {
    /**
     * help:
     * 自動生成されたシリアルID
     */
    private static final long serialVersionUID = 1L;

    /**
     * PropertyColumnクラスのインスタンスを生成します。 <p>
     * ソート非対象カラムとして登録する。
     * </p>
     *
     * @param argDisplayModel ヘッダに表示するラベルのModel
     * @param argPropertyExpression プロパティ表現。プロパティの文字列表現。フィールド名になる。
     */
    public CmpPropertyColumn(final IModel<String> argDisplayModel,
            final String argPropertyExpression) {
        // No sort property is given, so the column is not sortable.
        super(argDisplayModel, argPropertyExpression);
    }

    /**
     * PropertyColumnクラスのインスタンスを生成します。
     *
     * @param argDisplayModel ヘッダに表示するラベルのModel
     * @param argSort ソートフィールド。
     * @param argPropertyExpression プロパティ表現。プロパティの文字列表現。フィールド名になる。
     */
    public CmpPropertyColumn(final IModel<String> argDisplayModel, final String argSort,
            final String argPropertyExpression) {
        // argSort is the key used for ordering, and argPropertyExpression names the value
        // displayed in each cell.
        super(argDisplayModel, argSort, argPropertyExpression);
    }

}
