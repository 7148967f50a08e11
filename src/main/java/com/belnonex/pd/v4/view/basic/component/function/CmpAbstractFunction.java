/*
 * Base class for function panels: it renders only its body and turns enable or disable into a call
 * on the subclass's getFunctionTarget() component.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

/**
 * 機能コンポーネントの抽象基底クラス。
 */
public abstract class CmpAbstractFunction extends ExtPanel<Void> implements CmpIFunction {

    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ。
     *
     * @param id
     *            コンポーネントID
     */
    public CmpAbstractFunction(String id) {
        super(id);
        // The panel's own tag is omitted from the output, so only its children appear in the page
        // markup.
        setRenderBodyOnly(true);
    }

    /**
     * 機能有効状態を設定。
     *
     * @param enabled
     *            機能有効状態
     */
    public final void setFunctionEnabled(boolean enabled) {
        // getFunctionTarget() must return a non-null component; each subclass here returns its
        // link or button panel.
        getFunctionTarget().setEnabled(enabled);
    }

}
