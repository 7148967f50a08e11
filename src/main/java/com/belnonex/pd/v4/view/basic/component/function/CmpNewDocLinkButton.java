package com.belnonex.pd.v4.view.basic.component.function;

/**
 * リンク系ファンクションコンポーネントです。<br>ボタン用途。<br>
 */
public class CmpNewDocLinkButton extends CmpAbstractLinkFunction {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ。<br>
     *
     * @param id ID
     */
    public CmpNewDocLinkButton(final String id) {
        super(id);
    }

    /**
     * コンストラクタ。<br>
     *
     * @param id ID
     * @param argLinkListener リンクイベントリスナ
     */
    public CmpNewDocLinkButton(final String id, final CmpILinkListener argLinkListener) {
        super(id, argLinkListener);
    }

    /** {@inheritDoc} */
    @Override
    protected void onClick() {
        // Does nothing on click beyond what CmpAbstractLinkFunction and any listener given to the
        // constructor already do.
        return;
    }
}
