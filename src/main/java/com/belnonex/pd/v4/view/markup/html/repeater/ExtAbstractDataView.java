package com.belnonex.pd.v4.view.markup.html.repeater;

import org.apache.wicket.markup.repeater.data.DataView;
import org.apache.wicket.markup.repeater.data.IDataProvider;

/**
 * データビューの抽象クラス.
 * @param <T> データビュークラスの種類となるオブジェクトの種類
 */
public abstract class ExtAbstractDataView<T> extends DataView<T> {
    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param id ID
     * @param dataProvider データプロバイダ
     */
    public ExtAbstractDataView(final String id, final IDataProvider<T> dataProvider) {
        // The two-argument form leaves paging at DataView's default; the items count is not
        // passed.
        super(id, dataProvider);
    }

    /**
     * コンストラクタ.
     * @param id ID
     * @param dataProvider データプロバイダ
     * @param items アイテム数
     */
    public ExtAbstractDataView(final String id,
            final IDataProvider<T> dataProvider,
            final int items) {
        // items is passed to DataView as the number of rows shown per page.
        super(id, dataProvider, items);
    }
}
