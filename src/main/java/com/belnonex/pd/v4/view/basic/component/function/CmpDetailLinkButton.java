package com.belnonex.pd.v4.view.basic.component.function;

/**
 * リンク系ファンクションコンポーネントです。<br>ボタン用途。<br>
 */
public class CmpDetailLinkButton extends CmpAbstractLinkFunction {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ。<br>
     *
     * @param id ID
     */
    public CmpDetailLinkButton(final String id) {
        // The button adds no click behaviour of its own; any action comes from the listener given
        // to the constructor and from the base class.
        super(id);
    }

    /**
     * コンストラクタ。<br>
     *
     * @param id ID
     * @param argLinkListener リンクイベントリスナ
     */
    public CmpDetailLinkButton(final String id, final CmpILinkListener argLinkListener) {
        super(id, argLinkListener);
    }

    /** {@inheritDoc} */
    @Override
    protected void onClick() {
        // Empty by design at this level; it does nothing on click beyond what
        // CmpAbstractLinkFunction already does.
        return;
    }
}
