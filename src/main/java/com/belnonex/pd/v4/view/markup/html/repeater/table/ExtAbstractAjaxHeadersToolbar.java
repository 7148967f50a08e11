/*
 * Builds the header row of an ExtAjaxDataTable. Each table column gets one repeater item holding
 * either a sortable Ajax header border or a plain container, plus an optional CSS class from
 * styled columns and the column's own header label. The two-argument constructor does the whole
 * build. The one-argument constructor only registers the toolbar with the table and adds no header
 * repeater, leaving that to a subclass. Sortable headers share the sort state locator passed in,
 * and they reset the table to its first page when the sort changes.
 */
package com.belnonex.pd.v4.view.markup.html.repeater.table;

import org.apache.wicket.extensions.markup.html.repeater.data.sort.ISortStateLocator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractToolbar;
import org.apache.wicket.extensions.markup.html.repeater.data.table.DataTable;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IStyledColumn;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.repeater.RepeatingView;

/**
 * テーブル用のヘッダツールバーコンポーネント.
 * @param <T> ヘッダのオブジェクトの種別
 */
public abstract class ExtAbstractAjaxHeadersToolbar<T> extends AbstractToolbar{
    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param table テーブル
     */
    public ExtAbstractAjaxHeadersToolbar(final ExtAjaxDataTable<T> table) {
        // Adds no "headers" child, so a subclass calling this constructor must add its own
        // repeater under that id.
        super(table);
    }

    /**
     * コンストラクタ
     * @param table テーブル
     * @param stateLocator ソート状態
     */
    public ExtAbstractAjaxHeadersToolbar(final ExtAjaxDataTable<T> table,
                                         final ISortStateLocator stateLocator) {
        super(table);
        final RepeatingView headers = new RepeatingView("headers");
        add(headers);

        // The columns come from the table, so the number and order of headers always match the
        // table's columns.
        final IColumn[] columns = table.getColumns();
        for (final IColumn<?> column : columns) {
            final WebMarkupContainer item = new WebMarkupContainer(headers.newChildId());
            headers.add(item);

            WebMarkupContainer header = null;
            // Sortable columns get a header bound to their sort property and the shared locator.
            // Other columns get a plain container with the same "header" id, so one markup fits
            // either case.
            if (column.isSortable()) {
                header = newSortableHeader("header", column.getSortProperty(), stateLocator);
            } else {
                header = new WebMarkupContainer("header");
            }
            if (column instanceof IStyledColumn) {
                header.add(new ExtAjaxDataTable.ExtCssAttributeBehavior() {
                    /** serialVersionUID. */
                    private static final long serialVersionUID = 1L;
                    @Override
                    protected String getCssClass() {
                        // The anonymous behavior captures this loop's column, so each header reads
                        // its own column's class when its tag is rendered.
                        return ((IStyledColumn)column).getCssClass();
                    }
                });
            }
            item.add(header);
            // Only the header inside the item is written out; the item adds no wrapper tag of its
            // own.
            item.setRenderBodyOnly(true);

            header.add(column.getHeader("label"));
        }

        table.setOutputMarkupId(true);
  }

  /**
   * ソートヘッダボタンを作成
   * @param borderId ボーダID
   * @param property プロパティ
   * @param stateLocator ソート状態
   * @return ソートヘッダボタン
   */
  protected final WebMarkupContainer newSortableHeader(final String borderId,
                                                       final String property,
                                                       final ISortStateLocator stateLocator) {
      // Any sort change sends the table back to page 0. For example, a user on page 3 who re-sorts
      // sees the first rows of the new order instead of page 3 of it.
      return new ExtAjaxOrderByBorder(borderId, property, stateLocator) {
          private static final long serialVersionUID = 1L;
          @Override
          protected void onSortChanged() {
              ((DataTable)getTable()).setCurrentPage(0);
          }
      };
  }

}
