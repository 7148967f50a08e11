/*
 * Builds the content of a dialog that lets the user pick one value from a radio choice and returns
 * it through the ActionBoxInOut held in the panel's model. initPanel adds one form. The form
 * creates a local string value preset to "20", binds it to the radio choice, and adds cancel and
 * select buttons. Cancel sets return code 1. Select, when a value is present, copies it into the
 * output code and sets return code 0. Both buttons then pass the same InOut and Ajax target to the
 * panel's selected method. A missing value on select raises an error message and leaves the InOut
 * untouched.
 */
package com.belnonex.pd.v4.view.internal.sel.actionbox;

import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSelectSubmitButton;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 操作区分選択ダイアログ コンテントパネル。
 */
public final class ActionBoxContentPanel
        extends
        AbstractInternalSelectableContentPanel<ActionBoxInOut> {

    /** シリアルID. */
    private static final long serialVersionUID = 1L;

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(ActionBoxContentPanel.class);

    /**
     * フォーム。
     */
    private static final String FORM_ID = "actionBoxForm";

    /**
     * コンストラクタ。
     * @param id 当該コンポーネントを参照するためのリテラルID
     * @param inOut 当該コンポーネントに紐づくInOut
     * @param selectedListener 当該コンポーネントが選択された際のリスナ
     */
    public ActionBoxContentPanel(final String id,
            final IModel<ActionBoxInOut> inOut,
            final IInternalSelectedListener<ActionBoxInOut> selectedListener) {
        super(id, inOut, selectedListener);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * パネル初期化。
     */
    @Override
    public void initPanel() {
        // The form gets the panel's own model, so the buttons read and write the same
        // ActionBoxInOut instance the caller passed to the constructor.
        add(new ActionBoxForm(FORM_ID, getModel()));
    }

    /**
     * 操作区分選択ダイアログ　フォーム。
     */
    private final class ActionBoxForm
    extends CmpForm<ActionBoxInOut> {

        /** シリアルID. */
        private static final long serialVersionUID = 1L;

        /**
         * ボタン：キャンセル コンポーネントID.
         */
        private static final String ID_BUTTON_CANCEL = "cancelButton";

        /**
         * ボタン：選択 コンポーネントID.
         */
        private static final String ID_BUTTON_SELECT = "selectionButton";

        /** 操作区分モデル. */
        private IModel<IValue> acbClasModel;

        /**
         * コンストラクタ。
         * @param id 当該コンポーネントを参照するためのリテラルID
         * @param argInout 当該コンポーネントに紐づくInOut
         */
        public ActionBoxForm(final String id,
            final IModel<ActionBoxInOut> argInout) {
            super(id, argInout);
            init();
        }

        /**
         * 初期化。
         */
        private void init() {

            // The model object is captured once here and shared by both button callbacks below.
            // Replacing the form's model object later would not reach them, because they keep this
            // reference.
            final ActionBoxInOut inOut = getModelObject();

            // 操作区分
            acbClasModel = new Model<IValue>(
                ValLocalValueCreator.createValueString("LOCAL_ACB_CLAS_STRING"));
            // デフォルト値「20」を設定
            acbClasModel.getObject().setString("20");
            // The radio choice is bound to acbClasModel, whose value was just set to "20", so the
            // choice opens with that value as its current selection. The third argument, 1, is
            // passed through as given.
            final CmpFeedbackRadioChoice cmp =
                new CmpFeedbackRadioChoice("acbClas", acbClasModel, 1);
            add(cmp);

            // キャンセルボタン
            add(new CmpAjaxCancelLinkButton(ID_BUTTON_CANCEL) {
                /** シリアルID. */
                private static final long serialVersionUID = 1L;

                // Cancel does not submit the form. It only sets return code 1, and the output code
                // stays as it was before the dialog opened; ActionBoxModalWindow.show resets it to
                // null.
                @Override
                public void onClick(final AjaxRequestTarget target) {
                    inOut.setReturnCode(1);
                    ActionBoxContentPanel.this.selected(inOut, target);
                }
            });

            // 選択ボタン
            add(new CmpAjaxSelectSubmitButton(ID_BUTTON_SELECT, this) {

                /** シリアルID. */
                private static final long serialVersionUID = 1L;

                @Override
                public void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                    final IValue val = acbClasModel.getObject();
                    // A null string keeps the dialog open. error() registers a feedback message on
                    // this button, and neither the return code nor the output is written.
                    if (val.getString() == null) {
                        error(new Message("VAL660-E"));
                    } else {
                        // The output code is written before the return code and before selected,
                        // so whoever handles the selection finds the chosen value already in the
                        // InOut.
                        inOut.getOutput().setCode(val.getString());
                        inOut.setReturnCode(0);
                        ActionBoxContentPanel.this.selected(inOut, target);
                    }
                }
            });
        }

    }

    @Override
    public String getFunctionCode() {
        return "";
    }
}
