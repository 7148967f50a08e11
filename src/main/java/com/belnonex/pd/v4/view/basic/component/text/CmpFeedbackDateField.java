/*
 * Provides a date entry panel built on the feedback text field; it differs only in requiring its
 * markup tag to be an input whose type, when present, is text.
 */
package com.belnonex.pd.v4.view.basic.component.text;

import com.belnonex.pd.v4.controller.basic.value.IValue;

import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;

/**
 * フィードバック付き日付入力欄のコンポーネント.<br>
 * <p>
 * 入力文字列の日付への変換と検証は値（{@link com.belnonex.pd.v4.controller.basic.value.IValueDate}）が行います。
 * </p>
 */
public class CmpFeedbackDateField extends CmpAbstractFeedbackRawTextField<IValue> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 日付値のモデル
     */
    @SuppressWarnings("unchecked")
    public CmpFeedbackDateField(final String id, final IModel<? extends IValue> model) {
        super(id, (IModel<IValue>) model);
    }

    /**
     * タグの内容チェック.<br>
     * inputタグでなければ、またtype属性がtext以外ならエラーです。
     */
    @Override
    protected final void checkComponentTag(final ComponentTag tag) {
        // Any tag other than input fails here. The type attribute is checked only when it is
        // present, so an input with no type passes, while type="date" is rejected.
        checkComponentTag(tag, "input");
        if (tag.getAttributes().containsKey("type")) {
            checkComponentTagAttribute(tag, "type", "text");
        }
    }
}
