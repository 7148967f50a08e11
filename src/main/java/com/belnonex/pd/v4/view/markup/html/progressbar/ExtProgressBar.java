/*
 * Draws a progress panel whose bar width and text are worked out from an ExtProgression model on
 * every render. start attaches a one-second Ajax timer, and each tick sends the panel back to the
 * browser. When the model is null or reports done, the tick stops the timer and calls onFinished
 * with the same target, so a subclass can add its own updates to that last response. getPercent
 * clamps the model's progress, and both the bar's style and the fallback text use that clamped
 * value.
 */
package com.belnonex.pd.v4.view.markup.html.progressbar;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.ajax.AbstractAjaxTimerBehavior;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.util.time.Duration;

/**
 * プログレスバー.<br>
 * {@link #start(AjaxRequestTarget)}で開始すると、一定間隔でモデルから進捗を読み、
 * バーの長さとメッセージを更新する。処理が終わると（{@link ExtProgression#isDone()}）
 * 更新をやめて{@link #onFinished(AjaxRequestTarget)}を呼ぶ。
 */
public class ExtProgressBar extends ExtPanel<ExtProgression> {

    /** 直列化対応クラスで利用 */
    private static final long serialVersionUID = 1L;

    /** 進捗を読む間隔. */
    private static final Duration INTERVAL = Duration.seconds(1);

    /** 進捗を読むタイマー（開始前はnull）. */
    private AbstractAjaxTimerBehavior timer = null;

    /**
     * コンストラクタ.
     *
     * @param argId ID
     * @param model 進捗のモデル
     */
    public ExtProgressBar(final String argId, final ExtProgressionModel model) {
        super(argId, model);
        // A bar that starts hidden must still have a tag in the page, so that start can show it.
        setOutputMarkupPlaceholderTag(true);

        // The bar's style is rebuilt on each render rather than stored, so it always follows the
        // model; a progress of 42 inside the range gives "width:42%".
        WebMarkupContainer bar = new WebMarkupContainer("bar");
        bar.add(new AttributeModifier("style", true, new AbstractReadOnlyModel<String>() {
            private static final long serialVersionUID = 1L;

            @Override
            public String getObject() {
                return "width:" + getPercent() + "%";
            }
        }));
        add(bar);

        // The model's own message wins; only when it is null (or the model is null) does the label
        // fall back to the percentage, such as "42%".
        add(new ExtLabel("message", new AbstractReadOnlyModel<String>() {
            private static final long serialVersionUID = 1L;

            @Override
            public String getObject() {
                ExtProgression progression = getModelObject();
                if (progression != null && progression.getProgressMessage() != null) {
                    return progression.getProgressMessage();
                }
                return getPercent() + "%";
            }
        }));
    }

    /**
     * バーの長さ（0～100）.
     *
     * @return 百分率
     */
    private int getPercent() {
        ExtProgression progression = getModelObject();
        if (progression == null) {
            return ExtProgression.PROGRESS_MIN;
        }
        // A null model counts as PROGRESS_MIN; otherwise out-of-range values are pulled back, e.g.
        // a progress above PROGRESS_MAX yields PROGRESS_MAX and one below PROGRESS_MIN yields
        // PROGRESS_MIN.
        return Math.max(ExtProgression.PROGRESS_MIN, Math.min(ExtProgression.PROGRESS_MAX, progression.getProgress()));
    }

    /**
     * 進捗の表示を開始する.
     *
     * @param target Ajaxリクエストターゲット
     */
    public final void start(final AjaxRequestTarget target) {
        // A finished or running timer is replaced, so each start polls exactly once per interval.
        if (this.timer != null) {
            // The old timer is stopped and removed before a new one is added, so a second start
            // never leaves two timers polling the same panel.
            this.timer.stop();
            remove(this.timer);
        }
        this.timer = new AbstractAjaxTimerBehavior(INTERVAL) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onTimer(final AjaxRequestTarget timerTarget) {
                target(timerTarget);
            }
        };
        add(this.timer);
        // Without the placeholder tag set in the constructor, an initially hidden panel would have
        // no element for this Ajax update to replace.
        setVisible(true);
        target.addComponent(this);
    }

    /**
     * タイマーの処理.
     *
     * @param target Ajaxリクエストターゲット
     */
    private void target(final AjaxRequestTarget target) {
        // The panel is added on every tick, including the last one, so the final progress and
        // message are rendered before polling ends.
        target.addComponent(this);
        ExtProgression progression = getModelObject();
        // A null model is treated as finished, which stops polling instead of ticking forever on
        // nothing.
        if (progression == null || progression.isDone()) {
            this.timer.stop();
            onFinished(target);
        }
    }

    /**
     * 処理が終わった時に呼ばれる.<br>
     * このクラスでは何もしない。
     *
     * @param target Ajaxリクエストターゲット
     */
    protected void onFinished(final AjaxRequestTarget target) {
    }
}
