package com.belnonex.pd.v4.view.markup.html.repeater.table;

import org.apache.wicket.extensions.markup.html.repeater.data.table.ISortableDataProvider;

/**
 * データテーブル用のソート可能なデータプロバイダのインターフェース.
 * @param <T> データの種別
 */
public interface ExtISortableDataProvider<T> extends ISortableDataProvider<T> {

    /**
     * 実際の総件数を取得する.
     * @return 総件数
     */
    int getActualCount();
}
