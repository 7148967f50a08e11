package com.belnonex.pd.v4.view.markup.html.search;

import org.apache.wicket.Component;

/**
 * 検索文字列で絞り込めるコンポーネントのインターフェース.
 */
public interface ExtISearchable {

    /**
     * 検索文字列を取得する.
     * @return 検索文字列
     */
    String getSearchText();

    /**
     * 検索文字列を設定する.
     * @param searchText 検索文字列
     */
    void setSearchText(String searchText);

    /**
     * 検索によって内容が変わり、再描画するコンポーネントを取得する.
     * @return コンポーネント
     */
    Component getSearchedAjaxTargetComponent();
}
