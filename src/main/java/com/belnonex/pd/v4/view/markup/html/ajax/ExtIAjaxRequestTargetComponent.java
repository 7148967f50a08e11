package com.belnonex.pd.v4.view.markup.html.ajax;

/**
 * Ajaxの応答で常に再描画するコンポーネントの印.<br>
 * {@link ExtAjaxRequestTargetUtility#addAllComponentToAjaxRequestTarget}がページ内から探して
 * AjaxRequestTargetに加える。実装するコンポーネントはマークアップIDを出力すること。
 */
public interface ExtIAjaxRequestTargetComponent {
}
