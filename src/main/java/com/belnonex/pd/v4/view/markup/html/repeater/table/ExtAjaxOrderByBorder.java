/*
 * A sortable column header that adds an ExtAjaxOrderByImage inside the border's order-by link, so
 * the arrow is part of the clickable link. A click re-renders the enclosing DataTable, then adds
 * whatever ExtAjaxRequestTargetUtility collects from the whole page.
 */
package com.belnonex.pd.v4.view.markup.html.repeater.table;

import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxCallDecorator;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.ajax.markup.html.repeater.data.sort.AjaxFallbackOrderByBorder;
import org.apache.wicket.extensions.markup.html.repeater.data.sort.ISortStateLocator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.DataTable;

/**
 * データテーブルのヘッダのソート用ボーダ.<br>
 * ヘッダを押すとソート順を切り替えてテーブルを再描画し、ソート順を画像で示す。
 */
public class ExtAjaxOrderByBorder extends AjaxFallbackOrderByBorder {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param id ID
     * @param property ソートキー
     * @param stateLocator ソート状態
     */
    public ExtAjaxOrderByBorder(final String id, final String property, final ISortStateLocator stateLocator) {
        // "orderByLink" is the link child that the superclass creates; this line depends on that
        // id and on the child being a MarkupContainer.
        super(id, property, stateLocator, new ExtAjaxCallDecorator());
        ((MarkupContainer) get("orderByLink")).add(new ExtAjaxOrderByImage("orderByImage", property, stateLocator));
    }

    @Override
    protected void onAjaxClick(final AjaxRequestTarget target) {
        // When the border sits outside any DataTable, only the page-wide components are sent.
        DataTable<?> table = findParent(DataTable.class);
        if (table != null) {
            target.addComponent(table);
        }
        ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
    }
}
