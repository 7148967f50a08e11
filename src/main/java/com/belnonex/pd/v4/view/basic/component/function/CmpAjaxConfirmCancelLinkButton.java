/*
 * Confirmation link whose factory chooses between the accent and plain cancel links, based on
 * accentEnabled, and hands the listener it receives to the chosen link. Its three constructors
 * pass the id, an optional message id and message parameters straight to
 * CmpAbstractAjaxConfirmLinkFunction.
 */
package com.belnonex.pd.v4.view.basic.component.function;

/**
 * キャンセル確認リンクボタン（サーバサイド通信あり）。<br />
 * 
 */
public class CmpAjaxConfirmCancelLinkButton extends
        CmpAbstractAjaxConfirmLinkFunction {

    /**
     * オブジェクトIDを管理するクラスのバージョン。
     */
    private static final long serialVersionUID = 1L;

    public CmpAjaxConfirmCancelLinkButton(final String id) {
        super(id);
    }

    public CmpAjaxConfirmCancelLinkButton(final String id,
            final String messageId) {
        // Passes a message id with no parameters.
        super(id, messageId);
    }

    public CmpAjaxConfirmCancelLinkButton(final String id,
            final String messageId, final Object[] messageParams) {
        super(id, messageId, messageParams);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final CmpAbstractAjaxLinkFunction createAjaxLinkFunction(
            final String id, final CmpIAjaxLinkListener listener) {
        // With the default accentEnabled of true, the accent variant is chosen. A subclass that
        // returns false gets CmpAjaxCancelLinkButton instead.
        if (this.accentEnabled()) {
            return new CmpAjaxAccentCancelLinkButton(id, listener);
        } else {
            return new CmpAjaxCancelLinkButton(id, listener);
        }
    }

    /**
     * この確認リンクボタンを、アクセントカラー(Accent)で表示するか判定します。
     * 
     * @return {@code true}はアクセントカラー有り、{@code false}はアクセントカラー無し
     */
    protected boolean accentEnabled() {
        return true;
    }
}
