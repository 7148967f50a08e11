package com.belnonex.pd.v4.view.markup.html.list;

import java.util.List;

import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.model.IModel;

/**
 * リストビューの抽象クラス.
 * @param <T> リストの要素の種類
 */
public abstract class ExtAbstractListView<T> extends ListView<T> {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param id ID
     */
    public ExtAbstractListView(final String id) {
        super(id);
    }

    /**
     * コンストラクタ.
     * @param id ID
     * @param model リストのモデル
     */
    public ExtAbstractListView(final String id, final IModel<? extends List<? extends T>> model) {
        super(id, model);
    }

    /**
     * コンストラクタ.
     * @param id ID
     * @param list リスト
     */
    public ExtAbstractListView(final String id, final List<? extends T> list) {
        // One item is rendered per element, in list order, on each render.
        super(id, list);
    }

    /**
     * コンストラクタ.
     * @param id ID
     * @param list リスト
     * @param reuseItems 描画のたびに項目を作り直さず再利用する場合はtrue
     */
    public ExtAbstractListView(final String id, final List<? extends T> list, final boolean reuseItems) {
        // Reused items keep the input of their form components between requests.
        super(id, list);
        setReuseItems(reuseItems);
    }
}
