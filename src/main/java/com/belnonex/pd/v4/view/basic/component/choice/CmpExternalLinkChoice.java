package com.belnonex.pd.v4.view.basic.component.choice;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtExternalLink;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.SimpleAttributeModifier;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.IModel;

/**
 * 値を選択肢のラベルで、外部URLへのリンクとして表示するコンポーネント.<br>
 * <p>
 * 選択肢は値タイプIDの標準の選択肢です（{@link CmpAbstractChoice}）。
 * </p>
 * <p>
 * Component id。 <br>
 * <ul>
 * <li>link:外部リンク
 * <li>link:label:ラベル
 * </ul>
 */
public class CmpExternalLinkChoice extends CmpAbstractChoice {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** コンポーネントID. リンク. */
    private static final String PANEL_ID_LINK = "link";

    /** コンポーネントID. ラベル. */
    private static final String PANEL_ID_LABEL = "label";

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     * @param href リンク先URL
     * @param target リンクのtarget属性（nullなら付けない）
     */
    public CmpExternalLinkChoice(final String id, final IModel<? extends IValue> model, final String href,
        final String target) {
        this(id, model, false, href, target);
    }

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     * @param argCheckAuth 認可を行うならtrue
     * @param href リンク先URL
     * @param target リンクのtarget属性（nullなら付けない）
     */
    public CmpExternalLinkChoice(final String id, final IModel<? extends IValue> model,
        final boolean argCheckAuth, final String href, final String target) {
        super(id, model, argCheckAuth, null);
        // Only the children are rendered, not the panel's own tag.
        setRenderBodyOnly(true);
        setChoices(createDefaultChoices());
        final ExtExternalLink link = new ExtExternalLink(PANEL_ID_LINK, href);
        if (target != null) {
            link.add(new SimpleAttributeModifier("target", target));
        }
        link.add(new ExtLabel(PANEL_ID_LABEL, new AbstractReadOnlyModel<String>() {
            private static final long serialVersionUID = 1L;

            @Override
            public String getObject() {
                return getDisplayString(getModelObject().getString(), false);
            }
        }));
        add(link);
    }

    /**
     * {@inheritDoc}
     * <p>
     * リンクを返します。
     * </p>
     */
    public final Component getLabelTargetComponent() {
        return get(PANEL_ID_LINK);
    }
}
