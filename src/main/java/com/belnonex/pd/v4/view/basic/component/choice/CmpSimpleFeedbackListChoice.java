/*
 * Shows a list box for choosing one entry from a caller-supplied list, with a feedback panel. The
 * value is kept in the shared value model. The outer panel converts the list through the renderer
 * into its choice list and holds an optional map of extra HTML attributes. The inner ListChoice
 * reads both. It writes the converted selection to the model during conversion, before its
 * CmpValueValidator runs, and on each render it marks an invalid state and copies the attributes
 * onto its tag.
 */
package com.belnonex.pd.v4.view.basic.component.choice;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.panel.CmpIFeedbackLink;
import com.belnonex.pd.v4.view.basic.component.validator.CmpIValueValidatable;
import com.belnonex.pd.v4.view.basic.component.validator.CmpValueValidator;
import com.belnonex.pd.v4.view.markup.html.form.ExtListChoice;
import com.belnonex.pd.v4.view.markup.html.panel.ExtFriendlyFeedbackPanel;

import java.util.HashMap;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;

/**
 * 指定した選択肢から選ぶフィードバック付きリストボックスコンポーネント.<br>
 * <p>
 * Component id。 <br>
 * <ul>
 * <li>feedbackPanel:フィードバックパネル
 * <li>listChoice:リストボックス
 * </ul>
 *
 * @param <T> 選択肢の型
 */
public class CmpSimpleFeedbackListChoice<T> extends CmpAbstractChoice {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** コンポーネントID. リストボックス. */
    private static final String PANEL_ID_LIST_CHOICE = "listChoice";

    /** リストボックスの属性値(キー名, 設定値). */
    private HashMap<String, String> settingAttributes = null;

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     * @param choices 選択肢（nullなら空）
     * @param renderer 表示・値の変換ルール
     */
    public CmpSimpleFeedbackListChoice(final String id, final IModel<? extends IValue> model,
        final List<T> choices, final IChoiceRenderer<T> renderer) {
        // Authorization checking is off and no conditions are passed, since the choices come from
        // the caller.
        super(id, model, false, null);
        // Only the children are rendered, not the panel's own tag.
        setRenderBodyOnly(true);
        add(new ExtFriendlyFeedbackPanel(PANEL_ID_FEEDBACK_PANEL));
        // The choices are set before ListChoice is built on getChoicesModel().
        setChoices(toChoices(choices, renderer));
        add(new ListChoice(PANEL_ID_LIST_CHOICE));
    }

    /**
     * {@inheritDoc}
     * <p>
     * リストボックスを返します。
     * </p>
     */
    public final Component getLabelTargetComponent() {
        // Returns the list box for its child id.
        return get(PANEL_ID_LIST_CHOICE);
    }

    /**
     * リストボックスの属性値(キー名, 設定値)を設定します.
     *
     * @param argSettingAttributes 属性値、「wicket:」で始まるキーは設定しない
     */
    public final void setSettingAttributes(final HashMap<String, String> argSettingAttributes) {
        // Only the reference is kept. The map is read on each render, so later changes to it show
        // at the next render.
        this.settingAttributes = argSettingAttributes;
    }

    /**
     * リストボックス.<br>
     * 変換した選択をバリデーションの前に値へ書き込み、その値を検証します。
     */
    private final class ListChoice extends ExtListChoice<Choice> implements CmpIFeedbackLink, CmpIValueValidatable {

        /** serialVersionUID. */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ.
         *
         * @param id コンポーネントID
         */
        ListChoice(final String id) {
            // Single-selection model, unlike the multiple-selection model used by the checkbox
            // group.
            super(id, newSelectionModel(), getChoicesModel(), CmpAbstractChoice.getChoiceRenderer());
            setRequired(false);
            setOutputMarkupId(true);
            // Checks the IValue returned by getValidateValue.
            add(new CmpValueValidator<Choice>(this));
        }

        @Override
        protected void convertInput() {
            super.convertInput();
            // Conversion runs before validators, so the value is written even if validation then
            // fails.
            getModel().setObject(getConvertedInput());
        }

        @Override
        protected void onComponentTag(final ComponentTag tag) {
            super.onComponentTag(tag);
            if (!isValid()) {
                // An invalid state sets the class to input_err, replacing any class from the
                // markup.
                tag.put("class", "input_err");
            }
            // The map entries are applied after input_err, so a "class" key in the map overrides
            // the error class.
            if (settingAttributes != null) {
                for (final String key : settingAttributes.keySet()) {
                    // Keys starting with "wicket:" are skipped.
                    if (!key.startsWith("wicket:")) {
                        tag.put(key, settingAttributes.get(key));
                    }
                }
            }
        }

        /**
         * Validation is done on the outer panel's IValue.
         */
        public IValue getValidateValue() {
            return CmpSimpleFeedbackListChoice.this.getModelObject();
        }
    }
}
