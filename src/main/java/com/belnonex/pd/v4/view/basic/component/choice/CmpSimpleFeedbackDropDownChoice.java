package com.belnonex.pd.v4.view.basic.component.choice;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.markup.html.panel.ExtFriendlyFeedbackPanel;

import java.util.HashMap;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;

/**
 * 指定した選択肢から選ぶフィードバック付きドロップダウンコンポーネント.<br>
 * <p>
 * Component id。 <br>
 * <ul>
 * <li>feedbackPanel:フィードバックパネル
 * <li>dropDownChoice:ドロップダウン
 * </ul>
 *
 * @param <T> 選択肢の型
 */
public class CmpSimpleFeedbackDropDownChoice<T> extends CmpAbstractChoice {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 選択肢の表示・値の変換ルール. */
    private final IChoiceRenderer<T> choiceRenderer;

    /** コンポーネントID. ドロップダウン. */
    private static final String PANEL_ID_DROPDOWN_CHOICE = "dropDownChoice";

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     * @param choices 選択肢（nullなら空）
     * @param renderer 表示・値の変換ルール
     */
    public CmpSimpleFeedbackDropDownChoice(final String id, final IModel<? extends IValue> model,
        final List<T> choices, final IChoiceRenderer<T> renderer) {
        this(id, model, choices, renderer, true);
    }

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     * @param choices 選択肢（nullなら空）
     * @param renderer 表示・値の変換ルール
     * @param isFeedbackPanelVisible フィードバックパネルを表示するならtrue
     */
    public CmpSimpleFeedbackDropDownChoice(final String id, final IModel<? extends IValue> model,
        final List<T> choices, final IChoiceRenderer<T> renderer, final boolean isFeedbackPanelVisible) {
        super(id, model, false, null);
        // Only the children are rendered, not the panel's own tag.
        setRenderBodyOnly(true);
        add(new ExtFriendlyFeedbackPanel(PANEL_ID_FEEDBACK_PANEL).setVisible(isFeedbackPanelVisible));
        this.choiceRenderer = renderer;
        setChoices(addBlankChoice(toChoices(choices, renderer)));
        add(new CmpAbstractDropDownChoice<Choice>(PANEL_ID_DROPDOWN_CHOICE, newSelectionModel(),
            getChoicesModel(), getChoiceRenderer()) {
            private static final long serialVersionUID = 1L;

            @Override
            public IValue getValidateValue() {
                return CmpSimpleFeedbackDropDownChoice.this.getModelObject();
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
     * 選択肢を設定し直します.
     *
     * @param choices 選択肢（nullなら空）
     */
    public final void setChoiceList(final List<T> choices) {
        setChoices(addBlankChoice(toChoices(choices, this.choiceRenderer)));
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
     * ドロップダウンの属性値(キー名, 設定値)を設定します.
     *
     * @param argSettingAttributes 属性値
     */
    public final void setSettingAttributes(final HashMap<String, String> argSettingAttributes) {
        getDropDownChoice().setSettingAttributes(argSettingAttributes);
    }

    /**
     * 選択変更時にドロップダウンだけを送信し、{@link #onSelectionChanged}を呼び出すようにします.
     *
     * @return このコンポーネント
     */
    public final CmpSimpleFeedbackDropDownChoice<T> setWantOnSelectionChanged() {
        return setWantOnSelectionChanged(null);
    }

    /**
     * 選択変更時にフォームを送信し、{@link #onSubmit}または{@link #onError}を呼び出すようにします.
     *
     * @param form 送信するフォーム、nullならドロップダウンだけを送信
     * @return このコンポーネント
     */
    public final CmpSimpleFeedbackDropDownChoice<T> setWantOnSelectionChanged(final Form<?> form) {
        setSelectionChangedBehavior(getDropDownChoice(), form);
        return this;
    }
}
