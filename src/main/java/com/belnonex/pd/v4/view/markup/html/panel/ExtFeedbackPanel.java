package com.belnonex.pd.v4.view.markup.html.panel;

import org.apache.wicket.feedback.IFeedbackMessageFilter;
import org.apache.wicket.markup.html.panel.FeedbackPanel;

/**
 * エラーメッセージ表示パネルのカスタマイズ。<br>
 * 
 */
public class ExtFeedbackPanel extends FeedbackPanel {

    /** 直列化対応クラスで利用 */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * 
     * @param argId ID
     * @param argFilter filter
     */
    public ExtFeedbackPanel(String argId, IFeedbackMessageFilter argFilter) {
        // A null filter lets every feedback message through, as in Wicket's FeedbackPanel.
        super(argId, argFilter);
    }

    /**
     * コンストラクタ.
     * 
     * @param argId str
     */
    public ExtFeedbackPanel(String argId) {
        // No filter is set here, so subclasses can set one afterwards with setFilter.
        super(argId);
    }

}
