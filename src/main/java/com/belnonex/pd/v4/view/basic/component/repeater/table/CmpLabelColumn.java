package com.belnonex.pd.v4.view.basic.component.repeater.table;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;

/**
 * ラベル表示カラム。
 *
 * @param <T> カラムにセットされる列データファイルに対応する型。
 *
 */
public class CmpLabelColumn<T> extends CmpAbstractPropertyLinkColumn<T> {

    /**
     * help:
     * 自動生成されたシリアルID
     */
    private static final long serialVersionUID = 1L;

    /**
     * CmpLabelColumnクラスのインスタンスを生成します。
     *
     * <p>
     * 論理名ではなく、物理名（DTOのメンバ名）を設定する。
     * </p>
     *
     * @param argDisplayModel ヘッダに表示するラベルのModel
     * @param argPropertyExpression プロパティ表現。 {@link #getPropertyExpression()}参照
     */
    public CmpLabelColumn(final IModel<String> argDisplayModel, final String argPropertyExpression) {
        // No sort property is set.
        super(argDisplayModel, argPropertyExpression);
    }

    /**
     * CmpLabelColumnクラスのインスタンスを生成します。
     *
     * <p>
     * 論理名ではなく、物理名（DTOのメンバ名）を設定する。
     * </p>
     *
     * @param argDisplayModel ヘッダに表示するラベルのModel
     * @param argSort ソートフィールド。 {@link #getSortProperty()}参照
     * @param argPropertyExpression プロパティ表現。 {@link #getPropertyExpression()}参照
     */
    public CmpLabelColumn(final IModel<String> argDisplayModel, final String argSort, final String argPropertyExpression) {
        // argSort makes the column sortable by that key.
        super(argDisplayModel, argSort, argPropertyExpression);
    }

    /**
     * Null makes the parent render its default LinkPanel, so this column shows the same link as
     * CmpPropertyLinkColumn. onClick still does nothing unless overridden. This method is not
     * final, so subclasses may supply their own component.
     */
    @Override
    protected Component createItemComponent(String componentId, IModel<T> rowModel,
            String argPropertyExpression) {
        //標準処理を実装
        return null;
    }

}
