package com.belnonex.pd.v4.view.markup.html.repeater;

import org.apache.wicket.markup.repeater.data.GridView;
import org.apache.wicket.markup.repeater.data.IDataProvider;

/**
 * グリッドビューの抽象クラス.
 * @param <T> グリッドビュークラスの種類となるオブジェクトの種類
 */
public abstract class ExtAbstractGridView<T> extends GridView<T> {

    /**
     * グリッドビュークラス.
     * @param id ID
     * @param dataProvider データプロバイダ
     */
    public ExtAbstractGridView(final String id, final IDataProvider<T> dataProvider) {
        // Only the id and provider are passed. Row and column counts stay as GridView sets them
        // until a subclass changes them.
        super(id, dataProvider);
    }
}
