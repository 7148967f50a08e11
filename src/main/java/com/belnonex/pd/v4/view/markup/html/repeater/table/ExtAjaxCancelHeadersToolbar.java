/*
 * Builds the same per-column header row as the parent's two-argument constructor, with one
 * difference. Any column that implements ExtICancelButtonColumn gets a cancel border instead of a
 * sort header or plain header. Clicks on a cancel border reach onHeaderCancelButtonClick with that
 * column's cancel-button property. The default handler does nothing, so subclasses override it to
 * react.
 */
package com.belnonex.pd.v4.view.markup.html.repeater.table;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.sort.ISortStateLocator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IStyledColumn;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.repeater.RepeatingView;

/**
 * テーブル用のキャンセルボタン付きヘッダツールバーコンポーネント.
 * ExtICancelButtonColumnのカラムのヘッダにはキャンセルボタンを表示する。
 *
 * @param <T> ヘッダのオブジェクトの種別
 */
public class ExtAjaxCancelHeadersToolbar<T> extends ExtAbstractAjaxHeadersToolbar<T> {
    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param table テーブル
     * @param stateLocator ソート状態
     */
    public ExtAjaxCancelHeadersToolbar(final ExtAjaxDataTable<T> table,
                                       final ISortStateLocator stateLocator) {
        // The one-argument parent constructor adds no "headers" repeater. That lets this
        // constructor add its own repeater under that id without creating a second child with the
        // same id.
        super(table);
        final RepeatingView headers = new RepeatingView("headers");
        add(headers);

        final IColumn[] columns = table.getColumns();
        for (final IColumn<?> column : columns) {
            final WebMarkupContainer item = new WebMarkupContainer(headers.newChildId());
            headers.add(item);

            WebMarkupContainer header = null;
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
                        return ((IStyledColumn)column).getCssClass();
                    }
                });
            }
            // This check runs after the sort and CSS steps. For a cancel-button column, the header
            // built above is replaced, and the cancel border is what gets added to the item and
            // receives the label.
            if (column instanceof ExtICancelButtonColumn) {
                header = newCancelButtonHeader("header",
                        ((ExtICancelButtonColumn) column).getCancelButtonProperty());
            }
            item.add(header);
            item.setRenderBodyOnly(true);

            header.add(column.getHeader("label"));
        }

        table.setOutputMarkupId(true);
  }

    /**
     * キャンセルボタンヘッダを作成.
     * @param borderId ボーダID
     * @param property プロパティ名
     * @return キャンセルボタンヘッダ
     */
    protected final WebMarkupContainer newCancelButtonHeader(
            final String borderId,
            final String property) {

        // Each border keeps its own property, so getProperty at click time tells the handler which
        // column's button was pressed.
        return new ExtAjaxCancelBorder(borderId, property) {
            private static final long serialVersionUID = 1L;
            @Override
            public void onClick(final AjaxRequestTarget target) {
                ExtAjaxCancelHeadersToolbar.this.
                    onHeaderCancelButtonClick(target, getProperty());
            }
          };
    }

    /**
     * ヘッダ上のキャンセルボタンがクリックされたときにコールされる.
     * @param target AjaxRequestTarget
     * @param property プロパティ
     */
    public void onHeaderCancelButtonClick(final AjaxRequestTarget target,
                                          final String property) {
        // The default is a no-op; a subclass must override this for cancel clicks to do anything.
        return;
    }
}
