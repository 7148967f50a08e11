/*
 * Shows a checkbox group for picking several entries from a list the caller supplies, with a
 * feedback panel. The selection is kept in the shared value model. The outer panel converts the
 * caller's list through the renderer and stores it as the choice list. The inner MultipleChoice is
 * built on the panel's choices model and its multiple-selection model, and it validates through
 * CmpValueValidator against the panel's IValue. Because MultipleChoice writes the converted
 * selection during conversion, which Wicket runs before validators, the validator checks the value
 * the user just submitted.
 */
package com.belnonex.pd.v4.view.basic.component.choice;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.panel.CmpIFeedbackLink;
import com.belnonex.pd.v4.view.basic.component.validator.CmpIValueValidatable;
import com.belnonex.pd.v4.view.basic.component.validator.CmpValueValidator;
import com.belnonex.pd.v4.view.markup.html.panel.ExtFriendlyFeedbackPanel;

import java.util.Collection;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.form.CheckBoxMultipleChoice;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;

/**
 * 指定した選択肢から複数選ぶフィードバック付きチェックボックスコンポーネント.<br>
 * <p>
 * 選んだ値はカンマ区切りで値に保持します。
 * </p>
 * <p>
 * Component id。 <br>
 * <ul>
 * <li>feedbackPanel:フィードバックパネル
 * <li>checkBoxMultipleChoice:チェックボックス群
 * </ul>
 *
 * @param <T> 選択肢の型
 */
public class CmpSimpleFeedbackCheckBoxMultipleChoice<T> extends CmpAbstractChoice {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** コンポーネントID. チェックボックス群. */
    private static final String PANEL_ID_CHECKBOX_MULTIPLE_CHOICE = "checkBoxMultipleChoice";

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     * @param choices 選択肢（nullなら空）
     * @param renderer 表示・値の変換ルール
     * @param maxCols 1行の選択肢の数（0以下なら改行しない）
     */
    public CmpSimpleFeedbackCheckBoxMultipleChoice(final String id, final IModel<? extends IValue> model,
        final List<T> choices, final IChoiceRenderer<T> renderer, final int maxCols) {
        // Authorization checking is off and no choice conditions are passed, because the choices
        // come from the caller's list rather than from the defaults of a value type.
        super(id, model, false, null);
        // Only the children are rendered, not the panel's own tag.
        setRenderBodyOnly(true);
        add(new ExtFriendlyFeedbackPanel(PANEL_ID_FEEDBACK_PANEL));
        // The choices are set before MultipleChoice is added, because its constructor reads
        // getChoicesModel().
        setChoices(toChoices(choices, renderer));
        // maxCols is passed on to MultipleChoice. With 3, a line break follows every third
        // checkbox.
        add(new MultipleChoice(PANEL_ID_CHECKBOX_MULTIPLE_CHOICE, maxCols));
    }

    /**
     * {@inheritDoc}
     * <p>
     * チェックボックス群を返します。
     * </p>
     */
    public final Component getLabelTargetComponent() {
        // The checkbox group is looked up by its child id, which the MultipleChoice constructor
        // received.
        return get(PANEL_ID_CHECKBOX_MULTIPLE_CHOICE);
    }

    /**
     * チェックボックス群.<br>
     * 変換した選択をバリデーションの前に値へ書き込み、その値を検証します。列数ごとに改行します。
     */
    private final class MultipleChoice extends CheckBoxMultipleChoice<Choice>
        implements CmpIFeedbackLink, CmpIValueValidatable {

        /** serialVersionUID. */
        private static final long serialVersionUID = 1L;

        /** 1行の選択肢の数. */
        private final int maxCols;

        /** 描画中の選択肢の数. */
        private transient int renderedCount = 0;

        /**
         * コンストラクタ.
         *
         * @param id コンポーネントID
         * @param argMaxCols 1行の選択肢の数（0以下なら改行しない）
         */
        MultipleChoice(final String id, final int argMaxCols) {
            // The selection model and renderer come from the outer panel, so the group and the
            // panel work on the same choices.
            super(id, newMultipleSelectionModel(), getChoicesModel(), CmpAbstractChoice.getChoiceRenderer());
            this.maxCols = argMaxCols;
            // Not required, so an empty selection passes Wicket's required check; any rule about
            // emptiness is left to CmpValueValidator.
            setRequired(false);
            setOutputMarkupId(true);
            // Choices stand on one line unless a column count is given.
            setSuffix(" ");
            // The validator is given this component as CmpIValueValidatable, so it checks what
            // getValidateValue returns, not the raw collection.
            add(new CmpValueValidator<Collection<Choice>>(this));
        }

        @Override
        protected void convertInput() {
            super.convertInput();
            // Conversion runs before the validators, so the model is written here even when
            // validation later fails.
            getModel().setObject(getConvertedInput());
        }

        /**
         * 選択を値へ書き込みます.<br>
         * 値は文字列なので、選択の集合をそのまま変更するのではなく作り直します。
         */
        @Override
        public void updateModel() {
            getModel().setObject(getConvertedInput());
        }

        @Override
        protected void onComponentTag(final ComponentTag tag) {
            super.onComponentTag(tag);
            // The counter restarts at each render. Without this reset, line breaks would drift by
            // the count left over from the previous render.
            this.renderedCount = 0;
        }

        @Override
        public String getSuffix() {
            // Wicket asks for the suffix once per rendered choice. With maxCols 3, calls 1 and 2
            // fall through and call 3 returns a break, as does call 6.
            this.renderedCount++;
            if (this.maxCols > 0 && this.renderedCount % this.maxCols == 0) {
                return "<br/>";
            }
            // Otherwise the single space set in the constructor is used.
            return super.getSuffix();
        }

        /**
         * Validation is done on the outer panel's IValue.
         */
        public IValue getValidateValue() {
            return CmpSimpleFeedbackCheckBoxMultipleChoice.this.getModelObject();
        }
    }
}
