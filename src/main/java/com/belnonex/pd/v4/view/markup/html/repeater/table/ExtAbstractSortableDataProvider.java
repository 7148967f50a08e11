/*
 * Base class for the table's sortable data providers. Its actual-count query simply returns the
 * provider's size(), so the two numbers are always equal.
 */
package com.belnonex.pd.v4.view.markup.html.repeater.table;

import org.apache.wicket.extensions.markup.html.repeater.util.SortableDataProvider;

/**
 * データテーブル用のデータプロバイダの抽象クラス.
 * @param <T> データテーブルに関連づけるオブジェクトの種別
 */
public abstract class ExtAbstractSortableDataProvider<T>
    extends SortableDataProvider<T>
    implements ExtISortableDataProvider<T> {

    /**
     * 実際の総AK件数の取得. データ総数と同じ。
     * @return 実際の総AK件数
     */
    public final int getActualCount() {
        return size();
    }

}
