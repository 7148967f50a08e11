/*
 * Concrete checkbox column that answers the base class's two per-row hooks with fixed values: it
 * supplies no cell component of its own and never reports a row as hidden, so screens can use it
 * without writing a subclass.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;

/**
 * カラムデータにチェックボックスを表示し、複数行選択を可能とする「CmpDataTable」用カラムクラス。 <p>
 * カラムの列データ型はT（IModel&lt;T&gt;.getObject()の型）である。
 * </p>
 * <pre>
 * List&lt;IColumn&lt;ExtDataSample&gt;&gt; columns = new ArrayList&lt;IColumn&lt;ExtDataSample&gt;&gt;();
 * columns.add(new CmpCheckBoxColumn&lt;ExtDataSample&gt;());
 * </pre>
 *
 * <br>
 * <ol>
 * <li>このクラスはレンダリング時に一回だけインスタンスを生成するので、enclosingクラスフィールドはキャッシュしてはいけない。</li>
 * </ol>
 *
 *
 * @param <T> カラムにセットされる列データファイルに対応する型。
 *
 */
public class CmpCheckBoxColumn<T> extends CmpAbstractCheckBoxColumn<T> {
    private static final long serialVersionUID = 1L;

    /**
     * Returns null for every row, leaving the cell component entirely to
     * CmpAbstractCheckBoxColumn.
     */
    @Override
    protected final Component createItemComponent(String componentId,
            IModel<CmpAbstractCheckBoxColumn<T>.CheckPanelModelObject> rowModel) {
        return null;
    }

    /**
     * Fixed false for every row model.
     */
    @Override
    protected final boolean isHide(IModel<CmpAbstractCheckBoxColumn<T>.CheckPanelModelObject> rowModel) {
        return false;
    }

}
