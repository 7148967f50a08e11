/*
 * Provides a password entry panel that reuses the feedback text field but builds a
 * CmpPasswordTextField as its input. Its markup tag must be an input whose type, when given, is
 * password.
 */
package com.belnonex.pd.v4.view.basic.component.text;

import com.belnonex.pd.v4.controller.basic.value.IValue;

import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;

/**
 * フィードバック付きパスワード入力欄のコンポーネント.
 */
public class CmpFeedbackPasswordTextField extends CmpAbstractFeedbackRawTextField<IValue> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     */
    public CmpFeedbackPasswordTextField(final String id, final IModel<? extends IValue> model) {
        // The feedback panel is shown by default.
        this(id, model, true);
    }

    /**
     * コンストラクタ.
     *
     * @param id コンポーネントID
     * @param model 値のモデル
     * @param isFeedbackPanelVisible フィードバックパネルを表示するならtrue
     */
    @SuppressWarnings("unchecked")
    public CmpFeedbackPasswordTextField(final String id, final IModel<? extends IValue> model,
        final boolean isFeedbackPanelVisible) {
        super(id, (IModel<IValue>) model, isFeedbackPanelVisible);
    }

    /**
     * 入力タイプがpasswordのテキストフィールドを作成します.
     */
    @Override
    protected final CmpRawTextField<IValue> newTextField(final String id, final IModel<IValue> model) {
        // The base constructor calls this method, so it runs before this class's constructor body
        // and must not rely on fields of this class.
        return new CmpPasswordTextField(id, model);
    }

    /**
     * タグの内容チェック.<br>
     * inputタグでなければ、またtype属性がpassword以外ならエラーです。
     */
    @Override
    protected final void checkComponentTag(final ComponentTag tag) {
        checkComponentTag(tag, "input");
        // A missing type attribute passes; any other value, such as text, fails the check.
        if (tag.getAttributes().containsKey("type")) {
            checkComponentTagAttribute(tag, "type", "password");
        }
    }
}
