/*
 * Ajax link button with an empty onClick override, so a click does only what
 * CmpAbstractAjaxLinkFunction and the given CmpIAjaxLinkListener do.
 * CmpAjaxConfirmCancelLinkButton builds this plain variant when accentEnabled returns false.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * キャンセルリンクボタン（サーバサイド通信あり）。<br />
 * 
 */
public class CmpAjaxCancelLinkButton extends CmpAbstractAjaxLinkFunction {

    /**
     * オブジェクトIDを管理するクラスのバージョン。
     */
    private static final long serialVersionUID = 1L;

    // ===========================================================
    // コンストラクタ
    // ===========================================================
    /**
     * (non-Javadoc)
     * 
     * @see CmpAbstractAjaxLinkFunction#CmpAbstractAjaxLinkFunction(String)
     */
    public CmpAjaxCancelLinkButton(final String id) {
        super(id);
    }

    /**
     * (non-Javadoc)
     * 
     * @see CmpAbstractAjaxLinkFunction#CmpAbstractAjaxLinkFunction(String,
     *      CmpIAjaxLinkListener)
     */
    public CmpAjaxCancelLinkButton(final String id,
            final CmpIAjaxLinkListener argLinkListener) {
        // Since the hook below is empty, this listener carries all the click logic.
        super(id, argLinkListener);
    }

    /**
     * (non-Javadoc)
     * 
     * @see CmpAbstractAjaxLinkFunction#onClick(AjaxRequestTarget)
     * @param target
     *            AjaxRequestTarget
     */
    @Override
    protected void onClick(final AjaxRequestTarget target) {
    }
}
