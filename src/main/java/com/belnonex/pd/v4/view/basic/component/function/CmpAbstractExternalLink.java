package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtExternalLink;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.model.Model;

/**
 * 外部サイトリンクコンポーネント。<br>
 */
public abstract class CmpAbstractExternalLink extends CmpAbstractFunction {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** 新しいウィンドウでリンクを開くためのターゲット指定文字列。 */
    public static final String TARGET_BLANK = "_blank";

    /** ID of Link component. */
    protected static final String COMPONENT_ID_LINK = "externalLink";

    /** ID of ラベル component. */
    protected static final String COMPONENT_ID_LABEL = "externalLabel";

    /**
     * コンストラクタ。
     *
     * @param id
     *            コンポーネントID
     * @param argUrl
     *            URL文字列
     * @param argLabel
     *            ラベルの文字列
     */
    public CmpAbstractExternalLink(String id, String argUrl, String argLabel) {
        // A null target means no target attribute is added.
        this(id, argUrl, null, argLabel);
    }

    /**
     * コンストラクタ。
     *
     * @param id
     *            コンポーネントID
     * @param argUrl
     *            URL文字列
     * @param argTarget
     *            targetの指定(_blankなど)
     * @param argLabel
     *            ラベルの文字列
     */
    public CmpAbstractExternalLink(String id, String argUrl, String argTarget, String argLabel) {
        super(id);
        ExtExternalLink link = new ExtExternalLink(COMPONENT_ID_LINK, argUrl);
        add(link);

        // Use TARGET_BLANK to open the link in a new window.
        if (argTarget != null) {
            // ターゲットが指定されている場合は target 属性を付与する。
            link.add(new AttributeModifier("target", true, new Model<String>(argTarget)));
        }

        // ラベルを貼り付け。
        link.add(new ExtLabel(COMPONENT_ID_LABEL, argLabel));
    }

    /**
     * リンクコンポーネントを提供。
     *
     * @return リンクコンポーネント。
     */
    protected final MarkupContainer getLink() {
        // The cast holds because the child with this ID is always the ExtExternalLink added in the
        // constructor.
        return (MarkupContainer) get(COMPONENT_ID_LINK);
    }

    @Override
    public final Component getFunctionTarget() {
        return get(COMPONENT_ID_LINK);
    }

}
