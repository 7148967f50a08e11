/*
 * Ajax link with an empty onClick override, so a click does only what CmpAbstractAjaxLinkFunction
 * and the given CmpIAjaxLinkListener do. Its two constructors forward their arguments unchanged.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * 追加リンク（サーバサイド通信あり）。<br />
 * 
 */
public class CmpAjaxAddLink extends CmpAbstractAjaxLinkFunction {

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
    public CmpAjaxAddLink(final String id) {
        super(id);
    }

    /**
     * (non-Javadoc)
     * 
     * @see CmpAbstractAjaxLinkFunction#CmpAbstractAjaxLinkFunction(String, CmpIAjaxLinkListener)
     */
    public CmpAjaxAddLink(final String id,
            final CmpIAjaxLinkListener argLinkListener) {
        // The listener is the only way to attach click behaviour, since the hook below does
        // nothing.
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
