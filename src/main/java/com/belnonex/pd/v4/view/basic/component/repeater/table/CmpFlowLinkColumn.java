package com.belnonex.pd.v4.view.basic.component.repeater.table;

import org.apache.wicket.model.IModel;

/**
 * カラムデータをリンク文字列で表示する「CmpDataTable」用カラムクラス。
 *
 * <p>
 * カラムの列データ型はT（IModel&lt;T&gt;.getObject()の型）である。
 * </p>
 *
 * <ol>
 * <li>列の表示文字列として、{@link CmpFlowLinkColumn#CmpFlowLinkColumn(IModel,String,String)}のargPropertyExpressionComNamm,argPropertyExpressionSufFlag引数の変数を使う。変数はIModel&lt;T&gt;.getObject()のプロパティ名で指定する。</li>
 * <li>背景を文字列の表示内容で決定するので、変数argPropertyExpressionSufFlagをリンクの判断に使う</li>
 * <li>リンククリックによる処理は{@link CmpFlowLinkColumn#onClick(IModel)}で実装する。</li>
 * <li>このクラスはレンダリング時に一回だけインスタンスを生成するので、キャッシュしてはいけない。</li>
 * </ol>
 *
 * <p>
 * 使い方
 * </p>
 *
 * <pre>
 * List&lt;IColumn&lt;ExtDataSample&gt;&gt; columns = new ArrayList&lt;IColumn&lt;ExtDataSample&gt;&gt;();
 * columns.add(new PropertyLinkColumn&lt;ExtDataSample&gt;(getResource("label.exttable.code"), "code",
 * "flag") {
 *
 *     &#064;Override
 *     protected void onClick(IModel&lt;ExtDataSample&gt; rowModel) {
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
public class CmpFlowLinkColumn<T> extends CmpAbstractFlowLinkColumn<T> {

    /**
     * help:
     * 自動生成されたシリアルID
     */
    private static final long serialVersionUID = 1L;

    /**
     * FlowLinkColumnクラスのインスタンスを生成します。
     *
     * <p>
     * 論理名ではなく、物理名（DTOのメンバ名）を設定する。
     * </p>
     * @param argDisplayModel ヘッダに表示するラベルのModel
     * @param argPropertyExpressionComNamm
     * @param argPropertyExpressionSufFlag 列データの表示文字列のプロパティ表現。 {@link #getPropertyExpressionSufFlag()}参照
     */
    public CmpFlowLinkColumn(final IModel<String> argDisplayModel, final String argPropertyExpressionComNamm,
            final String argPropertyExpressionSufFlag) {
        // Both expressions are passed through unchanged.
        super(argDisplayModel, argPropertyExpressionComNamm, argPropertyExpressionSufFlag);
    }

    /**
     * FlowLinkColumnクラスのインスタンスを生成します。
     *
     * <p>
     * 論理名ではなく、物理名（DTOのメンバ名）を設定する。
     * </p>
     * @param argDisplayModel ヘッダに表示するラベルのModel
     * @param argSort ソートフィールド。
     * @param argPropertyExpressionComNamm プロパティ表現。 {@link #getPropertyExpressionComNamm()}参照
     * @param argPropertyExpressionSufFlag 列データの表示文字列のプロパティ表現。 {@link #getPropertyExpressionSufFlag()}参照
     */
    public CmpFlowLinkColumn(final IModel<String> argDisplayModel, final String argSort, final String argPropertyExpressionComNamm,
            final String argPropertyExpressionSufFlag) {
        // argSort makes the column sortable by that key.
        super(argDisplayModel, argSort, argPropertyExpressionComNamm, argPropertyExpressionSufFlag);
    }

    /**
     * Returns true for every row, so the link is shown whatever the SufFlag property holds. Being
     * final, subclasses cannot make it conditional.
     */
    @Override
    protected final boolean isLink(IModel<T> rowModel) {
        //常にリンク表示する
        return true;
    }


}
