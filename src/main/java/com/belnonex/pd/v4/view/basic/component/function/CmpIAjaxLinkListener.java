package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.IClusterable;
import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * リンクファンクションコンポーネント用のクリックイベントリスナインターフェース。<br>
 */
public interface CmpIAjaxLinkListener extends IClusterable {
    /**
     * クリックイベント通知メソッド。<br>
     *
     * @param target Ajaxリクエストターゲット
     */
    public void onClick(AjaxRequestTarget target);
}
