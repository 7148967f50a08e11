package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.IClusterable;
import org.apache.wicket.markup.html.form.Form;

/**
 * 送信系ファンクションコンポーネント用の送信イベントリスナインターフェース。<br>
 */
public interface CmpISubmitListener extends IClusterable {
    /**
     * 送信イベント通知メソッド。<br>
     *
     * @param form 送信対象フォーム
     */
    public void onSubmit(Form<?> form);
}
