package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.IClusterable;

/**
 * リンクファンクションコンポーネント用のクリックイベントリスナインターフェース。
 */
public interface CmpILinkListener extends IClusterable {
    /**
     * クリックイベント通知メソッド。<br>
     */
    public void onClick();
}
