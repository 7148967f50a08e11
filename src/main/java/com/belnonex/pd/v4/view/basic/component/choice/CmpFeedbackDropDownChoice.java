package com.belnonex.pd.v4.view.basic.component.choice;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.markup.html.panel.ExtFriendlyFeedbackPanel;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;

/**
 * フィードバック付きドロップダウンコンポーネント.<br>
 * <p>
 * 選択肢は値タイプIDの標準の選択肢です（{@link CmpAbstractChoice}）。
 * </p>
 * <p>
 * Component id。 <br>
 * <ul>
 * <li>feedbackPanel:フィードバックパネル
 * <li>dropDownChoice:ドロップダウン
 * </ul>
 */
public class CmpFeedbackDropDownChoice extends CmpAbstractChoice {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** コンポーネントID. ドロップダウン. */
    private static final String PANEL_ID_DROPDOWN_CHOICE = "dropDownChoice";

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     */
    public CmpFeedbackDropDownChoice(final String id, final IModel<? extends IValue> model) {
        this(id, model, false);
    }

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     * @param argCheckAuth 認可を行うならtrue
     * @param argConditions 選択肢作成の条件
     */
    public CmpFeedbackDropDownChoice(final String id, final IModel<? extends IValue> model,
        final boolean argCheckAuth, final Object... argConditions) {
        super(id, model, argCheckAuth, argConditions);
        // Only the children are rendered, not the panel's own tag.
        setRenderBodyOnly(true);
        add(new ExtFriendlyFeedbackPanel(PANEL_ID_FEEDBACK_PANEL));
        setChoices(addBlankChoice(createDefaultChoices()));
        add(new CmpAbstractDropDownChoice<Choice>(PANEL_ID_DROPDOWN_CHOICE, newSelectionModel(),
            getChoicesModel(), getChoiceRenderer()) {
            private static final long serialVersionUID = 1L;

            @Override
            public IValue getValidateValue() {
                return CmpFeedbackDropDownChoice.this.getModelObject();
            }
        });
    }

    /**
     * ドロップダウンを取得します.
     *
     * @return ドロップダウン
     */
    @SuppressWarnings("unchecked")
    public final CmpAbstractDropDownChoice<Choice> getDropDownChoice() {
        return (CmpAbstractDropDownChoice<Choice>) get(PANEL_ID_DROPDOWN_CHOICE);
    }

    /**
     * {@inheritDoc}
     * <p>
     * ドロップダウンを返します。
     * </p>
     */
    public final Component getLabelTargetComponent() {
        return getDropDownChoice();
    }

    /**
     * 選択変更時にドロップダウンだけを送信し、{@link #onSelectionChanged}を呼び出すようにします.
     *
     * @return このコンポーネント
     */
    public final CmpFeedbackDropDownChoice setWantOnSelectionChanged() {
        return setWantOnSelectionChanged(null);
    }

    /**
     * 選択変更時にフォームを送信し、{@link #onSubmit}または{@link #onError}を呼び出すようにします.
     *
     * @param form 送信するフォーム、nullならドロップダウンだけを送信
     * @return このコンポーネント
     */
    public final CmpFeedbackDropDownChoice setWantOnSelectionChanged(final Form<?> form) {
        setSelectionChangedBehavior(getDropDownChoice(), form);
        return this;
    }

    @Override
    protected final void resetDefaultChoices() {
        setChoices(addBlankChoice(createDefaultChoices()));
    }
}
