package com.belnonex.pd.v4.view.markup.html.repeater.table;

import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.model.IModel;

/**
 * データテーブル用のカラムの抽象クラス.
 * @param <T> カラムを構成するオブジェクト
 */
public abstract class ExtAbstractColumn<T> extends AbstractColumn<T> {

    /**
     * コンストラクタ.
     * @param displayModel カラムのラベル
     */
    public ExtAbstractColumn(final IModel<String> displayModel) {
        // ExtAjaxDataTable calls onBeforeRender on every ExtAbstractColumn before each render of
        // the table. Override it to refresh per-render state.
        super(displayModel);
    }

    /**
     * コンストラクタ.
     * @param displayModel カラムのラベル
     * @param sortProperty ソートキー
     */
    public ExtAbstractColumn(final IModel<String> displayModel,
                             final String sortProperty) {
        super(displayModel, sortProperty);
    }

    /**
     * コンポーネントのレンダリング直前の処理.
     * このクラスでは何もしない。
     */
    protected void onBeforeRender() {
    }
}
