package com.belnonex.pd.v4.view.basic.component.choice;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.Component;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.IModel;

/**
 * 値を選択肢のラベルで表示するコンポーネント.<br>
 * <p>
 * 選択肢は値タイプIDの標準の選択肢です（{@link CmpAbstractChoice}）。選択肢にない値はそのまま表示します。
 * </p>
 * <p>
 * Component id。 <br>
 * <ul>
 * <li>label:ラベル
 * </ul>
 */
public class CmpLabelChoice extends CmpAbstractChoice {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** コンポーネントID. ラベル. */
    private static final String PANEL_ID_LABEL = "label";

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     */
    public CmpLabelChoice(final String id, final IModel<? extends IValue> model) {
        this(id, model, false);
    }

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     * @param argCheckAuth 認可を行うならtrue
     */
    public CmpLabelChoice(final String id, final IModel<? extends IValue> model, final boolean argCheckAuth) {
        super(id, model, argCheckAuth, null);
        // Only the children are rendered, not the panel's own tag.
        setRenderBodyOnly(true);
        setChoices(createDefaultChoices());
        add(new ExtLabel(PANEL_ID_LABEL, new AbstractReadOnlyModel<String>() {
            private static final long serialVersionUID = 1L;

            @Override
            public String getObject() {
                // The value is read on each render, so later changes to it show.
                return getDisplayString(getModelObject().getString(), false);
            }
        }));
    }

    /**
     * {@inheritDoc}
     * <p>
     * ラベルを返します。
     * </p>
     */
    public final Component getLabelTargetComponent() {
        return get(PANEL_ID_LABEL);
    }

    @Override
    protected final void resetDefaultChoices() {
        setChoices(createDefaultChoices());
    }
}
