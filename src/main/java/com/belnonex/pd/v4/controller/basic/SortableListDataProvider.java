/*
 * Serves an in-memory list of beans to a sortable, deletable table. On each iterator call it
 * pushes the current sort property and direction into every bean, which the beans' compareTo needs
 * before sorting. It then sorts the list in place and returns the requested window. delete removes
 * matching beans from the same list.
 */
package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAbstractSortableDataProvider;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.extensions.markup.html.repeater.util.SortParam;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * ソートと削除可能なクライアントリストのデータプロバイダ<br>
 * 
 */
public class SortableListDataProvider<T extends AbstractBean<?>>
        extends
            ExtAbstractSortableDataProvider<T>
        implements
            IDeletable<T> {

    private static final long serialVersionUID = 1L;

    /** 保持するデータ */
    private List<T> list;

    /**
     * コンストラクタ。<br>
     * 
     * @param list
     *            ソート/削除する対象を含めたリスト
     */
    public SortableListDataProvider(List<T> list) {
        // The list is held by reference, so sorting and deleting change the caller's list.
        this.list = list;
    }

    @Override
    public final Iterator<T> iterator(int first, int count) {

        SortParam sort = getSort();

        String property = null;
        // Without a sort parameter, every bean gets a null property and ascending order.
        boolean ascending = true;
        if (sort != null) {
            property = sort.getProperty();
            ascending = sort.isAscending();
        }

        for (int i = 0; i < list.size(); i++) {

            list.get(i).setSortState(property, ascending);

        }

        Collections.sort(list);

        // The window must lie inside the list: with 25 beans, first 20 and count 5 yield beans 20
        // to 24.
        return list.subList(first, first + count).iterator();
    }

    @Override
    public final IModel<T> model(T bean) {
        return new Model<T>(bean);
    }

    @Override
    public final int size() {
        return list.size();
    }

    @Override
    public final void detach() {
    }

    @Override
    public final boolean delete(List<T> beans) throws DocumalException {

        for (int i = 0; i < beans.size(); i++) {
            T target = beans.get(i);

            for (int j = 0; j < list.size(); j++) {
                T bean = list.get(j);

                if (bean.equals(target)) {
                    // Only the first equal bean is removed per target, so a bean present twice
                    // needs two targets to remove both. The result is true however many were
                    // found.
                    list.remove(j);

                    break;
                }
            }
        }
        return true;
    }

    @Override
    public final boolean deleteCondition() throws DocumalException {
        throw new UnsupportedOperationException();
    }

}
