package com.belnonex.pd.v4.view.markup.html.tabs;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;

/**
 * タブ切替時に送信処理を受けるタブパネルのインターフェース.<br>
 * {@link ExtAjaxTabbedPanel}で選択中のパネルがこれを実装すると、別のタブを押した時に
 * {@link #getTabSubmitForm()}のフォームが送信され、{@link #onTabSubmit(AjaxRequestTarget, Form)}
 * がtrueを返した場合だけタブが切り替わる。
 */
public interface ExtITabSubmitListener {

    /**
     * タブ切替時に送信するフォームを取得する.
     * @return フォーム（nullの場合はタブパネルを囲むフォーム）
     */
    Form<?> getTabSubmitForm();

    /**
     * タブ切替時の送信処理.
     * @param target Ajaxリクエストターゲット
     * @param form 送信されたフォーム
     * @return タブを切り替える場合はtrue
     */
    boolean onTabSubmit(AjaxRequestTarget target, Form<?> form);
}
