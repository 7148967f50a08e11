package com.belnonex.pd.v4.view.markup.html.navi;

import org.apache.wicket.markup.html.navigation.paging.IPageable;

/**
 * 1ページの件数を選べるページング対象のインターフェース.
 */
public interface ExtIPageable extends IPageable {

    /**
     * 1ページの件数の選択肢を取得する.
     * @return 件数の選択肢（昇順）
     */
    int[] getPageSizes();

    /**
     * 1ページの件数を取得する.
     * @return 件数
     */
    int getPageSize();

    /**
     * 1ページの件数を設定する.
     * @param pageSize 件数
     */
    void setPageSize(int pageSize);

    /**
     * 1ページの表示件数を取得する.
     * @return 件数
     */
    int getPerPage();

    /**
     * 全件数を取得する.
     * @return 件数
     */
    int getActualCount();
}
