/*
 * An Ajax link function with no behaviour of its own; the id goes straight to the superclass.
 */
package com.belnonex.pd.v4.view.basic.component.function;

/**
 * 編集リンクボタンです。
 *
 */
public class CmpAjaxEditLinkButton extends CmpAbstractAjaxLinkFunction {
    /**
     * シリアルバージョンID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param id id
     */
    public CmpAjaxEditLinkButton(final String id) {
        super(id);
    }

}
