package com.belnonex.pd.v4.view.basic.component.repeater.table;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;

/**
 * カラムデータをリンク文字列で表示する「CmpDataTable」用カラムクラス。
 *
 * <p>
 * createItemComponentで表示要素を返さない場合は、標準のリンク文字列が表示される。<br />
 * イベントは各画面にて、独自実装する。
 * </p>
 *
 *
 * @param <T> カラムにセットされる列データファイルに対応する型。
 *
 */
public class CmpLinkColumn<T> extends CmpAbstractLinkColumn<T> {

    /**
     * help:
     * 自動生成されたシリアルID
     */
    private static final long serialVersionUID = 1L;

    /**
     * CmpLinkColumnクラスのインスタンスを生成します。
     *
     * @param argDisplayModel ヘッダに表示するラベルのModel
     * @param argDisplayString リンクの表示文字列
     */
    public CmpLinkColumn(final IModel<String> argDisplayModel, final String argDisplayString) {
        // argDisplayString is the fixed link text for every row.
        super(argDisplayModel, argDisplayString);
    }

    /**
     * Returns null for every row. Because the method is final, subclasses cannot supply a custom
     * component.
     */
    @Override
    protected final Component createItemComponent(String componentId, IModel<T> rowModel, String argDisplayString) {
        //標準処理を実装
        return null;
    }
}
