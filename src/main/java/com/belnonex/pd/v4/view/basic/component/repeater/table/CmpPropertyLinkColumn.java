package com.belnonex.pd.v4.view.basic.component.repeater.table;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;

/**
 * カラムデータをリンク文字列で表示する「CmpDataTable」用カラムクラス。
 *
 * <p>
 * カラムデータをセットする。getPropertyExpressionの結果をリターンし、カラムデータをセットしない場合は、<br />
 * getPropertyExpressionの結果からリンク文字列にされる。<br />
 * イベントは各画面にて、独自実装する。
 * </p>
 *
 *
 * @param <T> カラムにセットされる列データファイルに対応する型。
 *
 */
public class CmpPropertyLinkColumn<T> extends CmpAbstractPropertyLinkColumn<T> {
    /**
     * help:
     * 自動生成されたシリアルID
     */
    private static final long serialVersionUID = 1L;

    /**
     * PropertyLinkColumnクラスのインスタンスを生成します。
     *
     *
     * @param argDisplayModel ヘッダに表示するラベルのModel
     * @param argPropertyExpression プロパティ表現。 {@link #getPropertyExpression()}参照
     */
    public CmpPropertyLinkColumn(final IModel<String> argDisplayModel, final String argPropertyExpression) {
        // No sort property, so the column is not sortable.
        super(argDisplayModel, argPropertyExpression);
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
    public CmpPropertyLinkColumn(final IModel<String> argDisplayModel, final String argSort,
            final String argPropertyExpression) {
        // argSort makes the column sortable by that key.
        super(argDisplayModel, argSort, argPropertyExpression);
    }

    /**
     * Null makes the parent build its LinkPanel, whose label text comes from the property
     * expression. Being final, this cannot be replaced by subclasses.
     */
    @Override
    protected final Component createItemComponent(String componentId, IModel<T> rowModel,
            String getPropertyExpression) {
        //標準処理を実装
        return null;
    }


}
