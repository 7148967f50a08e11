package com.belnonex.pd.v4.view.basic.component.panel;

import com.belnonex.pd.v4.view.markup.html.ajax.ExtIAjaxRequestTargetComponent;
import com.belnonex.pd.v4.view.markup.html.panel.ExtFeedbackPanel;

import org.apache.wicket.Component;
import org.apache.wicket.feedback.FeedbackMessage;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.util.string.Strings;

/**
 * 画面全体のフィードバックパネル.<br>
 * <p>
 * 画面内のすべてのメッセージを表示します。{@link CmpIFeedbackLink}を実装したコンポーネントが報告した
 * メッセージは、クリックするとそのコンポーネントにフォーカスを移すリンクとして表示します。
 * Ajaxの応答では常に再描画されます（{@link ExtIAjaxRequestTargetComponent}）。
 * </p>
 */
public class CmpFeedbackPanel extends ExtFeedbackPanel implements ExtIAjaxRequestTargetComponent {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     */
    public CmpFeedbackPanel(final String id) {
        super(id);
        // Ajax responses can re-render the panel only through its markup id.
        setOutputMarkupId(true);
    }

    /**
     * メッセージ表示コンポーネントを作成します.<br>
     * リンク対象コンポーネントのメッセージはリンクになります。
     *
     * @param id コンポーネントID
     * @param message メッセージ
     * @return メッセージ表示コンポーネント
     */
    @Override
    protected Component newMessageDisplayComponent(final String id, final FeedbackMessage message) {
        final Component reporter = message.getReporter();
        if (!(reporter instanceof CmpIFeedbackLink)) {
            return super.newMessageDisplayComponent(id, message);
        }
        // The reporter must write its id attribute for the link to find it.
        reporter.setOutputMarkupId(true);
        final String text = message.getMessage() == null ? "" : message.getMessage().toString();
        final String markupId = reporter.getMarkupId();
        final String link = "<a href=\"#" + markupId + "\" onclick=\"var e=document.getElementById('"
            + markupId + "');if(e){e.focus();}return false;\">"
            + Strings.escapeMarkup(text, false, false) + "</a>";
        final Label label = new Label(id, link);
        // The message text is escaped above, so the anchor itself is written as markup.
        label.setEscapeModelStrings(false);
        return label;
    }
}
