package com.belnonex.pd.v4.view.markup.html.list;

import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;

/**
 * 奇数行・偶数行でCSSクラスを切り替えるリストアイテム.
 * @param <T> 要素の種類
 */
public class ExtOddEvenListItem<T> extends ListItem<T> {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 奇数行のCSSクラス. */
    private static final String CLASS_ODD = "odd";

    /** 偶数行のCSSクラス. */
    private static final String CLASS_EVEN = "even";

    /**
     * コンストラクタ.
     * @param index インデックス
     * @param model モデル
     */
    public ExtOddEvenListItem(final int index, final IModel<T> model) {
        super(index, model);
    }

    @Override
    protected void onComponentTag(final ComponentTag tag) {
        super.onComponentTag(tag);
        // The same rule as the table rows (OddEvenItem): the first row, index 0, is even.
        tag.put("class", (getIndex() % 2 == 0) ? CLASS_EVEN : CLASS_ODD);
    }
}
