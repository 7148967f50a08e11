/*
 * Places an ExtPopupCloseLink under the fixed child id linkButton and exposes it as the function
 * target. There is no click hook or listener, so all closing behaviour comes from
 * ExtPopupCloseLink itself.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.markup.html.link.ExtPopupCloseLink;

import org.apache.wicket.Component;

/**
 * ウインドウ閉じるコンポーネント親クラス。
 * 
 */
public abstract class CmpAbstractPopupCloseLinkFunction extends
        CmpAbstractFunction {
    /**
     * オブジェクトIDを管理するクラスのバージョン。
     */
    private static final long serialVersionUID = 1L;

    /**
     * Wicketコンポーネントに割り当てるID。
     */
    private static final String PANEL_ID_TARGET = "linkButton";

    /**
     * コンストラクタ。
     * 
     * @param id
     *            画面部品内で一意のコンポーネントID
     */
    public CmpAbstractPopupCloseLinkFunction(final String id) {
        super(id);
        add(new ExtPopupCloseLink(PANEL_ID_TARGET));
    }

    @Override
    public final Component getFunctionTarget() {
        // Looks the link up by id on each call instead of holding it in a field.
        return get(PANEL_ID_TARGET);
    }
}
