package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.v4.controller.basic.value.IItems;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtISortableDataProvider;

/**
 * ソート可能で、かつListの仕組みを文書DBと共有するためのインターフェース。<br>
 *
 */
public interface ISortableListDataProvider<T>
        extends ExtISortableDataProvider<T> {

    /**
     * 検索条件(ページング/ソート)を取得
     */
    SearchArgs getSearchArgs();

    /**
     * 結果(アイテム情報)を作成
     */
    IItems createItems();

}
