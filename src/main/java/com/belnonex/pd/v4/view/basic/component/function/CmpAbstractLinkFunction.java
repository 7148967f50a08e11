/*
 * Wraps a non-Ajax ExtAbstractLink as the child linkButton of a function component and turns its
 * click into two callbacks. On click, the optional CmpILinkListener runs first and the overridable
 * onClick hook runs second, so the hook sees whatever the listener changed. getExtAbstractLink and
 * getFunctionTarget both look the link up again by that fixed id, so the markup needs a linkButton
 * tag.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractLink;

import org.apache.wicket.Component;

/**
 * 機能（リンク）コンポーネント抽象クラス。
 * 
 */
public abstract class CmpAbstractLinkFunction extends CmpAbstractFunction {
    /**
     * オブジェクトIDを管理するクラスのバージョン。
     */
    private static final long serialVersionUID = 1L;

    /**
     * Wicketコンポーネントに割り当てるID。
     */
    private static final String PANEL_ID_TARGET = "linkButton";

    /**
     * リンクコールバック。
     */
    private CmpILinkListener linkListener;

    /**
     * コンストラクタ。
     * 
     * @param id
     *            画面部品内で一意のコンポーネントID
     */
    public CmpAbstractLinkFunction(final String id) {
        // Passes a null listener, so clicks reach only the onClick hook.
        this(id, null);
    }

    /**
     * コンストラクタ。
     * 
     * @param id
     *            一意のコンポーネントID
     * @param argLinkListener
     *            リンクコールバック
     */
    public CmpAbstractLinkFunction(final String id,
            final CmpILinkListener argLinkListener) {
        super(id);
        linkListener = argLinkListener;
        this.add(new ExtAbstractLink<Void>(PANEL_ID_TARGET) {
            /**
             * オブジェクトIDを管理するクラスのバージョン。
             */
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                // A null listener is skipped, which leaves just the subclass hook.
                if (linkListener != null) {
                    linkListener.onClick();
                }
                CmpAbstractLinkFunction.this.onClick();
            }
        });
    }

    /**
     * 内部のリンクコンポーネントを取得する。
     * 
     * @return リンクコンポーネント
     */
    protected final ExtAbstractLink<?> getExtAbstractLink() {
        return (ExtAbstractLink<?>) get(PANEL_ID_TARGET);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Component getFunctionTarget() {
        return get(PANEL_ID_TARGET);
    }

    /**
     * リンク機能を実行する。<br />
     * 継承してオーバーライドすること。
     */
    protected void onClick() {
    }
}
