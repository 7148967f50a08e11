package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.IClusterable;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;

/**
 * 送信系ファンクションコンポーネント用の送信イベントリスナインターフェース。<br>
 */
public interface CmpIAjaxSubmitListener extends IClusterable {
    /**
     * 送信イベント通知メソッド。<br>
     *
     * @param target Ajaxリクエストターゲット
     * @param form 送信対象フォーム
     */
    public void onSubmit(AjaxRequestTarget target, Form<?> form);

    /**
     * 送信エラーイベント通知メソッド。<br>
     *
     * @param target Ajaxリクエストターゲット
     * @param form 送信対象フォーム
     */
    public void onError(AjaxRequestTarget target, Form<?> form);
}
