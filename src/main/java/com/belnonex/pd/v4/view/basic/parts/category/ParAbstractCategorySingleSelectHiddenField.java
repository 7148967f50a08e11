/*
 * Provides an abstract hidden-field component that adds an Ajax category-select button and keeps
 * the field's value and its visible label in step with the category picked in a modal window. Both
 * constructors call init, which attaches the button, and every button callback delegates back to
 * the outer instance. Subclasses supply the picker's parameter object through
 * createSelectCategoryInOut and vet the single returned output through checkSelectOutput. An
 * accepted pick writes the category code into the model object and the path into the label. The
 * cancel button empties the hidden value and the label.
 */
package com.belnonex.pd.v4.view.basic.parts.category;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxCategorySelectLinkButton;
import com.belnonex.pd.v4.view.basic.component.hidden.CmpFeedbackHiddenField;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryInOut;

import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * カテゴリ選択フィールドコンポーネントです。
 */
public abstract class ParAbstractCategorySingleSelectHiddenField extends
        CmpFeedbackHiddenField {
    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;
    /** コンポーネントID情報_選択ボタン */
    private static final String COMPONENT_ID_BUTTON = "button";

    /**
     * コンストラクタ。
     * @param id コンポーネントID。
     * @param valueModel 値Model。
     */
    public ParAbstractCategorySingleSelectHiddenField(final String id,
            final IModel<IValue> valueModel) {
        super(id, valueModel);
        // init runs after the superclass constructor has taken the models, and both constructors
        // share it so the button is added exactly once per instance.
        init();
    }

    /**
     * コンストラクタ。
     * @param id コンポーネントID
     * @param labelValueModel ラベルの値を格納するModel
     * @param hiddenValueModel 隠しフィールドに入力する値が格納されたModel
     */
    public ParAbstractCategorySingleSelectHiddenField(final String id,
            final IModel<IValue> labelValueModel,
            final IModel<IValue> hiddenValueModel) {
        super(id, labelValueModel, hiddenValueModel);
        init();
    }

    /**
     * The button is registered under COMPONENT_ID_BUTTON, and setVisibleButton finds it again by
     * that same id.
     */
    private void init() {
        // 選択ボタンの設定
        this.add(new CmpAbstractAjaxCategorySelectLinkButton(COMPONENT_ID_BUTTON) {
            /** シリアルバージョンUID */
            private static final long serialVersionUID = 1L;

            @Override
            protected SelectCategoryInOut createSelectCategoryInOut() {
                // Each concrete field decides what the category picker receives.
                return ParAbstractCategorySingleSelectHiddenField.this.createSelectCategoryInOut();
            }

            @Override
            protected String getItemId() {
                // 現在選択中のカテゴリのIDを返却する
                return ParAbstractCategorySingleSelectHiddenField.this.getModelObject().getId();
            }

            @Override
            protected boolean isVisibleSelectionCancelButton() {
                // Shown only for a hidden value whose type is not not-null and whose s2n result is
                // non-null; for example, a nullable type holding "A01" gives true, while a type
                // whose isTypeNotNull() is true gives false whatever it holds.
                boolean ret = false;
                IValue hiddenValue = ParAbstractCategorySingleSelectHiddenField.this.getHiddenValue();
                if (hiddenValue.getType().isTypeNotNull()) {
                    ret = false;
                } else if (UtilString.s2n(hiddenValue.getString()) != null) {
                    ret = true;
                }
                return ret;
            }

            @Override
            protected void closedModalWindowOk(final AjaxRequestTarget target,
                    final SelectCategoryInOut out) {
                @SuppressWarnings("unchecked")
                List<SelectCategoryInOut.Output> outOutputs = out.getOutput();
                // Exactly one output is accepted; a null list, an empty list or two or more
                // outputs throw IllegalArgumentException before the subclass check runs.
                if (outOutputs == null || outOutputs.size() != 1) {
                    throw new IllegalArgumentException();
                }
                SelectCategoryInOut.Output output = outOutputs.get(0);
                // If the subclass rejects the output, the model and the label stay unchanged, but
                // both components are still refreshed below.
                if (ParAbstractCategorySingleSelectHiddenField.this.checkSelectOutput(target, output)) {
                    ParAbstractCategorySingleSelectHiddenField.this.getModelObject().setString(output.getCode());
                    // setString changes the IValue in place rather than replacing the model
                    // object, so modelChanged is what tells Wicket the model changed.
                    ParAbstractCategorySingleSelectHiddenField.this.modelChanged();
                    ParAbstractCategorySingleSelectHiddenField.this.getLabelValue().setString(output.getPath());
                }
                // The refresh happens whether or not the check passed, so the label and its target
                // are re-rendered after every OK close.
                target.addComponent(ParAbstractCategorySingleSelectHiddenField.this.getLabelComponent());
                target.addComponent(ParAbstractCategorySingleSelectHiddenField.this.getLabelTargetComponent());
            }

            @Override
            protected void closedModalWindowCancel(final AjaxRequestTarget target,
                    final SelectCategoryInOut out) {
                // Nothing is changed on cancel; the label components are only re-rendered.
                target.addComponent(ParAbstractCategorySingleSelectHiddenField.this.getLabelComponent());
                target.addComponent(ParAbstractCategorySingleSelectHiddenField.this.getLabelTargetComponent());
            }

            @Override
            protected void onSelectionCancelButtonClick(final AjaxRequestTarget target) {
                // Clears the hidden value, then signals the change, then blanks the label, before
                // re-rendering the same two components as the OK path.
                ParAbstractCategorySingleSelectHiddenField.this.getHiddenValue().setString("");
                ParAbstractCategorySingleSelectHiddenField.this.modelChanged();
                ParAbstractCategorySingleSelectHiddenField.this.getLabelValue().setString("");
                target.addComponent(ParAbstractCategorySingleSelectHiddenField.this.getLabelComponent());
                target.addComponent(ParAbstractCategorySingleSelectHiddenField.this.getLabelTargetComponent());
            }
        });
    }

    /**
     * カテゴリ選択画面を呼び出す為のパラメータオブジェクトを作成します。
     * @return パラメータオブジェクト
     */
    protected abstract SelectCategoryInOut createSelectCategoryInOut();

    /**
     * カテゴリ選択後、チェックを行います。
     * @param target AjaxRequestTarget。
     * @param out カテゴリ選択結果。Nullチェック済み。
     * @return true : OK、false : NG。
     */
    protected abstract boolean checkSelectOutput(AjaxRequestTarget target,
        SelectCategoryInOut.Output out);

    /**
     * ボタンの可視を設定します。
     * @param isVisible 可視の場合、true。
     */
    public final void setVisibleButton(boolean isVisible) {
        // Toggles only the select button child, not the hidden field itself.
        this.get(COMPONENT_ID_BUTTON).setVisible(isVisible);
    }

}
