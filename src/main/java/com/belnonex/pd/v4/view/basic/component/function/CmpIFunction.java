package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.Component;
import org.apache.wicket.IClusterable;

/**
 * 画面上に復数つ存在するファンクションコンポーネントを判別するためのインタフェース。<br>
 * CmpAbstractFunctionを利用しているものに対して取得メソッドを提供する。
 */
public interface CmpIFunction extends IClusterable {
    /**
     * ファンクションコンポーネントの主機能を表す本体インスタンスを取得する。<br>
     *
     * @return ファンクションコンポーネント主機能コンポーネント
     */
    public Component getFunctionTarget();
}
