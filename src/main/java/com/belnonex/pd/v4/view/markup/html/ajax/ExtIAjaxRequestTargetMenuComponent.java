package com.belnonex.pd.v4.view.markup.html.ajax;

/**
 * メニューの内容が変わるAjaxの応答で再描画するメニューコンポーネントの印.<br>
 * {@link ExtAjaxRequestTargetUtility#addAllMenuComponentToAjaxRequestTarget}がページ内から探して
 * AjaxRequestTargetに加える。実装するコンポーネントはマークアップIDを出力すること。
 */
public interface ExtIAjaxRequestTargetMenuComponent {
}
