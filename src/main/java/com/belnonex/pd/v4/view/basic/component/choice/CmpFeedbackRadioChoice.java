package com.belnonex.pd.v4.view.basic.component.choice;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.markup.html.panel.ExtFriendlyFeedbackPanel;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;

/**
 * フィードバック付きラジオボタンコンポーネント.<br>
 * <p>
 * 選択肢は値タイプIDの標準の選択肢です（{@link CmpAbstractChoice}）。
 * </p>
 * <p>
 * Component id。 <br>
 * <ul>
 * <li>feedbackPanel:フィードバックパネル
 * <li>radioChoice:ラジオボタン
 * </ul>
 */
public class CmpFeedbackRadioChoice extends CmpAbstractChoice {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** コンポーネントID. ラジオボタン. */
    private static final String PANEL_ID_RADIO_CHOICE = "radioChoice";

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     */
    public CmpFeedbackRadioChoice(final String id, final IModel<? extends IValue> model) {
        this(id, model, false, 0);
    }

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     * @param argCheckAuth 認可を行うならtrue
     */
    public CmpFeedbackRadioChoice(final String id, final IModel<? extends IValue> model,
        final boolean argCheckAuth) {
        this(id, model, argCheckAuth, 0);
    }

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     * @param maxCols 1行の選択肢の数（0以下なら改行しない）
     */
    public CmpFeedbackRadioChoice(final String id, final IModel<? extends IValue> model, final int maxCols) {
        this(id, model, false, maxCols);
    }

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     * @param argCheckAuth 認可を行うならtrue
     * @param maxCols 1行の選択肢の数（0以下なら改行しない）
     */
    private CmpFeedbackRadioChoice(final String id, final IModel<? extends IValue> model,
        final boolean argCheckAuth, final int maxCols) {
        super(id, model, argCheckAuth, null);
        // Only the children are rendered, not the panel's own tag.
        setRenderBodyOnly(true);
        add(new ExtFriendlyFeedbackPanel(PANEL_ID_FEEDBACK_PANEL));
        setChoices(createDefaultChoices());
        add(new CmpAbstractRadioChoice<Choice>(PANEL_ID_RADIO_CHOICE, newSelectionModel(),
            getChoicesModel(), getChoiceRenderer(), maxCols) {
            private static final long serialVersionUID = 1L;

            @Override
            public IValue getValidateValue() {
                return CmpFeedbackRadioChoice.this.getModelObject();
            }
        });
    }

    /**
     * ラジオボタンを取得します.
     *
     * @return ラジオボタン
     */
    @SuppressWarnings("unchecked")
    public final CmpAbstractRadioChoice<Choice> getRadioChoice() {
        return (CmpAbstractRadioChoice<Choice>) get(PANEL_ID_RADIO_CHOICE);
    }

    /**
     * {@inheritDoc}
     * <p>
     * ラジオボタンを返します。
     * </p>
     */
    public final Component getLabelTargetComponent() {
        return getRadioChoice();
    }

    @Override
    protected final void resetDefaultChoices() {
        setChoices(createDefaultChoices());
    }
}
