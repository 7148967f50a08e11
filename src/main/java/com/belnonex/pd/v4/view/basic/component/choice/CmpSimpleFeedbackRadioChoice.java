package com.belnonex.pd.v4.view.basic.component.choice;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.markup.html.panel.ExtFriendlyFeedbackPanel;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;

/**
 * 指定した選択肢から選ぶフィードバック付きラジオボタンコンポーネント.<br>
 * <p>
 * Component id。 <br>
 * <ul>
 * <li>feedbackPanel:フィードバックパネル
 * <li>radioChoice:ラジオボタン
 * </ul>
 *
 * @param <T> 選択肢の型
 */
public class CmpSimpleFeedbackRadioChoice<T> extends CmpAbstractChoice {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** コンポーネントID. ラジオボタン. */
    private static final String PANEL_ID_RADIO_CHOICE = "radioChoice";

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     * @param choices 選択肢（nullなら空）
     * @param renderer 表示・値の変換ルール
     * @param maxCols 1行の選択肢の数（0以下なら改行しない）
     */
    public CmpSimpleFeedbackRadioChoice(final String id, final IModel<? extends IValue> model,
        final List<T> choices, final IChoiceRenderer<T> renderer, final int maxCols) {
        super(id, model, false, null);
        // Only the children are rendered, not the panel's own tag.
        setRenderBodyOnly(true);
        add(new ExtFriendlyFeedbackPanel(PANEL_ID_FEEDBACK_PANEL));
        setChoices(toChoices(choices, renderer));
        add(new CmpAbstractRadioChoice<Choice>(PANEL_ID_RADIO_CHOICE, newSelectionModel(),
            getChoicesModel(), getChoiceRenderer(), maxCols) {
            private static final long serialVersionUID = 1L;

            @Override
            public IValue getValidateValue() {
                return CmpSimpleFeedbackRadioChoice.this.getModelObject();
            }
        });
    }

    /**
     * {@inheritDoc}
     * <p>
     * ラジオボタンを返します。
     * </p>
     */
    public final Component getLabelTargetComponent() {
        return get(PANEL_ID_RADIO_CHOICE);
    }
}
