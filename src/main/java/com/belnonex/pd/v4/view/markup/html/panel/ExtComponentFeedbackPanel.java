/*
 * Feedback panel that, through Wicket's ComponentFeedbackPanel, lists only the feedback messages
 * reported by the single component passed in, under this package's naming.
 */
package com.belnonex.pd.v4.view.markup.html.panel;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.panel.ComponentFeedbackPanel;

/**
 * エラーメッセージ表示パネルのカスタマイズ。<br>
 * 
 */
public class ExtComponentFeedbackPanel extends ComponentFeedbackPanel {

    /** 直列化対応クラスで利用 */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * 
     * @param argId ID
     * @param argComponent filter
     */
    public ExtComponentFeedbackPanel(String argId, Component argComponent) {
        // The component is fixed at construction, so showing messages from a different component
        // needs a new panel.
        super(argId, argComponent);
    }
}
