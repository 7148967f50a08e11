/*
 * Feedback panel that shows only the messages reported by direct children of its own parent, that
 * is, its siblings in the component tree. The constructor installs a filter that holds a reference
 * back to the panel and looks up the parent each time a message is tested.
 */
package com.belnonex.pd.v4.view.markup.html.panel;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.feedback.FeedbackMessage;
import org.apache.wicket.feedback.IFeedbackMessageFilter;

/**
 *
 * 自分が追加したコンポーネントのみを表示するフィードバックパネル.<br>
 */
public class ExtFriendlyFeedbackPanel extends ExtFeedbackPanel {

    /** 直列化対応クラスで利用 */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     *
     * @param argId ID
     */
    public ExtFriendlyFeedbackPanel(String argId) {
        super(argId);
        // The filter is installed after the superclass constructor, so it replaces any filter set
        // there.
        setFilter(new FeedbackMessageFilter(this));
    }

    /**
     * フィルタ用クラス.
     *
     */
    static class FeedbackMessageFilter implements IFeedbackMessageFilter {
        /** 直列化対応クラスで利用 */
        private static final long serialVersionUID = 1L;

        /** フィードバックパネル */
        private ExtFriendlyFeedbackPanel feedbackPanel;

        /**
         * コンストラクタ.
         *
         * @param argFeedbackPanel フィードバックパネル
         */
        FeedbackMessageFilter(ExtFriendlyFeedbackPanel argFeedbackPanel) {
            feedbackPanel = argFeedbackPanel;
        }

        @Override
        public boolean accept(FeedbackMessage message) {
            boolean isFriend = false;
            // The parent is read on every call, so the result follows wherever the panel is
            // attached when rendering; a detached panel accepts nothing.
            MarkupContainer parentContainer = feedbackPanel.getParent();
            if (null != parentContainer && null != message.getReporter()) {
                // The second argument false limits the search to direct children, so a message
                // from a component nested inside a sibling container is rejected.
                isFriend = parentContainer.contains(message.getReporter(), false);
            }
            return isFriend;
        }
    }

}
