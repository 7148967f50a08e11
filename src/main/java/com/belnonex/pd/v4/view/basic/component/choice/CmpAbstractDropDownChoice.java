package com.belnonex.pd.v4.view.basic.component.choice;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.panel.CmpIFeedbackLink;
import com.belnonex.pd.v4.view.basic.component.validator.CmpIValueValidatable;
import com.belnonex.pd.v4.view.basic.component.validator.CmpValueValidator;
import com.belnonex.pd.v4.view.markup.html.form.ExtDropDownChoice;

import java.util.HashMap;
import java.util.List;

import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;

/**
 * 選択コンポーネント（{@link CmpAbstractChoice}）のドロップダウン抽象クラス.<br>
 * <p>
 * 変換した選択をバリデーションの前にモデル（値）へ書き込み、その値を{@link CmpValueValidator}で検証します。
 * </p>
 *
 * @param <T> 選択肢の型
 */
public abstract class CmpAbstractDropDownChoice<T> extends ExtDropDownChoice<T>
    implements CmpIFeedbackLink, CmpIValueValidatable {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** HTMLコンポーネントの属性値(キー名, 設定値). */
    private HashMap<String, String> settingAttributes = null;

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 選択のモデル
     * @param choices 選択肢のモデル
     * @param renderer 表示・値の変換ルール
     */
    public CmpAbstractDropDownChoice(final String id, final IModel<T> model,
        final IModel<List<? extends T>> choices, final IChoiceRenderer<T> renderer) {
        super(id, model, choices, renderer);
        // Whether a value is needed is decided by the value's own check, not by Wicket.
        setRequired(false);
        // Labels (for attribute) and Ajax updates need the markup id.
        setOutputMarkupId(true);
        add(new CmpValueValidator<T>(this));
    }

    /**
     * 入力を変換し、バリデーションの前に値へ書き込みます.
     */
    @Override
    protected final void convertInput() {
        super.convertInput();
        getModel().setObject(getConvertedInput());
    }

    /**
     * A blank choice of the list (added for a value that is not required) already stands for "not
     * set", so Wicket's own "Choose One" option is not rendered beside it.
     */
    @Override
    protected CharSequence getDefaultChoice(final Object selected) {
        final List<? extends T> list = getChoices();
        for (int i = 0; i < list.size(); i++) {
            if ("".equals(getChoiceRenderer().getIdValue(list.get(i), i))) {
                return "";
            }
        }
        return super.getDefaultChoice(selected);
    }

    /**
     * 個別HTMLコンポーネントの属性値(キー名, 設定値)を設定します.
     *
     * @param argSettingAttributes 属性値、「wicket:」で始まるキーは設定しない
     */
    public final void setSettingAttributes(final HashMap<String, String> argSettingAttributes) {
        this.settingAttributes = argSettingAttributes;
    }

    @Override
    protected void onComponentTag(final ComponentTag tag) {
        super.onComponentTag(tag);
        if (!isValid()) {
            tag.put("class", "input_err");
        }
        if (this.settingAttributes != null) {
            for (final String key : this.settingAttributes.keySet()) {
                if (!key.startsWith("wicket:")) {
                    tag.put(key, this.settingAttributes.get(key));
                }
            }
        }
    }

    /**
     * このコンポーネントで保持している値を取得します.
     *
     * @return 値
     */
    public abstract IValue getValidateValue();
}
