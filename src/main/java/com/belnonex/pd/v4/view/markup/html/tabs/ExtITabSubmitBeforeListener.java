package com.belnonex.pd.v4.view.markup.html.tabs;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;

/**
 * タブ切替時の送信処理の直前に呼ばれる処理のインターフェース.<br>
 * {@link ExtITabSubmitListener}を実装したタブパネルが併せて実装する。
 */
public interface ExtITabSubmitBeforeListener {

    /**
     * サブミット前処理.<br>
     * 送信されたフォームの値が反映された後、{@link ExtITabSubmitListener#onTabSubmit}の前に呼ばれる。
     * @param target Ajaxリクエストターゲット
     * @param form 送信されたフォーム
     */
    void onBeforeSubmit(AjaxRequestTarget target, Form<?> form);
}
