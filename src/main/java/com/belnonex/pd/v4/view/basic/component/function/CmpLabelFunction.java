/*
 * Wraps a single text label as a function component, so code that works through getFunctionTarget
 * can treat plain text like the other function components.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.Component;

/**
 * ラベルファンクションコンポーネント。<br>
 */
public class CmpLabelFunction extends CmpAbstractFunction {

    /**
     * serialVersionUID。<br>
     */
    private static final long   serialVersionUID  = 1L;

    /**
     * ファンクションラベルのコンポーネントID。<br>
     */
    private static final String PANEL_ID_TARGET   = "label";

    // --------------------------------------------------------- Constructors

    /**
     * コンストラクタ。<br>
     *
     * @param id ファンクションコンポーネントのID
     * @param label ラベル
     */
    public CmpLabelFunction(final String id, final String label) {
        super(id);
        // The label goes under a fixed child ID that must match the markup. getFunctionTarget uses
        // the same ID to find it again.
        add(new ExtLabel(PANEL_ID_TARGET, label));
    }

    // --------------------------------------------------------- Public methods

    /** {@inheritDoc} */
    @Override
    public final Component getFunctionTarget() {
        return get(PANEL_ID_TARGET);
    }
}
