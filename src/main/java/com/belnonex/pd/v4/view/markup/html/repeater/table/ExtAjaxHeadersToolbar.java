package com.belnonex.pd.v4.view.markup.html.repeater.table;

import org.apache.wicket.extensions.markup.html.repeater.data.sort.ISortStateLocator;

/**
 * テーブル用のデフォルトのヘッダツールバーコンポーネント.
 *
 * @param <T> ヘッダのオブジェクトの種別
 */
public class ExtAjaxHeadersToolbar<T> extends ExtAbstractAjaxHeadersToolbar<T> {
    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param table テーブル
     * @param stateLocator ソート状態
     */
    public ExtAjaxHeadersToolbar(final ExtAjaxDataTable<T> table, final ISortStateLocator stateLocator) {
        // The two-argument super builds the whole header row, with sort borders on the sortable
        // columns.
        super(table, stateLocator);
    }
}
