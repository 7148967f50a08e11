package com.belnonex.pd.v4.view.basic.component.choice;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.panel.CmpIFeedbackLink;
import com.belnonex.pd.v4.view.basic.component.validator.CmpIValueValidatable;
import com.belnonex.pd.v4.view.basic.component.validator.CmpValueValidator;

import java.util.List;

import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.markup.html.form.RadioChoice;
import org.apache.wicket.model.IModel;

/**
 * 選択コンポーネント（{@link CmpAbstractChoice}）のラジオボタン抽象クラス.<br>
 * <p>
 * 変換した選択をバリデーションの前にモデル（値）へ書き込み、その値を{@link CmpValueValidator}で検証します。
 * 列数を指定すると、その数の選択肢ごとに改行します。
 * </p>
 *
 * @param <T> 選択肢の型
 */
public abstract class CmpAbstractRadioChoice<T> extends RadioChoice<T>
    implements CmpIFeedbackLink, CmpIValueValidatable {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 改行. */
    private static final String LINE_BREAK = "<br/>";

    /** 1行の選択肢の数（0以下なら改行しない）. */
    private final int maxCols;

    /** 描画中の選択肢の数. */
    private transient int renderedCount = 0;

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 選択のモデル
     * @param choices 選択肢のモデル
     * @param renderer 表示・値の変換ルール
     * @param argMaxCols 1行の選択肢の数（0以下なら改行しない）
     */
    public CmpAbstractRadioChoice(final String id, final IModel<T> model,
        final IModel<List<? extends T>> choices, final IChoiceRenderer<T> renderer, final int argMaxCols) {
        super(id, model, choices, renderer);
        this.maxCols = argMaxCols;
        // Whether a value is needed is decided by the value's own check, not by Wicket.
        setRequired(false);
        // Labels (for attribute) and Ajax choice updates need the markup id.
        setOutputMarkupId(true);
        // Choices stand on one line unless a column count is given (Wicket's default breaks after each).
        setSuffix(" ");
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

    @Override
    protected void onComponentTag(final ComponentTag tag) {
        super.onComponentTag(tag);
        // The body is written right after the tag; the suffix below counts its choices.
        this.renderedCount = 0;
    }

    /**
     * 選択肢の後に付ける文字列を取得します.<br>
     * 列数ごとに改行を返します。
     *
     * @return 選択肢の後に付ける文字列
     */
    @Override
    public String getSuffix() {
        this.renderedCount++;
        if (this.maxCols > 0 && this.renderedCount % this.maxCols == 0) {
            return LINE_BREAK;
        }
        return super.getSuffix();
    }

    /**
     * このコンポーネントで保持している値を取得します.
     *
     * @return 値
     */
    public abstract IValue getValidateValue();
}
