/*
 * Passes a URL, a label and, optionally, a target straight to the shared external-link base,
 * adding no behaviour of its own.
 */
package com.belnonex.pd.v4.view.basic.component.function;

/**
 * ファイル（外部リンク）ファンクションコンポーネント。
 */
public class CmpDocumentSubFlowExternalLink extends CmpAbstractExternalLink {

    /** {@inheritDoc} */
    private static final long serialVersionUID = 1L;

    /** {@inheritDoc} */
    public CmpDocumentSubFlowExternalLink(final String id, final String argUrl, final String argLabel) {
        super(id, argUrl, argLabel);
    }

    /** {@inheritDoc} */
    public CmpDocumentSubFlowExternalLink(final String id,
                                   final String argUrl,
                                   final String argTarget,
                                   final String argLabel) {
        // In this form the target sits between URL and label. All three are Strings, so swapping
        // them compiles but silently mislabels the link.
        super(id, argUrl, argTarget, argLabel);
    }
}
