/*
 * An Ajax link function that adds nothing to its superclass; its only constructor passes the id
 * through.
 */
package com.belnonex.pd.v4.view.basic.component.function;

/**
 * 編集取消リンクボタンです。
 *
 */
public class CmpAjaxEditCancelLinkButton extends CmpAbstractAjaxLinkFunction {
    /**
     * シリアルバージョンID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param id id
     */
    public CmpAjaxEditCancelLinkButton(final String id) {
        super(id);
    }

}
