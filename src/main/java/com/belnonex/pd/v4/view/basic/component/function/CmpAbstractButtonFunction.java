/*
 * Renders a captioned link. A click first notifies an optional CmpILinkListener and then calls the
 * overridable onClick().
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractLink;

import org.apache.wicket.Component;

/**
 * ボタン機能コンポーネント。<br>
 * キャプション付きリンクボタンの表示処理を行う。
 */
public abstract class CmpAbstractButtonFunction extends CmpAbstractFunction {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** ID of リンクボタン component. */
    private static final String PANEL_ID_TARGET = "linkButton";

    /** ID of キャプションラベル component. */
    private static final String COMPONENT_ID_CAPTION_LABEL = "captionLabel";

    /** リンクリスナ */
    private CmpILinkListener linkListener;

    /**
     * コンストラクタ。
     *
     * @param id
     *            コンポーネントID
     */
    public CmpAbstractButtonFunction(final String id) {
        // Passes a null caption and listener through to the full constructor.
        this(id, null, null);
    }

    /**
     * キャプション指定あり。
     *
     * @param id
     *            コンポーネントID
     * @param caption
     *            キャプションラベル文字列
     */
    public CmpAbstractButtonFunction(final String id, final String caption) {
        this(id, caption, null);
    }

    /**
     * キャプション指定あり。
     *
     * @param id
     *            コンポーネントID
     * @param caption
     *            キャプション文字列
     * @param argLinkListener
     *            リンクリスナ
     */
    public CmpAbstractButtonFunction(final String id, final String caption, CmpILinkListener argLinkListener) {
        super(id);

        // Held in a field and read at click time. A null listener is skipped.
        this.linkListener = argLinkListener;

        ExtAbstractLink<Void> link = new ExtAbstractLink<Void>(PANEL_ID_TARGET) {

            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                // リンクリスナへ通知
                if (linkListener != null) {
                    // The external listener is notified before this component's own onClick, so
                    // listener side effects are visible to the subclass handler.
                    linkListener.onClick();
                }

                CmpAbstractButtonFunction.this.onClick();
            }
        };
        // The caption label is nested inside the link, so the caption text is what is clicked.
        link.add(new ExtLabel(COMPONENT_ID_CAPTION_LABEL, caption));
        add(link);
    }

    /**
     * 機能対象を取得。
     *
     * @return the extAbstractLink
     */
    protected final ExtAbstractLink<?> getExtAbstractLink() {
        // Looked up by child ID. The cast holds because the constructor adds an ExtAbstractLink
        // under PANEL_ID_TARGET.
        return (ExtAbstractLink<?>) get(PANEL_ID_TARGET);
    }

    @Override
    public final Component getFunctionTarget() {
        return get(PANEL_ID_TARGET);
    }

    /**
     * ボタンクリックイベント。
     */
    protected void onClick() {
    }
}
