package com.belnonex.pd.v4.view.markup.html.repeater.table;

import org.apache.wicket.extensions.markup.html.repeater.data.table.NoRecordsToolbar;

/**
 * データテーブル用の、表示する行が無い時だけ表示されるツールバー.
 */
public class ExtNoRecordsToolbar extends NoRecordsToolbar {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param table テーブル
     */
    public ExtNoRecordsToolbar(final ExtAjaxDataTable<?> table) {
        // The message is the datatable.no-records-found string, one cell across all columns.
        super(table);
    }
}
