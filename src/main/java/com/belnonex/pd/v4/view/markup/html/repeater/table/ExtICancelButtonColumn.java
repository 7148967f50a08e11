package com.belnonex.pd.v4.view.markup.html.repeater.table;

/**
 * ヘッダにキャンセルボタンを表示するカラムのインターフェース.<br>
 * {@link ExtAjaxCancelHeadersToolbar}がこのカラムのヘッダにキャンセルボタンを置く。
 */
public interface ExtICancelButtonColumn {

    /**
     * キャンセルボタンが押された時に渡すプロパティを取得する.
     * @return プロパティ
     */
    String getCancelButtonProperty();
}
