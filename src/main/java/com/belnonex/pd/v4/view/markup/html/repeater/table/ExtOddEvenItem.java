package com.belnonex.pd.v4.view.markup.html.repeater.table;

import org.apache.wicket.markup.repeater.OddEvenItem;
import org.apache.wicket.model.IModel;

/**
 * 奇数行・偶数行でCSSクラス（odd/even）を切り替えるテーブルの行.
 * @param <T> 行のオブジェクトの種別
 */
public class ExtOddEvenItem<T> extends OddEvenItem<T> {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param id ID
     * @param index 行のインデックス
     * @param model 行のモデル
     */
    public ExtOddEvenItem(final String id, final int index, final IModel<T> model) {
        super(id, index, model);
    }
}
