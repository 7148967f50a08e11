package com.belnonex.pd.v4.view.basic.component.function;

/**
 * 文書マスタグリッド選択リンクボタンです。
 *
 */
public class CmpAjaxFilterDocumentMasterSelectLinkButton extends CmpAbstractAjaxLinkFunction {
    /**
     * シリアルバージョンID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param id id
     */
    public CmpAjaxFilterDocumentMasterSelectLinkButton(final String id) {
        // Without a listener, this link carries only the superclass behaviour.
        super(id);
    }
    /**
     * コンストラクタ.
     * @param id id
     * @param argLinkListener argLinkListener
     */
    public CmpAjaxFilterDocumentMasterSelectLinkButton(final String id,
            final CmpIAjaxLinkListener argLinkListener) {
        // The listener is handed to the superclass, which decides when it is called.
        super(id, argLinkListener);
    }

}
