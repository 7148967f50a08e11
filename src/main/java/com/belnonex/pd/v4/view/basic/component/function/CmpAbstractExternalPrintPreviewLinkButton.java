/*
 * Marks print-preview buttons as a subtype of the external popup link button, with no behaviour
 * added.
 */
package com.belnonex.pd.v4.view.basic.component.function;

/**
 * 外部印刷プレビューリンクボタン
 */
public abstract class CmpAbstractExternalPrintPreviewLinkButton extends CmpAbstractExternalLinkButton {

    private static final long serialVersionUID = 1L;

    public CmpAbstractExternalPrintPreviewLinkButton(String id) {
        super(id);
    }
}
